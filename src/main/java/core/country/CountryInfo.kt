/*
 * Names countries in the device's first locale and returns one shared flag drawable.
 */
package core.country

import android.content.Context
import com.norroro.mystery.unlock.R
import java.util.Locale

/**
 * Country names from the locale; flags are blank placeholders.
 */
object CountryInfo {
    /**
     * The code is uppercased first, so "de" and "DE" give the same name, for example Germany under
     * an English locale.
     */
    fun countryName(context: Context, code: String): String =
        Locale("", code.uppercase(Locale.ROOT)).getDisplayCountry(context.resources.configuration.locales[0])

    /**
     * Every code gets the same drawable.
     */
    fun flagResource(code: String): Int = R.drawable.flag_placeholder
}
