package com.cyletec.framework.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import androidx.viewbinding.ViewBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.interstitial.AdmobInterstitial
import com.cyletec.framework.ads.interstitial.FacebookInterstitial
import com.cyletec.framework.ads.interstitial.InterstitialCallback
import com.cyletec.framework.ads.interstitial.InterstitialInterface
import com.cyletec.framework.ads.interstitial.UnityInterstitial
import tadpole.keepscreenon.R

/**
 * Abstract base class for activities that display interstitial and banner advertisements.
 *
 * The interstitial is loaded when the activity is created, walking the networks of the ad settings
 * in order until one loads. showInterstitial() shows it, waits for it behind a loading dialog, or
 * moves on; showNextScreen() is called after the ad closes or when no network has an ad.
 *
 * @param VB The ViewBinding type for this activity.
 * @see BannerActivity
 * @see RewardedInterstitialBannerActivity
 */
abstract class InterstitialBannerActivity<VB : ViewBinding> : BannerActivity<VB>(), InterstitialCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isInterstitialActivated()) {
            initInterstitial()
        }
    }

    //region Interstitial
    private var index = 0
    /**
     * Set true once a load cycle ends, in success or after every network failed.
     */
    private var allAdLoadingFinished = false
    protected var showInterstitialWhenLoaded = false
    protected var isInterstitialAdLoaded = false

    /**
     * Inits Interstitial screen and load it in background
     */
    protected fun initInterstitial() {
        isInterstitialAdLoaded = false
        // A new load is under way, so a show from now on waits for it.
        allAdLoadingFinished = false
        // With only unknown networks configured none is chosen, and the cycle has already ended.
        if (!::interstitial.isInitialized) {
            getNextAdNetworkInterstitial()
        }
        if (::interstitial.isInitialized) interstitial.initInterstitial(getChildDirectedInterstitial())
    }

    /**
     * Shows the loaded interstitial, waits for one behind the loading dialog, or moves on when
     * there is none
     */
    protected fun showInterstitial() {
        Log.d("Interstitial", "showInterstitial")
        showInterstitialWhenLoaded = false
        if (isInterstitialActivated()) {
            if (isInterstitialAdLoaded) {
                interstitial.showInterstitial()
                isInterstitialAdLoaded = false
            } else if (allAdLoadingFinished) {
                // No network had an ad: move on, and start a new load cycle for the next call.
                allAdLoadingFinished = false
                showNextScreen()
                initInterstitial()
            } else {
                showInterstitialLoading()
                showInterstitialWhenLoaded = true
            }
        } else {
            showNextScreen()
        }
    }

    //region Interstitial Loading
    private var dialog: ProgressDialog? = null

    /**
     * Show ProgressDialog when the interstitial is loading
     */
    fun showInterstitialLoading() {
        dialog = ProgressDialog.show(this, "", getString(R.string.loading_splash), true)
    }

    /**
     * Hide ProgressDialog if is showing
     */
    fun hideInterstitialLoading() {
        if (!isDestroyed && !isFinishing) {
            dialog?.dismiss()
        }
    }
    //endregion

    //region Ad Networks
    /**
     * The interface to display an interstitial ad.
     */
    private lateinit var interstitial: InterstitialInterface

    /**
     * Determine which network has to quest the ad based on the configuration
     */
    private fun getNextAdNetworkInterstitial() {
        val currentNetwork = AdsHelper.getAdParams(this).adsNetwork[index]
        Log.d("Interstitial", "Loading currentNetwork = $currentNetwork")
        when (currentNetwork) {
            AdsHelper.ADMOB_NETWORK -> interstitial = AdmobInterstitial(this, getInterstitialUnitId()[index], this)
            AdsHelper.FACEBOOK_NETWORK -> interstitial = FacebookInterstitial(this, getInterstitialUnitId()[index], this)
            AdsHelper.UNITY_NETWORK -> interstitial = UnityInterstitial(this, getInterstitialUnitId()[index], this)
            else -> onInterstitialAdFailedToLoad()
        }
    }

    /**
     * Determines whether interstitial is activated or not
     */
    protected abstract fun isInterstitialActivated(): Boolean

    /**
     * Determines the unit ids for interstitial, lined up with the settings' adsNetwork
     */
    protected abstract fun getInterstitialUnitId(): Array<String>

    /**
     * Determines whether the interstitial request is child directed
     */
    protected abstract fun getChildDirectedInterstitial(): Boolean

    override fun onInterstitialAdFailedToLoad() {
        Log.d("Interstitial", "Error loading interstitial in network = $index")
        index += 1
        if (AdsHelper.getAdParams(this).adsNetwork.size > index) {
            FirebaseAnalytics.getInstance(this).logEvent(RewardedInterstitialBannerActivity.INTERSTITIAL_LOAD_EVENT,
                Bundle().apply { putString("load", "error - load next network") })
            // The next network is chosen and asked for an ad straight away. An unknown network
            // has already moved past itself and asked the next one.
            val nextIndex = index
            getNextAdNetworkInterstitial()
            if (index == nextIndex) initInterstitial()
        } else {
            FirebaseAnalytics.getInstance(this).logEvent(RewardedInterstitialBannerActivity.INTERSTITIAL_LOAD_EVENT,
                Bundle().apply { putString("load", "error") })
            hideInterstitialLoading()
            index = 0
            allAdLoadingFinished = true
            if (showInterstitialWhenLoaded) {
                showInterstitialWhenLoaded = false
                showNextScreen()
            }
        }
    }

    override fun onInterstitialAdLoaded() {
        Log.d("Interstitial", "onInterstitialAdLoaded")
        FirebaseAnalytics.getInstance(this).logEvent(RewardedInterstitialBannerActivity.INTERSTITIAL_LOAD_EVENT,
            Bundle().apply { putString("load", "success") })
        index = 0
        hideInterstitialLoading()
        isInterstitialAdLoaded = true
        allAdLoadingFinished = true
        if (showInterstitialWhenLoaded) {
            showInterstitialWhenLoaded = false
            interstitial.showInterstitial()
        }
    }

    override fun onInterstitialClosed() {
        // The next ad is requested before navigating, so it can load while the next screen is in use.
        initInterstitial()
        showNextScreen()
    }

    /**
     * Navigate to another screen, this should be called from interstitial close or when interstitial has failed
     */
    abstract fun showNextScreen()
    //endregion

    //endregion
}
