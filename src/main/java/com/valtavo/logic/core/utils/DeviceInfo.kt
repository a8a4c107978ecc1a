/*
 * Reports the device brand and the current default locale and its country.
 */
package com.valtavo.logic.core.utils

import android.os.Build
import java.util.Locale

object DeviceInfo {
    fun getBrand(): String = Build.BRAND

    fun getLocale(): Locale = Locale.getDefault()

    fun getCountry(): String = getLocale().country
}
