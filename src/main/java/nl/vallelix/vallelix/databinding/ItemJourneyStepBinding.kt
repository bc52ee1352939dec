/*
 * Inflates one journey step row, a LinearLayout, and finds its title and read-status labels.
 */
package nl.vallelix.vallelix.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import nl.vallelix.jungheinrich.R

class ItemJourneyStepBinding private constructor(val root: LinearLayout) {
    @JvmField val labelReadStatus: TextView = root.findViewById(R.id.labelReadStatus)
    @JvmField val textTitle: TextView = root.findViewById(R.id.textTitle)

    companion object {
        // The parent is passed to inflate only to shape the row's layout params. The row is added
        // to it afterwards when attachToParent is true, and with a null parent nothing is added.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemJourneyStepBinding(inflater.inflate(R.layout.item_journey_step, parent, false) as LinearLayout)
                .also { if (attachToParent) parent?.addView(it.root) }
    }
}
