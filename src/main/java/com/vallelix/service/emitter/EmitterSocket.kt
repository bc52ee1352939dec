/*
 * Connects a WebSocket to the realtime URL as soon as it is constructed and ignores every event it
 * receives; disconnect closes it with the normal closure code 1000 and no reason.
 */
package com.vallelix.service.emitter

import com.vallelix.Environment
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class EmitterSocket(okHttpClient: OkHttpClient, environment: Environment) {

    private val webSocket: WebSocket =
        okHttpClient.newWebSocket(Request.Builder().url(environment.realtimeUrl).build(), object : WebSocketListener() {})

    fun disconnect() {
        webSocket.close(1000, null)
    }
}
