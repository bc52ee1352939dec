/*
 * Holds the overview state, which starts on TO_COMPLETE with no error, and folds each interactor
 * result into a new copy.
 */
package com.vallelix.feature.journeys.overview

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class JourneyOverviewViewModel(
    interactor: JourneyOverviewInteractor
) : CoViewModel<JourneyOverviewAction, JourneyOverviewResult, JourneyOverviewState>(interactor) {

    override fun getDefaultState(): JourneyOverviewState =
        JourneyOverviewState(JourneyStatus.TO_COMPLETE, OneShot.empty())

    override fun stateReducer(): (JourneyOverviewState, JourneyOverviewResult) -> JourneyOverviewState =
        { previousState, result ->
            when (result) {
                is JourneyOverviewResult.Error ->
                    previousState.copy(error = OneShot(result.throwable))
            }
        }
}
