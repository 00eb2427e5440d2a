/*
 * Shows one AnimationItem passed in the launching intent under the key "animItem", with a looping
 * background video behind it. onCreate binds the views, fills them from the item, fades them in,
 * and builds two animations held in fields: the item's XML animation for the image and a soft
 * pulse shared by the text and buttons. Start runs both, and Stop clears them from every view. The
 * Back button and the system back action both open MainActivity, then clear the animations, stop
 * the video and finish.
 */
package com.example.myanimation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

class AnimationActivity : AppCompatActivity() {

    private lateinit var animImage: ImageView
    private lateinit var animTitle: TextView
    private lateinit var animDesc: TextView
    private lateinit var animCode: TextView
    private lateinit var startBtn: Button
    private lateinit var stopBtn: Button
    private lateinit var backBtn: Button
    private lateinit var bgVideo: VideoView

    /**
     * These are kept in fields so Start reuses the same instances and the teardown paths can
     * cancel them. They are null until onCreate sets them, and null again after
     * stopAllAnimationsAndFinish.
     */
    private var imageAnimation: Animation? = null
    private var uiAnimation: Animation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animation)

        // Background video
        bgVideo = findViewById(R.id.detailVideo)
        // Builds a URI from the package name and the raw resource id so VideoView can play a file
        // bundled in the app.
        val videoUri =
            Uri.parse("android.resource://${packageName}/${R.raw.detail_bg}")
        bgVideo.setVideoURI(videoUri)
        bgVideo.start()
        // Restarting on completion makes the video loop forever.
        bgVideo.setOnCompletionListener { bgVideo.start() }

        // Views
        animTitle = findViewById(R.id.animTitle)
        animImage = findViewById(R.id.animImage)
        animDesc = findViewById(R.id.animDesc)
        animCode = findViewById(R.id.animCode)
        startBtn = findViewById(R.id.startBtn)
        stopBtn = findViewById(R.id.stopBtn)
        backBtn = findViewById(R.id.backBtn)

        // A missing or wrongly typed extra closes the screen at once. Every view is looked up
        // above this check, so the lateinit fields that onDestroy touches are set even on this
        // early exit.
        val item = intent.getSerializableExtra("animItem") as? AnimationItem
        if (item == null) {
            finish()
            return
        }

        // Set content
        animTitle.text = "${item.name} Animation"
        animImage.setImageResource(item.imageRes)
        animDesc.text = "\uD83E\uDDE9 ${item.description}"
        animCode.text = "\uD83D\uDCDC XML kodi:\n${item.xmlExample}"

        // Fade-in entrance
        val fadeIn = AlphaAnimation(0f, 1f).apply {
            duration = 1200
            fillAfter = true
        }

        // One fade instance is started on all seven views, so they fade in together over 1200 ms.
        animTitle.startAnimation(fadeIn)
        animImage.startAnimation(fadeIn)
        animDesc.startAnimation(fadeIn)
        animCode.startAnimation(fadeIn)
        startBtn.startAnimation(fadeIn)
        stopBtn.startAnimation(fadeIn)
        backBtn.startAnimation(fadeIn)

        // Animate ONLY the image itself
        imageAnimation = AnimationUtils
            .loadAnimation(this, item.animRes)
            .apply {
                // Whatever repeat count the XML resource sets, the image animation repeats forever
                // and stops only when cleared or cancelled.
                repeatCount = Animation.INFINITE
            }

        // Soft animation for text and buttons
        uiAnimation = createUIAnimation()

        // START (SOFT) – text + button react
        startBtn.setOnClickListener {
            // The same uiAnimation instance drives six views, so their pulses stay in step.
            // Tapping Start again restarts everything from the beginning.
            animImage.startAnimation(imageAnimation)
            animTitle.startAnimation(uiAnimation)
            animDesc.startAnimation(uiAnimation)
            animCode.startAnimation(uiAnimation)
            startBtn.startAnimation(uiAnimation)
            stopBtn.startAnimation(uiAnimation)
            backBtn.startAnimation(uiAnimation)
        }

        // STOP – hamma animatsiyani aniq to‘xtatadi
        stopBtn.setOnClickListener {
            clearAllAnimations()
        }

        // BACK
        backBtn.setOnClickListener {
            startActivity(
                Intent(this, MainActivity::class.java)
            )
            stopAllAnimationsAndFinish()
        }

        // This callback is tied to this activity's lifecycle. It replaces the default back action
        // with the same route as the Back button.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    startActivity(
                        Intent(
                            this@AnimationActivity,
                            MainActivity::class.java
                        )
                    )
                    stopAllAnimationsAndFinish()
                }
            }
        )
    }

    // Soft animation for text and buttons
    private fun createUIAnimation(): Animation {
        // Passing true makes the three children share the set's interpolator.
        val set = AnimationSet(true)

        // The durations of 800, 600 and 700 ms differ, so fade, drift and scale drift out of phase
        // instead of repeating as one simple cycle.
        val alpha = AlphaAnimation(0.7f, 1f).apply {
            duration = 800
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }

        // Offsets are in absolute pixels: the view drifts from -5 to 5 on x and -3 to 3 on y,
        // inside a 10 by 6 pixel box.
        val translate = TranslateAnimation(
            -5f, 5f,
            -3f, 3f
        ).apply {
            duration = 600
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }

        // With the pivot at half the view's own width and height, the view scales around its
        // center between 97% and 103%.
        val scale = ScaleAnimation(
            0.97f, 1.03f,
            0.97f, 1.03f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 700
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }

        set.addAnimation(alpha)
        set.addAnimation(translate)
        set.addAnimation(scale)

        return set
    }

    // STOP logic
    private fun clearAllAnimations() {
        // clearAnimation stops the animation on each view. The Animation objects stay in their
        // fields, so Start can run them again.
        animImage.clearAnimation()
        animTitle.clearAnimation()
        animDesc.clearAnimation()
        animCode.clearAnimation()
        startBtn.clearAnimation()
        stopBtn.clearAnimation()
        backBtn.clearAnimation()
    }

    // BACK cleanup logic
    private fun stopAllAnimationsAndFinish() {
        clearAllAnimations()
        // Cancelling ends the instances before their references are dropped, since this path
        // finishes the activity.
        imageAnimation?.cancel()
        uiAnimation?.cancel()
        imageAnimation = null
        uiAnimation = null

        if (bgVideo.isPlaying) {
            bgVideo.stopPlayback()
        }

        finish()
        // Passing zero for both resources turns off the window transition for this finish.
        overridePendingTransition(0, 0)
    }

    override fun onPause() {
        super.onPause()
        if (bgVideo.isPlaying) bgVideo.pause()
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate's own start call.
        bgVideo.start()
    }

    override fun onDestroy() {
        clearAllAnimations()
        imageAnimation?.cancel()
        uiAnimation?.cancel()
        bgVideo.stopPlayback()
        super.onDestroy()
    }
}
