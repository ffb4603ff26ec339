/*
 * Drives the start-up permission check and wraps server calls in a progress dialog with shared
 * result handling. permissionResult registers the launcher, checkPermission picks the permission
 * set for the running SDK, and checkPermissions either launches a request for missing permissions
 * or posts INTRO_TO_MAIN at once. The launcher callback then posts PERMISSION, shows a settings
 * dialog, or posts INTRO_TO_MAIN. These outcomes reach the intro screen only as RxBus events
 * tagged "IntroActivity". apiService shows a blocking dialog, dispatches by string id to a
 * SenderManager call, and dismisses the dialog before handing accepted replies to the caller's
 * Consumer or showing an error dialog.
 */
package com.selvimex.android.icit.ext

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.selvimex.android.icit.R
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.model.AttendanceHisListRequest
import com.selvimex.android.icit.model.ClassListRequest
import com.selvimex.android.icit.model.ClassUserListRequest
import com.selvimex.android.icit.model.LoginRequest
import com.selvimex.android.icit.model.MainRefreshRequest
import com.selvimex.android.icit.model.RegUserAttendAllRequest
import com.selvimex.android.icit.model.RegUserAttendRequest
import com.selvimex.android.icit.model.RegUserAttendRfidRequest
import com.selvimex.android.icit.model.RegUserExceptRequest
import com.selvimex.android.icit.model.RfidUpdateRequest
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.util.O_USES_PERMISSIONS
import com.selvimex.android.icit.util.Q_USES_PERMISSIONS
import com.selvimex.android.icit.util.RxBus
import com.selvimex.android.icit.util.USES_PERMISSIONS
import com.selvimex.android.icit.util.http.SenderManager
import io.reactivex.functions.Consumer
import java.net.ConnectException

/**
 * Registers the multiple-permission launcher and its result callback. As a
 * registerForActivityResult call it must run before the activity reaches STARTED, and the returned
 * launcher is what checkPermission expects.
 */
fun AppCompatActivity.permissionResult(
): ActivityResultLauncher<Array<String>> {

    val requestMultiplePermissionsResult =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->

            val denyPermissionSet = ArrayList<String>()
            val yesPermissionSet = ArrayList<String>()

            // Collects every permission the user refused. An empty result map leaves this list
            // empty and is handled like a full grant below.
            for(permission in results.entries){
                if(!permission.value){
                    denyPermissionSet.add(permission.key)
                }
            }

            if(denyPermissionSet.size > 0){
                for(permission in denyPermissionSet){
                    // The loop stops at the first refused permission for which a rationale may
                    // still be shown: it posts PERMISSION and returns, so no settings dialog
                    // appears. The loop finishes only when every refused permission returns false
                    // here, as after a permanent refusal.
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        yesPermissionSet.add(permission)
                    }else{
                        // The user can still be asked again, so the intro screen handles it
                        RxBus.subject.onNext(RxBusData("IntroActivity", RxBusTypeEnum.PERMISSION))
                        return@registerForActivityResult
                    }
                }

                // The refusal cannot be asked again in-app, so the dialog's action opens this
                // app's system details screen, where the user can grant permissions by hand.
                showDenyPermissionDialog(msg = getString(R.string.permission_msg_deny_msg)) {
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                }

            }else{

                // Nothing was refused, so the intro screen is told to move on.
                RxBus.subject.onNext(RxBusData("IntroActivity", RxBusTypeEnum.INTRO_TO_MAIN))
            }
        }

    return requestMultiplePermissionsResult
}

/**
 * Chooses the permission set by SDK level: Q and above first, then O up to below Q, then
 * everything older. For example, an SDK 28 device falls in the O branch and checks
 * O_USES_PERMISSIONS.
 */
