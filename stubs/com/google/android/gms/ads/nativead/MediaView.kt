// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.MediaView): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import com.google.android.gms.ads.VideoController

/** Plays the ad's video: a black frame that ends VIDEO_MS after it comes on screen. */
class MediaView(context: Context, private val controller: VideoController) : FrameLayout(context) {
    private val end = Runnable { controller.videoEnded() }

    init {
        setBackgroundColor(Color.BLACK)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fixed timer, restarted on each attach, stands in for the SDK's playback end.
        if (controller.hasVideoContent()) postDelayed(end, VIDEO_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(end)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val VIDEO_MS = 5000L
    }
}
