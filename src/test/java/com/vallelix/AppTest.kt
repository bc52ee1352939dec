/*
 * Robolectric tests run the app against ApiServer, a MockWebServer that each test instance starts
 * and @After shuts down, with network EID n1 already stored. The helpers consume what they return:
 * waitUntil advances the main looper while background work finishes, requests() drains what the
 * server recorded, and started() pops the next intent the app launched, so later reads see only
 * newer items. StartApp renders the journey center to a PNG instead of asserting.
 */
package com.vallelix

import android.content.*
import android.content.Context.MODE_PRIVATE
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.graphics.*
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.urbanairship.push.PushMessage
import com.vallelix.feature.activitycontrol.LockoutState.PushState
import com.vallelix.feature.journeys.center.JourneyCenterActivity
import com.vallelix.feature.journeys.detail.*
import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.module.data.model.domain.AppEntry.AppType
import com.vallelix.module.data.model.domain.JourneyStatus.COMPLETED
import com.vallelix.module.data.model.domain.JourneyStatus.TO_COMPLETE
import com.vallelix.storage.repository.featuretoggle.*
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleModel.Toggle
import com.vallelix.stubs.ApiServer
import com.vallelix.ui.activities.*
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.runBlocking
import nl.vallelix.jungheinrich.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.*

val app get() = RuntimeEnvironment.getApplication() as VallelixApplication

/**
 * Each round advances the main looper by 16 ms of Robolectric time and sleeps 10 ms of real time
 * so network threads can deliver. After 10 s of real time (10_000_000_000 ns), an unmet condition
 * throws IllegalStateException from check.
 */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.nanoTime() + 10_000_000_000
    while (!condition()) {
        check(System.nanoTime() < deadline) { "Condition not met within 10 s" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(10)
    }
}

/**
 * The launcher must finish during setup and leave its started intent at the head of the queue,
 * because that intent, with its extras, is what builds the journey center.
 */
