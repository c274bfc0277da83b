/*
 * Connects a custom control overlay to a YouTube player. Playback starts muted, and a state
 * listener calls play or the optional onStart callback. A sound button switches the volume between
 * 0 and 100 and shows a matching icon. All setup runs from the constructor, so onStart is assigned
 * afterwards and read on each state change.
 */
package lt.aldeto.libraries.apps_promo.views

import android.view.View
import android.widget.ImageButton

import androidx.core.content.ContextCompat

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerListener

import lt.aldeto.libraries.apps_promo.R

/**
 * Sets up the listeners for the custom UI.
 *
 * @param customPlayerUI The root of the custom UI views.
 * @param yTPlayer  A reference to the [YouTubePlayer] object.
 */
internal class CustomPlayerUI(
        customPlayerUI: View,
        val yTPlayer: YouTubePlayer
) {
    /**
     * Tracks whether sound is on. It starts false to match the volume of 0 set during setup.
     */
    private var sound = false
    var onStart: (() -> Unit)? = null

    init {
        initViews(customPlayerUI)
    }

    private fun initViews(playerUI: View) {
        // sound toggle button of the custom UI
        val soundButton = playerUI.findViewById<ImageButton>(R.id.soundButton)
        yTPlayer.setVolume(0)
        yTPlayer.addListener(object: YouTubePlayerListener{
            override fun onStateChange(state: Int) {
                when(state) {
                    0 -> yTPlayer.play()
                    // State 1 invokes onStart only when a callback has been assigned.
                    1 -> {
                        onStart?.invoke()
                    }
                }

                if (state == 0) {
                    yTPlayer.play()
                }

            }

            override fun onApiChange() {}
            override fun onCurrentSecond(second: Float) {}
            override fun onError(error: Int) {}
            override fun onPlaybackQualityChange(playbackQuality: String) {}
            override fun onPlaybackRateChange(playbackRate: String) {}
            override fun onReady() {}
            override fun onVideoDuration(duration: Float) {}
            override fun onVideoId(videoId: String) {}
            override fun onVideoLoadedFraction(loadedFraction: Float) {}

        })
        soundButton.setOnClickListener {
            if (sound) {
                soundButton.setImageDrawable(ContextCompat.getDrawable(playerUI.context, R.drawable.ic_volume_off_white_24dp))
                yTPlayer.setVolume(0)
            } else {
                yTPlayer.setVolume(100)
                soundButton.setImageDrawable(ContextCompat.getDrawable(playerUI.context, R.drawable.ic_volume_up_white_24dp))
            }
            // Flipped after the branch, so the branch reads the old value. With sound false, a
            // click sets volume 100 and the up icon, then sound becomes true.
            sound = !sound
        }
    }
}