fun AppCompatActivity.checkPermission(requestMultiplePermissionsResult: ActivityResultLauncher<Array<String>>){
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
        checkPermissions(Q_USES_PERMISSIONS, requestMultiplePermissionsResult)
    }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        checkPermissions(O_USES_PERMISSIONS, requestMultiplePermissionsResult)
    }else {
        checkPermissions(USES_PERMISSIONS, requestMultiplePermissionsResult)
    }
}

private fun AppCompatActivity.checkPermissions(
    permissions: Array<String>,
    requestMultiplePermissionsResult: ActivityResultLauncher<Array<String>>
) {
    // Only permissions not yet granted are requested, so a rerun after partial grants asks for the
    // rest alone.
    val needPermissions = ArrayList<String>()

    permissions.forEach {
        val permission = ContextCompat.checkSelfPermission(this, it)
        if(permission != PackageManager.PERMISSION_GRANTED){
            needPermissions.add(it)
        }
    }

    if(needPermissions.isNotEmpty()) {
        requestMultiplePermissionsResult.launch(needPermissions.toTypedArray())
    }else{
        // When everything is already granted, no request is launched and the launcher callback
        // never runs, so the event is posted here instead. Both paths end in the same
        // INTRO_TO_MAIN event.
        RxBus.subject.onNext(RxBusData("IntroActivity", RxBusTypeEnum.INTRO_TO_MAIN))
    }
}

/**
 * Unlike the activity version, this one launches even when the list is empty and posts no event
 * itself. What follows depends on the callback registered with the launcher.
 */
fun Fragment.checkPermissions(
    permissions: Array<String>,
    permissionResult: ActivityResultLauncher<Array<String>>
) {
    val needPermissions = ArrayList<String>()

    permissions.forEach {
        val permission = ContextCompat.checkSelfPermission(requireContext(), it)
        if(permission != PackageManager.PERMISSION_GRANTED){
            needPermissions.add(it)
        }
    }

    permissionResult.launch(needPermissions.toTypedArray())
}

fun Context.toastShow(msg: Any?, duration: Int = Toast.LENGTH_SHORT, unit: (() -> Unit)? = null){
    // A String is shown as given, an Int is looked up as a string resource id, and anything else,
    // null included, shows no toast.
    val message = when(msg){
        is String -> {
            msg
        }
        is Int -> {
            getString(msg)
        }
        else -> {
            null
        }
    }

    message?.let {
        Toast.makeText(applicationContext, it, duration).show()
    }

    // The callback runs whether or not a toast was shown, right after the toast is queued rather
    // than after it disappears.
    unit?.let {
        it()
    }
}

/**
 * The dialog is built but not shown. It ignores back presses and outside touches, so only a
 * dismiss call closes it.
 */
fun Context.progress() = ProgressDialog(this).apply {
    setMessage("정보 가져오는 중...")
    setCancelable(false)
}

/**
 * id picks the request, and data must be the matching request model. A mismatched type throws
 * ClassCastException at the cast, after the dialog is already showing.
 */
