package com.vallelix.module.data.model.domain

/** For EXTERNAL_ANDROID, externalUrl holds the package name. */
data class AppEntry(val appId: String, val appType: AppType, val externalUrl: String, val fallbackUrl: String?) {
    enum class AppType { INTERNAL_WEB, EXTERNAL_WEB, EXTERNAL_ANDROID, UNKNOWN }
}
