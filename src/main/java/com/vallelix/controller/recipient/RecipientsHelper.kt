/*
 * Wraps the private recipients preferences file; clearAll removes every entry, and apply writes
 * the change to disk asynchronously.
 */
package com.vallelix.controller.recipient

import android.content.Context

class RecipientsHelper(context: Context) {

    private val recipients = context.getSharedPreferences("recipients", Context.MODE_PRIVATE)

    fun clearAll() = recipients.edit().clear().apply()
}
