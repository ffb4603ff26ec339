package com.selvimex.android.icit

import android.os.Looper
import com.selvimex.android.icit.ext.sha512
import com.selvimex.android.icit.model.LoginRequest
import com.selvimex.android.icit.util.UserInfo
import com.selvimex.android.icit.util.http.SenderManager
import io.reactivex.functions.Consumer
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.StubServer
import java.time.Duration

/** The seed's teacher (stubs/seed.json); the server keeps only the password's sha512(). */
const val TEACHER_ID = "teacher01"
const val TEACHER_PW = "icit-test-1234"

/** Starts a fresh server stand-in for each test and points the app's base URL at it. */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer()
        // This is set before any call, so each request goes to this test's server.
        System.setProperty("icit.baseUrl", server.start())
        // MediaPlayer.create needs media info for the raw tones under Robolectric
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        // UserInfo outlives a test, so a login from an earlier test must not carry over.
        UserInfo.loginData = null
    }

    override fun after() {
        server.stop()
        System.clearProperty("icit.baseUrl")
    }
}

/** Runs the main looper until [done] holds: the server's replies arrive from other threads. */
fun waitUntil(what: String = "condition", timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // idle() runs the callbacks the server threads posted. The sleep gives those threads time
        // to reply.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // The timeout counts wall time, not the looper's clock.
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Lets the main looper's clock run on by [ms] (posted delays). */
fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Logs the seed's teacher in through the app's own login call, as LoginActivity does. */
fun signIn() {
    SenderManager.login(LoginRequest(login_id = TEACHER_ID, password = TEACHER_PW.sha512()),
        Consumer { UserInfo.loginData = it.data }, Consumer { throw it })
    waitUntil("login") { UserInfo.loginData != null }
}
