package com.cyletec.framework.ads.interstitial

/**
 * One network's interstitial: initInterstitial requests an ad, showInterstitial shows the loaded one.
 */
interface InterstitialInterface {
    fun initInterstitial(childDirected: Boolean)
    fun showInterstitial()
}
