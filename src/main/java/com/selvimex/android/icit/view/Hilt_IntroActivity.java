package com.selvimex.android.icit.view;

import androidx.databinding.ViewDataBinding;

import com.selvimex.android.icit.base.BaseActivity;
import com.selvimex.android.icit.base.BaseViewModel;

/**
 * Stands for the base class Hilt's annotation processor generates for the @AndroidEntryPoint
 * IntroActivity; that processor is not run in this build, so nothing is injected here.
 */
public abstract class Hilt_IntroActivity<T extends ViewDataBinding, V extends BaseViewModel> extends BaseActivity<T, V> {
}
