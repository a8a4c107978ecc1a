package com.valtavo.logic.core.utils

import com.valtavo.logic.core.application.LetsBaseApplication
import com.valtavo.logic.core.crypto.CryptStore
import java.security.SecureRandom

/**
 * Provides the key the store is encrypted with. The key is created once and then read back from
 * CryptStore.
 */
object RSAUtils {
    private const val KEY = "MKCryptKey"

    /** The store's crypt key: made at random once, then kept in CryptStore. */
    @Synchronized
    fun getRandomCryptKey(): String {
        val context = LetsBaseApplication.INSTANCE
        CryptStore.get(context, KEY, null)?.let { return it }
        val bytes = ByteArray(8)
        SecureRandom().nextBytes(bytes)
        // Eight random bytes become 16 lowercase hex characters, two per byte.
        val key = bytes.joinToString("") { "%02x".format(it) }
        CryptStore.put(context, KEY, key)
        return key
    }
}
