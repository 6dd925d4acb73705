package com.cyletec.framework.ads.interstitial

interface InterstitialCallback {
    fun onInterstitialAdLoaded()
    fun onInterstitialAdFailedToLoad()
    fun onInterstitialClosed()
}
