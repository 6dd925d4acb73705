package tadpole.keepscreenon

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tadpole.keepscreenon.services.WakeLockService
import java.io.File

/**
 * Runs the app from the manifest's launcher against the ad-settings server and shows each screen
 * it reaches: the ids and texts of its views, and a PNG in target/screens. Not one of the tests:
 * the README says how to run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppWalkthrough {

    private var shots = 0

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}")
        fun walk(view: View) {
            val text = (view as? TextView)?.text
            if (view.id > 0 || !text.isNullOrEmpty()) {
                val name = if (view.id > 0) runCatching { activity.resources.getResourceEntryName(view.id) }.getOrNull() else null
                println("  ${name ?: view.javaClass.simpleName}: ${view.javaClass.simpleName}${if (view.isShown) "" else " (hidden)"} ${text ?: ""}")
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/${++shots}-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: ${file.path}")
    }

    @Test
    fun walkThroughTheApp() {
        var activity = launchApp()
        show(activity)
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            show(activity)
            val nextButton = activity.findViewById<View>(R.id.nextBt)
            nextButton?.performClick() ?: activity.findViewById<View>(R.id.wakeLockToggle)?.performClick()
            idle()
        }
        // The main screen started the wake-lock service: run it as the system would, then show the screen again.
        val service = Robolectric.buildService(WakeLockService::class.java).create()
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 0)
        idle()
        show(activity)
    }
}
