/*
 * Groups ad display, network, consent-dialog and country settings in one data class; generated
 * equals and hashCode compare its IntArray and Array fields by identity.
 */
package com.cyletec.framework.ads.models

data class AdParams(
    val adsNetwork: IntArray,
    val showAds: Boolean,
    val childDirected: Boolean,
    val showInterstitials: HashMap<String, Boolean>,
    val showConsts: HashMap<String, Int>,
    val admob: HashMap<String, String> ,
    val facebook: HashMap<String, String>,
    val unity: HashMap<String, String>,
    val countries: Array<String>,
    val showTFCDialog: Boolean,
    val showGDPRDialog: Boolean
)
