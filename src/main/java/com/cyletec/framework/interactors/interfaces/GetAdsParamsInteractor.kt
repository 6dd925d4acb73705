package com.cyletec.framework.interactors.interfaces

import com.cyletec.framework.ads.models.AdParams

/**
 * Loads the ad settings; the callbacks come on the main thread.
 */
interface GetAdsParamsInteractor {

    fun execute(callbacks: Callbacks)

    interface Callbacks {
        fun onComplete(adParams: AdParams)
        fun onError()
    }
}
