// Stand-in for Google's native ad templates (com.google.android.ads.nativetemplates.NativeTemplateStyle): shipped with the ads SDK samples, not served here.
package com.google.android.ads.nativetemplates

import android.graphics.drawable.ColorDrawable

class NativeTemplateStyle private constructor(val mainBackgroundColor: ColorDrawable?) {
    /**
     * Unlike the real builder, only the background colour exists.
     */
    class Builder {
        private var mainBackgroundColor: ColorDrawable? = null

        fun withMainBackgroundColor(color: ColorDrawable?) = apply { mainBackgroundColor = color }

        fun build() = NativeTemplateStyle(mainBackgroundColor)
    }
}
