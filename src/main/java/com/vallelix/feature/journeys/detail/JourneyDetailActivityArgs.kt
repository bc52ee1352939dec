/*
 * Carries the three string arguments of JourneyDetailActivity and converts them to and from a
 * Bundle. toBundle and fromBundle use the same keys, "journeyEid", "title" and "backgroundColor",
 * so a bundle from toBundle reads back as an equal object.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle

import androidx.navigation.NavArgs

data class JourneyDetailActivityArgs(
    val journeyEid: String,
    val title: String,
    val backgroundColor: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("journeyEid", this.journeyEid)
        result.putString("title", this.title)
        result.putString("backgroundColor", this.backgroundColor)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JourneyDetailActivityArgs {
            // Sets the class loader the bundle uses when it unparcels its contents.
            bundle.setClassLoader(JourneyDetailActivityArgs::class.java.classLoader)
            // Each argument is checked twice. A missing key and a key mapped to null both throw
            // IllegalArgumentException, because none of the three has a default.
            val __journeyEid : String?
            if (bundle.containsKey("journeyEid")) {
                __journeyEid = bundle.getString("journeyEid")
                if (__journeyEid == null) {
                    throw IllegalArgumentException("Argument \"journeyEid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"journeyEid\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __backgroundColor : String?
            if (bundle.containsKey("backgroundColor")) {
                __backgroundColor = bundle.getString("backgroundColor")
                if (__backgroundColor == null) {
                    throw IllegalArgumentException("Argument \"backgroundColor\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"backgroundColor\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three keys are present with non-null values.
            return JourneyDetailActivityArgs(__journeyEid, __title, __backgroundColor)
        }
    }
}
