/*
 * Helpers for API versions: one lists the versions of enabled toggles, and the other orders dotted
 * version strings numerically.
 */
package com.vallelix.util

import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleModel

fun LocalFeatureToggleModel.extractApiVersions() = toggles.filter { it.enabled }.map { it.apiVersion }

/**
 * Compares part by part, treating missing or non-numeric parts as 0: "1.10" beats "1.9" since 10 >
 * 9, and "2" equals "2.0".
 */
fun apiVersionsComparator() = Comparator<String> { first, second ->
    val a = first.split('.').map { it.toIntOrNull() ?: 0 }
    val b = second.split('.').map { it.toIntOrNull() ?: 0 }
    (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 }.compareTo(b.getOrElse(it) { 0 }) }.firstOrNull { it != 0 } ?: 0
}
