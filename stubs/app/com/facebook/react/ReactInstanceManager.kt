// Stand-in for React Native's ReactInstanceManager (an engine, not rebuilt here): it only keeps
// whether the instance has started creating its context.
package com.facebook.react

class ReactInstanceManager {
    @Volatile
    private var started = false

    fun hasStartedCreatingInitialContext(): Boolean = started

    fun createReactContextInBackground() {
        started = true
    }

    fun destroy() {
        started = false
    }
}
