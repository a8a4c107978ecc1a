/*
 * Defines the reasons a user can pick when rating the app. Each reason has a numeric code, a
 * lowercase string key and a localized label. The nested Serializer has Gson write each reason as
 * its code and map a code back to its constant through findByCode.
 */
package com.valtavo.logic.core.data.bean

import android.content.Context
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import org.vpn.app.base.R
import java.lang.reflect.Type

/**
 * Gson uses Serializer wherever this type appears, so JSON holds the Int code and not the constant
 * name.
 */
@JsonAdapter(RatingReasonTypes.Serializer::class)
public enum class RatingReasonTypes(public val code: Int) {
    CANNOT_CONNECT(0),
    CONNECT_INTERRUPTED(1),
    POOR_NETWORK(2),
    AD_LOADING_FAILED(3),
    OTHER(4);

    /**
     * The exhaustive when makes any new constant fail to compile until it gets a key here.
     */
    public val key: String
        get() = when (this) {
            CANNOT_CONNECT -> "cannot_connect"
            CONNECT_INTERRUPTED -> "connect_interrupted"
            POOR_NETWORK -> "poor_network"
            AD_LOADING_FAILED -> "ad_loading_failed"
            OTHER -> "other"
        }

    /**
     * Resolves the label from the given context's string resources, so the text follows that
     * context's locale.
     */
    public fun getLabel(context: Context): String {
        return when (this) {
            CANNOT_CONNECT -> context.getString(R.string.rating_type_cannot_connect)
            CONNECT_INTERRUPTED -> context.getString(R.string.rating_type_connect_interrupted)
            POOR_NETWORK -> context.getString(R.string.rating_type_poor_network)
            AD_LOADING_FAILED -> context.getString(R.string.rating_type_ad_loading_failed)
            OTHER -> context.getString(R.string.rating_type_other)
        }
    }

    /**
     * True only for OTHER.
     */
    public val isOther: Boolean
        get() = when (this) {
            CANNOT_CONNECT, CONNECT_INTERRUPTED, POOR_NETWORK, AD_LOADING_FAILED -> false
            OTHER -> true
        }

    public companion object {
        /**
         * Scans every constant for an equal code. A null code or an unknown one, such as 7, gives
         * null.
         */
        public fun findByCode(code: Int?): RatingReasonTypes? {
            return values().asList().stream()
                .filter { it.code == code }
                .findAny().orElse(null)
        }
    }

    // Reads and writes the enum as its numeric code.
    public class Serializer : JsonSerializer<RatingReasonTypes>, JsonDeserializer<RatingReasonTypes> {
        public override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): RatingReasonTypes? {
            // A null element gives a null code, so the result is null, as it is for codes outside
            // 0..4.
            return RatingReasonTypes.findByCode(json?.asNumber?.toInt())
        }

        public override fun serialize(
            src: RatingReasonTypes?,
            typeOfSrc: Type?,
            context: JsonSerializationContext
        ): JsonElement {
            // A null src passes null to the context, so no code is written.
            return context.serialize(src?.code)
        }
    }
}
