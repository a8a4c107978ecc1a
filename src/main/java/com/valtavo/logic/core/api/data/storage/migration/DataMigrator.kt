/*
 * Copies the old SharedPreferences store named OLD_STORE into MK and then sets the
 * APP_DATA_HAS_MOVED_TO_MMKV flag. Call migrateToMmkv before clearOldData, because clearing first
 * leaves nothing to copy.
 */
package com.valtavo.logic.core.api.data.storage.migration

import android.content.Context
import com.valtavo.logic.core.application.LetsBaseApplication

/**
 * Moves the values of the old SharedPreferences store into MK, once.
 */
class DataMigrator private constructor() {

    private fun oldStore() = LetsBaseApplication.INSTANCE.getSharedPreferences(OLD_STORE, Context.MODE_PRIVATE)

    fun clearOldData() {
        oldStore().edit().clear().apply()
    }

    companion object {
        const val OLD_STORE = "lets"
        private val INSTANCE = DataMigrator()

        @JvmStatic
        fun getInstance(): DataMigrator = INSTANCE

        @JvmStatic
        fun migrateToMmkv() {
            val mk = LetsBaseApplication.MK
            // Only Boolean, Int, Long and String values are copied. Floats and string sets are
            // left behind.
            INSTANCE.oldStore().all.forEach { (key, value) ->
                when (value) {
                    is Boolean -> mk.encode(key, value)
                    is Int -> mk.encode(key, value)
                    is Long -> mk.encode(key, value)
                    is String -> mk.encode(key, value)
                }
            }
            // The flag is written even when the old store was empty.
            mk.encode("APP_DATA_HAS_MOVED_TO_MMKV", true)
        }
    }
}
