/*
 * Robolectric tests of the ad flows: the MainActivity banner, and interstitials from
 * WizardActivity, an InterstitialBaseFragment, a RewardedInterstitialBannerActivity and
 * VideoAdManager. Each test first saves the network order and unit ids with saveAds, then drives a
 * screen. It runs the main looper with idle(), where the ad classes deliver their load, show and
 * close answers. The three classes at the end expose the protected showInterstitial and record
 * each showNextScreen call, so a test can count the moves and read the rewardEarned flags.
 */
package com.cyletec.framework

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.videoad.VideoAdManager
import com.cyletec.framework.ads.videoad.VideoAdManagerListener
import com.cyletec.framework.ui.RewardedInterstitialBannerActivity
import com.cyletec.framework.ui.fragments.InterstitialBaseFragment
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tadpole.keepscreenon.R
import tadpole.keepscreenon.app
import tadpole.keepscreenon.databinding.ContentMainBinding
import tadpole.keepscreenon.databinding.FacebookAdWrapperBinding
import tadpole.keepscreenon.idle
import tadpole.keepscreenon.saveAds
import tadpole.keepscreenon.ui.MainActivity
import tadpole.keepscreenon.ui.WizardActivity
import tadpole.periodtracker.Constants

private const val AD_KEY = "testRewardedInterstitialId"

/** AdMob (first) has no id for AD_KEY, so it fails; the network after it has one. */
private fun saveAdmobFailingThen(network: Int) = saveAds(intArrayOf(AdsHelper.ADMOB_NETWORK, network),
    showInterstitials = mapOf(Constants.SHOW_WIZARD_INTERSTITIAL to true),
    facebook = mapOf(Constants.WIZARD_INTERSTITIAL_ID to "fb-wizard"), unity = mapOf(AD_KEY to "unity-placement"))

/**
 * Networks 1, 2 and 4 have no unit id saved for any of them, so the tests that use this expect
 * every load to fail; only the wizard interstitial flag is on.
 */
private fun saveAllNetworksFailing() = saveAds(intArrayOf(1, 2, 4),
    showInterstitials = mapOf(Constants.SHOW_WIZARD_INTERSTITIAL to true))

/**
 * True only while the newest dialog is showing; it is false before any dialog exists, and a dialog
 * opened later would mask an earlier loading one.
 */
