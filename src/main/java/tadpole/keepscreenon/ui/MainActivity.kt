package tadpole.keepscreenon.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.widget.ArrayAdapter

import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ui.BannerActivity

import tadpole.keepscreenon.R
import tadpole.keepscreenon.databinding.ContentMainBinding
import tadpole.keepscreenon.services.WakeLockService
import tadpole.keepscreenon.utils.WakeLockStatusHelper
import tadpole.periodtracker.Constants

/**
 * The main screen: the toggle keeps the screen on through WakeLockService, for the time the spinner
 * picks. The screen shows the stored state, and refreshes it every second while it is open.
 */
class MainActivity : BannerActivity<ContentMainBinding>() {

    companion object {
        fun getCallingIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val refresh = object : Runnable {
        override fun run() {
            showWakeLockStatus()
            handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS)
        }
    }

    override fun getBindingInflater(): (LayoutInflater) -> ContentMainBinding = ContentMainBinding::inflate
    override fun getScreenName(): String = "MainScreen"
    override fun hasBackToolbarButton(): Boolean = false
    override fun getBannerUnitId(): Array<String> =
        AdsHelper.getAdUnitId(this, Constants.MAIN_BANNER_ID, Constants.SHOW_ADS)
    override fun getChildDirectedBanner(): Boolean = AdsHelper.isChildDirected(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.timerSpinner.adapter = ArrayAdapter.createFromResource(this, R.array.timer_options,
            android.R.layout.simple_spinner_item).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        showWakeLockStatus()

        binding.wakeLockToggle.setOnCheckedChangeListener { _, isChecked ->
            // showWakeLockStatus sets the toggle to the stored status, which is no change to act on.
            if (isChecked != WakeLockStatusHelper.getWakeLockStatus(this)) {
                WakeLockStatusHelper.setWakeLockStatus(this, isChecked)
                if (isChecked) {
                    val minutes = resources.getIntArray(R.array.timer_minutes)[binding.timerSpinner.selectedItemPosition]
                    startService(WakeLockService.getStartIntent(this, minutes * DateUtils.MINUTE_IN_MILLIS))
                } else {
                    startService(WakeLockService.getStopIntent(this))
                }
                showWakeLockStatus()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        handler.post(refresh)
    }

    override fun onPause() {
        handler.removeCallbacks(refresh)
        super.onPause()
    }

    private fun showWakeLockStatus() {
        val active = WakeLockStatusHelper.getWakeLockStatus(this)
        binding.wakeLockToggle.isChecked = active
        binding.toggleText.setText(if (active) R.string.screen_stays_on else R.string.screen_can_turn_off)
        val timeLeft = WakeLockService.getTimeLeft(this)
        binding.timerText.text = if (active && timeLeft > 0) DateUtils.formatElapsedTime(timeLeft / DateUtils.SECOND_IN_MILLIS) else ""
    }
}
