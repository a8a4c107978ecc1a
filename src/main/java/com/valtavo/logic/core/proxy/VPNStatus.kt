/*
 * Gives each VPN connection state a numeric code and has Gson store the state as that number;
 * Serializer writes the code out and reads it back through Lookup's scan of the constants.
 */
package com.valtavo.logic.core.proxy

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(VPNStatus.Serializer::class)
enum class VPNStatus(val code: Int) {
    CONNECTING(1),
    CONNECTED(2),
    STOPPING(3),
    STOPPED(4);

    companion object Lookup {
        fun matchesCode(code: Int?) = { status: VPNStatus -> status.code == code }
        /**
         * A null or unknown code matches no constant, so the result is null.
         */
        fun fromCode(code: Int?) = VPNStatus.values().firstOrNull(matchesCode(code))
    }

    class Serializer : JsonDeserializer<VPNStatus>, JsonSerializer<VPNStatus> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): VPNStatus? {
            // Any number with no matching code, such as 0 or 5, deserializes to null.
            return Lookup.fromCode(json?.asNumber?.toInt())
        }

        override fun serialize(
            src: VPNStatus?,
            typeOfT: Type?,
            context: JsonSerializationContext
        ): JsonElement {
            return context.serialize(src?.code)
        }
    }
}
