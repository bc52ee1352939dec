/*
 * Qualifier annotation that tells apart injected bindings of the same type.
 */
package com.vallelix.dagger

import javax.inject.Qualifier

@Qualifier
annotation class IoScheduler
