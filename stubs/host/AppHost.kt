// Host stand-in: Robolectric stands in for the Android device here. It launches the app from the
// manifest's launcher activity, runs it past the splash, prints the screens it went through and
// saves a PNG of the screen it reached under target/. Run by start.sh, not part of the tests.
package com.renladex.keralaglimpses

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        var activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val looper = shadowOf(Looper.getMainLooper())
        while (true) {
            looper.idleFor(Duration.ofSeconds(2))
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = open(next)
        }
        // Let the API's answers land before the screen is drawn.
        repeat(100) { looper.idle(); Thread.sleep(20) }
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/app-start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen reached: ${activity.javaClass.simpleName}, saved as ${png.absolutePath}")
    }

    private fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        println("started ${cls.simpleName}")
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
