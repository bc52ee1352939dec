/*
 * Builds navigation directions to the journey detail activity. The private constructor leaves the
 * companion factory as the only way in; it wraps the three strings in a NavDirections that carries
 * the action id and puts them into a new Bundle under the keys journeyEid, title and
 * backgroundColor.
 */
package com.vallelix.feature.journeys.overview

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.vallelix.jungheinrich.R

class JourneyOverviewFragmentDirections private constructor() {
  private data class ActionToJourneyDetailActivity(
    val journeyEid: String,
    val title: String,
    val backgroundColor: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_journeyDetailActivity

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("journeyEid", this.journeyEid)
      result.putString("title", this.title)
      result.putString("backgroundColor", this.backgroundColor)
      return result
    }
  }

  companion object {
    fun actionToJourneyDetailActivity(
      journeyEid: String,
      title: String,
      backgroundColor: String
    ): NavDirections = ActionToJourneyDetailActivity(journeyEid, title, backgroundColor)
  }
}
