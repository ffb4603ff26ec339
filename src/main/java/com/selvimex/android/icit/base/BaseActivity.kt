/*
 * Base for data-binding activities that fixes the start-up order and turns the view model's events
 * into screen actions. onCreate may drop the title bar, sets the bound layout, and calls
 * initStartView. It then observes toast, finish, back-press and start-activity events with this
 * activity as the lifecycle owner, and calls initDataBinding and initAfterBinding. Subscriptions
 * added to compositeDisposable are cleared in onDestroy. Back presses are handled per screen by
 * class name.
 */
package com.selvimex.android.icit.base

import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.selvimex.android.icit.R
import com.selvimex.android.icit.ext.toastShow
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity<T: ViewDataBinding, V: BaseViewModel> : AppCompatActivity() {
    val compositeDisposable = CompositeDisposable()
    lateinit var viewDataBinding: T
    /**
     * Simple name of the concrete subclass at runtime, not of BaseActivity.
     */
    val tag = this.javaClass.simpleName
    var titleVisible = false

    @get:LayoutRes
    abstract val layoutResourceId: Int
    abstract val viewModel: V
    abstract fun initStartView()
    abstract fun initDataBinding()
    abstract fun initAfterBinding()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate and setContentView, so
        // subclasses must set titleVisible before this runs.
        if(!titleVisible) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE) //타이틀바 제거
        }
        super.onCreate(savedInstanceState)

        viewDataBinding= DataBindingUtil.setContentView(this, layoutResourceId)

        initStartView()

        // The abstract getter is read once, after initStartView has run.
        val vm = viewModel

        vm.toast.observe(this) {
            toastShow(it)
        }

        vm.finish.observe(this) {
            finish()
        }

        vm.backPressed.observe(this) {
            onBackPressed()
        }

        // The first value is the activity to open; a second value of true also closes this one.
        vm.startActivity.observe(this) {
            startActivity(Intent(this, it.first))
            if (it.second) {
                finish()
            }
        }
        initDataBinding()
        initAfterBinding()
    }

    override fun onDestroy() {
        // clear disposes every added subscription but leaves the container usable.
        compositeDisposable.clear()
        super.onDestroy()
    }

    private var lastTimeBackPressed: Long = 0
    override fun onBackPressed() {
        // Screens are matched by their runtime simple name, so renaming these classes changes
        // which screens need a double press.
        if(javaClass.simpleName == "MainActivity"  || javaClass.simpleName == "LoginActivity"){
            // Example: a press at 0 ms shows the toast, and another at 1200 ms finishes. With no
            // press in between, one at 2000 ms instead shows the toast again and restarts the
            // window.
            if(System.currentTimeMillis() - lastTimeBackPressed >=1500){
                lastTimeBackPressed = System.currentTimeMillis()
                toastShow(getString(R.string.back))
            }else{
                finish()
            }
        }else if(javaClass.simpleName == "IntroActivity"){
            // back press is ignored on the intro screen
        }else {
            finish()
        }
    }
}
