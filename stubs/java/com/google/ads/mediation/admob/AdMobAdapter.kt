// Stand-in for Google Mobile Ads' AdMob adapter: only the class that network extras are keyed by.
package com.google.ads.mediation.admob

class AdMobAdapter
