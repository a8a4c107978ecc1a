// Stand-in for the Intercom SDK (io.intercom.android.sdk): needs Intercom's servers; a user's custom attributes.
package io.intercom.android.sdk

class UserAttributes private constructor(val customAttributes: Map<String, Any?>) {

    class Builder {
        private val attributes = LinkedHashMap<String, Any?>()

        fun withCustomAttribute(key: String, value: Any?): Builder {
            attributes[key] = value
            return this
        }

        fun build(): UserAttributes = UserAttributes(LinkedHashMap(attributes))
    }
}
