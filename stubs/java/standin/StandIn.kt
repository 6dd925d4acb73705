// Shared by the ad stand-ins in stubs/ (AdMob, Facebook Audience Network, Unity Ads): which ids
// they serve, and how their answers arrive.
package standin

import android.os.Handler
import android.os.Looper

object StandIn {
    /** A real id is not blank; AdsHelper.getAdUnitId gives an empty one for a missing key. */
    fun isRealId(id: String?): Boolean = !id.isNullOrBlank()

    /** Ad SDKs answer later, on the main thread. */
    fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }
}
