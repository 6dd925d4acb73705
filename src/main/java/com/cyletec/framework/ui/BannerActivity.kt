package com.cyletec.framework.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.banner.AbstractBanner
import com.cyletec.framework.ads.banner.AdmobBanner
import com.cyletec.framework.ads.banner.BannerCallback
import tadpole.keepscreenon.R

/**
 * Abstract base class for activities that show a banner ad.
 *
 * The content view comes from the binding of getBindingInflater(); the banner goes into the view
 * with id R.id.adPlaceholder, which the layout must hold, and follows the activity's resume, pause
 * and destroy.
 *
 * @param VB The ViewBinding type for this activity.
 */
abstract class BannerActivity<VB : ViewBinding> : FragmentActivity(), BannerCallback {

    protected lateinit var binding: VB

    private var banner: AbstractBanner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getBindingInflater()(layoutInflater)
        setContentView(binding.root)
        actionBar?.setDisplayHomeAsUpEnabled(hasBackToolbarButton())
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", Bundle().apply {
            putString("screen_name", getScreenName())
        })
        // The banner is AdMob's, so it takes the unit id at AdMob's place in adsNetwork. With ads
        // off the ids are empty and AdmobBanner hides the placeholder.
        val adUnitId = getBannerUnitId()
            .getOrNull(AdsHelper.getAdParams(this).adsNetwork.indexOf(AdsHelper.ADMOB_NETWORK)) ?: ""
        banner = AdmobBanner(this, findViewById(R.id.adPlaceholder), adUnitId, this,
            getChildDirectedBanner(), windowManager)
    }

    override fun onResume() {
        super.onResume()
        banner?.resume()
    }

    override fun onPause() {
        banner?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        banner?.destroy()
        super.onDestroy()
    }

    /**
     * The toolbar's back button closes the screen.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onBannerAdLoaded() {
        Log.d("BannerActivity", "onBannerAdLoaded")
    }

    override fun onBannerAdFailedToLoad() {
        Log.d("BannerActivity", "onBannerAdFailedToLoad")
    }

    protected abstract fun getBindingInflater(): (LayoutInflater) -> VB

    /**
     * The name the screen is logged under in analytics.
     */
    protected abstract fun getScreenName(): String

    protected abstract fun hasBackToolbarButton(): Boolean

    /**
     * The banner unit ids, lined up with the settings' adsNetwork (AdsHelper.getAdUnitId).
     */
    protected abstract fun getBannerUnitId(): Array<String>

    protected abstract fun getChildDirectedBanner(): Boolean
}
