package com.fenvovel.managementassistant.common.timezone

import android.util.Log
import com.fenvovel.managementassistant.common.network.NetworkModule
import java.time.ZoneId
import java.util.TimeZone

/**
 * Fetches the store time zone from the store datasources endpoint.
 *
 * Only the timezone ID string is parsed.
 */
object StoreTimeZoneProvider {

    private const val TAG = "STORE_TIME_ZONE"

    /** In-memory cache: storeId -> resolved TimeZone. */
    private val cache = mutableMapOf<Int, TimeZone>()

    /**
     * Fetch the store's time zone from the backend.
     *
     * Strategy:
     * 1. Return cached entry immediately if available.
     * 2. Query the datasources endpoint.
     * 3. Validate & parse the returned timezone ID.
     * 4. Fallback to device default time zone if the network call fails or returns no usable timezone.
     */
    suspend fun fetch(storeId: Int): TimeZone {
        // Cache hit
        cache[storeId]?.let { return it }

        // A non-successful response, a missing body or a body without isOk all give null, the same
        // as a thrown error, so this block never throws.
        val rawTimezone: String? = try {
            val resp = NetworkModule.storeApiService.getStoreDataSources(storeId)
            val body = resp.body()
            when {
                resp.isSuccessful && body != null && body.isOk -> body.data?.timezone
                else -> null
            }
        } catch (e: Throwable) {
            Log.w(TAG, "Fetch datasources failed for store $storeId: ${e.message}")
            null
        }

        val resolved = parseOrNull(rawTimezone)
        // The device fallback is not cached, so a later call for the same store tries the network
        // again; only parsed zones are stored.
        if (resolved == null) {
            val fallback = TimeZone.getDefault()
            Log.w(TAG, "No usable timezone for store $storeId ($rawTimezone), using device: ${fallback.id}")
            return fallback
        }

        Log.i(TAG, "Store $storeId timezone resolved: ${resolved.id}")
        cache[storeId] = resolved
        return resolved
    }

    /**
     * Validate a caller-supplied timezone ID and fall back to the caller's choice on failure.
     */
    fun resolve(timeZoneId: String?, fallback: TimeZone = TimeZone.getDefault()): TimeZone {
        val parsed = parseOrNull(timeZoneId)
        if (parsed == null) {
            Log.w(TAG, "Invalid store timezone: $timeZoneId, using device time zone: ${fallback.id}")
            return fallback
        }
        Log.i(TAG, "Store timezone resolved: ${parsed.id}")
        return parsed
    }

    // ── Validation ───────────────────────────────────────────────────────────

    /**
     * Parse and validate a time zone ID with ZoneId.of.
     *
     * Handles common edge cases:
     * - null / blank -> null
     * - leading/trailing whitespace
     *
     * Returns null if the ID cannot be parsed.
     */
    private fun parseOrNull(timeZoneId: String?): TimeZone? {
        val trimmed = timeZoneId?.trim()
        return try {
            // ZoneId.of throws for an empty or unknown ID and the catch turns that into null, so
            // null, blank and invalid input all end as null.
            val zoneId = ZoneId.of(trimmed ?: "")
            // Region IDs such as "Asia/Shanghai" and offset IDs such as "+08:00" both parse here.
            TimeZone.getTimeZone(zoneId)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Shared parse-with-fallback logic for store-local time zone ID strings.
     */
    internal fun parseOrFallback(timeZoneId: String?, fallback: TimeZone): TimeZone {
        // Unlike resolve, a failed parse here is not logged.
        return parseOrNull(timeZoneId) ?: fallback
    }
}
