/*
 * Reads build and endpoint settings on construction: the debuggable flag comes from the app's
 * manifest flags, and each URL falls back to a localhost default when its property is unset.
 */
package com.vallelix

import android.content.Context
import android.content.pm.ApplicationInfo

/** The URLs are settings: system properties vallelix.apiUrl and vallelix.realtimeUrl. */
class Environment(context: Context) {
    val isDevelopmentBuild = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    val apiUrl: String = System.getProperty("vallelix.apiUrl", "http://localhost:8080/")
    val realtimeUrl: String = System.getProperty("vallelix.realtimeUrl", "ws://localhost:8080/realtime")
}
