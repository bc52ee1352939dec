/*
 * Keeps menu subscriptions in private preferences keyed by network EID; unsubscribe drops that
 * network's entry, which apply writes asynchronously.
 */
package com.vallelix.service

import android.content.Context

class CustomMenuService(context: Context) {

    private val subscriptions = context.getSharedPreferences("custom_menu_subscriptions", Context.MODE_PRIVATE)

    fun unsubscribe(networkEid: String) = subscriptions.edit().remove(networkEid).apply()
}
