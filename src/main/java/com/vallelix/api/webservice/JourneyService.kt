/*
 * Declares the Retrofit suspend calls for journeys, their steps, the profile and status reports; a
 * non-2xx response throws HttpException.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.JourneyStepsResponse
import com.vallelix.module.data.model.api.response.JourneysResponse
import com.vallelix.module.data.model.api.response.UserProfileResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface JourneyService {

    /**
     * limit and offset page the list; a null status leaves the status query parameter out of the
     * URL.
     */
    @GET("networks/{networkEid}/journeys")
    suspend fun getJourneys(
        @Path("networkEid") networkEid: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("status") status: String?
    ): JourneysResponse

    @GET("journeys/{journeyEid}/steps")
    suspend fun getJourneySteps(@Path("journeyEid") journeyEid: String): JourneyStepsResponse

    /**
     * Only marks the step; callers reload the steps themselves to see the change.
     */
    @POST("journeys/{journeyEid}/steps/{stepEid}/read")
    suspend fun markStepRead(@Path("journeyEid") journeyEid: String, @Path("stepEid") stepEid: String)

    @GET("profile")
    suspend fun getProfile(): UserProfileResponse

    /**
     * The map goes out as a JSON object through the Gson converter.
     */
    @POST("status")
    suspend fun submitStatus(@Body status: Map<String, String?>)
}
