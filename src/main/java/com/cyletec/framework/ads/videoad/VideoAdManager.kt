/*
 * Walks the configured network list by index, loading a rewarded video from each network in turn
 * until one loads or the list runs out. Its flags record whether an ad is ready, whether the
 * current search has ended and whether a show is waiting. From these, showVideoAd either shows at
 * once, waits behind the loading screen or moves straight to the next screen. The wrapped ad calls
 * back into the RewardedVideoAdCallback methods here. A reward only sets rewardEarned, which is
 * passed to showNextScreen on close and then cleared. initVideoAd must run before any load starts.
 */
package com.cyletec.framework.ads.videoad

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyletec.framework.ads.AdsHelper

class VideoAdManager(
    private val activity: Activity,
    private val adUnitIds: Array<String>,
    private val isVideoAdActivated: Boolean,
    private val childDirectedInterstitial: Boolean,
    private val listener: VideoAdManagerListener
) : RewardedVideoAdCallback {

    private lateinit var videoAd: VideoAdInterface
    /**
     * The same position is used in both the network list from AdsHelper and adUnitIds. It returns
     * to 0 after a successful load or after every network has failed.
     */
    private var index = 0
    protected var isVideoAdLoaded = false
    protected var showVideoAdWhenLoaded = false
    /**
     * Set by the reward callback, read when the ad closes, then cleared.
     */
    private var rewardEarned = false
    /**
     * True once the current search has ended, whether because an ad loaded or because every
     * network failed.
     */
    private var allAdLoadingFinished = false

    fun initVideoAd() {
        isVideoAdLoaded = false
        // A new load is under way, so a show from now on waits for it.
        allAdLoadingFinished = false
        // The network is chosen only on the first call; later calls reload whichever network was
        // picked last. When only unknown networks are configured none is chosen, and the search
        // has already ended.
        if (!::videoAd.isInitialized) getNextAdNetworkInterstitial()
        if (::videoAd.isInitialized) videoAd.initVideoAd(childDirectedInterstitial)
    }

    fun showVideoAd() {
        Log.d("VideoAd", "showVideoAd")
        showVideoAdWhenLoaded = false
        if (isVideoAdActivated) {
            Log.d("VideoAd", "showVideoAd --> Activated")
            if (isVideoAdLoaded) {
                Log.d("VideoAd", "showVideoAd --> Loaded")
                videoAd.showVideoAd()
                // Cleared right after showing, so a second call does not reuse the same ad.
                isVideoAdLoaded = false
            } else {
                Log.d("VideoAd", "showVideoAd --> NOT Loaded")
                if (allAdLoadingFinished) {
                    Log.d("VideoAd", "showVideoAd --> allAdLoadingFinished BUT NO ADS -> Show Next Screen")
                    // No network gave an ad, so the user moves on with a reward and a fresh load
                    // starts.
                    allAdLoadingFinished = false
                    listener.showNextScreen(true)
                    initVideoAd()
                } else {
                    Log.d("VideoAd", "showVideoAd --> loading more network ads index = $index")
                    listener.showInterstitialLoading()
                    // Either onRewardedVideoAdLoaded shows the ad when it arrives, or
                    // onRewardedVideoAdFailedToLoad releases the user once every network has
                    // failed.
                    showVideoAdWhenLoaded = true
                }
            }
        } else {
            Log.d("VideoAd", "showVideoAd --> video NOT activated -> Show Next Screen")
            listener.showNextScreen(true)
        }
    }

    private fun getNextAdNetworkInterstitial() {
        // Throws if index is past the end of the network list.
        val currentNetwork = AdsHelper.getAdParams(activity).adsNetwork[index]
        Log.d("VideoAd", "Loading currentNetwork = $currentNetwork")
        when (currentNetwork) {
            AdsHelper.ADMOB_NETWORK -> {
                Log.d("VideoAd", "Loading AdmobVideoAd")
                videoAd = AdmobRewardedVideoAd(activity, adUnitIds[index], this)
            }
            AdsHelper.UNITY_NETWORK -> {
                Log.d("VideoAd", "Loading UnityVideoAd")
                videoAd = UnityRewardedVideoAd(activity, adUnitIds[index], this)
            }
            else -> {
                // An unknown network counts as a failed load, which advances index and tries the
                // next network; videoAd keeps any earlier value.
                onRewardedVideoAdFailedToLoad()
            }
        }
    }

    override fun onRewardedVideoAdClosed() {
        Log.d("VideoAd", "onRewardedVideoAdClosed --> ")
        // This reloads the network already held in videoAd, before the listener is told the ad has
        // closed.
        initVideoAd()
        listener.showNextScreen(rewardEarned)
        rewardEarned = false
    }

    override fun onRewardedVideoAdRewardEarned() {
        Log.d("VideoAd", "onRewardedVideoAdRewardEarned --> show next screen")
        rewardEarned = true
    }

    override fun onRewardedVideoAdFailedToLoad() {
        Log.d("VideoAd", "Error loading interstitial in network = $index")
        index++
        if (AdsHelper.getAdParams(activity).adsNetwork.size > index) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            val data = Bundle()
            data.putString("load", "error - load next network")
            firebaseAnalytics.logEvent("interstitial_load", data)
            Log.d("VideoAd", "onRewardedVideoAdFailedToLoad --> Load next network ad")
            val nextIndex = index
            getNextAdNetworkInterstitial()
            // An unknown network has already moved past itself and asked the next one for an ad.
            if (index == nextIndex) initVideoAd()
        } else {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
            val data = Bundle()
            data.putString("load", "error")
            firebaseAnalytics.logEvent("interstitial_load", data)
            listener.hideInterstitialLoading()
            // index goes back to 0, but initVideoAd keeps reusing the ad object that was chosen
            // last.
            index = 0
            Log.d("VideoAd", "onRewardedVideoAdFailedToLoad --> No more networks")
            allAdLoadingFinished = true
            if (showVideoAdWhenLoaded) {
                Log.d("VideoAd", "onRewardedVideoAdFailedToLoad --> showInterstitialWhenLoaded -> Show Next Screen")
                showVideoAdWhenLoaded = false
                // The user who was waiting moves on without a reward.
                listener.showNextScreen(false)
            }
        }
    }

    override fun onRewardedVideoAdLoaded() {
        Log.d("VideoAd", "onRewardedVideoAdLoaded")
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val data = Bundle()
        data.putString("load", "success")
        firebaseAnalytics.logEvent("interstitial_load", data)
        index = 0
        listener.hideInterstitialLoading()
        isVideoAdLoaded = true
        // Ends the search, so a later show that finds no ready ad moves on instead of waiting.
        allAdLoadingFinished = true
        if (showVideoAdWhenLoaded) {
            Log.d("VideoAd", "onRewardedVideoAdLoaded --> showVideoAdWhenLoaded")
            showVideoAdWhenLoaded = false
            // The ad is shown directly through the wrapper, because the user asked for it while it
            // was loading.
            videoAd.showVideoAd()
        }
    }
}
