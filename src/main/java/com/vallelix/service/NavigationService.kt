/*
 * Routes the app between screens: it logs out to the launcher, turns tapped push notifications
 * into login, conversation or main screens, switches or clears the active network, and launches
 * apps from app entries. Network state hangs on the EID held by SharedStorageUtils. Leaving a
 * network unsubscribes its custom menu and, in the picker path, marks the user offline there.
 * setNetworkEidAndClearState also disconnects the emitter socket, clears the network's database
 * data and recipients, and destroys the React instance. Screens started outside an activity get
 * new-task and clear-task flags, so they replace the existing task.
 */
package com.vallelix.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.facebook.react.ReactInstanceManager
import com.vallelix.controller.reactnative.VallelixReactPackage
import com.vallelix.controller.recipient.RecipientsHelper
import com.vallelix.feature.activitycontrol.LockoutRepository
import com.vallelix.feature.activitycontrol.LockoutState
import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.module.data.model.domain.AppEntry.AppType
import com.vallelix.service.emitter.EmitterSocket
import com.vallelix.storage.IDBHandler
import com.vallelix.ui.activities.ConversationActivity
import com.vallelix.ui.activities.LauncherActivity
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.activities.SamlLoginActivity
import com.vallelix.ui.activities.SelectNetworkActivity
import com.vallelix.ui.activities.WebAppActivity
import com.vallelix.usecase.LogOutUseCase
import com.vallelix.usecase.SubmitStatusUseCase
import com.vallelix.util.Logger
import com.vallelix.util.NavigationUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.UrlUtils
import com.urbanairship.push.PushMessage
import nl.vallelix.jungheinrich.R

