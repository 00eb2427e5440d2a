/*
 * Robolectric tests for the two opening screens, run against the main looper's clock with frames
 * paused. preparedPlayer() builds a MediaPlayer prepared from a registered fake source so tests
 * can hand it to a VideoView's OnPreparedListener; GalleryTest uses it too. The splash test checks
 * the background video, the logo animation, and the typed text and progress bar at 3 s and 6 s
 * before WelcomeActivity opens. The welcome test checks full screen, a muted single play and the 5
 * s hand-off to the gallery. The last test checks that leaving either screen early cancels its
 * pending start.
 */
package com.example.myanimation

import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** A player as a VideoView hands it to its OnPreparedListener. */
fun preparedPlayer(): MediaPlayer {
    // Registers the source "video" with a 1000 ms duration and a 0 ms preparation delay, so
    // prepare() succeeds straight away.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), ShadowMediaPlayer.MediaInfo(1000, 0))
    return MediaPlayer().apply {
        // EMULATE makes calls in a wrong state behave as a real player's do instead of being
        // silently ignored.
        shadowOf(this).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE
        setDataSource("video")
        prepare()
    }
}

@RunWith(RobolectricTestRunner::class)
class SplashWelcomeTest {
    /**
     * A getter, so each use fetches the main looper's shadow afresh.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun framesFollowTheClock() = ShadowChoreographer.setPaused(true)

    @Test
    fun splashFillsTheBarTypesTheTextAndOpensWelcomeAtSixSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val videoView = splash.findViewById<VideoView>(R.id.bgVideo)
        val video = shadowOf(videoView)
        assertTrue(video.videoURIString.endsWith("/${R.raw.bg_animation}"))
        // The video is paused and then completed; it must end up started again, so the background
        // replays after each completion.
        videoView.pause()
        video.onCompletionListener.onCompletion(null)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        // The logo's animation lasts 6000 ms in all, the same as the hand-off delay.
        assertEquals(6000, splash.findViewById<View>(R.id.ivLogo).animation.computeDurationHint())

        val text = splash.findViewById<TextView>(R.id.tvCreated)
        val bar = splash.findViewById<ProgressBar>(R.id.progressBar)
        // At 3000 ms the text is a non-empty prefix of the full string, the bar is partway, and
        // nothing has opened yet.
        looper.idleFor(Duration.ofMillis(3000))
        assertTrue(text.text.length in 1..21 && "Created by Demo Author".startsWith(text.text))
        assertTrue(bar.progress in 1..99)
        assertNull(shadowOf(splash).nextStartedActivity)

        // Another 3000 ms reaches 6 s: the full text, the bar at 100, and WelcomeActivity started
        // while the splash finishes.
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals("Created by Demo Author", text.text.toString())
        assertEquals(100, bar.progress)
        assertEquals(WelcomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun welcomeIsFullScreenPlaysMutedOnceAndOpensTheGalleryAtFiveSeconds() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertTrue(welcome.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        val video = shadowOf(welcome.findViewById<VideoView>(R.id.welcomeVideo))
        assertTrue(video.videoURIString.endsWith("/${R.raw.welcome}"))
        // The player is set looping beforehand, so the check that follows shows the listener
        // turning looping off.
        val player = preparedPlayer().apply { isLooping = true }
        video.onPreparedListener.onPrepared(player)
        assertTrue(player.isPlaying)
        assertFalse(player.isLooping)
        // Volumes cannot be negative, so a sum of 0 means both channels were muted.
        assertEquals(0f, shadowOf(player).leftVolume + shadowOf(player).rightVolume)

        // After 4999 ms nothing has opened; the 5000th ms starts MainActivity.
        looper.idleFor(Duration.ofMillis(4999))
        assertNull(shadowOf(welcome).nextStartedActivity)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun leavingSplashOrWelcomeEarlyOpensNothingLater() {
        for (screen in listOf(SplashActivity::class.java, WelcomeActivity::class.java)) {
            val controller = Robolectric.buildActivity(screen).setup()
            // After back and full teardown, 6000 ms covers both screens' delays (6 s and 5 s), so
            // any callback left pending would have started an activity by then.
            controller.get().onBackPressed()
            controller.pause().stop().destroy()
            looper.idleFor(Duration.ofMillis(6000))
            assertNull(shadowOf(controller.get()).nextStartedActivity)
        }
    }
}
