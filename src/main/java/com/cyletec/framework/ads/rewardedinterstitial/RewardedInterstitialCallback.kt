package com.cyletec.framework.ads.rewardedinterstitial

interface RewardedInterstitialCallback {
    fun onRewardedInterstitialAdLoaded()
    fun onRewardedInterstitialAdFailedToLoad()
    fun onRewardedInterstitialRewardEarned()
    fun onRewardedInterstitialClosed()
}
