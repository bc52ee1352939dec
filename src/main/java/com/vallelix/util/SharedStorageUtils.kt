/*
 * Reads and writes session values in the private vallelix_prefs file; edits use apply, so they
 * reach disk asynchronously.
 */
package com.vallelix.util

import android.content.Context

class SharedStorageUtils(context: Context) {

    private val prefs = context.getSharedPreferences("vallelix_prefs", Context.MODE_PRIVATE)

    /**
     * True only when a refresh token is stored and its expiry, in epoch milliseconds, is still
     * ahead; a missing expiry reads as 0 and so counts as expired.
     */
    fun isRefreshTokenValid() =
        prefs.getString("refreshToken", null) != null && prefs.getLong("refreshTokenExpiry", 0) > System.currentTimeMillis()

    fun getNetworkEid(): String? = prefs.getString("networkEid", null)

    fun storeNetworkEid(networkEid: String) = prefs.edit().putString("networkEid", networkEid).apply()

    fun clearNetworkEid() = prefs.edit().remove("networkEid").apply()

    fun clearSession() = prefs.edit().clear().apply()
}
