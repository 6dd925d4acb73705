package com.cyletec.framework.ads.rewardedinterstitial

import android.app.Activity
import android.util.Log
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/**
 * Unity Ads rewarded placement; adUnitId is used as the Unity placement id for both load and show.
 */
class UnityRewardedInterstitial(private val activity: Activity,
                                private val adUnitId: String,
                                private val callback: RewardedInterstitialCallback) :
    RewardedInterstitialInterface, IUnityAdsLoadListener, IUnityAdsShowListener {

    /**
     * childDirected is ignored here; no content-rating setting is sent with the Unity load.
     */
    override fun initRewardedInterstitial(childDirected: Boolean) {
        UnityAds.load(adUnitId, this)
    }

    override fun showRewardedInterstitial() {
        UnityAds.show(activity, adUnitId, this)
    }

    override fun onUnityAdsAdLoaded(placementId: String?) {
        callback.onRewardedInterstitialAdLoaded()
    }

    override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
        callback.onRewardedInterstitialAdFailedToLoad()
    }

    /**
     * A failure to show ends the showing as a close does, with no reward, as in
     * AdmobRewardedInterstitial.
     */
    override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
        Log.e("UnityRewardedInterstitial", "onUnityAdsShowFailure")
        callback.onRewardedInterstitialClosed()
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        Log.e("UnityRewardedInterstitial", "onUnityAdsShowStart")
    }

    override fun onUnityAdsShowClick(placementId: String?) {
        Log.e("UnityRewardedInterstitial", "onUnityAdsShowClick")
    }

    /**
     * Only a COMPLETED state grants the reward; a skipped ad still closes without one.
     */
    override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            callback.onRewardedInterstitialRewardEarned()
        }
        callback.onRewardedInterstitialClosed()
    }
}
