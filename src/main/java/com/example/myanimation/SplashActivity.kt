/*
 * Runs a six-second splash: a background video restarted each time it ends, a logo animation, a
 * progress bar filling from 0 to 100, and a credit line typed out one letter at a time.
 * totalDuration sets the span of the progress timer, the typing and the delayed move to
 * WelcomeActivity, so all three share one length. onDestroy clears the pending move on
 * navigationHandler.
 */
package com.example.myanimation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.imageview.ShapeableImageView

class SplashActivity : AppCompatActivity() {

    private lateinit var videoView: VideoView
    private lateinit var logo: ShapeableImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvCreated: TextView

    private val totalDuration = 6000L
    /** Holds the delayed move to the next screen, so onDestroy can cancel it. */
    private val navigationHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        videoView = findViewById(R.id.bgVideo)
        logo = findViewById(R.id.ivLogo)
        progressBar = findViewById(R.id.progressBar)
        tvCreated = findViewById(R.id.tvCreated)

        // Background videoni ishga tushirish
        playBackgroundVideo()

        // Logo animatsiyasi
        startLogoAnimation()

        // Progress bar animatsiyasi
        startProgressBarAnimation()

        // Created text animatsiyasi
        animateText(tvCreated, "Created by Demo Author", totalDuration)

        // WelcomeActivity ga o‘tish
        navigationHandler.postDelayed({
            val intent = Intent(this, WelcomeActivity::class.java)
            startActivity(intent)
            finish()
        }, totalDuration)
    }

    // --- 🎬 Background video ---
    private fun playBackgroundVideo() {
        try {
            val uri = Uri.parse("android.resource://$packageName/${R.raw.bg_animation}")
            videoView.setVideoURI(uri)
            videoView.start()
            // Restarting on completion makes the video loop without touching the MediaPlayer.
            videoView.setOnCompletionListener {
                videoView.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // --- 🎯 Logo animatsiya ---
    private fun startLogoAnimation() {
        try {
            val logoAnim = AnimationUtils.loadAnimation(this, R.anim.scale_shake_6s)
            logo.startAnimation(logoAnim)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // --- 🟢 Progress bar animatsiya (6s) ---
    private fun startProgressBarAnimation() {
        try {
            // A maximum of 100 lets progress be set as a plain percentage.
            progressBar.max = 100
            // Ticks every 60 ms across the 6000 ms span.
            object : CountDownTimer(totalDuration, 60) {
                override fun onTick(millisUntilFinished: Long) {
                    // Elapsed time over total, times 100; converting to Float first keeps the
                    // fraction, e.g. 4500 ms left gives 1500 / 6000 * 100 = 25.
                    val progress = ((totalDuration - millisUntilFinished).toFloat() / totalDuration * 100).toInt()
                    progressBar.progress = progress
                }
                override fun onFinish() {
                    // The last tick can land before 0 ms remain, so the bar is set to 100 here.
                    progressBar.progress = 100
                }
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // --- ⌨️ Text animatsiya ---
    private fun animateText(textView: TextView, text: String, totalDuration: Long) {
        textView.text = ""
        // Integer division: 6000 / 22 letters of the credit line gives 272 ms, so the last letter,
        // index 21, appears at 5712 ms, before navigation at 6000.
        val delayPerLetter = totalDuration / text.length
        val handler = Handler(mainLooper)

        for (i in text.indices) {
            // All letters are scheduled at once; delays grow with the index, so each append
            // follows the previous one.
            handler.postDelayed({
                textView.append(text[i].toString())
            }, i * delayPerLetter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback on this handler, so a splash destroyed early
        // never starts WelcomeActivity.
        navigationHandler.removeCallbacksAndMessages(null)
    }
}
