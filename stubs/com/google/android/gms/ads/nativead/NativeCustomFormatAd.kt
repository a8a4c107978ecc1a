// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.NativeCustomFormatAd): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import com.google.android.gms.ads.VideoController

/**
 * A custom-format ad whose assets are made from its unit id: "Headline", "Caption", and a
 * "MainImage" colored from the id, or a video when the id names one ("video" in it).
 */
class NativeCustomFormatAd(private val context: Context, private val formatId: String, adUnitId: String) {
    private val texts = mapOf("Headline" to "Ad of $adUnitId", "Caption" to "Custom format $formatId")
    private val images = mapOf("MainImage" to NativeAd.Image(ColorDrawable(0xFF000000.toInt() or (adUnitId.hashCode() and 0xFFFFFF))))
    private val videoController = VideoController(adUnitId.contains("video"))
    private var mediaView: MediaView? = null
    private var destroyed = false

    fun getText(assetName: String): CharSequence? = texts[assetName]

    fun getImage(assetName: String): NativeAd.Image? = if (videoController.hasVideoContent()) null else images[assetName]

    fun getVideoController() = videoController

    fun getVideoMediaView(): MediaView = mediaView ?: MediaView(context, videoController).also { mediaView = it }

    fun performClick(assetName: String) {
        // Only logs the click; the SDK's performClick reports it to the ad server.
        if (!destroyed) Log.i("NativeCustomFormatAd", "click on $assetName of format $formatId")
    }

    fun destroy() {
        destroyed = true
        mediaView = null
    }

    fun interface OnCustomFormatAdLoadedListener {
        fun onCustomFormatAdLoaded(ad: NativeCustomFormatAd)
    }
}