private val loadingShown get() = ShadowDialog.getLatestDialog()?.isShowing == true

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Test
    fun bannerFillsThePlaceholderWhenAdsAreOnAndHidesItWhenOff() {
        saveAds(admob = mapOf(Constants.MAIN_BANNER_ID to "main-banner"))
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val placeholder = screen.get().findViewById<ViewGroup>(R.id.adPlaceholder)
        val banner = placeholder.getChildAt(0) as AdView
        assertEquals(View.VISIBLE, placeholder.visibility)
        assertEquals("main-banner", banner.adUnitId)
        // One child is the loaded banner's test strip, so its posted load already ran inside
        // setup(); destroying the screen leaves 0, as AdView.destroy removes all its views.
        assertEquals(1, banner.childCount)
        screen.destroy()
        assertEquals(0, banner.childCount)

        // With showAds off, the same saved id is ignored: the placeholder is hidden and gets no
        // AdView.
        saveAds(showAds = false, admob = mapOf(Constants.MAIN_BANNER_ID to "main-banner"))
        val off = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<ViewGroup>(R.id.adPlaceholder)
        assertEquals(View.GONE, off.visibility)
        assertEquals(0, off.childCount)
    }

    @Test
    fun activityInterstitialWaitsBehindTheDialogWhileTheNextNetworkLoads() {
        // AdMob fails and Facebook has the wizard id, so the third page's next button must wait
        // for Facebook before MainActivity opens.
        saveAdmobFailingThen(AdsHelper.FACEBOOK_NETWORK)
        val wizard = Robolectric.buildActivity(WizardActivity::class.java,
            WizardActivity.getCallingIntent(app, WizardActivity.THIRD_SCREEN)).create().start().resume().get()

        wizard.findViewById<View>(R.id.nextBt).performClick()
        // Right after the click no ad is ready, so the loading dialog is up; idle() delivers the
        // queued answers, the Facebook ad shows and closes, and the dialog goes away.
        assertTrue(loadingShown)
        idle()
        assertFalse(loadingShown)
        assertEquals(MainActivity::class.java.name, shadowOf(wizard).nextStartedActivity.component?.className)
    }

    @Test
    fun activityInterstitialMovesOnAtOnceWhenEveryNetworkFailed() {
        saveAllNetworksFailing()
        val wizard = Robolectric.buildActivity(WizardActivity::class.java,
            WizardActivity.getCallingIntent(app, WizardActivity.THIRD_SCREEN)).setup().get()

        // No idle() follows: the failures were delivered while setup() ran the looper, so the
        // click starts MainActivity at once.
        wizard.findViewById<View>(R.id.nextBt).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(wizard).nextStartedActivity.component?.className)
    }

    private fun addFragment(): TestInterstitialFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return TestInterstitialFragment().also {
            // commitNow attaches the fragment before returning, so requireContext() in
            // getInterstitialUnitId works on the first show().
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
    }

    @Test
    fun fragmentInterstitialShowsTheNextNetworksAdThenMovesOn() {
        saveAdmobFailingThen(AdsHelper.UNITY_NETWORK)
        val fragment = addFragment()

        // Unity is reached after AdMob fails; the dialog stays until idle() runs the load and the
        // ad's show and close, which calls showNextScreen once.
        fragment.show()
        assertTrue(loadingShown)
        idle()
        assertFalse(loadingShown)
        assertEquals(1, fragment.nextScreens)
    }

    @Test
    fun fragmentInterstitialMovesOnWhenEveryNetworkFailed() {
        saveAllNetworksFailing()
        val fragment = addFragment()
        // Lets every network report its failure before the first show, so that show moves on at
        // once.
        idle()

        fragment.show()
        assertEquals(1, fragment.nextScreens)
        // The next show waits for a new load cycle and moves on when it fails too.
        fragment.show()
        // Running the new cycle to its end makes it fail too; the dialog is gone and the count
        // reaches 2.
        idle()
        assertFalse(loadingShown)
        assertEquals(2, fragment.nextScreens)
    }

    @Test
    fun rewardedInterstitialPassesTheRewardOnAfterTheNextNetworkLoads() {
        saveAdmobFailingThen(AdsHelper.UNITY_NETWORK)
        val screen = Robolectric.buildActivity(TestRewardedActivity::class.java).create().start().resume().get()

        screen.show()
        assertTrue(loadingShown)
        idle()
        assertEquals(listOf(true), screen.nextScreens)
    }

    @Test
    fun rewardedInterstitialMovesOnWithoutRewardWhenEveryNetworkFailed() {
        saveAllNetworksFailing()
        val screen = Robolectric.buildActivity(TestRewardedActivity::class.java).create().start().resume().get()

        screen.show()
        idle()
        assertFalse(loadingShown)
        assertEquals(listOf(false), screen.nextScreens)
    }

    private fun videoAdManager(listener: TestVideoListener): VideoAdManager {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // debug is false here, so the saved ids are used rather than AdMob's test ids.
        return VideoAdManager(activity, AdsHelper.getAdUnitId(activity, AD_KEY, false), true, false, listener)
    }

    @Test
    fun videoAdManagerShowsTheNextNetworksAdAndReportsTheReward() {
        saveAdmobFailingThen(AdsHelper.UNITY_NETWORK)
        val listener = TestVideoListener()
        val manager = videoAdManager(listener)

        // initVideoAd starts the loads that showVideoAd waits on; loading stays true until idle()
        // delivers the Unity answer.
        manager.initVideoAd()
        manager.showVideoAd()
        assertTrue(listener.loading)
        idle()
        assertFalse(listener.loading)
        assertEquals(listOf(true), listener.nextScreens)
    }

    @Test
    fun videoAdManagerMovesOnWithoutRewardWhenEveryNetworkFailed() {
        saveAllNetworksFailing()
        val listener = TestVideoListener()
        val manager = videoAdManager(listener)

        manager.initVideoAd()
        manager.showVideoAd()
        idle()
        assertEquals(listOf(false), listener.nextScreens)
    }

    /** Runs the stand-in's show, which ends with the close, and leaves the reload that it starts queued. */
    private fun closeTheShownAd() = shadowOf(Looper.getMainLooper()).runOneTask()

    @Test
    fun aShowRightAfterACloseWaitsForTheNextAd() {
        saveAds(admob = mapOf(AD_KEY to "admob-unit"))
        val screen = Robolectric.buildActivity(TestRewardedActivity::class.java).setup().get()
        // Lets the AdMob ad load before the first show, so that show needs no dialog.
        idle()
        screen.show()
        closeTheShownAd()
        // The close queued a reload that has not run yet, so this show finds no ad and keeps the
        // dialog up until idle() loads and shows the next one; each close adds a true entry.
        screen.show()
        assertTrue(loadingShown)
        idle()
        assertEquals(listOf(true, true), screen.nextScreens)

        val listener = TestVideoListener()
        val manager = videoAdManager(listener)
        manager.initVideoAd()
        idle()
        manager.showVideoAd()
        closeTheShownAd()
        manager.showVideoAd()
        assertTrue(listener.loading)
        idle()
        assertEquals(listOf(true, true), listener.nextScreens)
    }

    @Test
    fun onlyUnsupportedNetworksMoveOnWithoutAnAd() {
        // With Facebook as the only network, both flows are expected to move on at once with
        // rewardEarned true, with no idle() and no ad shown.
        saveAds(intArrayOf(AdsHelper.FACEBOOK_NETWORK), facebook = mapOf(AD_KEY to "fb-unit"))
        val screen = Robolectric.buildActivity(TestRewardedActivity::class.java).setup().get()
        screen.show()
        assertEquals(listOf(true), screen.nextScreens)

        val listener = TestVideoListener()
        val manager = videoAdManager(listener)
        manager.initVideoAd()
        manager.showVideoAd()
        assertEquals(listOf(true), listener.nextScreens)
    }

    @Test
    fun videoAdManagerMovesOnWhenUnityCannotShowItsAd() {
        saveAds(intArrayOf(AdsHelper.UNITY_NETWORK), unity = mapOf(AD_KEY to "unity-placement"))
        val first = TestVideoListener()
        val second = TestVideoListener()
        val managers = listOf(videoAdManager(first), videoAdManager(second))
        managers.forEach { it.initVideoAd() }
        idle()
        // Both hold the same placement; the first show uses it up, so the second fails to show.
        managers.forEach { it.showVideoAd() }
        idle()
        // The first manager shows the placement and passes true; the second cannot show it and
        // passes false.
        assertEquals(listOf(true), first.nextScreens)
        assertEquals(listOf(false), second.nextScreens)
    }

    @Test
    fun facebookAdWrapperBindingBindsItsPlaceholder() {
        val binding = FacebookAdWrapperBinding.inflate(LayoutInflater.from(app))
        assertTrue(binding.root is NativeAdLayout)
        assertEquals(R.id.fl_adplaceholder, binding.flAdplaceholder.id)

        // The adPlaceholder lookup finds no view under the Facebook wrapper's root, so binding it
        // as ContentMainBinding fails with a message that names the full id.
        val error = runCatching { ContentMainBinding.bind(binding.root) }.exceptionOrNull()
        assertEquals("Missing required view with ID: tadpole.keepscreenon:id/adPlaceholder", error?.message)
    }
}

