package com.cyletec.framework.ads.rewardedinterstitial

/**
 * One network's rewarded interstitial: initRewardedInterstitial requests an ad,
 * showRewardedInterstitial shows the loaded one.
 */
interface RewardedInterstitialInterface {
    fun initRewardedInterstitial(childDirected: Boolean)
    fun showRewardedInterstitial()
}
