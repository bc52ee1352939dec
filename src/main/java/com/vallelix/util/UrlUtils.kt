/*
 * Appends an encoded key=value query parameter; a null value returns url unchanged.
 */
package com.vallelix.util

import android.net.Uri

object UrlUtils {
    fun addQueryParam(url: String, key: String, value: String?): String =
        if (value == null) url else Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()
}