/**
 * show() opens the protected showInterstitial, and nextScreens counts each showNextScreen call.
 */
class TestInterstitialFragment : InterstitialBaseFragment<ContentMainBinding>() {
    var nextScreens = 0
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ContentMainBinding = ContentMainBinding::inflate
    override fun isInterstitialActivated() = true
    override fun getInterstitialUnitId() = AdsHelper.getAdUnitId(requireContext(), AD_KEY, false)
    override fun getChildDirectedInterstitial() = false
    override fun showNextScreen() {
        nextScreens++
    }
    fun show() = showInterstitial()
}

/**
 * nextScreens records the rewardEarned flag of each showNextScreen call, in order.
 */
class TestRewardedActivity : RewardedInterstitialBannerActivity<ContentMainBinding>() {
    val nextScreens = mutableListOf<Boolean>()
    override fun getBindingInflater(): (LayoutInflater) -> ContentMainBinding = ContentMainBinding::inflate
    override fun getScreenName() = "TestRewardedScreen"
    override fun hasBackToolbarButton() = true
    override fun getBannerUnitId() = arrayOf<String>()
    override fun getChildDirectedBanner() = false
    override fun isInterstitialActivated() = true
    override fun getInterstitialUnitId() = AdsHelper.getAdUnitId(this, AD_KEY, false)
    override fun getChildDirectedInterstitial() = false
    override fun showNextScreen(rewardEarned: Boolean) {
        nextScreens += rewardEarned
    }
    fun show() = showInterstitial()
}

/**
 * loading follows the show and hide calls, and nextScreens records each rewardEarned flag in
 * order.
 */
class TestVideoListener : VideoAdManagerListener {
    var loading = false
    val nextScreens = mutableListOf<Boolean>()
    override fun showInterstitialLoading() {
        loading = true
    }
    override fun hideInterstitialLoading() {
        loading = false
    }
    override fun showNextScreen(rewardEarned: Boolean) {
        nextScreens += rewardEarned
    }
}
