/*
 * Row data for the steps list; isDone is filled from a step's isRead.
 */
package com.vallelix.feature.journeys.detail

sealed class JourneyStepUiModel {
    data class Step(
        val eid: String,
        val title: String,
        val readDuration: Int?,
        val isDone: Boolean
    ) : JourneyStepUiModel()
}
