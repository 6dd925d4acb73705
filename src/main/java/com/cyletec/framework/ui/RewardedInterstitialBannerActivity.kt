package com.cyletec.framework.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import androidx.viewbinding.ViewBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.rewardedinterstitial.AdmobRewardedInterstitial
import com.cyletec.framework.ads.rewardedinterstitial.RewardedInterstitialCallback
import com.cyletec.framework.ads.rewardedinterstitial.RewardedInterstitialInterface
import com.cyletec.framework.ads.rewardedinterstitial.UnityRewardedInterstitial
import tadpole.keepscreenon.R

/**
 * Abstract base class for activities that display interstitial and banner advertisements.
 *
 * This class manages the display and lifecycle of both interstitial and banner ads for an activity.
 * It provides functionalities such as showing interstitial ads,
 * handling ad loading failures, and managing different ad networks.
 * Implement the abstract methods to customize ad behavior according to your activity's requirements.
 *
 * @param VB The ViewBinding type for this activity.
 * @see BannerActivity
 * @see RewardedInterstitialCallback
 */
abstract class RewardedInterstitialBannerActivity<VB : ViewBinding> : BannerActivity<VB>(), RewardedInterstitialCallback {

    /**
     * Called after the activity has been created, by this time the ad interstitial can be loaded
     *
     * @param savedInstanceState The previously saved activity state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The superclass setup runs first, so the interstitial is only built once the activity is
        // created; when the interstitial is off, rewardedInterstitial stays uninitialized and
        // nothing may call into it.
        super.onCreate(savedInstanceState)
        if (isInterstitialActivated()) {
            initInterstitial()
        }
    }

    //region Rewarded Interstitial
    private var index = 0
    /**
     * Set true once a load cycle ends, in success or after every network failed; showInterstitial
     * reads it to skip waiting when no ad is coming.
     */
    private var allAdLoadingFinished = false
    protected var showInterstitialWhenLoaded = false
    /**
     * Set by the reward callback and read in onRewardedInterstitialClosed, which reports it to
     * showNextScreen and then clears it for the next ad.
     */
    private var rewardEarned = false

    /**
     * Unique identifier for the interstitial logger event
     */
    companion object {
        const val INTERSTITIAL_LOAD_EVENT = "interstitial_load"
    }

    /**
     * Inits Interstitial screen and load it in background
     */
    protected fun initInterstitial() {
        isInterstitialAdLoaded = false
        // A new load is under way, so a show from now on waits for it.
        allAdLoadingFinished = false
        // The network object is created only once; later calls reuse the same network and just
        // request a new ad, because index falls back to 0 after each finished cycle. When only
        // unknown networks are configured none is created, and the cycle has already ended.
        if (!::rewardedInterstitial.isInitialized) {
            getNextAdNetworkInterstitial()
        }
        if (::rewardedInterstitial.isInitialized) rewardedInterstitial.initRewardedInterstitial(getChildDirectedInterstitial())
    }

