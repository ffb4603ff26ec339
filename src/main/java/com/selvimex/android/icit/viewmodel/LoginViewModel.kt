/*
 * Empty BaseViewModel subclass that the injector constructs without arguments.
 */
package com.selvimex.android.icit.viewmodel

import com.selvimex.android.icit.base.BaseViewModel
import javax.inject.Inject

class LoginViewModel @Inject constructor() : BaseViewModel()
