/*
 * Builds and shows the app's alert dialogs as extension functions on Context and
 * AppCompatActivity. All functions except showAlertDialogApply and createAlertDialog post their
 * work to the main looper, so they can be called from any thread, and the dialog appears only
 * after the call has returned. The simple notice and confirm dialogs go through
 * showAlertDialogApply, which applies a builder block and shows the result. The two child dialogs
 * instead inflate a data-binding layout into the bare dialog from createAlertDialog. Their click
 * subscriptions update local variables captured by the closures and repaint the options; submit
 * turns those variables into a RegUserAttendRequest for the caller's edit callback, while cancel
 * closes without calling it.
 */
package com.selvimex.android.icit.ext

import android.app.TimePickerDialog
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.ChildAbsentAlertBinding
import com.selvimex.android.icit.databinding.ChildManualAlertBinding
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.RegUserAttendRequest

/**
 * Runs the block on a fresh builder for the receiver context, then creates and shows the dialog on
 * the calling thread with no posting, so a caller must already be on the main thread; the posting
 * helpers below call it from inside their posted runnable for that reason.
 */
fun Context.showAlertDialogApply(block: AlertDialog.Builder.() -> Unit) {
    AlertDialog.Builder(this).apply(block).create().show()
}

/**
 * Only creates the dialog; callers call show() themselves after setting the view.
 */
fun Context.createAlertDialog(): AlertDialog {
    // Nothing is set on the builder, so the dialog has no title, message or buttons; the child
    // dialogs supply every control through the view they set on it.
    return AlertDialog.Builder(this).create()
}

/**
 * The default title and button strings are read from resources when the call is made, on the
 * caller's thread, before anything is posted; msg defaults to empty, so without it only the title
 * and buttons carry text.
 */
fun Context.showDenyPermissionDialog(
    title: String = getString(R.string.permission_msg_deny_title),
    msg: String = "",
    positive: String = getString(R.string.ok),
    cancelText: String = getString(R.string.cancel),
    edit: () -> Unit
) {
    // Posting defers the dialog to the main thread, so it shows after this function returns and
    // the caller cannot rely on it being visible yet.
    Handler(Looper.getMainLooper()).post {
        showAlertDialogApply {
            setTitle(title)
            setMessage(msg)
            // The negative button only dismisses, so edit is never called on this path.
            setNegativeButton(cancelText) { dialog, _ ->
                dialog.dismiss()
            }
            // edit runs before dismiss, so whatever the callback starts begins while the dialog is
            // still on screen.
            setPositiveButton(positive) { dialog, _ ->
                edit()
                dialog.dismiss()
            }
            // With cancelable off, the back key and taps outside do not close the dialog, so one
            // of the two buttons must be pressed to leave it.
            setCancelable(false)
        }
    }
}

/**
 * Shows a single-button notice; cancelable is left at the builder's default, so the back key also
 * closes it and nothing is reported to the caller either way.
 */
fun Context.normalDialog(
    title: String = "",
    msg: String = "",
    positive: String = getString(R.string.ok)
) {
    Handler(Looper.getMainLooper()).post {
        showAlertDialogApply {
            setTitle(title)
            setMessage(msg)
            setPositiveButton(positive) { dialog, _ ->
                dialog.dismiss()
            }
        }
    }
}

/**
 * Same button wiring as showDenyPermissionDialog, but the title defaults to empty and the dialog
 * stays cancelable, so closing it with the back key skips edit just like the cancel button.
 * AlertDialog places buttons by role, so setting positive before negative does not change their
 * order on screen.
 */
fun Context.editDialog(
    title: String = "",
    msg: String = "",
    positive: String = getString(R.string.ok),
    cancelText: String = getString(R.string.cancel),
    edit: () -> Unit
) {
    Handler(Looper.getMainLooper()).post {
        showAlertDialogApply {
            setTitle(title)
            setMessage(msg)
            setPositiveButton(positive) { dialog, _ ->
                edit()
                dialog.dismiss()
            }
            setNegativeButton(cancelText) { dialog, _ ->
                dialog.dismiss()
            }
        }
    }
}

/**
 * Lets the user record an attend or go-home entry for one child by hand, choosing a reason,
 * whether to notify, and a time. The state starts as attend, the no-card reason, notify off and
 * the current time; each tap rewrites the captured variables and repaints, and submit reads their
 * latest values.
 */
