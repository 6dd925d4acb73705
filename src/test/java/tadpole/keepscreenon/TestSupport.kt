package tadpole.keepscreenon

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.models.AdParams
import org.robolectric.Robolectric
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

/** Starts the manifest's launcher and runs the main looper until it opens the next screen. */
fun launchApp(): Activity {
    val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val name = app.packageManager.queryIntentActivities(main, 0).single().activityInfo.name
    @Suppress("UNCHECKED_CAST")
    val launcher = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, main).setup().get()
    val deadline = System.currentTimeMillis() + 10_000
    while (shadowOf(launcher).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        idle()
    }
    return launcher
}
