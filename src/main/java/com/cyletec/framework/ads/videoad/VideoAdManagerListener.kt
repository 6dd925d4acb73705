/*
 * Lets the manager drive the loading screen and the move to the next screen.
 */
package com.cyletec.framework.ads.videoad

interface VideoAdManagerListener {
    fun showInterstitialLoading()
    fun hideInterstitialLoading()
    fun showNextScreen(rewardEarned: Boolean)
}
