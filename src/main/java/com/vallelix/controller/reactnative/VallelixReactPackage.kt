/*
 * Tears down a React Native instance by calling destroy on the given manager.
 */
package com.vallelix.controller.reactnative

import com.facebook.react.ReactInstanceManager

object VallelixReactPackage {
    fun destroyReactInstance(reactInstanceManager: ReactInstanceManager) {
        reactInstanceManager.destroy()
    }
}
