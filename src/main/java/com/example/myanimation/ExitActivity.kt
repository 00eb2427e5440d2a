/*
 * Plays the bundled exit video. After 8000 ms, a main-thread handler calls finishAffinity, which
 * closes this activity and the activities below it in the task that share its affinity.
 */
package com.example.myanimation

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

class ExitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit)

        val videoView: VideoView = findViewById(R.id.exitVideo)

        val videoUri =
            Uri.parse("android.resource://$packageName/${R.raw.exit}")
        videoView.setVideoURI(videoUri)

        videoView.start()

        // 8 soniyadan keyin ilovadan chiqamiz
        Handler(Looper.getMainLooper()).postDelayed({
            finishAffinity()
        }, 8000)
    }
}
