/*
 * Plays a bundled video as a looping background, lays out the four AnimationItem entries of a
 * fixed list in a two-column grid through RecyclerAdapter, and runs an endless combined fade,
 * diagonal shake and pulse on the title text and the exit button. The MediaPlayer handed over when
 * the video is prepared is kept in a field so onPause can pause it and onDestroy can release it,
 * while onResume restarts playback through the VideoView. Tapping exit opens ExitActivity and
 * finishes this screen.
 */
package com.example.myanimation

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MainActivity : AppCompatActivity() {
    /**
     * Stays null until the video is prepared, so onPause and onDestroy do nothing before that
     * point.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Assigned in onCreate, which the lifecycle always runs before onResume reads it.
     */
    private lateinit var videoView: VideoView

    // 4 ta animatsiya
    private val animations = listOf(
        AnimationItem(
            "Scale",
            R.drawable.scale_icon,
            R.anim.scale,
            "📏 Bu animatsiya tasvirni kattalashtiradi va kichraytiradi. 🔹 Vizual urg‘u berish yoki elementni ta’kidlash uchun ajoyib. Misol: rasmni bosganda yoki e’tibor qaratish kerak bo‘lsa ishlatiladi.",
            """
            <!-- 🛠 Scale animatsiya: o'lchamini kattalashtirish va kichraytirish -->
            <scale xmlns:android="http://schemas.android.com/apk/res/android"
                android:fromXScale="1.0"
                android:toXScale="1.5"
                android:fromYScale="1.0"
                android:toYScale="1.5"
                android:pivotX="50%"
                android:pivotY="50%"
                android:duration="800"
                android:repeatCount="1"
                android:repeatMode="reverse"/>
            """.trimIndent()
        ),
        AnimationItem(
            "Rotate",
            R.drawable.rotate_icon,
            R.anim.rotate,
            "🔄 Bu animatsiya obyektni 360° aylantiradi. Ko‘pincha loading indikatorlari yoki tez-tez aylantirish effektlari uchun ishlatiladi. Elementni jonlantirish va diqqatni tortish uchun ajoyib.",
            """
            <!-- 🛠 Rotate animatsiya: to‘liq aylanish -->
            <rotate xmlns:android="http://schemas.android.com/apk/res/android"
                android:fromDegrees="0"
                android:toDegrees="360"
                android:pivotX="50%"
                android:pivotY="50%"
                android:duration="1000"/>
            """.trimIndent()
        ),
        AnimationItem(
            "Translate",
            R.drawable.translate_icon,
            R.anim.translate,
            "➡️ Bu animatsiya obyektni ekranda siljitadi. Misol: rasmni chapdan o‘ngga yoki yuqoridan pastga harakatlantirish. 🔹 Vizual diqqatni bir joydan ikkinchisiga yo‘naltirish uchun qulay.",
            """
            <!-- 🛠 Translate animatsiya: harakatlantirish -->
            <translate xmlns:android="http://schemas.android.com/apk/res/android"
                android:fromXDelta="0"
                android:toXDelta="200"
                android:duration="800"
                android:repeatCount="1"
                android:repeatMode="reverse"/>
            """.trimIndent()
        ),
        AnimationItem(
            "Alpha",
            R.drawable.alpha_icon,
            R.anim.alpha,
            "✨ Bu animatsiya elementni sekin yo‘qotadi yoki paydo qiladi (opacity). 🔹 Sezgirlik yoki vizual urg‘u berish uchun juda qulay. Misol: notification yoki qo‘shimcha ma’lumot paydo bo‘lganda.",
            """
            <!-- 🛠 Alpha animatsiya: ko‘rinish yoki yo‘qolish -->
            <alpha xmlns:android="http://schemas.android.com/apk/res/android"
                android:fromAlpha="1.0"
                android:toAlpha="0.0"
                android:duration="800"
                android:repeatCount="1"
                android:repeatMode="reverse"/>
            """.trimIndent()
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass call comes first, and the layout must be set before any findViewById
        // below, or those lookups find nothing.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Video ijro

        videoView = findViewById(R.id.bgVideo)
        // The android.resource scheme with the package name and raw resource id lets VideoView
        // open the video bundled in the app without a file path.
        val videoUri = Uri.parse("android.resource://$packageName/${R.raw.bg_video}")
        videoView.setVideoURI(videoUri)
        // The prepared player is stored so onPause and onDestroy can control it. Looping
        // is set here on that player.
        videoView.setOnPreparedListener { mp ->
            mediaPlayer = mp
            mp.isLooping = true
            // Playback starts only once preparation finishes; setting the URI alone does not begin
            // playing.
            mp.start()
        }

        // RecyclerView
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // Span count 2 puts the four items in two rows of two cards.
        recycler.layoutManager = GridLayoutManager(this, 2)
        recycler.adapter = RecyclerAdapter(animations)

        val titleText: TextView = findViewById(R.id.animationGalleryText)
        val exitButton: Button = findViewById(R.id.exitButton)

        // Animatsiyalarni yig‘ish
        val uiAnimation = AnimationSet(true)

        // Fade (alpha) animatsiya
        val alpha = AlphaAnimation(0.4f, 1f).apply {
            // Runs from 40% to full opacity and back, so one round trip takes 2400 ms and the
            // views never fade out completely.
            duration = 1200
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        uiAnimation.addAnimation(alpha)

        // Diagonal shake (translate)
        val shake = TranslateAnimation(
            -10f, 10f,  // X
            -5f, 5f     // Y
        ).apply {
            // The four-float constructor takes absolute pixel deltas, so each view slides from
            // (-10, -5) to (10, 5) and back, one leg per 1000 ms.
            duration = 1000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        uiAnimation.addAnimation(shake)

        // Scale (pulsing effect)
        val scale = ScaleAnimation(
            0.95f, 1.05f,
            0.95f, 1.05f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // Pivots at half the view's own width and height, so the pulse grows from 95% to 105%
            // around the centre instead of the top-left corner.
            duration = 900
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        // With children of 1200, 1000 and 900 ms, each leg ends at a different moment, so fade,
        // shake and pulse drift out of step with each other.
        uiAnimation.addAnimation(scale)

        // Ikkala UI elementga ham qo‘llash
        titleText.startAnimation(uiAnimation)
        // Both views are given the same set instance.
        exitButton.startAnimation(uiAnimation)

        // Exit tugmasiga bosilganda ExitActivity ga o'tish
        exitButton.setOnClickListener {
            // Explicit intent naming ExitActivity within this app.
            val intent = Intent(this, ExitActivity::class.java)
            startActivity(intent)
            finish() // MainActivity ni yakunlash (orqaga qaytmasin)
        }
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        // The VideoView releases its player with its surface and prepares a new one when it returns,
        // so playback resumes through the view, never through a player it may have released.
        videoView.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player's native resources; the field is then cleared so no reference to a
        // released player is kept.
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
