/*
 * Holds the push lockout state in memory; each update swaps in a new immutable copy, and @Volatile
 * makes it visible across threads.
 */
package com.vallelix.feature.activitycontrol

data class LockoutState(val pushState: PushState = PushState.INACTIVE) {
    enum class PushState { ACTIVE, INACTIVE }
}

class LockoutRepository {
    @Volatile
    var state = LockoutState()
        private set

    fun setPushState(pushState: LockoutState.PushState) {
        state = state.copy(pushState = pushState)
    }
}
