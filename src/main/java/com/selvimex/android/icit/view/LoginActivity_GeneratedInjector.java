/*
 * Declares one method through which a component injects dependencies into a LoginActivity.
 */
package com.selvimex.android.icit.view;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
