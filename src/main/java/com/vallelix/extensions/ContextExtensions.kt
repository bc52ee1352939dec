/*
 * Gives any Context an inflater property that returns LayoutInflater.from for it.
 */
package com.vallelix.extensions

import android.content.Context
import android.view.LayoutInflater

val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)
