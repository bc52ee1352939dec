/*
 * Finds the avatar image, id target, inside a given view.
 */
package nl.vallelix.vallelix.databinding

import android.view.View
import android.widget.ImageView
import nl.vallelix.jungheinrich.R

class ViewAvatarBinding(val root: View) {
    @JvmField val target: ImageView = root.findViewById(R.id.target)
}
