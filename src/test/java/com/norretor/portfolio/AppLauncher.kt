/*
 * Resolves the launch intent from the package manager and loads the activity class it names. It
 * drives that activity through setup to resumed, lets the main looper run, and draws the window's
 * decor view into a bitmap that is written out as a PNG.
 */
package com.norretor.portfolio

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a phone's launcher would, with Robolectric as the host: the MAIN/LAUNCHER
 * activity of the manifest, through to resumed, and saves its screen to target/launch.png.
 * Run it with `mvn test -Dtest=AppLauncher`; plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppLauncher {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // Null means the manifest declares no launcher activity, so `!!` fails the test at this
        // point.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class is loaded by name, so whichever activity the manifest marks as launcher is
        // started; asSubclass throws if that class is not an Activity.
        val page = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(page, intent).setup().get()
        // One second of main-looper time lets posted work and entry animations finish before the
        // screen is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val view = activity.window.decorView
        // With the configured qualifiers, 411×891 dp at xxhdpi (3×), a full-screen decor view is
        // about 1233×2673 px.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument of 100 has no effect; the path is relative to
        // the working directory.
        File("target/launch.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${page.simpleName}; its screen is in target/launch.png")
    }
}
