/*
 * Holds the app's activity classes; several are bare AppCompatActivity subclasses, and those with
 * a companion expose getStartIntent. That helper packs launch values into intent extras under
 * fixed upper-case keys, which the started activity must read back by the same names.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vallelix.feature.journeys.center.JourneyCenterActivity

/** The app's start: opens the journey center. */
class LauncherActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, JourneyCenterActivity::class.java))
        // Finishing at once keeps the launcher off the back stack, so Back from the journey center
        // does not return to it.
        finish()
    }
}

class MainActivity : AppCompatActivity()

class SamlLoginActivity : AppCompatActivity()

class ConversationActivity : AppCompatActivity() {
    companion object {
        fun getStartIntent(context: Context, networkEid: String, conversationEid: String): Intent =
            Intent(context, ConversationActivity::class.java).putExtra("NETWORK_EID", networkEid).putExtra("CONVERSATION_EID", conversationEid)
    }
}

class SelectNetworkActivity : AppCompatActivity() {
    companion object {
        fun getStartIntent(context: Context, showBackButton: Boolean, clearNetwork: Boolean): Intent =
            Intent(context, SelectNetworkActivity::class.java).putExtra("SHOW_BACK_BUTTON", showBackButton).putExtra("CLEAR_NETWORK", clearNetwork)
    }
}

class WebAppActivity : AppCompatActivity() {
    companion object {
        /**
         * A null data is still put, so the DATA key exists with a null value.
         */
        fun getStartIntent(context: Context, networkEid: String, appId: String, appName: String, page: String, data: String?): Intent =
            Intent(context, WebAppActivity::class.java).putExtra("NETWORK_EID", networkEid).putExtra("APP_ID", appId)
                .putExtra("APP_NAME", appName).putExtra("PAGE", page).putExtra("DATA", data)
    }
}
