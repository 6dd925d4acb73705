package com.cyletec.framework.ads.videoad

interface RewardedVideoAdCallback {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdFailedToLoad()
    fun onRewardedVideoAdRewardEarned()
    fun onRewardedVideoAdClosed()
}
