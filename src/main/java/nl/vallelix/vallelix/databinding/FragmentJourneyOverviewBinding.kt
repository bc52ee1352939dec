/*
 * Inflates the journey overview layout, whose root must be a TextView; filterView is that same
 * root view, not a separate child.
 */
package nl.vallelix.vallelix.databinding

import android.view.LayoutInflater
import android.widget.TextView
import nl.vallelix.jungheinrich.R

class FragmentJourneyOverviewBinding private constructor(val root: TextView) {
    @JvmField val filterView = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            FragmentJourneyOverviewBinding(inflater.inflate(R.layout.fragment_journey_overview, null, false) as TextView)
    }
}
