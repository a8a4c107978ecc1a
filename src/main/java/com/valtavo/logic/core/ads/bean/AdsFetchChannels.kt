/*
 * Defines three ad fetch channels keyed by integer code. A Gson adapter, attached through
 * JsonAdapter, writes each channel as its bare code and reads one back through fromCode.
 */
package com.valtavo.logic.core.ads.bean

import java.lang.reflect.Type
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(AdsFetchChannels.Serializer::class)
enum class AdsFetchChannels(val code: Int) {
    FETCH_CHANNEL_HIGH(0),
    FETCH_CHANNEL_MEDIUM(1),
    FETCH_CHANNEL_DEFAULT(2);

    companion object {

        /**
         * Linear search over values: a code of 1 gives FETCH_CHANNEL_MEDIUM, while 5 or a null
         * code gives null.
         */
        fun fromCode(code: Int?): AdsFetchChannels? {
            return values().firstOrNull { it.code == code }
        }
    }

    class Serializer : JsonDeserializer<AdsFetchChannels>, JsonSerializer<AdsFetchChannels> {
        override fun deserialize(
            json: JsonElement?,
            type: Type?,
            context: JsonDeserializationContext?
        ): AdsFetchChannels? {
            return AdsFetchChannels.fromCode(json?.asNumber?.toInt())
        }

        override fun serialize(
            src: AdsFetchChannels?,
            type: Type?,
            context: JsonSerializationContext
        ): JsonElement {
            // A null src has a null code, which the context turns into JSON null.
            return context.serialize(src?.code)
        }
    }
}
