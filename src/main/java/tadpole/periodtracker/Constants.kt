/*
 * Holds the path to the remote ads configuration, the key names read from it, and fixed switches.
 */
package tadpole.periodtracker

/**
 * All the constants of the application
 */
class Constants {
    companion object {
        const val ADMOB_JSON_PATH = "/apps/keepscreenon/android_ads_v2.json"

        /**
         * These key names are passed to AdsHelper together with a context to look up individual ad
         * settings.
         */
        const val APP_ID = "appId"
        const val MAIN_BANNER_ID = "mainBannerId"
        const val SPLASH_INTERSTITIAL_ID = "splashInterstitialId"
        const val WIZARD_INTERSTITIAL_ID = "wizardInterstitialId"
        const val WIZARD_BANNER_ID = "wizardBannerId"
        const val SHOW_SPLASH_INTERSTITIAL = "showSplashInterstitial"
        const val SHOW_WIZARD_INTERSTITIAL = "showWizardInterstitial"

        /**
         * The wizard screen passes this as the final argument to AdsHelper.getAdUnitId.
         */
        const val SHOW_ADS = false

        const val AUTOPROMO_DIALOG_COUNT = 2
    }
}
