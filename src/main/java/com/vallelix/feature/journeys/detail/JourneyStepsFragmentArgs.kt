/*
 * Navigation arguments for the steps screen; bundles are written and read through
 * JourneyDetailActivityArgs, copying the same three fields in both directions, so both classes
 * share one bundle layout.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class JourneyStepsFragmentArgs(
    val journeyEid: String,
    val title: String,
    val backgroundColor: String
) : NavArgs {
    fun toBundle(): Bundle = JourneyDetailActivityArgs(journeyEid, title, backgroundColor).toBundle()

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JourneyStepsFragmentArgs =
            JourneyDetailActivityArgs.fromBundle(bundle).run { JourneyStepsFragmentArgs(journeyEid, title, backgroundColor) }
    }
}
