/*
 * Supplies the Resources returned by CoreModule.resources. A null result is rejected, and each
 * get() calls the module anew.
 */
package com.belvelor.core;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ResourcesFactory
    implements Factory<Resources> {
  private final CoreModule module;

  public CoreModule_ResourcesFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Resources get() {
    // DaggerCoreComponent wraps this in DoubleCheck, so its resources() always returns the first
    // instance built.
    return Preconditions.checkNotNull(
        module.resources(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Resources> create(CoreModule module) {
    return new CoreModule_ResourcesFactory(module);
  }
}
