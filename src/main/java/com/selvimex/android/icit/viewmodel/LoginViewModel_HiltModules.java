/*
 * Registers LoginViewModel through Dagger multibindings: BindsModule puts it in a String-keyed
 * ViewModel map, and KeyModule adds the same class-name key to a String set.
 */
package com.selvimex.android.icit.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.selvimex.android.icit.viewmodel.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey above so the set entry names the map entry.
      return "com.selvimex.android.icit.viewmodel.LoginViewModel";
    }
  }
}
