/*
 * Loads and shows one AdMob rewarded ad for the manager, reporting each outcome through
 * RewardedVideoAdCallback. initVideoAd stores the child-directed flag and starts a load. The
 * result is held in videoRewardedAd and reported to the callback. showVideoAd shows the held ad
 * with this object as the reward listener. A dismissal clears the ad, starts the next load and
 * then reports a close; a failed show only clears the ad and reports a close. When no ad is held,
 * a show request is reported as a failed load instead.
 */
package com.cyletec.framework.ads.videoad

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.cyletec.framework.ads.AdsHelper

class AdmobRewardedVideoAd(private val activity: Activity, private val adUnitId: String, private val callback: RewardedVideoAdCallback) : VideoAdInterface, OnUserEarnedRewardListener{

    /**
     * Null until a load succeeds, and null again after a failed load, a failed show or a
     * dismissal. showVideoAd tests it to choose between showing and reporting a failed load.
     */
    private var videoRewardedAd : RewardedAd? = null
    /**
     * Kept so that the reload after a dismissal sends the same child-directed extra as the first
     * request.
     */
    private var childDirected: Boolean = false
    private var TAG = "AdmobRewardedVideoAd"


    override fun initVideoAd(childDirected: Boolean) {
        this.childDirected = childDirected
        Log.d(TAG, "Admob rewarded interstitial adUnitId = $adUnitId")

        loadAd()
    }

    private fun loadAd() {
        val extras = Bundle()
        // When the flag is false, the extras bundle stays empty.
        if(childDirected) extras.putString(AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA, AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA_VALUE)
        val adRequest =
            AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()

        RewardedAd.load(activity, adUnitId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, adError.toString())
                videoRewardedAd = null
                callback.onRewardedVideoAdFailedToLoad()
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                Log.d(TAG, "Ad was loaded.")
                videoRewardedAd = rewardedAd
                callback.onRewardedVideoAdLoaded()
            }
        })
    }

    override fun showVideoAd() {
        if (videoRewardedAd != null) {

            // The callback is set just before each show, so its handlers act on the showing that
            // is about to start.
            videoRewardedAd!!.fullScreenContentCallback = object: FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad showed fullscreen content.")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when ad fails to show.
                    Log.d(TAG, "Ad failed to show.")
                    // A failure to show ends the showing as a close does, with no reward, so the
                    // manager moves on and asks for a new ad.
                    videoRewardedAd = null
                    callback.onRewardedVideoAdClosed()
                }

                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d(TAG, "Ad was dismissed.")
                    videoRewardedAd = null
                    // Loading starts again before the close reaches the callback.
                    loadAd()
                    callback.onRewardedVideoAdClosed()
                }
            }

            // Passing this object as OnUserEarnedRewardListener routes the reward to
            // onUserEarnedReward.
            videoRewardedAd?.show(activity, this)
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.")
            // Reporting a failed load makes the manager move on to its next network.
            callback.onRewardedVideoAdFailedToLoad()
        }
    }

    /**
     * The amount and type are not passed on; the callback only learns that a reward was earned.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        Log.d(TAG, "User earned the reward.")

        callback.onRewardedVideoAdRewardEarned()
    }

}
