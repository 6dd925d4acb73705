/*
 * Loads ad parameters through the interactor and reports back to the attached splash view. On
 * success the parameters are saved via AdsHelper before the view is told. On failure the view gets
 * the same signal, so the splash continues either way.
 */
package tadpole.keepscreenon.ui.presenters

import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.models.AdParams
import com.cyletec.framework.interactors.interfaces.GetAdsParamsInteractor
import com.cyletec.framework.ui.presenters.BasePresenter

import tadpole.keepscreenon.ui.views.SplashView

class SplashPresenter(private val getAdmobParamsInteractor: GetAdsParamsInteractor) : BasePresenter<SplashView>() {

    override fun onViewAttached() {
        view?.initUi()
    }

    fun getAdmobParams() {
        getAdmobParamsInteractor.execute(object : GetAdsParamsInteractor.Callbacks {
            override fun onComplete(adParams: AdParams) {
                // If the view has already detached when the callback arrives, nothing is saved.
                view?.let {
                    AdsHelper.saveAdsParams(it.getViewContext(), adParams)
                    it.admobParamsLoaded()
                }
            }

            override fun onError() {
                view?.admobParamsLoaded()
            }
        })
    }
}