    /**
     * Init interstitial screen, once is created, shows it and set false
     */
    protected fun showInterstitial() {
        Log.d("RewardedInterstitial", "showInterstitial")
        showInterstitialWhenLoaded = false
        if (isInterstitialActivated()) {
            Log.d("RewardedInterstitial", "showInterstitial --> Activated")
            // The loaded flag is cleared right after showing, so one loaded ad is never shown
            // twice.
            if (isInterstitialAdLoaded) {
                Log.d("RewardedInterstitial", "showInterstitial --> Loaded")
                rewardedInterstitial.showRewardedInterstitial()
                isInterstitialAdLoaded = false
            } else {
                Log.d("RewardedInterstitial", "showInterstitial --> NOT Loaded")
                if (allAdLoadingFinished) {
                    Log.d(
                        "RewardedInterstitial",
                        "showInterstitial --> allAdLoadingFinished BUT NO ADS -> Show Next Screen"
                    )
                    // Clearing the flag and calling initInterstitial starts a new load cycle, so
                    // the next call waits for it instead of skipping straight ahead.
                    allAdLoadingFinished = false
                    showNextScreen(true)
                    initInterstitial()
                } else {
                    Log.d(
                        "RewardedInterstitial",
                        "showInterstitial --> loading more network ads index = $index"
                    )
                    // The dialog stays up until a load or final failure callback hides it and then
                    // shows the ad or moves on.
                    showInterstitialLoading()
                    showInterstitialWhenLoaded = true
                }
            }
        } else {
            Log.d("RewardedInterstitial", "showInterstitial --> interstitial NOT activated -> Show Next Screen")
            showNextScreen(true)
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
        // Dismissing a dialog after the activity is finishing or destroyed can throw, since
        // callbacks can arrive late.
        if (!isDestroyed && !isFinishing) {
            dialog?.dismiss()
        }
    }
    //endregion

    //region Ad Networks
    /**
     * The interface to display an interstitial ad.
     */
    private lateinit var rewardedInterstitial: RewardedInterstitialInterface

    /**
     * Determine which network has to quest the ad based on the configuration
     */
    private fun getNextAdNetworkInterstitial() {
        // index selects both the network code and the matching unit id, so adsNetwork and
        // getInterstitialUnitId() must line up entry by entry and the unit array must be at least
        // as long.
        val currentNetwork = AdsHelper.getAdParams(this).adsNetwork[index]
        Log.d("RewardedInterstitial", "Loading currentNetwork = $currentNetwork")
        when (currentNetwork) {
            AdsHelper.ADMOB_NETWORK -> {
                Log.d("RewardedInterstitial", "Loading AdmobRewardedInterstitial")
                rewardedInterstitial = AdmobRewardedInterstitial(this, getInterstitialUnitId()[index], this)
            }
            AdsHelper.UNITY_NETWORK -> {
                Log.d("RewardedInterstitial", "Loading UnityRewardedInterstitial")
                rewardedInterstitial = UnityRewardedInterstitial(this, getInterstitialUnitId()[index], this)
            }
            else -> onRewardedInterstitialAdFailedToLoad()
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
     * Listener when the rewarded interstitial ad fails to load
     */
    override fun onRewardedInterstitialAdFailedToLoad() {
        Log.d("RewardedInterstitial", "Error loading interstitial in network = $index")
        // Example: with three networks, failures move index 0 to 1 to 2; the third failure makes
        // it 3, ends the cycle and resets it to 0.
        index += 1
        if (AdsHelper.getAdParams(this).adsNetwork.size > index) {
            FirebaseAnalytics.getInstance(this).logEvent(INTERSTITIAL_LOAD_EVENT, Bundle().apply {
                putString("load", "error - load next network")
            })
            Log.d("RewardedInterstitial", "onInterstitialAdFailedToLoad --> Load next network ad")
            // The next network is chosen and asked for an ad straight away, as in the fragment. An
            // unknown network has already moved past itself and asked the next one.
            val nextIndex = index
            getNextAdNetworkInterstitial()
            if (index == nextIndex) initInterstitial()
        } else {
            FirebaseAnalytics.getInstance(this).logEvent(INTERSTITIAL_LOAD_EVENT, Bundle().apply {
                putString("load", "error") })
            hideInterstitialLoading()
            index = 0
            Log.d("RewardedInterstitial", "onInterstitialAdFailedToLoad --> No more networks")
            allAdLoadingFinished = true
            if (showInterstitialWhenLoaded) {
                Log.d("RewardedInterstitial", "onInterstitialAdFailedToLoad --> showInterstitialWhenLoaded -> Show Next Screen")
                showInterstitialWhenLoaded = false
                /**
                 * Must be called always when you're going to show to next activity or fragment from interstitial listener,
                 * this is needed to know if ad was being loaded and after loaded it should be displayed
                 */
                showNextScreen(false)
            }
        }
    }

    protected var isInterstitialAdLoaded = false

    /**
     * Listener when the rewarded interstitial ad is loaded
     */
    override fun onRewardedInterstitialAdLoaded() {
        Log.d("Interstitial", "onInterstitialAdLoaded")
        FirebaseAnalytics.getInstance(this).logEvent(INTERSTITIAL_LOAD_EVENT, Bundle().apply {
            putString(
                "load",
                "success"
            )
        })
        // A successful load resets the waterfall, so the next cycle starts again from the first
        // network.
        index = 0
        hideInterstitialLoading()
        isInterstitialAdLoaded = true
        allAdLoadingFinished = true

        if (showInterstitialWhenLoaded) {
            Log.d("Interstitial", "onInterstitialAdLoaded --> showInterstitialWhenLoaded")
            showInterstitialWhenLoaded = false
            // The ad is shown straight away when the user was already waiting on the loading
            // dialog.
            rewardedInterstitial.showRewardedInterstitial()
        }
    }

    /**
     * Listener when the rewarded interstitial ad is closed
     */
    override fun onRewardedInterstitialClosed() {
        Log.d("RewardedInterstitial", "onRewardedInterstitialClosed --> ")
        // The next ad is requested before navigating, so it can load while the next screen is in
        // use.
        initInterstitial()
        /**
         * Must be called always when you're going to show to next activity or fragment from interstitial listener,
         * this is needed to know if ad was being loaded and after loaded it should be displayed
         */
        showNextScreen(rewardEarned)
        rewardEarned = false
    }

    override fun onRewardedInterstitialRewardEarned() {
        Log.d("RewardedInterstitial", "onRewardedInterstitialRewardEarned --> show next screen")
        // The reward and close callbacks are separate; only the close callback moves to the next
        // screen.
        this.rewardEarned = true

        // We do not call to the next screen here, because it is called on the onRewardedInterstitialClosed method
    }

    /**
     * Navigate to another screen, this should be called from interstitial close or when interstitial has failed
     */
    abstract fun showNextScreen(rewardEarned : Boolean)
    //endregion

    //endregion

}
