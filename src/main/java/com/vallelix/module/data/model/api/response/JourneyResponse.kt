/*
 * One journey as returned by the API, implementing IApiObject; Gson's @SerializedName binds the
 * JSON key "EID" to eid.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class JourneyResponse(
    @SerializedName("EID")
    override val eid: String,
    override val type: String,
    val networkEID: String,
    val title: String,
    val status: String,
    val backgroundColor: String,
    val createdAt: ZonedDateTime,
) : IApiObject
