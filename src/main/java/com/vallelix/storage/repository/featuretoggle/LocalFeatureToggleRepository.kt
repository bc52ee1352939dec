/*
 * Holds the local toggle model in a BehaviorSubject that is seeded once, on the IO scheduler, from
 * JSON in shared preferences on development builds or with a default model otherwise. Readers
 * either stream distinct values or take the current one, and both wait until that first value
 * arrives. Saving writes the JSON, clears the memoized API version and emits the new model. The
 * API version is worked out from the toggles once and reused until the next save.
 */
package com.vallelix.storage.repository.featuretoggle

import android.content.Context
import com.google.gson.Gson
import com.vallelix.Environment
import com.vallelix.dagger.IoScheduler
import com.vallelix.util.apiVersionsComparator
import com.vallelix.util.extractApiVersions
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

class LocalFeatureToggleRepository(
    private val context: Context,
    private val gson: Gson,
    private val environment: Environment,
    @IoScheduler private val scheduler: Scheduler
) {

    companion object {
        private const val PREFS_NAME = "toggles_prefs"
        private const val PREFS_KEY = "toggles"
    }

    /**
     * Stays empty until the init load emits, so get and apply wait for that first value.
     */
    private val cache = BehaviorSubject.create<LocalFeatureToggleModel>()

    private val prefs by lazy { context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }
    @Volatile private var cachedApiVersion: String? = null

    init {
        // Stored toggles are only honoured on development builds
        Completable.fromCallable {
            cache.onNext(
                when {
                    // On other builds any stored JSON is ignored, so saved toggles take effect
                    // only after a restart on a development build.
                    !environment.isDevelopmentBuild -> LocalFeatureToggleModel()
                    else -> prefs.getString(PREFS_KEY, null)?.let { gson.fromJson(it, LocalFeatureToggleModel::class.java) } ?: LocalFeatureToggleModel()
                }
            )
        }.subscribeOn(scheduler).subscribe()
    }

    fun observe(): Observable<LocalFeatureToggleModel> = cache
        .observeOn(scheduler)
        .distinctUntilChanged()

    fun get(): Single<LocalFeatureToggleModel> = cache
        .observeOn(scheduler)
        .firstOrError()

    fun apply(action: (LocalFeatureToggleModel) -> LocalFeatureToggleModel) {
        // Blocks the calling thread until the cache has a value.
        val value = this.get().blockingGet()
        save(action.invoke(value))
    }

    @Synchronized
    fun save(model: LocalFeatureToggleModel) {
        // Clears the memo so the next getApiVersion recomputes from this model.
        cachedApiVersion = null
        gson.toJson(model)
            .also { prefs.edit().putString(PREFS_KEY, it).apply() }
        cache.onNext(model)
    }

    fun getApiVersion(): Single<String> = get().map { toggles -> toggles.resolveApiVersion() }

    private fun LocalFeatureToggleModel.resolveApiVersion(): String =
        synchronized(this@LocalFeatureToggleRepository) {
            // Once set, the memo is returned whichever model is the receiver.
            cachedApiVersion?.let { return it }
            val version = if (environment.isDevelopmentBuild) {
                // Uses the fallback when the toggles yield no versions, so the result is never
                // null.
                this.calculateApiVersion() ?: "1.21.0"
            } else {
                "1.21.0"
            }
            cachedApiVersion = version
            version
        }

    private fun LocalFeatureToggleModel.calculateApiVersion(): String? =
        extractApiVersions().maxWithOrNull(apiVersionsComparator())
}
