package com.cyletec.framework.ads.banner

/**
 * A banner in a screen's placeholder. The screen passes its lifecycle on through resume, pause and
 * destroy; the banner reports its loads through the callback.
 */
abstract class AbstractBanner {

    abstract fun getBannerCallback(): BannerCallback

    abstract fun initAdView()

    abstract fun resume()

    abstract fun pause()

    abstract fun destroy()
}
