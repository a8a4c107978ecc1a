// Stand-in for Google Mobile Ads' advertising id (com.google.android.gms.ads.identifier): Google Play services can't run here; the id is a per-install UUID.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {
    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info {
        // Works on the main thread, where Play services' call throws.
        val prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE)
        val id = prefs.getString("id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("id", it).apply()
        }
        return Info(id)
    }

    class Info(val id: String)
}
