/*
 * Checks IntroActivity's phone-state permission flow under Robolectric. If the permission is
 * already granted, nothing is requested and LoginActivity opens after 1500 ms. If it is denied
 * while a rationale may still be shown, the request is made again. If it is denied for good, a
 * dialog appears whose positive button opens this app's details screen in Settings, and the
 * activity stays where it is. answer feeds a result for the last request back into the activity,
 * and close destroys each test's controller.
 */
package com.selvimex.android.icit

import android.Manifest.permission.READ_PHONE_STATE
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.selvimex.android.icit.view.IntroActivity
import com.selvimex.android.icit.view.LoginActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class IntroTest {
    /**
     * Every test calls launch, which sets this before close runs.
     */
    private lateinit var controller: ActivityController<IntroActivity>

    private fun launch(): IntroActivity {
        controller = Robolectric.buildActivity(IntroActivity::class.java).setup()
        return controller.get()
    }

    @After fun close() {
        controller.destroy()
    }

    private fun IntroActivity.answer(granted: Boolean, askable: Boolean) {
        // Sets whether a rationale may still be shown, which decides between asking again and
        // showing the deny dialog.
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, askable)
        val request = shadowOf(this).lastRequestedPermission
        // Drains started activities so that a later nextStartedActivity sees only those started
        // after this answer.
        while (shadowOf(this).nextStartedActivity != null) Unit // the permission prompts
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        // Runs queued main-looper work, so a new request or dialog has appeared before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun IntroActivity.assertLoginOpensAfterDelay() {
        // At 1499 ms nothing has started; 1 ms later LoginActivity starts and the intro is
        // finishing.
        advance(1499)
        assertNull(shadowOf(this).peekNextStartedActivity())
        advance(1)
        assertEquals(LoginActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
        assertTrue(isFinishing)
    }

    @Test fun grantedLaunchHandsOverToLoginAfterDelay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE)
        val intro = launch()
        assertNull(shadowOf(intro).lastRequestedPermission)
        intro.assertLoginOpensAfterDelay()
    }

    @Test fun deniedButAskableAsksAgainAndGrantInPromptProceeds() {
        val intro = launch()
        val first = shadowOf(intro).lastRequestedPermission
        assertArrayEquals(arrayOf(READ_PHONE_STATE), first.requestedPermissions)
        intro.answer(granted = false, askable = true)
        // A new request object shows the permission was asked again, and no dialog is shown.
        assertNotSame(first, shadowOf(intro).lastRequestedPermission)
        assertNull(ShadowDialog.getLatestDialog())
        intro.answer(granted = true, askable = true)
        intro.assertLoginOpensAfterDelay()
    }

    @Test fun deniedForGoodShowsDenyDialogWhosePositiveOpensAppSettings() {
        val intro = launch()
        intro.answer(granted = false, askable = false)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(intro.getString(R.string.permission_msg_deny_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(intro.getString(R.string.permission_msg_deny_msg),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(intro).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent points at this package through a package: URI.
        assertEquals("package:" + intro.packageName, settings.dataString)
        // Even after 2000 ms, longer than the 1500 ms login delay, no screen opens, and back does
        // not finish the activity.
        advance(2000)
        assertNull(shadowOf(intro).nextStartedActivity)
        intro.onBackPressed()
        assertFalse(intro.isFinishing)
    }
}
