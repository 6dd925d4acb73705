// Stand-in for the Google Mobile Ads SDK (not to be had here): requests, errors, callbacks and the
// banner view. Loads succeed for a real unit id and fail otherwise; answers come on the main looper.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.rewarded.RewardItem
import standin.StandIn

private const val ERROR_CODE_NO_FILL = 3
private const val DOMAIN = "com.google.android.gms.ads"

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "AdError(code=$code, message=$message, domain=$domain)"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

/** With no ad server behind the stand-in, the network extras go nowhere. */
class AdRequest private constructor() {
    class Builder {
        fun addNetworkExtrasBundle(adapterClass: Class<*>, networkExtras: Bundle) = this

        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

internal fun noFill(adUnitId: String?) = LoadAdError(ERROR_CODE_NO_FILL, "No fill for ad unit '$adUnitId'", DOMAIN)

/** Loads a full-screen ad: [make] builds it when the unit id is real. */
internal fun <AdT> loadFullScreen(adUnitId: String, callback: AdLoadCallback<AdT>, make: () -> AdT) {
    StandIn.post {
        if (StandIn.isRealId(adUnitId)) callback.onAdLoaded(make()) else callback.onAdFailedToLoad(noFill(adUnitId))
    }
}

/** Shows a full-screen ad: shown, then the reward when a listener takes one, then dismissed. */
internal fun showFullScreen(callback: FullScreenContentCallback?, rewardListener: OnUserEarnedRewardListener?) {
    StandIn.post {
        callback?.onAdShowedFullScreenContent()
        rewardListener?.onUserEarnedReward(RewardItem())
        callback?.onAdDismissedFullScreenContent()
    }
}

/** A banner: once loaded it shows a grey strip that says it is a test ad. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var adSize: AdSize? = null

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    fun loadAd(adRequest: AdRequest) {
        StandIn.post {
            if (!StandIn.isRealId(adUnitId)) {
                adListener?.onAdFailedToLoad(noFill(adUnitId))
                return@post
            }
            removeAllViews()
            addView(TextView(context).apply {
                text = "Test ad"
                gravity = Gravity.CENTER
                setTextColor(Color.BLACK)
                setBackgroundColor(Color.LTGRAY)
                minHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    (adSize?.height ?: 50).toFloat(), resources.displayMetrics).toInt()
            })
            adListener?.onAdLoaded()
        }
    }

    // The stand-in has no refresh cycle to pause or resume.
    fun pause() {}

    fun resume() {}

    fun destroy() {
        removeAllViews()
        adListener = null
    }
}
