package com.vallelix.feature.journeys

import com.vallelix.module.data.model.api.response.JourneyResponse
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel

/**
 * Fields the response lacks get fixed values: 0f and nulls. The status is read from its lowercase wire form.
 */
fun JourneyResponse.asModel(): JourneysModel = JourneysModel(
    eid,
    title,
    backgroundColor,
    true,
    JourneyStatus.valueOf(status.uppercase()),
    0f,
    createdAt,
    null,
    null
)
