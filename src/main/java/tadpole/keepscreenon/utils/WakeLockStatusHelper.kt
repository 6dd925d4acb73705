package tadpole.keepscreenon.utils

import android.content.Context

/**
 * This class is used for storing the active status of the wake lock in Shared Preferences.
 */
class WakeLockStatusHelper {

    companion object {

        const val WAKE_LOCK_PREFERENCE_FILE = "wake_lock_preference"
        const val WAKE_LOCK_STATUS_KEY = "wake_lock_status_key"

        /**
         * Saves the status of the wake lock on the Shared Preferences.
         *
         * @param active Boolean, wake lock status
         */
        fun setWakeLockStatus(context: Context, active: Boolean) {
            // Both methods must use the same file name and key, or the saved status will not be
            // found.
            val prefs = context
                    .getSharedPreferences(WAKE_LOCK_PREFERENCE_FILE, Context.MODE_PRIVATE)
                    .edit()
            prefs.putBoolean(WAKE_LOCK_STATUS_KEY, active)
            // The write goes through apply(), so it is asynchronous. A read right afterwards in
            // the same process still sees the new value from the in-memory copy.
            prefs.apply()
        }

        /**
         * Returns the status of the wake lock
         * @return Boolean wake lock status
         */
        fun getWakeLockStatus(context: Context): Boolean {
            val sharedPreferences = context
                    .getSharedPreferences(WAKE_LOCK_PREFERENCE_FILE, Context.MODE_PRIVATE)
            return sharedPreferences
                    .getBoolean(WAKE_LOCK_STATUS_KEY, false)
        }
    }

}
