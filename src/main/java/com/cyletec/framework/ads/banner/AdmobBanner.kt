/*
 * Shows an AdMob adaptive banner inside a given placeholder view and reports load results to a
 * BannerCallback. Construction does the work. The init block hides the placeholder when ads are
 * off, reports a failure at once for an empty unit id, and otherwise calls initAdView to create,
 * size, attach and load the AdView. pause, resume and destroy forward to the AdView only when it
 * was created, which the isInitialized check confirms.
 */
package com.cyletec.framework.ads.banner

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.cyletec.framework.ads.AdsHelper

class AdmobBanner(private val context: Context,
                  private val adPlaceholderView: ViewGroup,
                  private val adUnitId: String,
                  private val bannerCallback: BannerCallback,
                  private val childDirected: Boolean,
                  private val windowManager: WindowManager) : AbstractBanner() {

    /**
     * Set only by initAdView. It stays uninitialized when ads are off or the unit id is empty.
     */
    protected lateinit var adView: AdView

    override fun getBannerCallback(): BannerCallback {
        return bannerCallback
    }

    init {
        if(AdsHelper.showAds(context)) {
            if (adUnitId.isEmpty()) {
                // The placeholder stays visible in this case; only the callback learns of the
                // failure.
                getBannerCallback().onBannerAdFailedToLoad()
            } else {
                Log.d("AdmobBanner", "Admob banner adUnitId = $adUnitId")
                initAdView()
            }
        } else {
            adPlaceholderView.visibility = View.GONE
        }
    }

    override fun resume() {
        if(AdsHelper.showAds(context) && adUnitId.isNotEmpty() && this::adView.isInitialized) {
            adView.resume()
        }
    }

    override fun destroy() {
        if(AdsHelper.showAds(context) && adUnitId.isNotEmpty() && this::adView.isInitialized) {
            adView.destroy()
        }
    }

    override fun pause() {
        if(AdsHelper.showAds(context) && adUnitId.isNotEmpty() && this::adView.isInitialized) {
            adView.pause()
        }
    }

    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = adPlaceholderView.width.toFloat()

        // A placeholder not yet laid out reports width 0, so the full screen width is used
        // instead. The pixel width is then turned into dp, for example 1080 px at density 2.625
        // gives 411 dp.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    override fun initAdView() {
        if(AdsHelper.showAds(context) && adUnitId.isNotEmpty()) {
            adView = AdView(context)
            adView.adUnitId = adUnitId
            adView.setAdSize(getAdSize())
            // The view is added to the placeholder before loading so the ad appears there once it
            // arrives, centred and as wide as the placeholder.
            adPlaceholderView.addView(adView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))

            var extras = Bundle()
            // Only child-directed use gets the content-rating extra; otherwise an empty extras
            // bundle is still sent.
            if (childDirected) {
                extras.putString(AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA, AdsHelper.ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA_VALUE)
            }
            val adRequest: AdRequest = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()

            // The listener is set before loadAd so neither result is missed; each one just
            // forwards to the callback.
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    getBannerCallback().onBannerAdFailedToLoad()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    getBannerCallback().onBannerAdLoaded()
                }
            }
            adView.loadAd(adRequest)
        } else {
            adPlaceholderView.visibility = View.GONE
        }
    }
}
