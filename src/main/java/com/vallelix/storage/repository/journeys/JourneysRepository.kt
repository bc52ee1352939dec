/*
 * Pages journeys from JourneyService into the local database and exposes stored journeys as a
 * Flow. fetchJourneys writes one page per call. observeJourneys re-reads the database each time
 * the Journeys update trigger emits, so it only reflects fetched pages when that trigger fires.
 */
package com.vallelix.storage.repository.journeys

import com.vallelix.api.webservice.JourneyService
import com.vallelix.feature.journeys.asModel
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class JourneysRepository(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val journeyService: JourneyService
) {

    companion object {
        private const val PAGE_LIMIT = 10
    }

    /**
     * Each trigger emission re-queries for the network and status, identical consecutive lists are
     * dropped, and the work runs on the IO dispatcher.
     */
    fun observeJourneys(networkEid: String, status: JourneyStatus?): Flow<List<JourneysModel>> = dbUpdateTrigger
        .observeCo(DBUpdateTriggerIndex.Journeys).map { dbHandler.getJourneys(networkEid, status) }
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)

    suspend fun fetchJourneys(
        networkEid: String,
        offset: Int,
        filter: JourneyStatus?,
        limit: Int = PAGE_LIMIT
    ): Boolean = withContext(Dispatchers.IO) {
        val response = journeyService.getJourneys(
            networkEid = networkEid,
            limit = limit,
            offset = offset,
            status = filter?.toString()?.lowercase()
        )

        // The first page replaces whatever was stored before
        if (offset == 0) {
            // Called without a network id, so it clears the stored journeys before the first page
            // is saved.
            dbHandler.deleteJourneys()
        }

        response.embedded.journeys.map { it.asModel() }.let { journeys ->
            dbHandler.saveJourneys(networkEid, journeys)
            // True means the page was full and more may exist. With limit 10, ten results give
            // true and seven give false.
            journeys.size >= limit
        }
    }
}
