package com.cyletec.framework.ads.videoad

/**
 * One network's rewarded video: initVideoAd requests an ad, showVideoAd shows the loaded one.
 */
interface VideoAdInterface {
    fun initVideoAd(childDirected: Boolean)
    fun showVideoAd()
}
