package com.example.myanimation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

class WelcomeActivity : AppCompatActivity() {

    private lateinit var videoView: VideoView
    /**
     * This delay is fixed and not read from the video. A longer video is cut off, and a shorter
     * one holds on its end for the rest of the 5000 ms.
     */
    private val videoDuration = 5000L // video davomiyligi (5 sekund)
    /** Holds the delayed move to the next screen, so onDestroy can cancel it. */
    private val navigationHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fullscreen
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // The fullscreen flag is set before the content view is attached.
        setContentView(R.layout.activity_welcome)

        videoView = findViewById(R.id.welcomeVideo)

        // Videoni bir marta ijro etish va cheksiz loopga otmaslik
        playFullScreenVideo()

        // MainActivity ga o‘tish
        navigationHandler.postDelayed({
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }, videoDuration)
    }

    private fun playFullScreenVideo() {
        try {
            val uri = Uri.parse("android.resource://$packageName/${R.raw.welcome}")
            videoView.setVideoURI(uri)

            videoView.setOnPreparedListener { mp ->
                mp.isLooping = false  // Videoni bir marta ijro etamiz
                mp.setVolume(0f, 0f)  // Ovozni o‘chirish (optional)
                // Playback starts only after preparation and muting, so no sound is heard.
                mp.start()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        navigationHandler.removeCallbacksAndMessages(null)
    }
}
