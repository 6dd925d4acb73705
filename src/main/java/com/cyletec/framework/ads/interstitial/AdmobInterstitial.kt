/*
 * Loads and shows an AdMob interstitial for one activity and unit id, and reports results to an
 * InterstitialCallback. initInterstitial must run first: it stores the child-directed flag that
 * every later load reuses and starts the first load. A loaded ad is held in interstitial until it
 * is shown. Dismissing the ad clears the field and starts the next load, so showInterstitial works
 * again once that load succeeds.
 */
package com.cyletec.framework.ads.interstitial

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.cyletec.framework.ads.AdsHelper

class AdmobInterstitial(private val activity: Activity,
                        private val adUnitId: String,
                        private val callback: InterstitialCallback) :
    InterstitialInterface {

    private var TAG = "AdmobInterstitial"
    private var childDirected = false
    /**
     * Null until a load succeeds, and reset to null after a failed load, a dismissal or a failure
     * to show.
     */
    private var interstitial: InterstitialAd? = null

    override fun initInterstitial(childDirected: Boolean) {
        this.childDirected = childDirected
        Log.d(TAG, "Admob interstitial adUnitId = $adUnitId")
        loadAd()
    }

    private fun loadAd() {
        // Built again on each load from the stored flag, so a reload after a dismissal keeps the
        // same content rating.
        var extras = Bundle()
        if (childDirected) {
            extras.putString(AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA, AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA_VALUE)
        }
        val adRequest: AdRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()

        InterstitialAd.load(
            activity,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message)
                    interstitial = null
                    callback.onInterstitialAdFailedToLoad()
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    interstitial = interstitialAd
                    callback.onInterstitialAdLoaded()
                }
            }
        )
    }

    /**
     * With no ad loaded, the caller gets the load-failure callback instead of a close, so it can
     * carry on without waiting.
     */
    override fun showInterstitial() {
        if(interstitial != null) {
            // The full-screen callback is attached just before show. An ad from a later load gets
            // its own callback on the next call here.
            interstitial?.fullScreenContentCallback = object: FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Ad was dismissed.")
                    interstitial = null
                    // The next load starts before the caller is told of the close.
                    loadAd()
                    callback.onInterstitialClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(TAG, "Ad failed to show.")
                    interstitial = null
                    // A failure to show ends the showing as a close does, so the caller moves on
                    // and asks for a new ad.
                    callback.onInterstitialClosed()
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(TAG, "Ad showed fullscreen content.")
                }
            }
            interstitial?.show(activity)
        } else {
            callback.onInterstitialAdFailedToLoad()
        }
    }

}
