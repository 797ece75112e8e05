/*
 * Keeps a persisted log of push-related events, capped to the newest 200 entries, and exposes it
 * as LiveData and as exportable text. The entries are loaded lazily from SharedPreferences as Gson
 * JSON on first access. Every append rewrites the whole list back to storage. Methods that touch
 * the list are synchronized on the object, and each change posts a fresh copy to observers.
 */
package com.fenvovel.managementassistant.push

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvovel.managementassistant.App

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PushLogManager {

    /**
     * The icon is placed before the type name in each line of exportAsText.
     */
    enum class Type(val icon: String) {
        INFO("ℹ️"),
        REQUEST("▶"),
        RESPONSE("◀"),
        ERROR("❌"),
        TOKEN("🔑"),
        PUSH("📬")
    }

    data class LogEntry(
        val timestamp: Long,
        val type: Type,
        val title: String,
        val body: String
    )

    private const val PREFS = "push_log_prefs"
    private const val KEY_ENTRIES = "entries_v1"
    private const val MAX_ENTRIES = 200

    private val prefs by lazy {
        App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    private val gson by lazy { Gson() }

    private val entriesList = mutableListOf<LogEntry>()
    private val _entriesLive = MutableLiveData<List<LogEntry>>(emptyList())
    /**
     * Reading this property starts the lazy load, so a screen that only observes still sees the
     * saved entries.
     */
    val entries: LiveData<List<LogEntry>> get() {
        ensureLoaded()
        return _entriesLive
    }

    private var loaded = false

    @Synchronized
    private fun ensureLoaded() {
        if (loaded) return
        // The flag is set before parsing, so an unreadable saved value is tried only once;
        // runCatching swallows the error and the log starts empty.
        loaded = true
        val json = prefs.getString(KEY_ENTRIES, null) ?: return
        runCatching {
            val type = object : TypeToken<List<LogEntry>>() {}.type
            val saved: List<LogEntry>? = gson.fromJson(json, type)
            if (saved != null) {
                entriesList.addAll(saved)
                // postValue is used because this can run off the main thread.
                _entriesLive.postValue(entriesList.toList())
            }
        }
    }

    @Synchronized
    private fun append(type: Type, title: String, body: String) {
        ensureLoaded()
        entriesList.add(LogEntry(System.currentTimeMillis(), type, title, body))
        val overflow = entriesList.size - MAX_ENTRIES
        // Drops the oldest entries from the front: with 201 entries the overflow is 1, so index 0
        // is removed and the newest 200 remain.
        if (overflow > 0) entriesList.subList(0, overflow).clear()
        // A copy is posted so observers never hold the list that later appends change.
        _entriesLive.postValue(entriesList.toList())
        persist()
    }

    fun info(title: String, body: String = "") = append(Type.INFO, title, body)
    fun request(title: String, body: String)  = append(Type.REQUEST, title, body)
    fun response(title: String, body: String) = append(Type.RESPONSE, title, body)
    fun error(title: String, body: String = "") = append(Type.ERROR, title, body)
    fun token(title: String, body: String = "") = append(Type.TOKEN, title, body)
    fun push(title: String, body: String) = append(Type.PUSH, title, body)

    @Synchronized
    fun clear() {
        entriesList.clear()
        _entriesLive.postValue(emptyList())
        prefs.edit().remove(KEY_ENTRIES).apply()
    }

    @Synchronized
    fun exportAsText(): String {
        ensureLoaded()
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        return entriesList.joinToString("\n\n") { e ->
            buildString {
                append("[${fmt.format(Date(e.timestamp))}] ${e.type.icon} ${e.type.name} | ${e.title}")
                if (e.body.isNotEmpty()) append("\n${e.body}")
            }
        }
    }

    @Synchronized
    fun pushCount(): Int {
        ensureLoaded()
        return entriesList.count { it.type == Type.PUSH }
    }
    @Synchronized
    fun lastPushAt(): Long? {
        ensureLoaded()
        return entriesList.lastOrNull { it.type == Type.PUSH }?.timestamp
    }

    /**
     * Called only from append, which holds the lock; a failed write is ignored and the in-memory
     * list stays as it is.
     */
    private fun persist() {
        runCatching {
            prefs.edit().putString(KEY_ENTRIES, gson.toJson(entriesList)).apply()
        }
    }
}
