package com.cyletec.framework.ads.banner

interface BannerCallback {
    fun onBannerAdLoaded()
    fun onBannerAdFailedToLoad()
}
