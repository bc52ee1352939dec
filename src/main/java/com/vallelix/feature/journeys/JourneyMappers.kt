package com.vallelix.feature.journeys

import com.vallelix.module.data.model.api.response.JourneyResponse
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel

/**
 * Fields the response lacks get fixed values: TO_COMPLETE status, 0f and nulls.
 */
fun JourneyResponse.asModel(): JourneysModel = JourneysModel(
    eid,
    title,
    backgroundColor,
    true,
    JourneyStatus.TO_COMPLETE,
    0f,
    createdAt,
    null,
    null
)
