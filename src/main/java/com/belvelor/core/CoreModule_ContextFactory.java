/*
 * Supplies CoreModule's Context as a Dagger Factory. create() wraps a module instance, and each
 * get() asks that module again. A null result is turned into a NullPointerException carrying the
 * message below.
 */
package com.belvelor.core;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ContextFactory implements Factory<Context> {
  private final CoreModule module;

  public CoreModule_ContextFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.context(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(CoreModule module) {
    return new CoreModule_ContextFactory(module);
  }
}
