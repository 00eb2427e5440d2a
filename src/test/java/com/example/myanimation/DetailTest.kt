/*
 * Robolectric tests for the detail screen, reached the way the gallery reaches it: open() builds
 * MainActivity, clicks a card's show button and builds AnimationActivity from the intent that
 * click recorded. The first test walks all four items, checking title, code text, description,
 * icon and idle pulsing, then Start and Stop, then the background video across pause and resume.
 * The second checks that both back paths return to MainActivity, and the third builds the screen
 * with no intent at all. Each test pauses Choreographer frames first, so animations and posted
 * work move only when the main looper's clock is advanced.
 */
package com.example.myanimation

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    /**
     * Indexed like the gallery's cards (Scale, Rotate, Translate, Alpha), so icons[i] and kinds[i]
     * belong to the item that open(i) shows.
     */
    private val icons = listOf(R.drawable.scale_icon, R.drawable.rotate_icon, R.drawable.translate_icon, R.drawable.alpha_icon)
    private val kinds = listOf(ScaleAnimation::class, RotateAnimation::class, TranslateAnimation::class, AlphaAnimation::class)
    /**
     * These views must carry an AlphaAnimation pulse while idle and an AnimationSet while running;
     * animImage is checked separately because Start gives it the item's own animation.
     */
    private val pulsing = listOf(R.id.animTitle, R.id.animDesc, R.id.animCode, R.id.startBtn, R.id.stopBtn, R.id.backBtn)

    @Before
    fun framesFollowTheClock() = ShadowChoreographer.setPaused(true)

    // Opens the detail screen as the gallery's card at index does
    private fun open(index: Int): ActivityController<AnimationActivity> {
        // setup() takes the gallery through create, start and resume so that cards() can let the
        // RecyclerView lay out its cards.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        cards(main)[index].findViewById<View>(R.id.showButton).performClick()
        // Robolectric launches nothing itself; nextStartedActivity pops the intent the click
        // recorded, which carries the item the detail screen needs.
        return Robolectric.buildActivity(AnimationActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    @Test
    fun detailShowsItsItemAndStartRunsTheAnimationItsCodeShowsUntilStop() {
        for (index in 0..3) {
            val controller = open(index)
            val detail = controller.get()
            val name = listOf("Scale", "Rotate", "Translate", "Alpha")[index]
            val code = detail.findViewById<TextView>(R.id.animCode).text.toString()
            assertEquals("$name Animation", detail.findViewById<TextView>(R.id.animTitle).text.toString())
            // The code text must contain an XML tag named after the item; for example, Rotate
            // requires "<rotate ".
            assertTrue(code.contains("<${name.lowercase()} "))
            assertTrue(detail.findViewById<TextView>(R.id.animDesc).text.length > 50)
            val image = detail.findViewById<ImageView>(R.id.animImage)
            assertEquals(icons[index], shadowOf(image.drawable).createdFromResId)
            assertTrue((pulsing + R.id.animImage).all { detail.findViewById<View>(it).animation is AlphaAnimation })

            detail.findViewById<View>(R.id.startBtn).performClick()
            val animation = image.animation
            // After Start the image runs the item's own type; for example, index 1 must give a
            // RotateAnimation.
            assertEquals(kinds[index], animation::class)
            assertEquals(Animation.INFINITE, animation.repeatCount)
            // The first android:duration="N" in the code text is parsed to a Long and must equal
            // the running duration; a code text with no duration fails on !!.
            assertEquals(Regex("android:duration=\"(\\d+)\"").find(code)!!.groupValues[1].toLong(), animation.duration)
            assertTrue(pulsing.all { detail.findViewById<View>(it).animation is AnimationSet })
            detail.findViewById<View>(R.id.stopBtn).performClick()
            // Stop clears every animation, the idle pulses included.
            assertTrue((pulsing + R.id.animImage).all { detail.findViewById<View>(it).animation == null })

            val video = shadowOf(detail.findViewById<VideoView>(R.id.detailVideo))
            // The URI is matched only by its suffix, the raw resource id, not as a full
            // android.resource URI.
            assertTrue(video.videoURIString.endsWith("/${R.raw.detail_bg}"))
            // The activity's pause and resume must pause the video and start it again, as
            // ShadowVideoView records.
            controller.pause()
            assertEquals(ShadowVideoView.PAUSE, video.currentVideoState)
            controller.resume()
            assertEquals(ShadowVideoView.START, video.currentVideoState)
        }
    }

    @Test
    fun backButtonAndSystemBackBothReturnToTheGalleryWithNoTransition() {
        // The on-screen back button and the system back are each tried on a fresh detail screen.
        val presses = listOf<(AnimationActivity) -> Unit>({ it.findViewById<View>(R.id.backBtn).performClick() }, { it.onBackPressed() })
        for (press in presses) {
            val detail = open(0).get()
            press(detail)
            assertEquals(MainActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
            assertTrue(detail.isFinishing)
            // Zero means no enter-animation resource is pending after the screen finishes.
            assertEquals(0, shadowOf(detail).pendingTransitionEnterAnimationResourceId)
        }
    }

    @Test
    fun withoutAnItemTheDetailScreenFinishesAtOnceAndTearsDownCleanly() {
        // Only create() runs, with no item extra; the screen must already be finishing, and
        // destroy() must then complete without throwing.
        val controller = Robolectric.buildActivity(AnimationActivity::class.java).create()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }
}
