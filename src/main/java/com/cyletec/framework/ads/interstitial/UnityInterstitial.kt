package com.cyletec.framework.ads.interstitial

import android.app.Activity
import android.util.Log
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/**
 * Unity Ads interstitial placement; adUnitId is used as the Unity placement id for both load and show.
 */
class UnityInterstitial(private val activity: Activity,
                        private val adUnitId: String,
                        private val callback: InterstitialCallback) :
    InterstitialInterface, IUnityAdsLoadListener, IUnityAdsShowListener {

    /**
     * childDirected is ignored here; no content-rating setting is sent with the Unity load.
     */
    override fun initInterstitial(childDirected: Boolean) {
        UnityAds.load(adUnitId, this)
    }

    override fun showInterstitial() {
        UnityAds.show(activity, adUnitId, this)
    }

    override fun onUnityAdsAdLoaded(placementId: String?) {
        callback.onInterstitialAdLoaded()
    }

    override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
        callback.onInterstitialAdFailedToLoad()
    }

    /**
     * A failure to show ends the showing as a close does, as in AdmobInterstitial.
     */
    override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
        Log.e("UnityInterstitial", "onUnityAdsShowFailure")
        callback.onInterstitialClosed()
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        Log.e("UnityInterstitial", "onUnityAdsShowStart")
    }

    override fun onUnityAdsShowClick(placementId: String?) {
        Log.e("UnityInterstitial", "onUnityAdsShowClick")
    }

    override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
        callback.onInterstitialClosed()
    }
}
