/*
 * Defines the ad display stages with integer codes and a Gson adapter that reads and writes each
 * stage as its bare code, so JSON holds 0, 1 or 2 rather than a constant name.
 */
package com.valtavo.logic.core.ads.bean

import java.lang.reflect.Type
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter

/**
 * 广告展示流程
 */
@JsonAdapter(AdsShowStep.Serializer::class)
enum class AdsShowStep(val code: Int) {
    /**
     * 广告开始展示阶段
     */
    START_SHOW(0),

    /**
     * 广告结束展示阶段
     */
    FINISH_SHOW(1),

    /**
     * 广告发放奖励阶段
     */
    REWARD_EARNED(2);

    companion object {
        /**
         * Returns null for a null code or any code other than 0, 1 and 2, so unknown input decodes
         * to null instead of throwing.
         */
        fun fromCode(code: Int?): AdsShowStep? {
            return values().firstOrNull { it.code == code }
        }
    }


    class Serializer : JsonDeserializer<AdsShowStep>, JsonSerializer<AdsShowStep> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): AdsShowStep? {
            return AdsShowStep.fromCode(json?.asNumber?.toInt())
        }

        override fun serialize(
            src: AdsShowStep?,
            typeOfSrc: Type?,
            context: JsonSerializationContext
        ): JsonElement {
            return context.serialize(src?.code)
        }
    }

}
