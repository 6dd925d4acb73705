/*
 * The presenter calls admobParamsLoaded when ad parameter loading finishes, whether it succeeded
 * or failed.
 */
package tadpole.keepscreenon.ui.views

import com.cyletec.framework.ui.views.BaseView

interface SplashView : BaseView {
    fun admobParamsLoaded()
}
