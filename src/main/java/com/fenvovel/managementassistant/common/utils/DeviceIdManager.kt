package com.fenvovel.managementassistant.common.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

/**
 * The result is either the Android ID as the system returns it or 16 lowercase hex characters, the
 * first half of an MD5 digest's 32.
 */
object DeviceIdManager {


    /**
     * Get or generate a device ID
     */
    fun getDeviceId(context: Context): String {
        // Any exception while reading the setting falls back to the hash instead of failing the
        // call.
        return try {
            // Prefer Android ID
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )

            // Validate Android ID (reject empty values and a known invalid value)
            if (!androidId.isNullOrEmpty() && androidId != "9774d56d682e549c") {
                androidId
            } else {
                // If Android ID is invalid, generate a fallback ID
                generateFallbackId()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            generateFallbackId()
        }
    }

    /**
     * Generate a fallback ID based on device characteristics
     * Used when Android ID is unavailable or invalid
     */
    private fun generateFallbackId(): String {
        // Build an ID from hardware information
        val deviceInfo = buildString {
            // Every input is a model-level Build field, so all devices of the same model produce
            // the same fallback ID.
            append(Build.BOARD)
            append("-")
            append(Build.BRAND)
            append("-")
            append(Build.DEVICE)
            append("-")
            append(Build.MANUFACTURER)
            append("-")
            append(Build.MODEL)
        }

        // Hash it to generate a fixed-length ID
        return MessageDigest.getInstance("MD5")
            .digest(deviceInfo.toByteArray())
            .joinToString("") { "%02x".format(it) }
            .substring(0, 16) // Take the first 16 chars as the device ID
    }


    /**
     * Get the raw Android ID without processing
     */
    fun getRawAndroidId(context: Context): String {
        // Unlike getDeviceId, no value is rejected here; only a null setting becomes "unknown".
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: "unknown"
    }
}
