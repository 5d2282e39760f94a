/*
 * Supplies the SharedPreferences returned by CoreModule.sharedPreferences. A null result throws,
 * and every get() calls the module again.
 */
package com.belvelor.core;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_SharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final CoreModule module;

  public CoreModule_SharedPreferencesFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    // Callers that need one shared preferences object must cache it around this factory, because
    // the factory itself keeps nothing.
    return Preconditions.checkNotNull(
        module.sharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(CoreModule module) {
    return new CoreModule_SharedPreferencesFactory(module);
  }
}
