/*
 * Keeps the login session in a private SharedPreferences file: token, user id, username, role,
 * global permissions and per-store permissions. The preferences open lazily on first access
 * through App.getInstance(), so the App instance must exist before any call. Writes use apply,
 * which updates the in-memory values at once and saves to disk in the background. Every getter and
 * permission check reads the preferences again, so changes show up on the next call without any
 * cache.
 */
package com.fenvovel.managementassistant.common.session

import android.content.Context
import android.content.SharedPreferences
import com.fenvovel.managementassistant.App
import com.fenvovel.managementassistant.auth.model.StorePermission

object UserSessionManager {
    private const val PREF_NAME = "user_session_prefs"
    private const val KEY_TOKEN = "jwt_token"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_USERNAME = "username"
    private const val KEY_ROLE = "role"
    private const val KEY_PERMISSIONS = "permissions"
    private const val KEY_STORE_PERMISSIONS = "store_permissions"

    private val prefs: SharedPreferences by lazy {
        App.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun setToken(token: String) {
        prefs.edit().putString(KEY_TOKEN, token).apply()
        println("DEBUG: UserSessionManager.setToken")
    }

    fun getToken(): String? {
        val token = prefs.getString(KEY_TOKEN, null)
        println("DEBUG: UserSessionManager.getToken")
        return token
    }

    /**
     * Null or blank tokens give null. For "abc" it returns "Bearer abc", and "bearer abc" is
     * returned unchanged because the prefix match ignores case.
     */
    fun getAuthorizationHeader(): String? {
        val token = getToken()?.takeIf { it.isNotBlank() } ?: return null
        return if (token.startsWith("Bearer ", ignoreCase = true)) token else "Bearer $token"
    }

    /**
     * Removes only the token and leaves the id, role and permissions in place. clearUserInfo
     * removes all of them.
     */
    fun clearToken() {
        prefs.edit().remove(KEY_TOKEN).apply()
    }

    fun setUserId(userId: Int) {
        prefs.edit().putInt(KEY_USER_ID, userId).apply()
    }

    /**
     * Returns -1 when no id has been stored.
     */
    fun getUserId(): Int {
        return prefs.getInt(KEY_USER_ID, -1)
    }

    fun setUsername(username: String) {
        prefs.edit().putString(KEY_USERNAME, username).apply()
    }

    fun getUsername(): String? {
        return prefs.getString(KEY_USERNAME, null)
    }

    fun setRole(role: String) {
        prefs.edit().putString(KEY_ROLE, role).apply()
    }

    /**
     * Converting to a set drops duplicates and order.
     */
    fun setPermissions(permissions: List<String>) {
        prefs.edit().putStringSet(KEY_PERMISSIONS, permissions.toSet()).apply()
    }

    /**
     * Returns an empty string when no role is stored, so isAdmin and isSuperAdmin are both false.
     */
    fun getRole(): String {
        return prefs.getString(KEY_ROLE, "") ?: ""
    }

    fun getPermissions(): Set<String> {
        return prefs.getStringSet(KEY_PERMISSIONS, emptySet()) ?: emptySet()
    }

    fun hasPermission(perm: String): Boolean {
        return getPermissions().contains(perm)
    }

    // store_permissions 存储（存和取），每项保存为 "storeId|permission"
    fun setStorePermissions(storePermissions: List<StorePermission>) {
        // Each pair is flattened into "storeId|permission". Store 7 with ["view","edit"] becomes
        // "7|view" and "7|edit". A store with an empty permission list writes nothing and will not
        // appear on read.
        val set = storePermissions.flatMap { sp ->
            sp.permissions.map { perm -> "${sp.storeId}|$perm" }
        }.toSet()
        // putStringSet replaces the whole previous set rather than merging into it.
        prefs.edit().putStringSet(KEY_STORE_PERMISSIONS, set).apply()
    }

    fun getStorePermissions(): Map<String, Set<String>> {
        val set = prefs.getStringSet(KEY_STORE_PERMISSIONS, emptySet()) ?: emptySet()
        // Each entry is split at its first '|'. Entries with no '|', or with '|' as the first or
        // last character, are dropped. "7|view" and "7|edit" group into {"7": {"view","edit"}}.
        return set.mapNotNull {
            val idx = it.indexOf('|')
            if (idx > 0 && idx != it.lastIndex) {
                val storeId = it.substring(0, idx)
                val perm = it.substring(idx + 1)
                storeId to perm
            } else null
        }.groupBy({ it.first }, { it.second })
            .mapValues { it.value.toSet() }
    }

    // store_permissions 权限判断
    fun hasStorePermission(storeId: Int, permission: String): Boolean {
        // Map keys are strings, so the id is converted first. An unknown store gives null, which
        // compares to false.
        return getStorePermissions()[storeId.toString()]?.contains(permission) == true
    }

    /**
     * "manager" counts as admin but not as super admin.
     */
    fun isAdmin(): Boolean = getRole() == "admin" || getRole() == "manager"
    fun isSuperAdmin(): Boolean = getRole() == "admin"
    /**
     * All six keys are removed in a single edit, so they are cleared together.
     */
    fun clearUserInfo() {
        prefs.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_USER_ID)
            .remove(KEY_USERNAME)
            .remove(KEY_ROLE)
            .remove(KEY_PERMISSIONS)
            .remove(KEY_STORE_PERMISSIONS)
            .apply()
    }

    /**
     * Checks only that a token is stored. Unlike getAuthorizationHeader, it does not apply a blank
     * check.
     */
    fun isLoggedIn(): Boolean = getToken() != null
    fun logout() = clearUserInfo()

}
