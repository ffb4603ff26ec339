/*
 * Runs the login screen: it colours the status bar green, tries an automatic login when a saved id
 * and password are both non-empty, and wires the login button for manual entry. Both paths send a
 * "login" request through apiService with a LoginRequest, cast the callback result to
 * LoginResponse, store its data in UserInfo.loginData, and post an event asking the view model to
 * open MainActivity. The manual path saves the id and sha512 form of the password inside that
 * callback, which feeds the next automatic attempt.
 */
package com.selvimex.android.icit.view

import android.os.Build
import android.view.Window
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import com.selvimex.android.icit.R
import com.selvimex.android.icit.base.BaseActivity
import com.selvimex.android.icit.databinding.ActivityLoginBinding
import com.selvimex.android.icit.ext.apiService
import com.selvimex.android.icit.ext.normalDialog
import com.selvimex.android.icit.ext.pref
import com.selvimex.android.icit.ext.sha512
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.LoginRequest
import com.selvimex.android.icit.model.LoginResponse
import com.selvimex.android.icit.util.UserInfo
import com.selvimex.android.icit.viewmodel.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginActivity : BaseActivity<ActivityLoginBinding, LoginViewModel>() {
    override val viewModel: LoginViewModel by viewModels()
    /**
     * Stored through pref; the empty default means nothing is saved, which skips auto-login.
     */
    var id by pref("")
    /**
     * Holds the password already passed through sha512, so it is sent unchanged on auto-login.
     */
    var pw by pref("")
    override val layoutResourceId = R.layout.activity_login

    override fun initStartView() {
        //상태바 색 바꾸기
        val window: Window = this.window
        // Context.getColor(Int) exists only from API level 23 (M); older devices use the Resources
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = applicationContext.getColor(R.color.green)
        } else {
            window.statusBarColor = applicationContext.resources.getColor(R.color.green)
        }

        // False requests light status bar icons against the green bar.
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightStatusBars = false
        viewDataBinding.TvVer.text = "Version : 1.0.1"
    }

    override fun initDataBinding() {
        // Auto-login with the saved id and hashed password
        if (id != "" && pw != "") {
            apiService("login", LoginRequest(id, pw)) {
                val response = it as LoginResponse
                UserInfo.loginData = response.data
                viewModel.startActivity.postEvent(MainActivity::class.java to true)
            }
        }
    }

    override fun initAfterBinding() {
        val dataBinding: ActivityLoginBinding = viewDataBinding
        dataBinding.btLogin.singleClicks().subscribe {
            // The id is checked before the password, so at most one dialog appears per click.
            if (dataBinding.etId.text.toString() == "") {
                normalDialog(msg = "아이디를 입력해 주세요.")
            } else if (dataBinding.etPasswd.text.toString() == "") {
                normalDialog(msg = "비밀번호를 입력해 주세요.")
            } else {
                apiService(
                    "login",
                    LoginRequest(
                        login_id = dataBinding.etId.text.toString(),
                        password = dataBinding.etPasswd.text.toString().sha512()
                    )) {
                    val response = it as LoginResponse
                    // Saved only inside the success callback, so nothing is stored unless the
                    // request produces a response.
                    id = dataBinding.etId.text.toString()
                    pw = dataBinding.etPasswd.text.toString().sha512()
                    UserInfo.loginData = response.data
                    viewModel.startActivity.postEvent(MainActivity::class.java to true)
                }
            }
        }
    }
}
