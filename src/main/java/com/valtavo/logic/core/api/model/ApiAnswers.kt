/*
 * Gson gives a missing field its Kotlin default only in classes where every parameter has one,
 * such as Lines. Node and Notification have no no-argument constructor, so missing fields stay
 * null or 0.
 */
package com.valtavo.logic.core.api.model

/**
 * The API's answers, as Gson reads them.
 */
class ApiAnswers {
    /** The line list: node addresses by country, its version and the account's gid and rid. */
    class Lines(
        val status: Int = 0,
        val error: String? = null,
        val list: List<Node> = emptyList(),
        val version: String? = null,
        val gid: String? = null,
        val rid: String? = null
    )

    /**
     * A node's address and country. The port is 0 when the answer leaves it out.
     */
    class Node(val ip: String, val country: String, val port: Int = 0)

    class User(val gid: Long = 0, val id: Long = 0, val logLevel: String? = null)

    class Notifications(val list: List<Notification> = emptyList())

    class Notification(val id: Long, val type: Int, val content: String?, val read: Boolean)

    class Badge(val count: Int = 0)

    class Log(val notice: String? = null, val logLevel: String? = null)

    class PushToken(val token: String)

    class Push(val ok: Boolean = false)
}
