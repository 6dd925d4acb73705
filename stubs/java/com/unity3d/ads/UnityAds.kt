// Stand-in for the Unity Ads SDK (not to be had here): a placement loads when its id is real, shows
// once per load, and always plays to completion. Answers come on the main looper.
package com.unity3d.ads

import android.app.Activity
import standin.StandIn

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String?)
    fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?)
    fun onUnityAdsShowStart(placementId: String?)
    fun onUnityAdsShowClick(placementId: String?)
    fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?)
}

object UnityAds {
    enum class UnityAdsLoadError { NO_FILL }
    enum class UnityAdsShowError { NOT_READY }
    enum class UnityAdsShowCompletionState { COMPLETED }

    private val loaded = HashSet<String>()

    /**
     * Here a load needs no earlier initialize call, unlike the Unity Ads SDK, which fails loads
     * made before initialization.
     */
    @JvmStatic
    fun load(placementId: String, listener: IUnityAdsLoadListener) {
        StandIn.post {
            if (StandIn.isRealId(placementId)) {
                loaded.add(placementId)
                listener.onUnityAdsAdLoaded(placementId)
            } else {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for placement '$placementId'")
            }
        }
    }

    /**
     * The activity goes unused here, while the Unity Ads SDK shows the ad in it.
     */
    @JvmStatic
    fun show(activity: Activity, placementId: String, listener: IUnityAdsShowListener) {
        StandIn.post {
            if (loaded.remove(placementId)) {
                listener.onUnityAdsShowStart(placementId)
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED)
            } else {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement '$placementId' is not loaded")
            }
        }
    }
}
