/*
 * Plays a video whose id and title come from the launching intent, in an embedded YouTube player
 * with a share button and a fullscreen mode. onCreate binds the view, registers the back handler
 * and locks portrait. It then either sets up the player or, when an extra is missing, shows an
 * error snackbar. The fullscreen listener and the back callback share videoPlayerFullScreen.
 * Entering fullscreen moves the player's fullscreen view into a separate container and switches to
 * landscape, and exiting restores the normal layout and portrait. youTubePlayer is set once the
 * player reports ready, and the back handler uses it to leave fullscreen.
 */
package com.calrerio.learnselfdefense.views.activities.detail.video

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.calrerio.learnselfdefense.R
import com.calrerio.learnselfdefense.databinding.DetailVideoActivityBinding
import com.calrerio.learnselfdefense.utils.setSafeClickListener

class DetailVideoActivity : AppCompatActivity() {
    /**
     * Set in onCreate and cleared in onDestroy, so binding throws if it is read outside that
     * window.
     */
    private var _binding: DetailVideoActivityBinding? = null
    private val binding: DetailVideoActivityBinding
        get() = _binding!!

    /**
     * True between the player's enter and exit fullscreen callbacks.
     */
    private var videoPlayerFullScreen = false
    /**
     * In fullscreen, back asks the player to leave fullscreen; otherwise it finishes the activity.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (videoPlayerFullScreen) {
                youTubePlayer?.toggleFullscreen()
            } else {
                finish()
            }
        }
    }
    /**
     * Null until onReady; because the back callback uses a safe call, a back press in fullscreen
     * before then does nothing.
     */
    private var youTubePlayer: YouTubePlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = DetailVideoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Added without a lifecycle owner, so it stays registered for the whole activity.
        onBackPressedDispatcher.addCallback(onBackPressedCallback)

        // The screen starts in portrait; only fullscreen switches it to landscape.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        loadHeader()
        loadVideo()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The player is released before the binding is cleared, since release is reached through
        // binding.
        binding.videoFrameLayout.release()

        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    private fun loadHeader() {
        setSupportActionBar(binding.detailToolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun loadVideo() {
        if (isVideoAvailable()) {
            val videoTitle = intent.getStringExtra("extra_video_title")
            val videoId = intent.getStringExtra("extra_video_id")

            binding.titleTextView.text = videoTitle
            binding.shareFloating.setSafeClickListener {
                // Shares a plain-text message built from the title, the video id and this app's
                // package name.
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.detail_video_share, videoTitle, videoId, packageName)
                )
                sharingIntent.type = "text/plain"
                startActivity(sharingIntent)
            }
            binding.videoFrameLayout.addFullscreenListener(
                object : FullscreenListener {
                    override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
                        videoPlayerFullScreen = true
                        // INVISIBLE, not GONE, keeps the hidden views' space in the layout.
                        binding.videoFrameLayout.visibility = View.INVISIBLE
                        binding.headerCardView.visibility = View.INVISIBLE
                        binding.shareFloating.visibility = View.INVISIBLE
                        binding.detailAppBarLayout.visibility = View.INVISIBLE

                        binding.fullscreenLayout.visibility = View.VISIBLE
                        // The player hands over its fullscreen view, which is hosted here until
                        // exit removes it.
                        binding.fullscreenLayout.addView(fullscreenView)

                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                    override fun onExitFullscreen() {
                        videoPlayerFullScreen = false
                        binding.videoFrameLayout.visibility = View.VISIBLE
                        binding.headerCardView.visibility = View.VISIBLE
                        binding.shareFloating.visibility = View.VISIBLE
                        binding.detailAppBarLayout.visibility = View.VISIBLE

                        binding.fullscreenLayout.visibility = View.GONE
                        binding.fullscreenLayout.removeAllViews()

                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            )
            // Enables the player controls and its fullscreen button, which drives the listener
            // above.
            val options = IFramePlayerOptions.Builder()
                .controls(1)
                .fullscreen(1)
                .build()
            binding.videoFrameLayout.initialize(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    super.onReady(youTubePlayer)
                    this@DetailVideoActivity.youTubePlayer = youTubePlayer
                    // Cues the video at 0 seconds without starting playback; isVideoAvailable has
                    // already checked that the id extra is present.
                    youTubePlayer.cueVideo(videoId!!, 0f)
                }
            }, options)
            // Lets the player view follow the activity lifecycle.
            lifecycle.addObserver(binding.videoFrameLayout)
        } else {
            loadVideoNotAvailable()
        }
    }

    private fun loadVideoNotAvailable() {
        // Hides the title card and share button, which have nothing to show without a video.
        binding.headerCardView.visibility = View.GONE
        binding.shareFloating.visibility = View.GONE

        Snackbar.make(binding.parentLayout, R.string.detail_video_error, Snackbar.LENGTH_INDEFINITE)
            .setDuration(Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.detail_video_error_action) {
                try {
                    // The action opens the YouTube app's store page; if no app handles the market
                    // URI, the exception is only printed.
                    val youtubeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"))
                    startActivity(youtubeIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            .setActionTextColor(resources.getColor(R.color.loading_error_action))
            .show()
    }

    private fun isVideoAvailable(): Boolean {
        // Both extras are required; if either one is missing, the screen goes to the error state.
        return intent.hasExtra("extra_video_id") && intent.hasExtra("extra_video_title")
    }
}
