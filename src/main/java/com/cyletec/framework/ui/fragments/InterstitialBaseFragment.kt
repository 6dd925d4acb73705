package com.cyletec.framework.ui.fragments

import android.app.ProgressDialog
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.interstitial.AdmobInterstitial
import com.cyletec.framework.ads.interstitial.FacebookInterstitial
import com.cyletec.framework.ads.interstitial.InterstitialCallback
import com.cyletec.framework.ads.interstitial.InterstitialInterface
import com.cyletec.framework.ads.interstitial.UnityInterstitial
import tadpole.keepscreenon.R

/**
 * Abstract class for Fragment that displays an interstitial ad.
 */
abstract class InterstitialBaseFragment<VB : ViewBinding> : BaseFragment<VB>(), InterstitialCallback {

    /**
     * Called after the fragment has been created, by this time the ad interstitial can be loaded
     *
     * @param savedInstanceState The previously saved fragment state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The interstitial is only built when enabled; if it is off, interstitial stays
        // uninitialized and nothing may call into it.
        super.onCreate(savedInstanceState)
        if (isInterstitialActivated()) {
            initInterstitial()
        }
    }

    //region Interstitial
    private var index = 0
    /**
     * True once a load cycle ends with no ad, so showInterstitial moves on instead of waiting.
     */
    private var allAdLoadingFinished = false
    protected var showInterstitialWhenLoaded = false

    /**
     * Inits Interstitial screen and load it in background
     */
    protected fun initInterstitial() {
        isInterstitialAdLoaded = false
        // The network is chosen once; later calls reuse it, and the failure path replaces it
        // before calling again. When only unknown networks are configured none is chosen, and
        // the cycle has already ended.
        if (!::interstitial.isInitialized) {
            getNextAdNetworkInterstitial()
        }
        if (::interstitial.isInitialized) interstitial.initInterstitial(getChildDirectedInterstitial())
    }

    /**
     * Init interstitial screen, once is created, shows it and set false
     */
    protected fun showInterstitial() {
        showInterstitialWhenLoaded = false
        if (isInterstitialActivated()) {
            if (isInterstitialAdLoaded) {
                interstitial.showInterstitial()
                isInterstitialAdLoaded = false
            } else {
                // As in the activity, a new load cycle starts here, so the next call waits for it.
                if (allAdLoadingFinished) {
                    allAdLoadingFinished = false
                    showNextScreen()
                    initInterstitial()
                } else {
                    showInterstitialLoading()
                    showInterstitialWhenLoaded = true
                }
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
        dialog = ProgressDialog.show(activity, "", getString(R.string.loading_splash), true)
    }

    /**
     * Hide ProgressDialog if is showing
     */
    fun hideInterstitialLoading() {
        // Dismissing while the fragment is detached or being removed is skipped, because the
        // callback may arrive after the fragment leaves.
        if (isAdded && !isRemoving) {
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
        // adsNetwork and getInterstitialUnitId() are indexed together and must line up entry by
        // entry; the context calls throw if the fragment is detached.
        when (AdsHelper.getAdParams(requireContext()).adsNetwork[index]) {
            AdsHelper.ADMOB_NETWORK -> {
                interstitial = AdmobInterstitial(requireActivity(), getInterstitialUnitId()[index], this)
            }
            AdsHelper.FACEBOOK_NETWORK -> {
                interstitial = FacebookInterstitial(requireContext(), getInterstitialUnitId()[index], this)
            }
            AdsHelper.UNITY_NETWORK -> {
                interstitial = UnityInterstitial(requireActivity(), getInterstitialUnitId()[index], this)
            }
            else -> onInterstitialAdFailedToLoad()
        }
    }

    /**
     * Determines whether interstitial is activated or not
     *
     * @return Boolean for activated or not.
     */
    protected abstract fun isInterstitialActivated(): Boolean

    /**
     * Determines the unit id for interstitial
     *
     * @return Array<String> with the unit id.
     */
    protected abstract fun getInterstitialUnitId(): Array<String>


    /**
     * Determines which configuration for interstitial has to be updated to build ad request.
     *
     * @return Boolean for child_directed or not.
     */
    protected abstract fun getChildDirectedInterstitial(): Boolean

    /**
     * Listener when the interstitial ad fails to load
     */
    override fun onInterstitialAdFailedToLoad() {
        index += 1
        if (AdsHelper.getAdParams(requireContext()).adsNetwork.size > index) {
            // The new network is chosen first and then asked for an ad, so the waterfall goes on
            // without waiting for the user. An unknown network has already moved past itself and
            // asked the next one.
            val nextIndex = index
            getNextAdNetworkInterstitial()
            if (index == nextIndex) initInterstitial()
        } else {
            hideInterstitialLoading()
            // Once every network has failed, index goes back to 0 so the next cycle starts at the
            // first network.
            index = 0
            allAdLoadingFinished = true
            if (showInterstitialWhenLoaded) {
                showInterstitialWhenLoaded = false
                /**
                 * Must be called always when you're going to show to next activity or fragment from interstitial listener,
                 * this is needed to know if ad was being loaded and after loaded it should be displayed
                 */
                showNextScreen()
            }
        }
    }

    protected var isInterstitialAdLoaded = false

    /**
     * Listener when the interstitial ad is loaded
     */
    override fun onInterstitialAdLoaded() {
        // A success resets the waterfall; allAdLoadingFinished is not set here, and the loaded
        // flag decides what showInterstitial does.
        index = 0
        hideInterstitialLoading()
        isInterstitialAdLoaded = true
        if (showInterstitialWhenLoaded) {
            showInterstitialWhenLoaded = false
            interstitial.showInterstitial()
        }
    }

    /**
     * Listener when the interstitial ad is closed
     */
    override fun onInterstitialClosed() {
        // The next ad is requested before navigating, so one is ready for the next show.
        initInterstitial()
        /**
         * Must be called always when you're going to show to next activity or fragment from interstitial listener,
         * this is needed to know if ad was being loaded and after loaded it should be displayed
         */
        showNextScreen()
    }

    /**
     * Navigate to another screen, this should be called from interstitial close or when interstitial has failed
     */
    abstract fun showNextScreen()
    //endregion

    //endregion
}
