// Stand-in for Facebook Audience Network (not to be had here): the native ad layout and the
// interstitial. An interstitial loads when its placement id is real and shows once per load;
// answers come on the main looper.
package com.facebook.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import standin.StandIn

class NativeAdLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

interface AdListener {
    fun onError(ad: Ad?, adError: AdError?)
    fun onAdLoaded(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onLoggingImpression(ad: Ad?)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad?)
    fun onInterstitialDismissed(ad: Ad?)
}

class InterstitialAd(context: Context, private val placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null
    private var loaded = false

    class InterstitialLoadAdConfig internal constructor(internal val listener: InterstitialAdListener?)

    class InterstitialAdLoadConfigBuilder internal constructor() {
        private var listener: InterstitialAdListener? = null

        fun withAdListener(listener: InterstitialAdListener) = apply { this.listener = listener }

        fun build() = InterstitialLoadAdConfig(listener)
    }

    fun buildLoadAdConfig() = InterstitialAdLoadConfigBuilder()

    fun loadAd(config: InterstitialLoadAdConfig) {
        listener = config.listener
        StandIn.post {
            loaded = StandIn.isRealId(placementId)
            if (loaded) listener?.onAdLoaded(this) else listener?.onError(this, AdError(1001, "No fill"))
        }
    }

    val isAdLoaded: Boolean
        get() = loaded

    fun show(): Boolean {
        if (!loaded) return false
        loaded = false
        // In this stub, displayed, impression and dismissed all come in one posted task with no
        // user step, whereas the real interstitial stays on screen until the user closes it.
        StandIn.post {
            listener?.onInterstitialDisplayed(this)
            listener?.onLoggingImpression(this)
            listener?.onInterstitialDismissed(this)
        }
        return true
    }

    fun destroy() {
        listener = null
        loaded = false
    }
}
