package com.valtavo.logic.core.data.bean

import o.b.f.h
import o.b.f.i
import o.b.f.j
import o.b.f.n_2
import o.b.f.o_2
import java.lang.reflect.Type

/**
 * The numeric code is what gets written and read, so existing codes must not change.
 */
@o.b.f.r.b(VPNStatusForLogic.Serializer::class)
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
     * BOOST and VPN share the "vpn" channel, so the channel alone cannot tell them apart.
     */
    public val channel: String
        get() = when (this) {
            BOOST, VPN -> "vpn"
            GENERAL -> "general"
        }

    /**
     * GENERAL is the only inactive status.
     */
    public val isActive: Boolean
        get() = this == VPN || this == BOOST

    public companion object {
        /**
         * Null or unmatched codes give null.
         */
        public fun findByCode(code: Int?): VPNStatusForLogic? {
            return values().asList().stream()
                .filter { it.code == code }
                .findAny().orElse(null)
        }
    }

    // Reads and writes the enum as its numeric code.
    public class Serializer : o_2<VPNStatusForLogic>, i<VPNStatusForLogic> {
        public override fun a(
            json: j?,
            typeOfT: Type?,
            context: h?
        ): VPNStatusForLogic? {
            val code: Int? = json?.f()?.toInt()
            return VPNStatusForLogic.findByCode(code)
        }

        public override fun b(
            src: VPNStatusForLogic?,
            typeOfSrc: Type?,
            context: n_2
        ): j {
            return context.a(src?.code)
        }
    }
}
