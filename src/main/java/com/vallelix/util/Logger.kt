/*
 * Wraps Log with a changeable tag that defaults to Vallelix; report logs at error level and info
 * at info level.
 */
package com.vallelix.util

import android.util.Log

class Logger {
    private var tag = "Vallelix"

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun report(message: String) = Log.e(tag, message)

    fun info(message: String) = Log.i(tag, message)
}
