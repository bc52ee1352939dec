/*
 * Inflates the journey center layout without a parent, casting its root to FrameLayout (any other
 * root type throws ClassCastException), and looks up each child by id once, in the private
 * constructor, so callers reach the views only through inflate. The avatar child is handed to
 * ViewAvatarBinding, which finds its image inside it.
 */
package nl.vallelix.vallelix.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentContainerView
import nl.vallelix.jungheinrich.R

class ActivityJourneyCenterBinding private constructor(val root: FrameLayout) {
    @JvmField val fragmentJourneyList: FragmentContainerView = root.findViewById(R.id.fragmentJourneyList)
    @JvmField val imageAvatar = ViewAvatarBinding(root.findViewById(R.id.imageAvatar))
    @JvmField val imageBackground: ImageView = root.findViewById(R.id.imageBackground)
    @JvmField val labelName: TextView = root.findViewById(R.id.labelName)
    @JvmField val nestedScrollView: NestedScrollView = root.findViewById(R.id.nestedScrollView)
    @JvmField val toolbar: Toolbar = root.findViewById(R.id.toolbar)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityJourneyCenterBinding(inflater.inflate(R.layout.activity_journey_center, null, false) as FrameLayout)
    }
}
