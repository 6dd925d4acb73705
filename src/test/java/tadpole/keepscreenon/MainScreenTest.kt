/*
 * Robolectric tests of the main screen's wake-lock toggle and timer. A click starts the service
 * with an intent, and runService hands the queued intents to the one service built for each test.
 * The asserts read the wake lock through ShadowPowerManager, the stored status through
 * WakeLockStatusHelper, and the screen's texts.
 */
package tadpole.keepscreenon

import android.os.Looper
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import tadpole.keepscreenon.databinding.ContentMainBinding
import tadpole.keepscreenon.services.WakeLockService
import tadpole.keepscreenon.ui.MainActivity
import tadpole.keepscreenon.utils.WakeLockStatusHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val service = Robolectric.buildService(WakeLockService::class.java).create()

    private fun open(): ContentMainBinding {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return ContentMainBinding.bind(main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    /** Hands the intents the screen started to the service, as the system would. */
    private fun runService() {
        // Loops until no started intent is left, so several intents from one click are handled in
        // order.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            service.withIntent(intent).startCommand(0, 0)
        }
    }

    /**
     * Checks the newest wake lock only; it is also false when none was made.
     */
    private val lockHeld get() = ShadowPowerManager.getLatestWakeLock()?.isHeld == true

    @Test
    fun toggleHoldsAndLetsGoOfTheScreenWakeLock() {
        val screen = open()
        assertEquals(app.getString(R.string.screen_can_turn_off), screen.toggleText.text.toString())

        screen.wakeLockToggle.performClick()
        runService()
        assertTrue(lockHeld)
        assertTrue(WakeLockStatusHelper.getWakeLockStatus(app))
        assertEquals(app.getString(R.string.screen_stays_on), screen.toggleText.text.toString())
        // With no timer chosen, the countdown text is empty.
        assertEquals("", screen.timerText.text.toString())

        screen.wakeLockToggle.performClick()
        runService()
        assertFalse(lockHeld)
        assertFalse(WakeLockStatusHelper.getWakeLockStatus(app))
        assertEquals(app.getString(R.string.screen_can_turn_off), screen.toggleText.text.toString())
    }

    @Test
    fun timerCountsDownAndLetsGoOfTheLockAtZero() {
        val screen = open()
        screen.timerSpinner.setSelection(1) // 1 minute
        screen.wakeLockToggle.performClick()
        runService()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        // 20 s into 1 minute leaves 60 - 20 = 40 s, shown as 00:40.
        assertEquals("00:40", screen.timerText.text.toString())
        assertTrue(lockHeld)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41))
        // 20 + 41 = 61 s passes zero; with no runService() afterwards, the lock, the stored
        // status, the toggle and both texts are expected back in the off state.
        assertFalse(lockHeld)
        assertFalse(WakeLockStatusHelper.getWakeLockStatus(app))
        assertFalse(screen.wakeLockToggle.isChecked)
        assertEquals(app.getString(R.string.screen_can_turn_off), screen.toggleText.text.toString())
        assertEquals("", screen.timerText.text.toString())
    }

    @Test
    fun reopenedScreenShowsTheStoredState() {
        open().wakeLockToggle.performClick()
        runService()

        val reopened = open()
        // A new screen reads the stored state: its toggle is checked while the lock from the first
        // screen is still held.
        assertTrue(reopened.wakeLockToggle.isChecked)
        assertEquals(app.getString(R.string.screen_stays_on), reopened.toggleText.text.toString())
        assertTrue(lockHeld)
    }
}
