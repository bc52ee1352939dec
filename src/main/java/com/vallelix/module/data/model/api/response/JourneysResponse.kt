/*
 * Gson shapes for API responses; list payloads sit under an _embedded object, so callers read
 * embedded.journeys or embedded.steps.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

interface IApiObject {
    val eid: String
    val type: String
}

data class JourneysResponse(@SerializedName("_embedded") val embedded: Embedded) {
    data class Embedded(val journeys: List<JourneyResponse>)
}

data class JourneyStepsResponse(@SerializedName("_embedded") val embedded: Embedded) {
    data class Embedded(val steps: List<JourneyStepResponse>)

    /**
     * A step's id comes from the JSON key EID; a missing readDuration stays null.
     */
    data class JourneyStepResponse(@SerializedName("EID") val eid: String, val title: String, val readDuration: Int?, val isRead: Boolean)
}

data class UserProfileResponse(val fullName: String, val avatarUrl: String)
