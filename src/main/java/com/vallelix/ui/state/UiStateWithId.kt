/*
 * Gives UI states an id; each delegate instance draws a fresh random UUID, which OneShot uses to
 * recognise its owner.
 */
package com.vallelix.ui.state

import java.util.UUID

interface UiStateRender<S>

interface UiStateWithId {
    val stateId: String
}

class UiStateWithIdDelegate : UiStateWithId {
    override val stateId = UUID.randomUUID().toString()
}
