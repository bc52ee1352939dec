/*
 * Base for action-driven view models: dispatch sends an action to the interactor, stateReducer
 * folds each result it emits into the LiveData state, and observers see every new state.
 */
package com.vallelix.viewmodel.coroutines

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

interface CoInteractor<A, R> {
    fun process(action: A): Flow<R>
}

abstract class CoViewModel<A, R, S>(
    private val interactor: CoInteractor<A, R>
) : ViewModel() {

    /**
     * Lazy so that getDefaultState, which subclasses implement, is not called from this base
     * constructor before their own fields exist.
     */
    private val state by lazy { MutableLiveData(getDefaultState()) }

    abstract fun getDefaultState(): S

    abstract fun stateReducer(): (S, R) -> S

    fun dispatch(action: A) {
        // Each dispatch gets its own coroutine, so overlapping actions run at the same time and
        // their results may interleave.
        viewModelScope.launch {
            interactor.process(action).collect { result ->
                state.value = stateReducer().invoke(state.value ?: getDefaultState(), result)
            }
        }
    }

    fun observeUiState(owner: LifecycleOwner, observer: Observer<S>) = state.observe(owner, observer)
}