fun openJourneyCenter(): JourneyCenterActivity {
    assertTrue(Robolectric.buildActivity(LauncherActivity::class.java).setup().get().isFinishing)
    return Robolectric.buildActivity(JourneyCenterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
}

/**
 * single() throws unless exactly one RecyclerView is among this view and its descendants.
 */
fun View.list() = allViews.filterIsInstance<RecyclerView>().single()

@RunWith(RobolectricTestRunner::class)
class AppTest {

    // Built anew for every test instance, so the failing flag and socket queue start fresh in each
    // test.
    private val api = ApiServer().start()
    private val storage = app.sharedStorageUtils.apply { storeNetworkEid("n1") }
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val error = "Something went wrong, please try again."

    @After
    fun stopServer() = api.server.shutdown()

    // Each takeRequest waits up to 1 s and the sequence ends at the first null, so every call
    // blocks at least a second and removes what it returns.
    private fun requests() = generateSequence { api.server.takeRequest(1, SECONDS) }.toList()

    // A second call returns the next intent or null.
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    private fun startedName() = started()!!.component!!.shortClassName.substringAfterLast('.')

    // Compares the body text exactly, so key order and spacing must match, and it drains all
    // recorded requests.
    private fun offlinePosted() = requests().any { it.body.readUtf8() == """{"status":"offline","networkEID":"n1"}""" }

    private fun push(network: String, type: String, conversation: String = "") =
        PushMessage(bundleOf("networkEID" to network, "type" to type, "conversationEID" to conversation))

    // Overwrites every application flag with FLAG_DEBUGGABLE or 0 before building the repository,
    // and the flag stays on the app afterwards.
    private fun toggles(developmentBuild: Boolean): LocalFeatureToggleRepository {
        app.applicationInfo.flags = if (developmentBuild) FLAG_DEBUGGABLE else 0
        return LocalFeatureToggleRepository(app, app.gson, Environment(app), Schedulers.io())
    }

    @Test
    fun journeyCenterShowsProfileOverviewAndPagedListThatOpensDetail() {
        val center = openJourneyCenter()
        val list = center.window.decorView.list()
        fun text(id: Int) = center.findViewById<TextView>(id).text.toString()
        // Twelve items take two page requests with limit 10, at offsets 0 and 10, which the path
        // check below confirms.
        waitUntil { text(R.id.labelName) == "Hi, Anna de Vries" && list.adapter!!.itemCount == 12 }
        assertEquals("Showing: To complete", text(R.id.filterView))
        assertEquals(center.getColor(R.color.yellow_light), center.window.statusBarColor)
        // Read only after the wait, so both page loads and the avatar fetch are already recorded.
        val paths = requests().map { it.path!! }
        assertTrue("/avatar.png" in paths)
        assertEquals(listOf(0, 10).map { "/networks/n1/journeys?limit=10&offset=$it&status=to_complete" }, paths.filter { "/journeys" in it })
        center.findViewById<View>(R.id.nestedScrollView).scrollTo(0, 130)
        assertEquals(-100f, center.findViewById<View>(R.id.imageBackground).translationY, 0.01f)
        // Position 11 is the twelfth row, from the second page, so its args name j12.
        list.findViewHolderForAdapterPosition(11)!!.itemView.performClick()
        assertEquals(JourneyDetailActivityArgs("j12", "Feedback talk", "#D7F5DD"), JourneyDetailActivityArgs.fromBundle(started()!!.extras!!))
        shadowOf(center).clickMenuItem(android.R.id.home)
        assertTrue(center.isFinishing)
    }

    @Test
    fun failedPageLoadShowsTheErrorOnce() {
        // Set before the screen opens, so every API call, the first page included, answers 500.
        api.failing = true
        openJourneyCenter()
        waitUntil { ShadowToast.shownToastCount() == 1 }
        assertEquals(error, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun journeyDetailShowsStepsAndATapMarksAStepRead() {
        val args = JourneyDetailActivityArgs("j1", "Welcome aboard", "#FFE08A").toBundle()
        val detail = Robolectric.buildActivity(JourneyDetailActivity::class.java, Intent().putExtras(args)).setup().get().window.decorView
        // Null until the row at that position is bound; the label holds a duration or Read.
        fun status(position: Int) = detail.list().findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.labelReadStatus)
        waitUntil { status(2) != null }
        assertTrue(detail.allViews.any { it is TextView && it.text == "Welcome aboard" })
        assertEquals(listOf("5 min", "Read", "3 min"), (0..2).map { status(it)!!.text })
        detail.list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tap must update both the label and the right-hand drawable, index 2 of
        // compoundDrawables (left, top, right, bottom).
        waitUntil { status(0)?.text == "Read" && status(0)!!.compoundDrawables[2] != null }
    }

    @Test
    fun firstPageReplacesStoredJourneysAndAFailureKeepsThem() = runBlocking {
        // The first TO_COMPLETE page gives true and the COMPLETED page false. Afterwards only
        // three COMPLETED rows are stored, so the later first page replaced the earlier rows.
        assertTrue(app.journeysRepository.fetchJourneys("n1", 0, TO_COMPLETE))
        assertFalse(app.journeysRepository.fetchJourneys("n1", 0, COMPLETED))
        api.failing = true
        assertTrue(runCatching { app.journeysRepository.fetchJourneys("n1", 0, TO_COMPLETE) }.isFailure)
        assertEquals(listOf(COMPLETED, COMPLETED, COMPLETED), app.dbHandler.getJourneys("n1", null).map { it.status })
    }

    @Test
    fun togglesOfDevelopmentBuildsSetTheApiVersion() {
        val repository = toggles(true)
        // Subscribed before any change, so the emissions are the initial model, the saved one
        // (index 1) and the one after apply.
        val observed = repository.observe().test()
        val model = LocalFeatureToggleModel(listOf(Toggle(true, "1.9.0"), Toggle(true, "1.21.1"), Toggle(false, "2.0.0")))
        assertEquals("1.21.0", repository.getApiVersion().blockingGet())
        repository.save(model)
        // The highest enabled version wins in numeric order: 1.21.1 beats 1.9.0, which a string
        // comparison would reverse, and the disabled 2.0.0 is ignored.
        assertEquals("1.21.1", repository.getApiVersion().blockingGet())
        // This is the repository's own apply, whose transform takes the model as it, not Kotlin's
        // scope function; it keeps only the 1.9.0 toggle.
        repository.apply { it.copy(toggles = it.toggles.take(1)) }
        observed.awaitCount(3).assertValueAt(1, model)
        // Fresh repositories see the stored model: a non-development build still answers 1.21.0, a
        // development build takes 1.9.0, and the debuggable flag stays set for the profile call.
        assertEquals("1.21.0", toggles(false).getApiVersion().blockingGet())
        assertEquals("1.9.0", toggles(true).getApiVersion().blockingGet())
        runBlocking { app.journeyService.getProfile() }
        assertEquals("1.9.0", requests().last().getHeader("Api-Version"))
    }

    @Test
    fun navigationServiceRoutesPushesLogsOutAndSwitchesNetworks() {
        val service = app.navigationService
        service.openPushNotification(app, push("n1", "news"))
        assertEquals("SamlLoginActivity", startedName())
        app.getSharedPreferences("vallelix_prefs", MODE_PRIVATE).edit()
            .putString("refreshToken", "t").putLong("refreshTokenExpiry", System.currentTimeMillis() + 60_000).apply()
        // An empty network, an empty type and a conversation push without a conversation EID each
        // start nothing and log once under NavigationService.
        listOf(push("", "news"), push("n1", ""), push("n1", "conversation")).forEach { service.openPushNotification(app, it) }
        assertNull(started())
        assertEquals(3, ShadowLog.getLogsForTag("NavigationService").size)
        service.openPushNotification(app, push("n2", "news"))
        assertEquals("MainActivity", startedName())
        assertTrue(offlinePosted())
        // The ReactInstanceManager stub only sets a flag here, and only its destroy() clears it,
        // so the final check of this test shows that the network switch destroyed the instance.
        app.reactInstanceManager.createReactContextInBackground()
        service.openPushNotification(activity, push("n1", "conversation", "c1"))
        assertEquals("c1", started()!!.getStringExtra("CONVERSATION_EID"))
        assertEquals(PushState.ACTIVE, app.lockoutRepository.state.pushState)
        service.logOut()
        assertFalse(storage.isRefreshTokenValid())
        assertEquals("LauncherActivity", startedName())

        storage.storeNetworkEid("n1")
        val menus = app.getSharedPreferences("custom_menu_subscriptions", MODE_PRIVATE).apply { edit().putString("n1", "m").apply() }
        service.resetNetwork(activity)
        assertTrue(started()!!.getBooleanExtra("CLEAR_NETWORK", false))
        assertTrue(offlinePosted())
        assertNull(storage.getNetworkEid())
        assertFalse(menus.contains("n1"))
        runBlocking { app.journeysRepository.fetchJourneys("n1", 0, TO_COMPLETE) }
        service.setNetworkEidAndClearState("n2")
        // The realtime socket must open and then be closed, in this order, with each event awaited
        // for up to 5 s.
        assertEquals(listOf("open", "closing"), List(2) { api.socketEvents.poll(5, SECONDS) })
        assertEquals("n2", storage.getNetworkEid())
        assertTrue(app.dbHandler.getJourneys("n1", null).isEmpty())
        assertFalse(app.reactInstanceManager.hasStartedCreatingInitialContext())
    }

    @Test
    fun navigateToAppOpensEachAppType() {
        fun open(type: AppType, url: String, fallback: String? = null): Intent? {
            app.navigationService.navigateToApp(activity, "n1", AppEntry("a1", type, url, fallback), "App", "x y")
            return started()
        }
        assertEquals("main", open(AppType.INTERNAL_WEB, "")!!.getStringExtra("PAGE"))
        assertEquals("https://apps.test/a?data=x%20y", open(AppType.EXTERNAL_WEB, "https://apps.test/a")!!.dataString)
        assertNull(open(AppType.UNKNOWN, "https://apps.test/a"))
        // The package com.example is not installed under Robolectric and no fallback is given, so
        // nothing starts and the error toast appears.
        assertNull(open(AppType.EXTERNAL_ANDROID, "com.example"))
        assertEquals(error, ShadowToast.getTextOfLatestToast())
    }
}

/** The README's start command, not a test. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        ApiServer().start()
        app.sharedStorageUtils.storeNetworkEid("n1")
        val screen = openJourneyCenter().window.decorView
        waitUntil { screen.list().adapter!!.itemCount == 12 }
        screen.allViews.filterIsInstance<TextView>().forEach { println(it.text) }
        // NATIVE graphics mode makes draw produce real pixels, and the bitmap takes the decor
        // view's laid-out size.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        // The quality 100 is ignored for lossless PNG, and the target directory must already exist
        // or outputStream throws.
        File("target/journey-center.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
