/*
 * Opens outside apps and pages through ACTION_VIEW and launch intents.
 */
package com.vallelix.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object NavigationUtils {

    /**
     * Throws ActivityNotFoundException when nothing on the device handles the URL.
     */
    fun loadExternalWebApp(activity: Activity, appId: String, appName: String, url: String, networkEid: String) =
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    fun launchAndroidApp(activity: Activity, packageName: String, fallbackUrl: String?, data: String?): Boolean {
        // Prefers the package's launch intent, with data added as the data extra, and otherwise
        // builds a view intent for fallbackUrl; with neither, the method returns false and starts
        // nothing.
        val intent = activity.packageManager.getLaunchIntentForPackage(packageName)?.putExtra("data", data)
            ?: fallbackUrl?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            ?: return false
        activity.startActivity(intent)
        return true
    }
}
