/*
 * Immutable screen state, the active filter plus a one-time error, with its identity supplied by
 * the delegate.
 */
package com.vallelix.feature.journeys.overview

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class JourneyOverviewState(
    val filter: JourneyStatus,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
