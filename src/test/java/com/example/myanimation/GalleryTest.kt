/*
 * Robolectric tests for the gallery (MainActivity) and the exit screen it leads to. cards()
 * advances the main looper 100 ms so the RecyclerView lays out, then returns its attached
 * children; DetailTest uses it too. The first test checks the four cards, the two-column grid, the
 * header animations, and the background VideoView's player across pause, stop, restart and
 * destroy. The other tests follow a card's show button to AnimationActivity and the exit button to
 * ExitActivity's timed close. Start.AffinityShadow is installed so that a call to finishAffinity
 * can be seen.
 */
package com.example.myanimation

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView
import java.time.Duration

/** The gallery's cards once it has laid them out. */
fun cards(main: Activity): List<View> {
    // With frames paused, layout runs only once the looper's clock moves; 100 ms is enough for the
    // first pass.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    val recycler = main.findViewById<RecyclerView>(R.id.recycler)
    // Only children currently attached to the RecyclerView are returned, in layout order.
    return (0 until recycler.childCount).map { recycler.getChildAt(it) }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Start.AffinityShadow::class])
class GalleryTest {
    @Before
    fun framesFollowTheClock() = ShadowChoreographer.setPaused(true)

    @Test
    fun galleryShowsFourCardsInTwoColumnsAndDrivesItsPlayerWithTheScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val cards = cards(main)
        assertEquals(listOf("Scale", "Rotate", "Translate", "Alpha"),
            cards.map { it.findViewById<TextView>(R.id.textView).text.toString() })
        assertEquals(listOf(R.drawable.scale_icon, R.drawable.rotate_icon, R.drawable.translate_icon, R.drawable.alpha_icon),
            cards.map { shadowOf(it.findViewById<ImageView>(R.id.imageView).drawable).createdFromResId })
        assertEquals(2, (main.findViewById<RecyclerView>(R.id.recycler).layoutManager as GridLayoutManager).spanCount)
        // Grid order check: cards 0 and 1 share a row with card 1 to the right, and card 2 starts
        // a lower row.
        assertTrue(cards[0].top == cards[1].top && cards[1].left > cards[0].left && cards[2].top > cards[0].top)
        assertTrue(listOf(R.id.animationGalleryText, R.id.exitButton).all { main.findViewById<View>(it).animation != null })

        val video = shadowOf(main.findViewById<VideoView>(R.id.bgVideo))
        assertTrue(video.videoURIString.endsWith("/${R.raw.bg_video}"))
        // The screen cycles once before any player exists; a player handed over afterwards must
        // still be set looping and started.
        controller.pause().resume()
        val player = preparedPlayer()
        // The test feeds the view's OnPreparedListener a prepared player, as VideoView does once
        // its media is ready.
        video.onPreparedListener.onPrepared(player)
        assertTrue(player.isLooping && player.isPlaying)
        controller.pause()
        assertFalse(player.isPlaying)
        // Leaving drops the VideoView's player with its surface; coming back resumes through the view.
        controller.stop()
        player.release()
        main.findViewById<VideoView>(R.id.bgVideo).stopPlayback()
        controller.restart().resume()
        // On return the VideoView itself is told to start, and the player from the next prepare
        // must play.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        val next = preparedPlayer()
        video.onPreparedListener.onPrepared(next)
        assertTrue(next.isPlaying)
        controller.pause().stop().destroy()
        // Destroying the screen must release the latest player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(next).state)
    }

    @Test
    fun aCardsShowOpensTheDetailScreenWithThatCardsItem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        cards(main)[2].findViewById<View>(R.id.showButton).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AnimationActivity::class.java.name, intent.component!!.className)
        // Card index 2 is Translate; the item travels as a Serializable extra under the key
        // "animItem".
        assertEquals("Translate", (intent.getSerializableExtra("animItem") as AnimationItem).name)
    }

    @Test
    fun exitOpensTheExitScreenWhichClosesTheWholeAppAtEightSeconds() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.exitButton).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ExitActivity::class.java.name, intent.component!!.className)
        // The gallery finishes as it starts the exit screen.
        assertTrue(main.isFinishing)

        val exit = Robolectric.buildActivity(ExitActivity::class.java, intent).setup().get()
        val video = shadowOf(exit.findViewById<VideoView>(R.id.exitVideo))
        assertTrue(video.videoURIString.endsWith("/${R.raw.exit}"))
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        // No completion listener: the close is driven by a timer, not by the video ending.
        assertNull(video.onCompletionListener)
        // After 7999 ms the screen is still open; the 8000th ms must call finishAffinity, which
        // AffinityShadow records.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7999))
        assertFalse(exit.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue((shadowOf(exit) as Start.AffinityShadow).affinity)
    }
}
