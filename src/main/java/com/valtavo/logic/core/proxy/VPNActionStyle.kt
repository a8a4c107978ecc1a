/*
 * Maps each action style to a short string code and lets Gson read and write it as that code
 * instead of the constant name. The @JsonAdapter annotation sends Gson through Serializer, which
 * uses Lookup to turn a code back into a constant.
 */
package com.valtavo.logic.core.proxy

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(VPNActionStyle.Serializer::class)
enum class VPNActionStyle(val code: String) {
    USER_START_PARAM_BUTTON("button"),
    USER_START_PARAM_AUTO("auto"),
    USER_START_PARAM_SCHEME("scheme"),
    USER_START_PARAM_AD_SHOW("adshow");

    companion object Lookup {
        /**
         * Builds the predicate passed to firstOrNull; the four codes are distinct, so at most one
         * constant matches.
         */
        fun matchesCode(code: String?) = { vpnActionStyle: VPNActionStyle -> vpnActionStyle.code == code }
        fun fromCode(code: String?) = VPNActionStyle.values().firstOrNull(matchesCode(code))
    }

    class Serializer : JsonDeserializer<VPNActionStyle>, JsonSerializer<VPNActionStyle> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): VPNActionStyle? {
            // An unrecognised code, such as "manual", gives null rather than an exception.
            return Lookup.fromCode(json?.asString)
        }

        override fun serialize(
            src: VPNActionStyle?,
            typeOfT: Type?,
            context: JsonSerializationContext
        ): JsonElement {
            return context.serialize(src?.code)
        }

    }
}
