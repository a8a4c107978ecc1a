/*
 * Holds the body and answer of the subscriptions POST. The force flag goes out and the expiry
 * comes back.
 */
package com.valtavo.logic.core.api.request

class Subscriptions {
    class Request(val force: Boolean)

    class Response(val data: Data)

    /** expireAt: when the subscription ends, in epoch milliseconds (0: none). */
    class Data(val expireAt: Long = 0)
}
