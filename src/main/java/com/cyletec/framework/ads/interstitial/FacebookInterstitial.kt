package com.cyletec.framework.ads.interstitial

import android.content.Context
import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * Facebook Audience Network interstitial; adUnitId is the placement id. childDirected is not sent,
 * as the network takes no content rating with the request.
 */
class FacebookInterstitial(private val context: Context,
                           private val adUnitId: String,
                           private val callback: InterstitialCallback) :
    InterstitialInterface, InterstitialAdListener {

    private var TAG = "FacebookInterstitial"
    private var interstitial: InterstitialAd? = null

    override fun initInterstitial(childDirected: Boolean) {
        Log.d(TAG, "Facebook interstitial adUnitId = $adUnitId")
        loadAd()
    }

    private fun loadAd() {
        interstitial?.destroy()
        interstitial = InterstitialAd(context, adUnitId).apply {
            loadAd(buildLoadAdConfig().withAdListener(this@FacebookInterstitial).build())
        }
    }

    override fun showInterstitial() {
        // As with AdMob, showing before a load finishes, or after a failure, reports a failure.
        if (interstitial?.isAdLoaded == true) {
            interstitial?.show()
        } else {
            callback.onInterstitialAdFailedToLoad()
        }
    }

    override fun onAdLoaded(ad: Ad?) {
        Log.d(TAG, "Ad was loaded.")
        callback.onInterstitialAdLoaded()
    }

    override fun onError(ad: Ad?, adError: AdError?) {
        Log.d(TAG, "${adError?.errorMessage}")
        callback.onInterstitialAdFailedToLoad()
    }

    override fun onInterstitialDisplayed(ad: Ad?) {
        Log.d(TAG, "Ad showed fullscreen content.")
    }

    override fun onInterstitialDismissed(ad: Ad?) {
        Log.d(TAG, "Ad was dismissed.")
        // A replacement is loaded at once, as AdmobInterstitial does.
        loadAd()
        callback.onInterstitialClosed()
    }

    override fun onAdClicked(ad: Ad?) {
        Log.d(TAG, "Ad was clicked.")
    }

    override fun onLoggingImpression(ad: Ad?) {
        Log.d(TAG, "Ad impression.")
    }
}
