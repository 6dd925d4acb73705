/*
 * Robolectric tests of the start screens. launchApp runs the manifest's launcher, which loads ad
 * settings from the URL in ads_server_url, saves them and opens the first wizard page. serve puts
 * a local HttpServer on that host and port. The wizard test clicks through the three pages and the
 * interstitial to MainActivity.
 */
package tadpole.keepscreenon

import android.app.Activity
import android.content.Intent
import android.view.View
import com.cyletec.framework.ads.AdsHelper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tadpole.keepscreenon.ui.MainActivity
import tadpole.keepscreenon.ui.WizardActivity
import tadpole.periodtracker.Constants
import java.io.File
import java.net.InetSocketAddress
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Null until serve runs; stopServer after each test frees the port for the next one.
     */
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        server?.stop(0)
    }

    /** Serves the ad settings at the address the app's setting names. */
    private fun serve(status: Int, body: ByteArray) {
        val address = URL(app.getString(R.string.ads_server_url))
        server = HttpServer.create(InetSocketAddress(address.host, address.port), 0).apply {
            // Only this path answers, with the given status and the exact body length.
            createContext(Constants.ADMOB_JSON_PATH) { exchange ->
                exchange.sendResponseHeaders(status, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    private fun launch(): Intent {
        val launcher = launchApp()
        // The launcher finishes itself once it has started the next screen.
        assertTrue(launcher.isFinishing)
        return shadowOf(launcher).nextStartedActivity
    }

    private fun assertOpensWizard(next: Intent) {
        assertEquals(WizardActivity::class.java.name, next.component?.className)
        // 0 is used when the extra is missing, so a missing page number fails the check unless
        // FIRST_SCREEN is 0.
        assertEquals(WizardActivity.FIRST_SCREEN, next.getIntExtra(WizardActivity.WIZARD_NUMBER_KEY, 0))
    }

    @Test
    fun launcherSavesTheServedAdSettingsAndOpensTheWizard() {
        serve(200, File("stubs/adserver" + Constants.ADMOB_JSON_PATH).readBytes())

        assertOpensWizard(launch())
        assertArrayEquals(intArrayOf(1, 2, 4), AdsHelper.getAdParams(app).adsNetwork)
        assertTrue(AdsHelper.showInterstitial(app, Constants.SHOW_WIZARD_INTERSTITIAL))
    }

    @Test
    fun launcherMovesOnWithDefaultsWhenTheSettingsCannotBeLoaded() {
        // Three failures in turn: no server at all, a 404, then a body that is not JSON; each one
        // still opens the wizard.
        assertOpensWizard(launch())
        serve(404, "{}".toByteArray())
        assertOpensWizard(launch())
        // Frees the address so the next server can bind it.
        stopServer()
        serve(200, "not json".toByteArray())
        assertOpensWizard(launch())

        // Nothing was saved, so ads stay at their default of off.
        assertFalse(AdsHelper.showAds(app))
    }

    @Test
    fun wizardLeadsThroughThreePagesAndTheInterstitialToTheMainScreen() {
        saveAds(showInterstitials = mapOf(Constants.SHOW_WIZARD_INTERSTITIAL to true),
            admob = mapOf(Constants.WIZARD_INTERSTITIAL_ID to "wizard-interstitial"))
        var intent = WizardActivity.getCallingIntent(app, WizardActivity.FIRST_SCREEN)
        for (page in 1..3) {
            val wizard = Robolectric.buildActivity(WizardActivity::class.java, intent).setup().get()
            val content = wizard.findViewById<View>(R.id.wizardContent)
            assertEquals(app.getString(arrayOf(R.string.wizard_1_text, R.string.wizard_2_text, R.string.wizard_3_text)[page - 1]),
                content.findViewById<android.widget.TextView>(R.id.wizardTextView).text.toString())
            // The previous button is hidden on page 1 only.
            assertEquals(if (page == 1) View.GONE else View.VISIBLE, content.findViewById<View>(R.id.previousBt).visibility)

            content.findViewById<View>(R.id.nextBt).performClick()
            if (page == 3) {
                // The loaded interstitial shows first; the main screen opens when it closes.
                assertNull(shadowOf(wizard).peekNextStartedActivity())
                idle()
            }
            assertTrue(wizard.isFinishing)
            intent = shadowOf(wizard).nextStartedActivity
        }
        assertEquals(MainActivity::class.java.name, intent.component?.className)
    }
}
