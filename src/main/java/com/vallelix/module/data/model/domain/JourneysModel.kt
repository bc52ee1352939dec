/*
 * Domain form of one journey with a typed status and a Float progress; startedDate and
 * completionDate are nullable, assignedDate is not.
 */
package com.vallelix.module.data.model.domain

import java.time.ZonedDateTime

data class JourneysModel(
    val eid: String,
    val title: String,
    val backgroundColor: String,
    val isNew: Boolean,
    val status: JourneyStatus,
    val progress: Float,
    val assignedDate: ZonedDateTime,
    val startedDate: ZonedDateTime?,
    val completionDate: ZonedDateTime?,
)
