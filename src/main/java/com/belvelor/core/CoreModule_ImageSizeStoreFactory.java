/*
 * Supplies the ImageSizeStore returned by CoreModule.imageSizeStore. Each get() calls the module
 * and rejects a null result.
 */
package com.belvelor.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ImageSizeStoreFactory
    implements Factory<ImageSizeStore> {
  private final CoreModule module;

  public CoreModule_ImageSizeStoreFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ImageSizeStore get() {
    // DaggerCoreComponent caches this through DoubleCheck, so one component hands out a single
    // store.
    return Preconditions.checkNotNull(
        module.imageSizeStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageSizeStore> create(CoreModule module) {
    return new CoreModule_ImageSizeStoreFactory(module);
  }
}
