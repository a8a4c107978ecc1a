/*
 * Classifies the VPN state for app logic as BOOST, VPN or GENERAL. Each value has a numeric code,
 * a string key and a channel name. The nested Serializer has Gson write each value as its code and
 * map a code back through findByCode.
 */
package com.valtavo.logic.core.data.bean

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(VPNStatusForLogic.Serializer::class)
public enum class VPNStatusForLogic(public val code: Int) {
    BOOST(0),
    VPN(1),
    GENERAL(2);

    public val key: String
        get() = when (this) {
            BOOST -> "boost"
            VPN -> "vpn"
            GENERAL -> "general"
        }

    /**
     * BOOST and VPN share the "vpn" channel, so two states map onto two channels.
     */
    public val channel: String
        get() = when (this) {
            BOOST, VPN -> "vpn"
            GENERAL -> "general"
        }

    /**
     * True for BOOST and VPN, false only for GENERAL.
     */
    public val isActive: Boolean
        get() = this == VPN || this == BOOST

    public companion object {
        /**
         * Linear scan by code. A null or unknown code, such as 5, returns null.
         */
        public fun findByCode(code: Int?): VPNStatusForLogic? {
            return values().asList().stream()
                .filter { it.code == code }
                .findAny().orElse(null)
        }
    }

    // Reads and writes the enum as its numeric code.
    public class Serializer : JsonSerializer<VPNStatusForLogic>, JsonDeserializer<VPNStatusForLogic> {
        public override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): VPNStatusForLogic? {
            // A missing element, or a code other than 0..2, yields null.
            return VPNStatusForLogic.findByCode(json?.asNumber?.toInt())
        }

        public override fun serialize(
            src: VPNStatusForLogic?,
            typeOfSrc: Type?,
            context: JsonSerializationContext
        ): JsonElement {
            return context.serialize(src?.code)
        }
    }
}
