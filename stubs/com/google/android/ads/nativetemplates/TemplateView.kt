// Stand-in for Google's native ad templates (com.google.android.ads.nativetemplates.TemplateView): shipped with the ads SDK samples, not served here.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

/** Shows a native ad's headline and body; showing it counts the ad's impression. */
class TemplateView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val headlineView = TextView(context)
    private val bodyView = TextView(context)

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // a light card, so the ad's dark text reads on any screen
            setBackgroundColor(0xFFF5F5F5.toInt())
            setPadding(16, 8, 16, 8)
            addView(headlineView)
            addView(bodyView)
        })
    }

    fun setStyles(styles: NativeTemplateStyle) {
        // Only the background colour is applied; the real view also styles text and buttons.
        styles.mainBackgroundColor?.let { background = it }
    }

    fun setNativeAd(ad: NativeAd) {
        headlineView.text = ad.headline
        bodyView.text = ad.body
        ad.recordImpression()
    }
}
