// Stand-in for the app's API and realtime server, on MockWebServer: it pages and filters the
// journeys of data.json beside this file, records read steps, and accepts realtime WebSockets.
package com.vallelix.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class ApiServer : Dispatcher() {

    private val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
    private val journeys = data["journeys"].asJsonArray.map { row ->
        JsonObject().apply {
            addProperty("type", "journey")
            data["columns"].asJsonArray.forEachIndexed { i, column -> add(column.asString, row.asJsonArray[i]) }
        }
    }
    private val readSteps = mutableSetOf<String>()

    val server = MockWebServer().also { it.dispatcher = this }

    /** When set, API calls answer 500. */
    @Volatile
    var failing = false

    val socketEvents = LinkedBlockingQueue<String>()

    fun start() = apply {
        server.start()
        System.setProperty("vallelix.apiUrl", server.url("/").toString())
        System.setProperty("vallelix.realtimeUrl", server.url("/realtime").toString().replaceFirst("http", "ws"))
    }

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.pathSegments
        val last = path.last()
        return when {
            last == "realtime" -> MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    socketEvents += "open"
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    socketEvents += "closing"
                    webSocket.close(code, null)
                }
            })
            failing -> MockResponse().setResponseCode(500)
            last == "avatar.png" -> MockResponse().setBody(Buffer().write(File("stubs/server/avatar.png").readBytes()))
            last == "profile" -> json(data["profile"].deepCopy().asJsonObject.apply { addProperty("avatarUrl", server.url("/avatar.png").toString()) })
            last == "journeys" -> {
                val status = url.queryParameter("status")
                embedded("journeys", journeys
                    .filter { it["networkEID"].asString == path[1] && (status == null || it["status"].asString == status) }
                    .drop(url.queryParameter("offset")!!.toInt())
                    .take(url.queryParameter("limit")!!.toInt()))
            }
            last == "steps" -> embedded("steps", data["steps"].asJsonArray.map { step ->
                step.deepCopy().asJsonObject.apply { if ("${path[1]}/${get("EID").asString}" in readSteps) addProperty("isRead", true) }
            })
            request.method != "POST" -> MockResponse().setResponseCode(404)
            else -> MockResponse().setResponseCode(204).also { if (last == "read") readSteps += "${path[1]}/${path[3]}" }
        }
    }

    private fun embedded(name: String, items: List<JsonElement>) =
        json(JsonObject().apply { add("_embedded", JsonObject().apply { add(name, JsonArray().apply { items.forEach(::add) }) }) })

    private fun json(body: JsonObject) = MockResponse().setBody(body.toString())
}
