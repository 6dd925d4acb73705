package tadpole.keepscreenon.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.cyletec.framework.interactors.GetAdsParamsInteractorImpl

import tadpole.keepscreenon.R
import tadpole.keepscreenon.ui.presenters.SplashPresenter
import tadpole.keepscreenon.ui.views.SplashView
import tadpole.periodtracker.Constants

/**
 * The launcher: loads the ad settings from the ad-settings server (R.string.ads_server_url), then
 * opens the wizard, whether the load worked or not.
 */
class SplashActivity : Activity(), SplashView {

    private lateinit var presenter: SplashPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = SplashPresenter(GetAdsParamsInteractorImpl(getString(R.string.ads_server_url) + Constants.ADMOB_JSON_PATH))
        presenter.attachView(this)
        presenter.getAdmobParams()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun initUi() {
        setContentView(TextView(this).apply {
            setText(R.string.loading_splash)
            gravity = Gravity.CENTER
        })
    }

    override fun getViewContext(): Context = this

    override fun admobParamsLoaded() {
        startActivity(WizardActivity.getCallingIntent(this, WizardActivity.FIRST_SCREEN))
        finish()
    }
}
