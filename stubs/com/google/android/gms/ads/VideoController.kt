// Stand-in for Google Mobile Ads (com.google.android.gms.ads.VideoController): an ad service can't run here; ads are made locally.
package com.google.android.gms.ads

class VideoController(private val hasVideo: Boolean) {
    private var callbacks: VideoLifecycleCallbacks? = null

    fun hasVideoContent() = hasVideo

    fun setVideoLifecycleCallbacks(callbacks: VideoLifecycleCallbacks?) {
        this.callbacks = callbacks
    }

    /** Called by the media view when its video has played to the end. */
    internal fun videoEnded() {
        callbacks?.onVideoEnd()
    }

    /**
     * Only onVideoEnd exists, unlike the real callbacks.
     */
    abstract class VideoLifecycleCallbacks {
        open fun onVideoEnd() {}
    }
}
