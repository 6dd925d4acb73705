/*
 * Loads and shows an AdMob rewarded interstitial for one activity, reporting load results, close
 * and reward to a RewardedInterstitialCallback. initRewardedInterstitial must run first: it stores
 * the child-directed flag and starts the first load, whose ad is held in rewardedInterstitialAd.
 * showRewardedInterstitial sets a full-screen callback on the held ad and shows it with this
 * object as reward listener. After a dismissal the field is cleared and a fresh load starts. If no
 * ad is held when showing is asked, the caller is told the ad failed to load.
 */
package com.cyletec.framework.ads.rewardedinterstitial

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
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.cyletec.framework.ads.AdsHelper

class AdmobRewardedInterstitial(private val activity: Activity, private val adUnitId: String, private val callback: RewardedInterstitialCallback):
    RewardedInterstitialInterface, OnUserEarnedRewardListener {

    private var TAG = AdmobRewardedInterstitial::class.java.simpleName
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Read by every loadAd call, so reloads keep the value from the last initRewardedInterstitial
     * call.
     */
    private var childDirected: Boolean = false

    override fun initRewardedInterstitial(childDirected: Boolean) {
        this.childDirected = childDirected
        Log.d(TAG, "Admob rewarded interstitial adUnitId = $adUnitId")
        loadAd()
    }

    private fun loadAd() {
        val extras = Bundle()
        // Only child-directed requests carry the AdsHelper extra; otherwise the AdMob adapter gets
        // an empty bundle.
        if (childDirected) {
            extras.putString(AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA, AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA_VALUE)
        }
        val adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
        RewardedInterstitialAd.load(activity, adUnitId, adRequest, object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                Log.d(TAG, "Ad was loaded.")

                rewardedInterstitialAd = ad
                callback.onRewardedInterstitialAdLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, adError.toString())
                // Clearing on failure means a later show request reports a load failure instead of
                // showing an older ad.
                rewardedInterstitialAd = null
                callback.onRewardedInterstitialAdFailedToLoad()
            }
        })

    }

    override fun showRewardedInterstitial() {
        if (rewardedInterstitialAd != null) {
            // Set before show so that dismissal and show-failure events from this ad reach the
            // handlers below.
            rewardedInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.")
                    // A shown ad is not reused: the field is cleared, and loadAd refills it
                    // asynchronously for the next show.
                    rewardedInterstitialAd = null
                    loadAd()
                    callback.onRewardedInterstitialClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when ad fails to show.
                    Log.d(TAG, "Ad failed to show.")
                    // A show failure ends the showing as a close does, with no reward, so the
                    // caller moves on and asks for a new ad.
                    rewardedInterstitialAd = null
                    callback.onRewardedInterstitialClosed()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad showed fullscreen content.")
                }
            }

            // Passing this as the reward listener routes earned rewards to onUserEarnedReward.
            rewardedInterstitialAd?.show(activity, this)
        } else {
            // Without a held ad, the show request is reported as a load failure, and no new load
            // is started here.
            callback.onRewardedInterstitialAdFailedToLoad()
        }
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        callback.onRewardedInterstitialRewardEarned()
    }
}
