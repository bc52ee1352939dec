/*
 * Returns a Glide request manager bound to the lifecycle around the given view.
 */
package com.vallelix.api

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object GlideApp {
    fun with(view: View): RequestManager = Glide.with(view)
}
