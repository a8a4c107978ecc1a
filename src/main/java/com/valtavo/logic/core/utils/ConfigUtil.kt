/*
 * Applies the app's chosen language to the default locale and resources, and sizes dialogs. A null
 * or empty language leaves everything unchanged.
 */
package com.valtavo.logic.core.utils

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import java.util.Locale

object ConfigUtil {
    /** Puts the app's language (when one is set) into [config]. */
    fun updateConfig(config: Configuration, language: String?) {
        if (language.isNullOrEmpty()) return
        config.setLocale(Locale.forLanguageTag(language))
    }

    @Suppress("DEPRECATION")
    fun applyLanguage(context: Context, language: String?) {
        if (language.isNullOrEmpty()) return
        // Without changing the default locale, code that formats with Locale.getDefault() would
        // keep the old language.
        Locale.setDefault(Locale.forLanguageTag(language))
        val resources = context.resources
        val config = Configuration(resources.configuration)
        updateConfig(config, language)
        // Resources are updated in place, so only strings read after this call change.
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /** Dialogs take 85% of the screen's width. */
    fun adjustDialog(context: Context, dialog: Dialog) {
        // A screen 1080 px wide gives a dialog 918 px wide. The height follows the content.
        val width = (context.resources.displayMetrics.widthPixels * 0.85f).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
