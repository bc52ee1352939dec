/*
 * Loads the user's profile into LiveData that the journey center observes; nothing is stored until
 * a load succeeds.
 */
package com.vallelix.feature.journeys.center

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.api.webservice.JourneyService
import com.vallelix.module.data.model.api.response.UserProfileResponse
import kotlinx.coroutines.launch

data class JourneyCenterState(val userProfile: UserProfileResponse)

class JourneyCenterViewModel(private val journeyService: JourneyService) : ViewModel() {

    private val state = MutableLiveData<JourneyCenterState>()

    fun observeUiState(owner: LifecycleOwner, observer: Observer<JourneyCenterState>) = state.observe(owner, observer)

    /**
     * Each call starts a new request in viewModelScope, cancelled when the view model clears; a
     * failure only logs a warning, so observers keep the previous state or none.
     */
    fun subscribe() {
        viewModelScope.launch {
            runCatching { journeyService.getProfile() }
                .onSuccess { state.value = JourneyCenterState(it) }
                .onFailure { Log.w("JourneyCenterViewModel", "Profile not loaded", it) }
        }
    }
}
