/*
 * Shows one YouTube video as a page of the promotion banner. The video id is kept in the arguments
 * and read back in onViewCreated, which then initializes the player view. When the player reports
 * ready, it loads the video at time zero, pauses it and stores the player. onPause and onResume
 * pause and play that stored player, so they do nothing until it is ready. onDestroy releases the
 * view.
 */
package com.torraro.retail.fragment.notification

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torraro.retail.R
import com.torraro.retail.helpers.AppHelper
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener
import kotlinx.android.synthetic.main.fragment_promotion_video.*

/**
 * The default lets the system re-create the page after a rotation or process death; the code is
 * then read back from the arguments, where the first instance kept it.
 */
class VideoPromotionFragment(var code:String = ""):Fragment() {
    init {
        arguments = Bundle().apply { putString("code", code) }
    }

    // This stays null until onReady fires, and the null-safe calls in onPause and onResume rely on
    // that.
    var mInitializedYouTubePlayer: YouTubePlayer? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_promotion_video,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        code = arguments?.getString("code") ?: code
        initVideoPlayer()
    }

    private fun initVideoPlayer(){

        youtubePlayerView?.initialize(object : YouTubePlayerInitListener{
            override fun onInitSuccess(youTubePlayer: YouTubePlayer) {
                youTubePlayer.addListener(object : AbstractYouTubePlayerListener(){
                    override fun onReady() {
                        mInitializedYouTubePlayer = youTubePlayer
                        youTubePlayer.loadVideo(code,0f)
                        // Pausing right after loading leaves the video cued at its start instead
                        // of playing automatically.
                        youTubePlayer.pause()
                    }
                })
            }
        },true)

        AppHelper.isOnline()
        // Registers the player view as an observer of this fragment's lifecycle.
        lifecycle.addObserver(youtubePlayerView)
    }

    override fun onPause() {
        super.onPause()
        mInitializedYouTubePlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Returning to the foreground starts playback once the player is ready, even if the user
        // never pressed play.
        mInitializedYouTubePlayer?.play()
    }

    override fun onDestroy() {
        super.onDestroy()
        youtubePlayerView?.release()

    }

    protected fun isSafe():Boolean{
        // Returns true only when the fragment is added, not hidden, not detached, not being
        // removed, and has both an activity and a view.
        return  !(isRemoving || activity == null || isDetached || !isAdded || view == null || isHidden)
    }
}
