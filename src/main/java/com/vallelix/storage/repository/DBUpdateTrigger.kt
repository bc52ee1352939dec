package com.vallelix.storage.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

enum class DBUpdateTriggerIndex { Journeys }

/** Each flow emits at once and after triggers; quick triggers may merge. */
class DBUpdateTrigger {
    private val versions = DBUpdateTriggerIndex.values().associateWith { MutableStateFlow(0) }

    fun trigger(index: DBUpdateTriggerIndex) = versions.getValue(index).update { it + 1 }

    fun observeCo(index: DBUpdateTriggerIndex): Flow<Unit> = versions.getValue(index).map { }
}
