/*
 * Stores one ad configuration object as JSON in private shared preferences and answers questions
 * about it for the ad classes. saveAdsParams writes it, and every getter reads it back through
 * getAdParams, which parses the saved JSON on each call, so a getter sees whatever was saved last.
 * Most lookups depend on the saved showAds flag: when it is off, interstitial checks return false,
 * the interstitial constant falls back to 1 and no ad unit ids are returned. The network constants
 * are the codes matched against each entry of the configured adsNetwork list.
 */
package com.cyletec.framework.ads

import android.content.Context

import com.google.gson.Gson
import com.cyletec.framework.ads.models.AdParams

class AdsHelper {

    companion object {
        /**
         * Preference key under which the JSON form of AdParams is kept, inside the PREFERENCE_FILE
         * preferences.
         */
        private const val AD_PARAMS = "ad_params"
        const val PREFERENCE_FILE = "admob_preference"
        /**
         * Network codes compared with each entry of adsNetwork in getAdUnitId.
         */
        const val FACEBOOK_NETWORK = 2
        const val UNITY_NETWORK = 4
        const val ADMOB_NETWORK = 1
        /**
         * Key and value put into the AdMob network extras bundle by the banner and interstitial
         * classes when ads are child directed.
         */
        const val ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA = "max_ad_content_rating"
        const val ADMOB_CHILD_DIRECTED_BUNDLE_EXTRA_VALUE = "PG"

        fun saveAdsParams(context: Context, adParams: AdParams) {
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so a getter called right after already sees the new JSON.
            context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE).edit().apply {
                putString(AD_PARAMS, Gson().toJson(adParams))
                apply()
            }
        }

        fun getAdParams(context: Context): AdParams {
            val adParams = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE).getString(AD_PARAMS, null)
            // A missing or empty stored string falls back to a built-in AdParams instead of null,
            // so callers never need a null check.
            return if(!adParams.isNullOrEmpty()) {
                Gson().fromJson(adParams, AdParams::class.java)
            } else {
                AdParams(
                    intArrayOf(),
                    false,
                    false,
                    hashMapOf("" to false),
                    hashMapOf("" to 1),
                    hashMapOf("" to ""),
                    hashMapOf("" to ""),
                    hashMapOf("" to ""),
                    arrayOf(),
                    false,
                    true
                )
            }
        }

        fun showAds(context: Context): Boolean {
            return getAdParams(context).showAds
        }

        fun isChildDirected(context: Context): Boolean {
            return getAdParams(context).childDirected
        }

        fun getCountries(context: Context): Array<String> {
            return getAdParams(context).countries
        }

        fun showTFCDialog(context: Context): Boolean {
            return getAdParams(context).showTFCDialog
        }

        fun showGDPRDialog(context: Context): Boolean {
            return getAdParams(context).showGDPRDialog
        }

        /**
         * True only when ads are on and the key maps to true; a missing key or a false entry gives
         * false.
         */
        fun showInterstitial(context: Context, showInterstitialKey: String): Boolean {
            if(getAdParams(context).showAds) {
                getAdParams(context).showInterstitials.get(showInterstitialKey)?.let {
                    if(it) return true
                }
            }
            return false
        }

        /**
         * Returns the stored value only if ads are on and it is above zero, otherwise 1. For
         * example, 3 gives 3, while 0, a negative value or a missing key gives 1.
         */
        fun getInterstitialConst(context: Context, interstitialConstKey: String): Int {
            if(getAdParams(context).showAds) {
                getAdParams(context).showConsts[interstitialConstKey]?.let {
                    if(it > 0) return it
                }
            }
            return 1
        }

        fun getAdUnitId(context: Context, adUnitKey: String, debug: Boolean): Array<String> {
            val adParams = getAdParams(context)
            // The result lines up with adsNetwork by index. A key missing from a network's map
            // gives an empty id. A network code other than the three known ones keeps its
            // "n = index" placeholder.
            val arr = Array(adParams.adsNetwork.size) {
                "n = $it"
            }
            // When ads are off the result is an empty array, not the placeholder array, so callers
            // see no networks at all.
            if(adParams.showAds) {
                adParams.adsNetwork.forEachIndexed { index, i ->
                    when(i) {
                        ADMOB_NETWORK -> {
                            // In debug mode an AdMob slot gets a fixed id chosen by what the key
                            // contains. Only a key that matches none of the four words falls back
                            // to the configured AdMob id.
                            if(debug) {
                                when {
                                    // RewardedInterstitial is tested before the plain interstitial
                                    // words because it contains them: a key like
                                    // RewardedInterstitialLevel would otherwise take the
                                    // interstitial id.
                                    adUnitKey.contains("RewardedInterstitial") -> {
                                        arr[index] = "ca-app-pub-3940256099942544/5354046379"
                                    }
                                    // Both spellings are listed because contains is case
                                    // sensitive, so a key like levelinterstitial still matches.
                                    listOf("Interstitial", "interstitial").any{ element ->
                                        adUnitKey.contains(element)
                                    } -> {
                                        arr[index] = "ca-app-pub-3940256099942544/1033173712"
                                    }
                                    adUnitKey.contains("Banner") -> {
                                        arr[index] = "ca-app-pub-3940256099942544/6300978111"
                                    }
                                    adUnitKey.contains("Native") -> {
                                        arr[index] = "ca-app-pub-3940256099942544/2247696110"
                                    }
                                    else -> {
                                        arr[index] = adParams.admob[adUnitKey] ?: ""
                                    }
                                }
                            } else {
                                arr[index] = adParams.admob[adUnitKey] ?: ""
                            }
                        }
                        FACEBOOK_NETWORK -> {
                            arr[index] = adParams.facebook[adUnitKey] ?: ""
                        }
                        UNITY_NETWORK -> {
                            arr[index] = adParams.unity[adUnitKey] ?: ""
                        }
                    }
                }
                return arr
            }
            return arrayOf()
        }
    }

}
