/*
 * Supplies the InputMethodManager returned by CoreModule.inputMethodManager. A null result is
 * rejected, and every get() calls the module again.
 */
package com.belvelor.core;

import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_InputMethodManagerFactory
    implements Factory<InputMethodManager> {
  private final CoreModule module;

  public CoreModule_InputMethodManagerFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public InputMethodManager get() {
    // If the module returns null, this throws NullPointerException with this message instead of
    // handing null to dependents.
    return Preconditions.checkNotNull(
        module.inputMethodManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InputMethodManager> create(CoreModule module) {
    return new CoreModule_InputMethodManagerFactory(module);
  }
}
