/*
 * Reads and writes string secrets in their own private SharedPreferences file, separate from the
 * store that is encrypted with them.
 */
package com.valtavo.logic.core.crypto

import android.content.Context

/**
 * Keeps the app's secrets (the store's crypt key) apart from the store they protect.
 */
object CryptStore {
    private const val FILE = "crypt_store"

    fun get(context: Context, key: String, default: String?): String? =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, default)

    fun put(context: Context, key: String, value: String) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
