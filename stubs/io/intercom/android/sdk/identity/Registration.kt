// Stand-in for the Intercom SDK (io.intercom.android.sdk.identity): needs Intercom's servers; a user registration (id + attributes).
package io.intercom.android.sdk.identity

import io.intercom.android.sdk.UserAttributes

class Registration private constructor() {

    var userId: String? = null
        private set
    var userAttributes: UserAttributes? = null
        private set

    fun withUserId(id: String): Registration {
        userId = id
        return this
    }

    fun withUserAttributes(attributes: UserAttributes): Registration {
        userAttributes = attributes
        return this
    }

    companion object {
        @JvmStatic
        fun create(): Registration = Registration()
    }
}
