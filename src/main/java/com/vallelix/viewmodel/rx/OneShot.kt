package com.vallelix.viewmodel.rx

import com.vallelix.ui.state.UiStateWithId

/** Hands its value only to the first state that asks for it. */
class OneShot<T>(private val value: T?) {

    private var ownerId: String? = null

    @Synchronized
    fun get(state: UiStateWithId): T? {
        if (ownerId == null) ownerId = state.stateId
        return value.takeIf { ownerId == state.stateId }
    }

    companion object {
        fun <T> empty(): OneShot<T> = OneShot(null)
    }
}
