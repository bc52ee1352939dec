/*
 * Sends a user status report in the background without the caller waiting; failures are only
 * logged.
 */
package com.vallelix.usecase

import android.util.Log
import com.vallelix.api.webservice.JourneyService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubmitStatusUseCase(private val journeyService: JourneyService) {

    /**
     * Not tied to any lifecycle, so a started submit keeps running after the caller is gone.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun execute(status: UserStatus) {
        scope.launch {
            // Offline("n1") sends status "offline" with networkEID "n1".
            runCatching { journeyService.submitStatus(mapOf("status" to status.value, "networkEID" to status.networkEid)) }
                .onFailure { Log.w("SubmitStatusUseCase", "Status not submitted", it) }
        }
    }

    sealed class UserStatus(val value: String, val networkEid: String?) {
        class Offline(networkEid: String?) : UserStatus("offline", networkEid)
    }
}
