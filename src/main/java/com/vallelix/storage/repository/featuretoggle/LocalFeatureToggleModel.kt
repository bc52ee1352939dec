/*
 * Feature toggle list, empty by default; each toggle carries an enabled flag and an API version
 * string.
 */
package com.vallelix.storage.repository.featuretoggle

data class LocalFeatureToggleModel(val toggles: List<Toggle> = emptyList()) {
    data class Toggle(val enabled: Boolean, val apiVersion: String)
}
