/*
 * Checks how AdsHelper reads back settings saved with saveAds. It covers the defaults before any
 * save and the showAds switch that gates interstitial flags, constants and unit ids. It also
 * checks that getAdUnitId returns one id per saved network and swaps in AdMob test ids when its
 * last argument is true.
 */
package com.cyletec.framework.ads

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tadpole.keepscreenon.app
import tadpole.keepscreenon.saveAds

@RunWith(RobolectricTestRunner::class)
class AdsHelperTest {

    @Test
    fun savedSettingsAreReadBackAndDefaultsHaveAdsOff() {
        // Before any save, ads are off and the GDPR dialog is on.
        assertFalse(AdsHelper.showAds(app))
        assertTrue(AdsHelper.showGDPRDialog(app))

        saveAds(intArrayOf(1, 4), admob = mapOf("bannerId" to "a"))

        val adParams = AdsHelper.getAdParams(app)
        assertArrayEquals(intArrayOf(1, 4), adParams.adsNetwork)
        assertEquals("a", adParams.admob["bannerId"])
        assertTrue(AdsHelper.showAds(app))
        assertArrayEquals(arrayOf("ES"), AdsHelper.getCountries(app))
        assertFalse(AdsHelper.showGDPRDialog(app))
    }

    @Test
    fun interstitialSettingsNeedAdsOnAndAKey() {
        saveAds(showAds = false, showInterstitials = mapOf("on" to true), showConsts = mapOf("three" to 3))
        // With showAds off, a true flag still reads false and a saved 3 reads 1.
        assertFalse(AdsHelper.showInterstitial(app, "on"))
        assertEquals(1, AdsHelper.getInterstitialConst(app, "three"))

        saveAds(showInterstitials = mapOf("on" to true, "off" to false), showConsts = mapOf("three" to 3, "zero" to 0))
        assertTrue(AdsHelper.showInterstitial(app, "on"))
        assertFalse(AdsHelper.showInterstitial(app, "off"))
        assertFalse(AdsHelper.showInterstitial(app, "missing"))
        assertEquals(3, AdsHelper.getInterstitialConst(app, "three"))
        // A saved 0 and a missing key both read 1, so these callers get at least 1.
        assertEquals(1, AdsHelper.getInterstitialConst(app, "zero"))
        assertEquals(1, AdsHelper.getInterstitialConst(app, "missing"))
    }

    @Test
    fun adUnitIdsLineUpWithTheNetworksAndUseTestIdsForAdmobInDebug() {
        saveAds(intArrayOf(1, 2, 4, 9), admob = mapOf("mainRewardedInterstitialId" to "real"),
            facebook = mapOf("mainRewardedInterstitialId" to "fb"), unity = mapOf("mainRewardedInterstitialId" to "un"))

        // One id per saved network, in order: AdMob, Facebook, Unity, then a slot for the unknown
        // network 9, so the array is as long as the network list.
        assertArrayEquals(arrayOf("real", "fb", "un", "n = 3"),
            AdsHelper.getAdUnitId(app, "mainRewardedInterstitialId", false))
        // With true, only the AdMob slot changes, to a test id per key; the other slots keep the
        // saved ids.
        assertArrayEquals(arrayOf("ca-app-pub-3940256099942544/5354046379", "fb", "un", "n = 3"),
            AdsHelper.getAdUnitId(app, "mainRewardedInterstitialId", true))
        assertEquals("ca-app-pub-3940256099942544/1033173712", AdsHelper.getAdUnitId(app, "wizardInterstitialId", true)[0])
        assertEquals("ca-app-pub-3940256099942544/6300978111", AdsHelper.getAdUnitId(app, "mainBannerId", true)[0])
        assertEquals("ca-app-pub-3940256099942544/2247696110", AdsHelper.getAdUnitId(app, "mainNativeId", true)[0])
        assertEquals("", AdsHelper.getAdUnitId(app, "appId", true)[0])

        saveAds(intArrayOf(1, 2, 4), showAds = false, admob = mapOf("mainBannerId" to "real"))
        // With ads off the array is empty, even though an id was saved.
        assertEquals(0, AdsHelper.getAdUnitId(app, "mainBannerId", false).size)
    }
}
