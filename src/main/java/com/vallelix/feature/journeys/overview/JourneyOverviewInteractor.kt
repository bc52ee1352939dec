/*
 * Drives journey paging for the overview view model: each LoadJourneys runs under one mutex, picks
 * an offset and calls fetchJourneys, keeping its Boolean for the next request.
 */
package com.vallelix.feature.journeys.overview

import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.viewmodel.coroutines.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Stores one page at a time; only failures become results. A next page follows the stored journeys while more may follow. */
class JourneyOverviewInteractor(
    private val journeysRepository: JourneysRepository
) : CoInteractor<JourneyOverviewAction, JourneyOverviewResult> {

    private val mutex = Mutex()
    /**
     * One flag serves every network and status this interactor handles; a first-page load always
     * resets it from its own fetch.
     */
    private var hasMore = true

    override fun process(action: JourneyOverviewAction): Flow<JourneyOverviewResult> = flow<JourneyOverviewResult> {
        when (action) {
            is JourneyOverviewAction.LoadJourneys -> mutex.withLock {
                // Holding the mutex stops a second load from reading the stored count before the
                // first one's page is saved.
                if (!action.firstPage && !hasMore) return@withLock
                // Offset equals the rows already stored for this network and status: with 20
                // stored, the next fetch starts at 20.
                val offset = if (action.firstPage) 0 else journeysRepository.observeJourneys(action.networkEid, action.status).first().size
                hasMore = journeysRepository.fetchJourneys(action.networkEid, offset, action.status)
            }
        }
    }.catch { emit(JourneyOverviewResult.Error(it)) }
}