fun AppCompatActivity.showChildAlert(child: ClassUserList, edit: (RegUserAttendRequest) -> Unit) {
    Handler(Looper.getMainLooper()).post {
        val dialog = createAlertDialog()
        val binding: ChildManualAlertBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.child_manual_alert,
            null,
            false
        )
        dialog.setView(binding.root)
        // Not cancelable, so only the cancel and submit views close this dialog.
        dialog.setCancelable(false)
        // window is non-null for a created AlertDialog, so the forced unwrap here holds for
        // dialogs from createAlertDialog().
        dialog.window!!.setBackgroundDrawable(getDrawable(R.drawable.dialog_background))
        // "4" is the value set by the attend row and "5" by the go-home row; the reason handlers
        // read it to pick red or green icons.
        var attendType = "4"
        // Toggled between "N" and "Y" by the notify row and sent as msg_to_parent_yn.
        var notiAt = "N"
        // "3" is set by the no-card option, "1" by no-check and "4" by no-rfid; the default
        // matches no-card.
        var resncode = "3"
        // now() must return at least two colon-separated numeric parts: "14:05:33" gives hour 14
        // and min 5, while a string with no colon throws an index error and a non-numeric part
        // throws NumberFormatException inside the posted runnable, so no dialog appears.
        val nowParts = now().split(":")
        // hour and min are var because the time picker overwrites them; submit formats whatever
        // they hold at that moment.
        var hour = nowParts[0].toInt()
        var min = nowParts[1].toInt()
        // Hours from 12 take the afternoon prefix, each shown on the 12-hour dial, so 12:30 shows
        // the afternoon label with "12:30" and 00:05 the morning label with "12:05"; 14:05 shows
        // the afternoon label with "02:05".
        var timeText =  if (hour >= 12)  String.format("오후\n%02d:%02d", (hour + 11) % 12 + 1, min) else String.format("오전\n%02d:%02d", (hour + 11) % 12 + 1, min)
        // Class name and child name joined by one space.
        binding.tvChildInfo.text = "${child.class_name} ${child.name}"
        binding.tvTime.text = timeText
        // Attend and go-home handlers repaint every reason option, not just their own row, and
        // always re-mark no-card as chosen in the new colour, so they set resncode back to no-card.
        binding.clAttend.singleClicks().subscribe {
            // Switching to attend also throws away any earlier reason choice and returns to
            // no-card.
            attendType = "4"
            resncode = "3"
            // Context.getColor exists from API 23 (M); older devices fall back to the deprecated
            // Resources.getColor, which gives the same colour for these plain colour resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.tvAttend.setTextColor(getColor(R.color.attend))
                binding.tvGoHome.setTextColor(getColor(R.color.main_gray))
                binding.tvNoCard.setTextColor(getColor(R.color.black))
                binding.tvNoCheck.setTextColor(getColor(R.color.main_gray))
                binding.tvNoRfid.setTextColor(getColor(R.color.main_gray))
            } else {
                binding.tvAttend.setTextColor(resources.getColor(R.color.attend))
                binding.tvGoHome.setTextColor(resources.getColor(R.color.main_gray))
                binding.tvNoCard.setTextColor(resources.getColor(R.color.black))
                binding.tvNoCheck.setTextColor(resources.getColor(R.color.main_gray))
                binding.tvNoRfid.setTextColor(resources.getColor(R.color.main_gray))
            }
            // The arrow icons mark the chosen type, red for attend and gray for the other row.
            binding.ivAttend.setImageResource(R.drawable.svg_ic_arrow_red)
            binding.ivGoHome.setImageResource(R.drawable.svg_ic_arrow_gray)
            // The submit button's background follows the chosen type too, so it always signals
            // which kind of entry will be sent.
            binding.tvSubmit.background = getDrawable(R.drawable.state_attend)
            // The second argument of setCompoundDrawablesWithIntrinsicBounds is the top slot, so
            // each reason shows its check icon above its text.
            binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getDrawable(R.drawable.svg_ic_check_button_red),
                null,
                null
            )
            binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null
            )
            binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null
            )
        }
        binding.clGoHome.singleClicks().subscribe {
            // Mirrors the attend handler with "5", green text, green arrow and the go-home submit
            // background; the no-card check is painted green instead of red.
            attendType = "5"
            resncode = "3"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.tvAttend.setTextColor(getColor(R.color.main_gray))
                binding.tvGoHome.setTextColor(getColor(R.color.green))
                binding.tvNoCard.setTextColor(getColor(R.color.black))
                binding.tvNoCheck.setTextColor(getColor(R.color.main_gray))
                binding.tvNoRfid.setTextColor(getColor(R.color.main_gray))
            } else {
                binding.tvAttend.setTextColor(resources.getColor(R.color.main_gray))
                binding.tvGoHome.setTextColor(resources.getColor(R.color.green))
                binding.tvNoCard.setTextColor(resources.getColor(R.color.black))
                binding.tvNoCheck.setTextColor(resources.getColor(R.color.main_gray))
                binding.tvNoRfid.setTextColor(resources.getColor(R.color.main_gray))
            }
            binding.ivAttend.setImageResource(R.drawable.svg_ic_arrow_gray)
            binding.ivGoHome.setImageResource(R.drawable.svg_ic_arrow_green)
            binding.tvSubmit.background = getDrawable(R.drawable.state_go_home)
            binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getDrawable(R.drawable.svg_ic_check_button_green),
                null,
                null
            )
            binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null
            )
            binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null
            )
        }
        // Reason handlers leave attendType alone and only change resncode and the three reason
        // rows; text is black for the chosen reason and gray for the others.
        binding.tvNoCard.singleClicks().subscribe {
            resncode = "3"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.tvNoCard.setTextColor(getColor(R.color.black))
                binding.tvNoCheck.setTextColor(getColor(R.color.main_gray))
                binding.tvNoRfid.setTextColor(getColor(R.color.main_gray))
            } else {
                binding.tvNoCard.setTextColor(resources.getColor(R.color.black))
                binding.tvNoCheck.setTextColor(resources.getColor(R.color.main_gray))
                binding.tvNoRfid.setTextColor(resources.getColor(R.color.main_gray))
            }
            // The icon colour follows the current type: red when attendType is "4", green for
            // anything else, so after go-home ("5") a tap on no-card paints a green check.
            if (attendType == "4") {
                binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_red),
                    null,
                    null
                )
                binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
                binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
            } else {
                binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_green),
                    null,
                    null
                )
                binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
                binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
            }
        }
        binding.tvNoCheck.singleClicks().subscribe {
            // No-check stores "1", which is what submit will send as resncode unless another
            // option is tapped later.
            resncode = "1"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.tvNoCard.setTextColor(getColor(R.color.main_gray))
                binding.tvNoCheck.setTextColor(getColor(R.color.black))
                binding.tvNoRfid.setTextColor(getColor(R.color.main_gray))
            } else {
                binding.tvNoCard.setTextColor(resources.getColor(R.color.main_gray))
                binding.tvNoCheck.setTextColor(resources.getColor(R.color.black))
                binding.tvNoRfid.setTextColor(resources.getColor(R.color.main_gray))
            }
            if (attendType == "4") {
                binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
                binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_red),
                    null,
                    null
                )
                binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
            } else {
                binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
                binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_green),
                    null,
                    null
                )
                binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
            }
        }
        binding.tvNoRfid.singleClicks().subscribe {
            // No-rfid stores "4"; the icon painting follows the same red-for-attend,
            // green-otherwise rule as the other two reasons.
            resncode = "4"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.tvNoCard.setTextColor(getColor(R.color.main_gray))
                binding.tvNoCheck.setTextColor(getColor(R.color.main_gray))
                binding.tvNoRfid.setTextColor(getColor(R.color.black))
            } else {
                binding.tvNoCard.setTextColor(resources.getColor(R.color.main_gray))
                binding.tvNoCheck.setTextColor(resources.getColor(R.color.main_gray))
                binding.tvNoRfid.setTextColor(resources.getColor(R.color.black))
            }
            if (attendType == "4") {
                binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
                binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
                binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_red),
                    null,
                    null
                )
            } else {
                binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
                binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
                binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getDrawable(R.drawable.svg_ic_check_button_green),
                    null,
                    null
                )
            }
        }
        // Each tap flips the flag: from the initial "N" the first tap gives "Y" and the filled
        // box, the next gives "N" and the empty box. The third argument is the right-hand slot, so
        // the box sits after the text.
        binding.tvNoti.singleClicks().subscribe {
            if (notiAt == "N") {
                notiAt = "Y"
                binding.tvNoti.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.drawable.svg_ic_check_box),
                    null
                )
            } else {
                notiAt = "N"
                binding.tvNoti.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.drawable.svg_ic_check_box_n),
                    null
                )
            }
        }
        // A new picker is built on each tap, seeded with the current hour and min, so reopening it
        // shows the last chosen time; the final true sets a 24-hour dial.
        binding.tvTime.singleClicks().subscribe {
            val timePicker =
                TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    hour = hourOfDay
                    min = minute
                    // Same 12-hour display formula as the initial text, so the label looks alike
                    // whether it came from now() or from the picker.
                    timeText = if(hourOfDay >= 12) {
                        String.format("오후\n%02d:%02d", (hourOfDay + 11) % 12 + 1, minute)
                    } else {
                        String.format("오전\n%02d:%02d", (hourOfDay + 11) % 12 + 1, minute)
                    }
                    binding.tvTime.text = timeText
                },hour, min, true)
            // A transparent window background lets the picker's own theme drawing show without the
            // default window frame.
            timePicker.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            timePicker.show()
        }
        binding.tvCancel.singleClicks().subscribe {
            // Cancel dismisses without building a request, so edit is not called and nothing is
            // sent.
            dialog.dismiss()
        }
        // The login, user and institution ids take their defaults; attendType, notiAt and resncode
        // are whatever the taps last set.
        binding.tvSubmit.singleClicks().subscribe {
            // The sent time is four 24-hour digits, unlike the 12-hour label: 9:05 gives "0905"
            // and 14:30 gives "1430". If the picker was never used, this is the time read when the
            // dialog was built, not when submit was pressed.
            val time = "${String.format("%02d", hour)}${String.format("%02d", min)}"
            val attend = RegUserAttendRequest(
                class_user_id = child.user_id,
                class_id = child.class_id,
                attend_time = time,
                attend_type = attendType,
                msg_to_parent_yn = notiAt,
                resncode = resncode
            )
            // edit gets the request before the dialog closes.
            edit(attend)
            dialog.dismiss()
        }
        // Shown only after every subscription is in place, so no tap can arrive before its handler
        // exists.
        dialog.show()
    }
}

