/*
 * Inputs and outputs of the journey overview flow: LoadJourneys asks for a first or a following
 * page, and Error is the only result.
 */
package com.vallelix.feature.journeys.overview

import com.vallelix.module.data.model.domain.JourneyStatus

sealed class JourneyOverviewAction {
    data class LoadJourneys(val networkEid: String, val status: JourneyStatus, val firstPage: Boolean) : JourneyOverviewAction()
}

sealed class JourneyOverviewResult {
    data class Error(val throwable: Throwable) : JourneyOverviewResult()
}
