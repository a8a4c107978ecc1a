/*
 * Wraps VideoView to play muted video that may loop, set up once at construction. Every
 * constructor calls setUpPlayer, which hides the controller, sets audio focus and installs both
 * listeners. Callers then use the three-argument setVideoURI, and the prepared callback applies
 * looping when playback starts.
 */
package com.norroro.mystery.unlock.pages.guide.widgets

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import com.valtavo.logic.core.utils.LogUtil as Logs

class LetsVideoView : VideoView {

    /**
     * Read by onPreparedListener once the player is prepared, so it must be set before the video
     * source is given.
     */
    var looping = false
    var groupIndex = 0

    private fun getVideoViewTag(): String {
        return if (this.tag != null) {
            this.tag.toString()
        } else "unknown_video_view"
    }

    /**
     * Logs at error level even for routine messages, prefixed with tag and groupIndex; a null tag
     * with groupIndex 2 gives "LetsVideoView[tag: unknown_video_view, groupIndex: 2]: call init".
     */
    fun logMessage(message: String, e: Exception? = null) {
        val log = "LetsVideoView[tag: ${getVideoViewTag()}, groupIndex: $groupIndex]: $message"
        if (e != null) {
            Logs.logger.error(log, e)
        } else {
            Logs.logger.error(log)
        }
    }


    constructor(context: Context?) : super(context) {
        setUpPlayer()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setUpPlayer()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUpPlayer()
    }


    fun setUpPlayer() {
        logMessage("call init")
        val mc = MediaController(context)
        mc.visibility = View.GONE
        // From API 26, VideoView is told to request no audio focus; older versions instead request
        // full focus on the music stream with no listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        } else {
            (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }



        setMediaController(mc)

        // Both listener properties are already set here, because with no primary constructor
        // Kotlin runs property initializers before each secondary constructor body.
        setOnPreparedListener(onPreparedListener)

        setOnCompletionListener(onCompletionListener)
    }


    val onPreparedListener = MediaPlayer.OnPreparedListener {
        try {
            logMessage("OnPreparedListener begin")
            var player = it

            if (player.isPlaying) {
                player.stop()
                player.release()
                player = MediaPlayer()
            }

            // Mutes both channels and applies the current looping flag before starting.
            player.setVolume(0f, 0f)
            player.isLooping = looping
            player.start()
            logMessage("OnPreparedListener finish")
        } catch (e: java.lang.Exception) {
            logMessage("OnPreparedListener error", e)
            e.printStackTrace()
        }


    }

    val onCompletionListener = MediaPlayer.OnCompletionListener {

        logMessage("OnCompletionListener")
        if (looping) {
        }
    }


    fun setVideoURI(uri: Uri, groupIndex: Int, isLooping: Boolean) {
        // Assigned before super.setVideoURI so the values are in place when asynchronous
        // preparation later fires onPreparedListener.
        looping = isLooping
        this.groupIndex = groupIndex
        super.setVideoURI(uri)
        logMessage("setVideoUri isLooping = $looping")

    }

}