class NavigationService(
    private val emitterSocket: EmitterSocket,
    private val reactInstanceManager: ReactInstanceManager,
    private val sharedStorageUtils: SharedStorageUtils,
    private val submitStatusUseCase: SubmitStatusUseCase,
    private val logOutUseCase: LogOutUseCase,
    private val recipientsHelper: RecipientsHelper,
    private val context: Context,
    private val lockoutRepository: LockoutRepository,
    private val dbHandler: IDBHandler,
    private val customMenuService: CustomMenuService,
    private val logger: Logger
) {

    init {
        // Set once at construction, so every later log line from this service carries the
        // class-name tag.
        logger.setTag(TAG)
    }

    fun logOut() {
        // The session is ended before the launcher starts, and the clear-task flag drops every
        // screen left over from it.
        logOutUseCase.logOut()
        openLauncherActivity()
    }

    /**
     * Decides where a tapped push leads. If the refresh token is invalid, the push goes to login
     * with the message attached. A missing networkEID or type, or a conversation push without
     * conversationEID, is reported and dropped. Only a conversation push for the active network,
     * with React already creating its context, opens the conversation directly; everything else
     * goes to MainActivity with the message. Example: type "conversation" for network A while B is
     * active marks the user offline in B, then opens MainActivity.
     */
    fun openPushNotification(context: Context, message: PushMessage) {
        if(!sharedStorageUtils.isRefreshTokenValid()){
            openLoginActivity(context, message)
            return
        }

        val bundle = message.getPushBundle()
        val pushType = bundle.getString("type", "")
        val networkEid = bundle.getString("networkEID", "")
        val conversationEid = bundle.getString("conversationEID", "")
        val activeNetworkEid = sharedStorageUtils.getNetworkEid()
        val isReactInstanceManagerReady = reactInstanceManager.hasStartedCreatingInitialContext()

        if (networkEid.isNullOrBlank()) {
            logger.report("networkEid in push notification is empty")
            return
        }
        if (pushType.isNullOrBlank()) {
            logger.report("pushMessageType in push notification is empty")
            return
        }
        if (conversationEid.isNullOrBlank() && pushType == "conversation") {
            logger.report("conversationEid in push notification of type==conversation is empty")
            return
        }
        // The network being left gets an Offline status before any screen is opened.
        if (networkEid != activeNetworkEid) { // should switch network
            submitStatusUseCase.execute(SubmitStatusUseCase.UserStatus.Offline(activeNetworkEid))
        }
        if (pushType == "conversation" && (networkEid == activeNetworkEid && isReactInstanceManagerReady)) {
            openConversationActivity(context, networkEid, conversationEid)
        } else {
            openMainActivity(context, message)
        }
    }

    /**
     * Starts SAML login as a fresh task, carrying the push under the PUSH_MESSAGE extra.
     */
    private fun openLoginActivity(context: Context, message: PushMessage) {
        val intent = Intent(context, SamlLoginActivity::class.java)
        intent.putExtra("PUSH_MESSAGE", message)
        context.startActivity(addNewTaskFlags(intent))
    }

    private fun openConversationActivity(context: Context, networkEid: String, conversationEid: String) {
        // The lockout push state is set to ACTIVE before the conversation starts, and this intent
        // gets none of the new-task flags used by the other push targets.
        lockoutRepository.setPushState(LockoutState.PushState.ACTIVE)
        logger.info("Opening conversation within same network")
        context.startActivity(ConversationActivity.getStartIntent(context, networkEid, conversationEid))
    }

    private fun openMainActivity(context: Context, message: PushMessage) {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("PUSH_MESSAGE", message)
        context.startActivity(addNewTaskFlags(intent))
    }

    /**
     * Same as the picker call with clearNetwork set, so the current network is left before the
     * picker opens.
     */
    fun resetNetwork(context: Context) {
        openSelectNetworkActivity(context, true)
    }

    fun openSelectNetworkActivity(context: Context, clearNetwork: Boolean) {
        // The current EID is read before it is cleared, because both the menu unsubscribe and the
        // Offline status need it. Offline is still submitted with a null EID when no network was
        // stored. The picker then receives clearNetwork unchanged.
        if (clearNetwork) {
            val currentNetworkEid = sharedStorageUtils.getNetworkEid()
            if (currentNetworkEid != null) {
                customMenuService.unsubscribe(currentNetworkEid)
            }

            submitStatusUseCase.execute(SubmitStatusUseCase.UserStatus.Offline(currentNetworkEid))
            sharedStorageUtils.clearNetworkEid()
        }
        context.startActivity(SelectNetworkActivity.getStartIntent(context, false, clearNetwork))
    }

    /**
     * Makes networkEid the active network and discards state tied to the previous one. The old
     * EID's menu subscription is dropped before the new EID overwrites it. Unlike the picker path,
     * this submits no Offline status and opens no screen.
     */
    fun setNetworkEidAndClearState(networkEid: String) {
        sharedStorageUtils.getNetworkEid()?.let { customMenuService.unsubscribe(it) }

        emitterSocket.disconnect()

        sharedStorageUtils.storeNetworkEid(networkEid)

        // Drop everything cached for the previous network
        dbHandler.clearNetworkData()
        recipientsHelper.clearAll()
        VallelixReactPackage.destroyReactInstance(reactInstanceManager)
    }

    @JvmOverloads
    fun navigateToApp(
        activity: Activity,
        networkEid: String,
        appEntry: AppEntry,
        appName: String,
        data: String? = null
    ) {
        // Picks the launch path by app type, and any other type does nothing. Internal web apps
        // open WebAppActivity with "main" and the raw data. External web apps get data added to
        // externalUrl as the "data" query parameter. Android apps receive externalUrl, fallbackUrl
        // and data.
        when (appEntry.appType) {
            AppType.INTERNAL_WEB -> {
                activity.startActivity(
                    WebAppActivity.getStartIntent(activity, networkEid, appEntry.appId, appName, "main", data)
                )
            }
            AppType.EXTERNAL_WEB -> {
                NavigationUtils.loadExternalWebApp(
                    activity,
                    appEntry.appId,
                    appName,
                    UrlUtils.addQueryParam(appEntry.externalUrl, "data", data),
                    networkEid
                )
            }
            AppType.EXTERNAL_ANDROID -> {
                val appLaunched = NavigationUtils.launchAndroidApp(
                    activity,
                    appEntry.externalUrl,
                    appEntry.fallbackUrl,
                    data
                )
                // When launchAndroidApp returns false, the only feedback is a short generic error
                // toast.
                if (!appLaunched) {
                    Toast.makeText(
                        activity,
                        R.string.GENERAL_ERROR_DESCRIPTION, Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {}
        }
    }

    private fun openLauncherActivity() {
        val intent = Intent(context, LauncherActivity::class.java)
        context.startActivity(addNewTaskFlags(intent))
    }

    /**
     * Mutates the given intent and returns it. NEW_TASK permits starting from a non-activity
     * context, CLEAR_TASK removes the task's existing activities so the target becomes its root,
     * and NO_ANIMATION skips the transition.
     */
    private fun addNewTaskFlags(intent: Intent): Intent {
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        )
        return intent
    }

    companion object {
        private val TAG = NavigationService::class.java.simpleName
    }
}
