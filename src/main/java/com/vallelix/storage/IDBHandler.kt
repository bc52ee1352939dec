/*
 * Journey storage contract that logout uses; a null status reads every status for the network.
 */
package com.vallelix.storage

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel

interface IDBHandler {
    fun getJourneys(networkEid: String, status: JourneyStatus?): List<JourneysModel>

    fun saveJourneys(networkEid: String, journeys: List<JourneysModel>)

    fun deleteJourneys()

    fun clearNetworkData()
}
