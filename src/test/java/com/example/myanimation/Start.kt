package com.example.myanimation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The README's start, left out of `mvn test`: it plays the system's part for the app under
 * Robolectric. It opens the launcher activity, runs the clock, starts each activity the app asks
 * for, destroys each one that finishes (finishAffinity closes all) and prints each screen. Taps come
 * from -Dtaps, comma-separated: a view's id name, `name:N` for the N-th of that name, or `back`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Start.AffinityShadow::class])
class Start {
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private var shown: String? = null

    @Test
    fun run() {
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        for (tap in System.getProperty("taps", "").split(',').filter { it.isNotBlank() }) {
            val activity = stack.lastOrNull()?.get() ?: break
            println("-- tap $tap")
            if (tap == "back") {
                activity.onBackPressed()
            } else {
                val (name, n) = (tap.split(':') + "1").let { it[0] to it[1].toInt() }
                val id = activity.resources.getIdentifier(name, "id", activity.packageName)
                views(activity.window.decorView).filter { it.id == id }[n - 1].performClick()
            }
            shown = null
            settle()
        }
        println(if (stack.isEmpty()) "== the app has closed" else "== taps done")
    }

    private fun open(intent: Intent) {
        stack.lastOrNull()?.takeUnless { it.get().isFinishing }?.pause()?.stop()
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack += Robolectric.buildActivity(type, intent).setup()
        show(stack.last().get())
    }

    // 12 s of clock, enough for any screen of the app to settle, printing the top screen as it changes
    private fun settle() {
        repeat(120) { step ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            for (controller in stack.toList()) {
                if (controller !in stack) continue
                val activity = controller.get()
                generateSequence { shadowOf(activity).nextStartedActivity }.forEach(::open)
                if (!activity.isFinishing) continue
                val wasTop = stack.last() == controller
                val all = shadowOf(activity).let { it is AffinityShadow && it.affinity }
                for (gone in if (all) stack.toList() else listOf(controller)) {
                    stack -= gone
                    gone.pause().stop().destroy()
                }
                if (wasTop) stack.lastOrNull()?.restart()?.resume()?.get()?.let(::show)
            }
            val top = stack.lastOrNull()?.get() ?: return
            if (step % 10 == 9 && texts(top) != shown) show(top)
        }
    }

    private fun show(activity: Activity) {
        shown = texts(activity)
        println("== ${activity.javaClass.simpleName}\n$shown")
    }

    private fun texts(activity: Activity) = views(activity.window.decorView).filter { it.isShown }.mapNotNull {
        when (it) {
            is TextView -> it.text.takeIf { text -> text.isNotEmpty() }?.toString()
            is ProgressBar -> "[${it.progress} of ${it.max}]"
            is ImageView -> it.animation?.let { running -> "[image: ${running.javaClass.simpleName}]" }
            else -> null
        }
    }.joinToString("\n") { "   " + it.replace("\n", "\n   ") }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    /** Notes finishAffinity, which Robolectric treats as a plain finish. */
    @Implements(Activity::class)
    class AffinityShadow : ShadowActivity() {
        var affinity = false

        @Implementation
        override fun finishAffinity() {
            affinity = true
            super.finishAffinity()
        }
    }
}
