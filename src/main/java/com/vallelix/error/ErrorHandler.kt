/*
 * Logs the throwable with its stack trace, then shows one generic long toast; call it on the main
 * thread with a live activity.
 */
package com.vallelix.error

import android.app.Activity
import android.util.Log
import android.widget.Toast
import nl.vallelix.jungheinrich.R

object ErrorHandler {
    fun handleError(activity: Activity, throwable: Throwable) {
        Log.e("ErrorHandler", "Showing error", throwable)
        Toast.makeText(activity, R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_LONG).show()
    }
}
