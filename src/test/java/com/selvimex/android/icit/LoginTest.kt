/*
 * Checks LoginActivity against the stub server. Typed or saved credentials open MainActivity
 * showing the institution name. An empty field, a wrong password or a stopped server each show a
 * dialog, leave the screen open and save nothing. submit clears earlier dialogs, fills both
 * fields, taps login and returns the message of the next AlertDialog. assertMainOpens waits for
 * the login screen to finish, then opens the started intent through ListScreens so MainActivity is
 * also destroyed after the test. Saved credentials are the id and the password's SHA-512 hash in
 * Pref.
 */
package com.selvimex.android.icit

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.selvimex.android.icit.ext.sha512
import com.selvimex.android.icit.util.Pref
import com.selvimex.android.icit.util.UserInfo
import com.selvimex.android.icit.view.LoginActivity
import com.selvimex.android.icit.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val screens = ListScreens()

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = screens.open(type, intent)

    private fun LoginActivity.submit(id: String, password: String): String {
        // Without this reset, the previous call's dialog would end the wait at once and its
        // message would be returned.
        ShadowDialog.reset()
        viewDataBinding.etId.setText(id)
        viewDataBinding.etPasswd.setText(password)
        viewDataBinding.btLogin.performClick()
        waitUntil("dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    private fun LoginActivity.assertMainOpens(): MainActivity {
        waitUntil("main") { isFinishing }
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Opening the started intent itself passes MainActivity whatever extras the login put in
        // it.
        return open(MainActivity::class.java, intent)
    }

    @Test fun typedLoginOpensMainWithInstitution() {
        val login = open(LoginActivity::class.java)
        assertEquals("Version : 1.0.1", login.viewDataBinding.TvVer.text.toString())
        login.viewDataBinding.etId.setText(TEACHER_ID)
        login.viewDataBinding.etPasswd.setText(TEACHER_PW)
        login.viewDataBinding.btLogin.performClick()
        val main = login.assertMainOpens()
        assertEquals("해오름어린이집", main.viewDataBinding.tvKindergardenNm.text.toString())
        // A successful login stores the id as typed and the password only as its hash.
        assertEquals(TEACHER_ID, Pref.prefs.getString("id", ""))
        assertEquals(TEACHER_PW.sha512(), Pref.prefs.getString("pw", ""))
        // the password's hash is the credential: no log line holds it
        assertEquals(listOf<String>(), ShadowLog.getLogs().map { it.msg }.filter { TEACHER_PW.sha512() in it })
    }

    @Test fun savedCredentialsLogInByThemselves() {
        // commit writes synchronously, so the credentials are stored before the login screen opens
        // and reads them.
        Pref.prefs.edit().putString("id", TEACHER_ID).putString("pw", TEACHER_PW.sha512()).commit()
        val main = open(LoginActivity::class.java).assertMainOpens()
        assertEquals(TEACHER_ID, UserInfo.loginData!!.login_id)
        assertEquals("해오름어린이집", main.viewDataBinding.tvKindergardenNm.text.toString())
    }

    @Test fun emptyFieldsRefusalAndNoServerShowDialogsAndStay() {
        val login = open(LoginActivity::class.java)
        // Each empty field is refused on its own, and a wrong password gets its own message before
        // the server is stopped.
        assertEquals("아이디를 입력해 주세요.", login.submit("", TEACHER_PW))
        assertEquals("비밀번호를 입력해 주세요.", login.submit(TEACHER_ID, ""))
        assertEquals("비밀번호가 일치하지 않습니다.", login.submit(TEACHER_ID, "wrong"))
        stub.server.stop()
        assertEquals(login.getString(R.string.network_error_message), login.submit(TEACHER_ID, TEACHER_PW))
        // None of the failed attempts saved an id or set login data.
        assertEquals("", Pref.prefs.getString("id", ""))
        assertNull(UserInfo.loginData)
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test fun backClosesOnlyWhenPressedTwiceWithinDelay() {
        val login = open(LoginActivity::class.java)
        login.onBackPressed()
        assertEquals(login.getString(R.string.back), ShadowToast.getTextOfLatestToast())
        // After 1500 ms the second press does not finish the activity; the third, right after it,
        // does.
        Thread.sleep(1500)
        login.onBackPressed()
        assertFalse(login.isFinishing)
        login.onBackPressed()
        assertTrue(login.isFinishing)
    }
}
