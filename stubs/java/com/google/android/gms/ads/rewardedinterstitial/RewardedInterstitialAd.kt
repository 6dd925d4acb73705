// Stand-in for Google Mobile Ads' rewarded interstitial (see gms/ads/Ads.kt for what the stand-ins do).
package com.google.android.gms.ads.rewardedinterstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.loadFullScreen
import com.google.android.gms.ads.showFullScreen

class RewardedInterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) =
        showFullScreen(fullScreenContentCallback, onUserEarnedRewardListener)

    companion object {
        // Here load ignores context and adRequest, unlike the Mobile Ads SDK, which uses them to
        // request the ad.
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedInterstitialAdLoadCallback) =
            loadFullScreen(adUnitId, loadCallback) { RewardedInterstitialAd(adUnitId) }
    }
}

abstract class RewardedInterstitialAdLoadCallback : AdLoadCallback<RewardedInterstitialAd>()
