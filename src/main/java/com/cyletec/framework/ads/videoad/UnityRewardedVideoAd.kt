/*
 * Loads and shows a Unity Ads placement for the manager, with this object acting as both the load
 * listener and the show listener. initVideoAd requests a load and ignores the child-directed flag.
 * showVideoAd shows the placement. Load results go straight to the callback. A completed show
 * reports the reward before the close, so rewardEarned is already set when the manager handles the
 * close; any other finish reports only the close.
 */
package com.cyletec.framework.ads.videoad

import android.app.Activity
import android.util.Log
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityRewardedVideoAd (private val activity: Activity, private val adUnitId: String, private val callback : RewardedVideoAdCallback)  : VideoAdInterface, IUnityAdsLoadListener,
    IUnityAdsShowListener {

    override fun initVideoAd(childDirected: Boolean) {
        UnityAds.load(adUnitId, this)
    }

    override fun showVideoAd() {
        UnityAds.show(activity, adUnitId, this)
    }

    override fun onUnityAdsAdLoaded(placementId: String?) {
        callback.onRewardedVideoAdLoaded()
    }

    override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
        callback.onRewardedVideoAdFailedToLoad()
    }

    /**
     * A failure to show ends the showing as a close does, with no reward.
     */
    override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
        Log.e("UnityInterstitial", "onUnityAdsShowFailure")
        callback.onRewardedVideoAdClosed()
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        Log.e("UnityInterstitial", "onUnityAdsShowStart")
    }

    override fun onUnityAdsShowClick(placementId: String?) {
        Log.e("UnityInterstitial", "onUnityAdsShowClick")
    }

    override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
        // Any other state earns nothing, including a skip or a null state.
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            callback.onRewardedVideoAdRewardEarned()
        }
        callback.onRewardedVideoAdClosed()
    }

}
