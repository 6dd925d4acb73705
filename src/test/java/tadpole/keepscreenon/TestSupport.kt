package tadpole.keepscreenon

import android.app.Application
import android.os.Looper
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.models.AdParams
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app: Application
    get() = RuntimeEnvironment.getApplication()

/** Saves ad settings as the launcher would after loading them. */
fun saveAds(
    networks: IntArray = intArrayOf(AdsHelper.ADMOB_NETWORK),
    showAds: Boolean = true,
    showInterstitials: Map<String, Boolean> = emptyMap(),
    showConsts: Map<String, Int> = emptyMap(),
    admob: Map<String, String> = emptyMap(),
    facebook: Map<String, String> = emptyMap(),
    unity: Map<String, String> = emptyMap()
) = AdsHelper.saveAdsParams(app, AdParams(networks, showAds, false, HashMap(showInterstitials),
    HashMap(showConsts), HashMap(admob), HashMap(facebook), HashMap(unity), arrayOf("ES"), false, false))

/** Runs what is due on the main looper, as the ad stand-ins answer there. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
