/*
 * start() walks the app from its first activity to the screen that activity starts, calling
 * settle() between steps so posted main-looper work runs first. The StubServer's address reaches
 * the app only through the icit.baseUrl system property, which is set before any activity exists.
 * main() runs the class through JUnitCore.
 */
package com.selvimex.android.icit.host

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvimex.android.icit.view.IntroActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer
import java.io.File
import java.time.Duration

/**
 * Starts the app the way its host (the tablet) does, with Robolectric as the host: the server stand-in of stubs/,
 * then the manifest's launcher activity (Robolectric creates .Application first). The user grants READ_PHONE_STATE
 * when asked; the intro hands over to the login screen, whose texts are printed and whose screenshot is saved as
 * target/login-screen.png. Not part of the test run: `mvn -q test-compile exec:exec@start` (README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class AppHost {
    @Test
    fun start() {
        val server = StubServer()
        System.setProperty("icit.baseUrl", server.start())
        try {
            val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
            settle()
            // Null when the intro asked for nothing; then no grant is made.
            val request = shadowOf(intro).lastRequestedPermission
            if (request != null) {
                println("asked for: ${request.requestedPermissions.joinToString()} -> granted")
                // Granted before the result is delivered, so a permission check inside the
                // callback already passes.
                shadowOf(RuntimeEnvironment.getApplication())
                    .grantPermissions(Manifest.permission.READ_PHONE_STATE)
                // One PERMISSION_GRANTED per requested name: two names give two entries.
                intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            settle()
            // Null when the intro started nothing; error() then throws.
            val next = shadowOf(intro).nextStartedActivity ?: error("the intro did not hand over")
            println("intro finished: ${intro.isFinishing}, next: ${next.component?.className}")
            // Built from the intent's component class and given that intent; !! throws when the
            // intent has no component.
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().get()
            settle()
            println("on screen: ${screen.javaClass.simpleName}")
            texts(screen.window.decorView).forEach { println("  $it") }
            val root = screen.window.decorView
            // createBitmap throws on a zero width or height, so the decor view must already be
            // laid out.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // absoluteFile keeps parentFile non-null, so mkdirs can create target/ when it is
            // missing.
            val file = File("target/login-screen.png").absoluteFile.apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: $file")
        } finally {
            server.stop()
        }
    }

    /**
     * Advances the main looper by 2000 ms, running whatever falls due: a post delayed 1500 ms
     * runs, one delayed 3000 ms stays queued.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))

    /**
     * Depth-first in child order: a visible layout holding a TextView "Sign in" and an empty
     * EditText with hint "ID" yields ["Sign in", "[ID]"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull((view.text.takeIf { it.isNotEmpty() } ?: view.hint?.let { "[$it]" })?.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppHost::class.java)
            result.failures.forEach { println(it.trace) }
            // Exit status 0 only if every test passed, otherwise 1.
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