/**
 * Records an absence for one child with one of six reasons; there is no time picker and no notify
 * toggle, and the time is read only when submit is pressed.
 */
fun AppCompatActivity.showAbsentAlert(child: ClassUserList, edit: (RegUserAttendRequest) -> Unit) {
    Handler(Looper.getMainLooper()).post {
        val dialog = createAlertDialog()
        // Starts at "1", the value the accident option sets, so submitting without a tap sends
        // that code.
        var resncode = "1"
        val binding: ChildAbsentAlertBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.child_absent_alert,
            null,
            false
        )
        dialog.setView(binding.root)
        dialog.setCancelable(false)
        // Same forced window access and background as showChildAlert; the dialog is likewise not
        // cancelable, so only cancel or submit close it.
        dialog.window!!.setBackgroundDrawable(getDrawable(R.drawable.dialog_background))
        binding.tvChildInfo.text = "${child.class_name} ${child.name}"
        // Each reason handler stores its code, paints its own icon green and the other five gray,
        // giving one checked option at a time; the first argument of
        // setCompoundDrawablesWithIntrinsicBounds is the left slot, so icons sit before the text.
        binding.tvAccident.singleClicks().subscribe {
            resncode = "1"
            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_green),
                null,
                null,
                null
            )
            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
        }
        binding.tvChildBirth.singleClicks().subscribe {
            // Child-birth option stores "2".
            resncode = "2"
            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_green),
                null,
                null,
                null
            )
            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
        }
        binding.tvInfection.singleClicks().subscribe {
            // Infection option stores "3".
            resncode = "3"
            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_green),
                null,
                null,
                null
            )
            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
        }
        binding.tvMicroDust.singleClicks().subscribe {
            // Micro-dust option stores "4".
            resncode = "4"
            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_green),
                null,
                null,
                null
            )
            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
        }
        binding.tvAnActOfGod.singleClicks().subscribe {
            // Act-of-god option stores "5".
            resncode = "5"
            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_green),
                null,
                null,
                null
            )
            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
        }
        binding.tvCorona.singleClicks().subscribe {
            // This option stores the letter "b", not a digit, and it is passed to the request
            // unchanged like the others.
            resncode = "b"
            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null,
                null
            )
            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.svg_ic_check_button_green),
                null,
                null,
                null
            )
        }
        binding.tvCancel.singleClicks().subscribe {
            // Dismisses without calling edit, so no absence is sent.
            dialog.dismiss()
        }
        binding.tvSubmit.singleClicks().subscribe {
            // hourMin() is called at submit time, so the sent time is when submit was pressed,
            // unlike showChildAlert, which sends the picked or initial time.
            val time = hourMin()
            // attend_type is fixed at "3" and msg_to_parent_yn at "Y" for every absence; only
            // resncode varies with the user's choice.
            val attend = RegUserAttendRequest(
                class_user_id = child.user_id,
                class_id = child.class_id,
                attend_time = time,
                attend_type = "3",
                msg_to_parent_yn = "Y",
                resncode = resncode
            )
            // edit receives the request before dismiss, in the same order as the manual dialog.
            edit(attend)
            dialog.dismiss()
        }
        dialog.show()
    }
}