fun Context.apiService(id: String, data: Any, onNext: Consumer<Any>){
    val progress = progress()
    // The dialog is shown before dispatch. Each branch's callbacks dismiss it, checking isShowing
    // first so an already closed dialog is not dismissed again.
    progress.show()

    when(id){
        "classList" -> {
            // The first lambda gets the server reply and the second gets the failure. Only "000"
            // is passed to onNext; any other code shows result_msg, which must then be non-null
            // because of the !! assertion.
            SenderManager.classList(data as ClassListRequest, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                if(it.result_code == "000"){
                    onNext.accept(it)
                }else{
                    normalDialog(msg = it.result_msg!!)
                }
            }, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                // Any failure, whatever its type, shows the same network message from resources.
                normalDialog(msg = getString(R.string.network_error_message))
            })
        }

        "classUserList" -> {
            // Same handling as classList: dismiss the dialog, pass "000" on, otherwise show
            // result_msg.
            SenderManager.classUserList(data as ClassUserListRequest, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                if(it.result_code == "000"){
                    onNext.accept(it)
                }else{
                    normalDialog(msg = it.result_msg!!)
                }
            }, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                normalDialog(msg = getString(R.string.network_error_message))
            })
        }

        "login" -> {
            SenderManager.login(data as LoginRequest, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                if(it.result_code == "000"){
                    onNext.accept(it)
                }else{
                    normalDialog(msg = it.result_msg!!)
                }
            }, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                normalDialog(msg = getString(R.string.network_error_message))
            })
        }

        "mainRefresh" -> {
            // mainRefresh and the branches after it, through regUserAttendAll, repeat this
            // pattern, each with its own request type.
            SenderManager.mainRefresh(data as MainRefreshRequest, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                if(it.result_code == "000"){
                    onNext.accept(it)
                }else{
                    normalDialog(msg = it.result_msg!!)
                }
            }, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                normalDialog(msg = getString(R.string.network_error_message))
            })
        }

        "rfidNoReg" -> {
            SenderManager.rfidNoReg(data as RfidUpdateRequest, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                if(it.result_code == "000"){
                    onNext.accept(it)
                }else{
                    normalDialog(msg = it.result_msg!!)
                }
            }, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                normalDialog(msg = getString(R.string.network_error_message))
            })
        }

        "rfidNoDel" -> {
            SenderManager.rfidNoDel(data as RfidUpdateRequest, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                if(it.result_code == "000"){
                    onNext.accept(it)
                }else{
                    normalDialog(msg = it.result_msg!!)
                }
            }, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                normalDialog(msg = getString(R.string.network_error_message))
            })
        }

        "regUserAttend" -> {
            SenderManager.regUserAttend(data as RegUserAttendRequest, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                if(it.result_code == "000"){
                    onNext.accept(it)
                }else{
                    normalDialog(msg = it.result_msg!!)
                }
            }, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                normalDialog(msg = getString(R.string.network_error_message))
            })
        }

        "regUserAttendExcept" -> {
            SenderManager.regUserAttendExcept(data as RegUserExceptRequest, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                if(it.result_code == "000"){
                    onNext.accept(it)
                }else{
                    normalDialog(msg = it.result_msg!!)
                }
            }, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                normalDialog(msg = getString(R.string.network_error_message))
            })
        }

        "regUserAttendAll" -> {
            SenderManager.regUserAttendAll(data as RegUserAttendAllRequest, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                if(it.result_code == "000"){
                    onNext.accept(it)
                }else{
                    normalDialog(msg = it.result_msg!!)
                }
            }, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                normalDialog(msg = getString(R.string.network_error_message))
            })
        }

        "regUserAttendRfid" -> {
            SenderManager.regUserAttendRfid(data as RegUserAttendRfidRequest, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                // This branch accepts three codes, so the Consumer must tell "000", "201" and
                // "-501" apart itself. Only other codes show result_msg.
                if(it.result_code == "000" || it.result_code == "201" || it.result_code == "-501"){
                    onNext.accept(it)
                }else{
                    normalDialog(msg = it.result_msg!!)
                }
            }, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                // A ConnectException gets a fixed literal message rather than the resource text.
                // Every other failure falls back to the network message.
                if(it is ConnectException){
                    normalDialog(msg = "인터넷 연결이 되지 않아 카드 인식을 할 수 없습니다. 태블릿 와이파이를 연결 후 이용 부탁드립니다.")
                }else{
                    normalDialog(msg = getString(R.string.network_error_message))
                }
            })
        }

        "attendanceHisList" -> {
            // Both "000" and "201" reach onNext here, so the caller handles either one. An id
            // matching no branch sends no request at all.
            SenderManager.attendanceHisList(data as AttendanceHisListRequest, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                if(it.result_code == "000" || it.result_code == "201"){
                    onNext.accept(it)
                }else{
                    normalDialog(msg = it.result_msg!!)
                }
            }, {
                if(progress.isShowing){
                    progress.dismiss()
                }

                normalDialog(msg = getString(R.string.network_error_message))
            })
        }

        else -> return
    }
}
