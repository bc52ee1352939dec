/*
 * Inflates the journey detail layout without a parent and keeps only its root; the cast throws
 * unless that root is a FragmentContainerView.
 */
package nl.vallelix.vallelix.databinding

import android.view.LayoutInflater
import androidx.fragment.app.FragmentContainerView
import nl.vallelix.jungheinrich.R

class ActivityJourneyDetailBinding private constructor(val root: FragmentContainerView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityJourneyDetailBinding(inflater.inflate(R.layout.activity_journey_detail, null, false) as FragmentContainerView)
    }
}
