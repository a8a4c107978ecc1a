// Stand-in for the app's API server: a small loopback HTTP server (JDK) that serves the endpoints of
// ApiService and SubscriptionService, computing its answers from the data file api-data.json.
package vpnstub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiServer(private val port: Int = 0) {

    private val data: JsonObject = JsonParser.parseString(
        File(System.getProperty("vpn.api.data") ?: "stubs/vpnstub/server/api-data.json").readText()
    ).asJsonObject
    private val notifications: JsonArray = data.getAsJsonArray("notifications").deepCopy()
    private val logFile = File(System.getProperty("java.io.tmpdir"), "vpnstub-uploaded-logs.txt")
    private lateinit var server: HttpServer
    private var lastLog: String? = null
    private var pushToken: String? = null

    fun start(): ApiServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: RuntimeException) {
                send(exchange, 500, null)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    fun url(): String = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    /** The text of the last log upload. */
    @Synchronized
    fun lastLog(): String? = lastLog

    /** The last push token registered. */
    @Synchronized
    fun pushToken(): String? = pushToken

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val post = exchange.requestMethod == "POST"
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val readMatch = Regex("notifications/(\\d+)/read").matchEntire(path)
        val answer: JsonObject? = when {
            !post && path == "config" -> config()
            !post && path == "lines" -> lines(query(exchange)["version"]) ?: return send(exchange, 304, null)
            !post && path == "user" -> data.getAsJsonObject("user")
            !post && path == "notifications" -> JsonObject().apply { add("list", notifications) }
            !post && path == "notifications/badge" -> badge()
            post && readMatch != null -> markRead(readMatch.groupValues[1].toLong())
            post && path == "log" -> log(body)
            post && path == "subscriptions" -> JsonObject().apply { add("data", data.getAsJsonObject("subscription")) }
            post && path == "push/token" -> token(body)
            else -> null
        }
        if (answer == null) send(exchange, 404, null) else send(exchange, 200, answer)
    }

    private fun config(): JsonObject {
        val config = data.getAsJsonObject("config").deepCopy()
        config.getAsJsonObject("upgrade")?.let {
            it.addProperty("url", it.get("url").asString.replace("{server}", url()))
        }
        return config
    }

    /** Null (304) when [version] is the current one. Every node is reached at this server's port. */
    private fun lines(version: String?): JsonObject? {
        val lines = data.getAsJsonObject("lines")
        if (version == lines.get("version").asString) return null
        val list = JsonArray()
        for (node in lines.getAsJsonArray("nodes")) {
            list.add(node.asJsonObject.deepCopy().apply { addProperty("port", server.address.port) })
        }
        return JsonObject().apply {
            addProperty("status", 0)
            addProperty("error", "")
            add("list", list)
            add("version", lines.get("version"))
            add("gid", lines.get("gid"))
            add("rid", lines.get("rid"))
        }
    }

    private fun badge() = JsonObject().apply {
        addProperty("count", notifications.count { !it.asJsonObject.get("read").asBoolean })
    }

    private fun markRead(id: Long): JsonObject? {
        val item = notifications.map { it.asJsonObject }.firstOrNull { it.get("id").asLong == id } ?: return null
        item.addProperty("read", true)
        return badge()
    }

    private fun log(text: String): JsonObject {
        lastLog = text
        logFile.appendText("--- upload ${java.util.Date()}\n$text\n")
        return JsonObject().apply {
            addProperty("notice", "Log received: ${text.toByteArray().size} bytes")
            add("logLevel", data.getAsJsonObject("user").get("logLevel"))
        }
    }

    private fun token(body: String): JsonObject {
        val token = JsonParser.parseString(body).asJsonObject.get("token")?.asString
        if (!token.isNullOrBlank()) pushToken = token
        return JsonObject().apply { addProperty("ok", !token.isNullOrBlank()) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun send(exchange: HttpExchange, code: Int, answer: JsonObject?) {
        if (answer == null) {
            exchange.sendResponseHeaders(code, -1)
            return
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** Starts the server on the port args[0] (0 or none: any free port) and prints its URL. */
fun main(args: Array<String>) {
    val server = ApiServer(args.firstOrNull()?.toInt() ?: 0).start()
    println(server.url())
}
