/*
 * Checks that LetsVideoView, once given a URI and its prepared callback has run, leaves the player
 * muted, looping and playing, and logs the finish with its tag and group index.
 */
package app.stream

import android.media.MediaPlayer
import android.net.Uri
import com.norroro.mystery.unlock.pages.guide.widgets.LetsVideoView
import com.valtavo.logic.core.utils.FileLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.junit.After
import testutil.TestApi

@RunWith(RobolectricTestRunner::class)
class LetsVideoViewTest {
    /** A fresh EventBus for the next test (see TestApi.resetBus). */
    @After
    fun freshBus() = TestApi.resetBus()


    @Test
    fun preparedVideoStartsMutedWithItsLooping() {
        val view = LetsVideoView(RuntimeEnvironment.getApplication()).apply { tag = "guide" }
        view.setVideoURI(Uri.parse("file:///guide.mp4"), 3, true)
        assertEquals("file:///guide.mp4", shadowOf(view).videoURIString)
        // The shadow player only accepts a data source it has media info for; 1000 is the duration
        // in ms and 0 the preparation delay, so prepare() finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("guide.mp4"), ShadowMediaPlayer.MediaInfo(1000, 0))
        val player = MediaPlayer().apply { setDataSource("guide.mp4"); prepare() }
        // The shadow view prepares nothing itself, so the test hands the view's registered
        // listener a player it prepared.
        shadowOf(view).onPreparedListener.onPrepared(player)
        assertEquals(0f, shadowOf(player).leftVolume, 0f)
        assertEquals(0f, shadowOf(player).rightVolume, 0f)
        assertTrue(player.isLooping && player.isPlaying)
        assertTrue(FileLog.file().readText().contains("LetsVideoView[tag: guide, groupIndex: 3]: OnPreparedListener finish"))
    }
}
