/*
 * Declares one method through which a component injects dependencies into an IntroActivity.
 */
package com.selvimex.android.icit.view;

public interface IntroActivity_GeneratedInjector {
  void injectIntroActivity(IntroActivity introActivity);
}
