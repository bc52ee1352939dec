/*
 * Serves as the app's hand-built dependency container: every service is a lazy property, created
 * on first read and then reused. Requests pass from the environment and feature toggles into the
 * OkHttp client, then into the Retrofit JourneyService that repositories, use cases and view
 * models share. DBHandler and JourneysRepository receive the same DBUpdateTrigger, so a database
 * write can reach journey observers. Screens get their objects through androidInjector, which sets
 * fields by runtime type, and view models come from viewModelsFactory.
 */
package com.vallelix

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.facebook.react.ReactInstanceManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.vallelix.api.webservice.JourneyService
import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.feature.activitycontrol.LockoutRepository
import com.vallelix.feature.journeys.center.JourneyCenterActivity
import com.vallelix.feature.journeys.center.JourneyCenterViewModel
import com.vallelix.feature.journeys.detail.JourneyStepsFragment
import com.vallelix.feature.journeys.list.JourneyListFragment
import com.vallelix.feature.journeys.overview.JourneyOverviewFragment
import com.vallelix.feature.journeys.overview.JourneyOverviewInteractor
import com.vallelix.feature.journeys.overview.JourneyOverviewViewModel
import com.vallelix.service.CustomMenuService
import com.vallelix.service.NavigationService
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.storage.DBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.usecase.LogOutUseCase
import com.vallelix.usecase.SubmitStatusUseCase
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.ZonedDateTime
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class VallelixApplication : Application(), HasAndroidInjector {

    val environment by lazy { Environment(this) }

    /**
     * ZonedDateTime is written as its toString text and read back with ZonedDateTime.parse, so a
     * string that parse rejects makes deserialization throw.
     */
    val gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(ZonedDateTime::class.java, JsonDeserializer { json, _, _ -> ZonedDateTime.parse(json.asString) })
            .registerTypeAdapter(ZonedDateTime::class.java, JsonSerializer<ZonedDateTime> { value, _, _ -> JsonPrimitive(value.toString()) })
            .create()
    }

    val featureToggleRepository by lazy { LocalFeatureToggleRepository(this, gson, environment, Schedulers.io()) }

    /**
     * Every request gets an Api-Version header; blockingGet makes the thread running the call wait
     * for the toggle repository, and an error there fails that request.
     */
    val okHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Api-Version", featureToggleRepository.getApiVersion().blockingGet()).build())
        }.build()
    }

    val journeyService: JourneyService by lazy {
        // JourneyService's relative paths resolve against apiUrl, which Retrofit requires to end
        // with a slash, as the default does.
        Retrofit.Builder().baseUrl(environment.apiUrl).client(okHttpClient).addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(JourneyService::class.java)
    }
    /**
     * One instance goes both to DBHandler, which fires it after writes, and to JourneysRepository.
     */
    val dbUpdateTrigger by lazy { DBUpdateTrigger() }
    val dbHandler by lazy { DBHandler(this, gson, dbUpdateTrigger) }
    val sharedStorageUtils by lazy { SharedStorageUtils(this) }
    val journeysRepository by lazy { JourneysRepository(dbHandler, dbUpdateTrigger, journeyService) }
    val reactInstanceManager by lazy { ReactInstanceManager() }
    val lockoutRepository by lazy { LockoutRepository() }

    /**
     * Building this connects the realtime WebSocket, because EmitterSocket opens it in its
     * constructor.
     */
    val navigationService by lazy {
        NavigationService(
            EmitterSocket(okHttpClient, environment), reactInstanceManager, sharedStorageUtils, SubmitStatusUseCase(journeyService),
            LogOutUseCase(sharedStorageUtils, dbHandler), RecipientsHelper(this), this, lockoutRepository, dbHandler,
            CustomMenuService(this), Logger()
        )
    }

    /**
     * Created with the application rather than lazily, but the services it passes in are only
     * built when a view model is requested. It can build only the two listed view models and
     * throws for any other; the unchecked cast holds because each branch returns the requested
     * class.
     */
    val viewModelsFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            JourneyCenterViewModel::class.java -> JourneyCenterViewModel(journeyService)
            JourneyOverviewViewModel::class.java -> JourneyOverviewViewModel(JourneyOverviewInteractor(journeysRepository))
            else -> throw IllegalArgumentException("Unknown view model ${modelClass.name}")
        } as T
    }

    /**
     * A target of any other type is ignored without error, so its lateinit fields stay unset and
     * throw on first read.
     */
    override fun androidInjector() = AndroidInjector<Any> { target ->
        when (target) {
            is JourneyCenterActivity -> target.viewModelsFactory = viewModelsFactory
            is JourneyOverviewFragment -> target.viewModelsFactory = viewModelsFactory
            is JourneyListFragment -> {
                target.viewModelsFactory = viewModelsFactory
                target.journeysRepository = journeysRepository
                target.sharedStorageUtils = sharedStorageUtils
            }
            is JourneyStepsFragment -> target.journeyService = journeyService
        }
    }
}
