/*
 * Supplies DisplayMetrics by first pulling Resources from its provider and then passing them to
 * CoreModule.displayMetrics. A null result is rejected, and create() is the static way to pair a
 * module with a Resources provider.
 */
package com.belvelor.core;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_DisplayMetricsFactory
    implements Factory<DisplayMetrics> {
  private final CoreModule module;

  private final Provider<Resources> resourcesProvider;

  public CoreModule_DisplayMetricsFactory(
      CoreModule module, Provider<Resources> resourcesProvider) {
    assert module != null;
    this.module = module;
    // Like the module check above, this assert runs only with assertions enabled; a null provider
    // otherwise fails on the first get().
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public DisplayMetrics get() {
    // The Resources provider is called on every get(), so the metrics reflect whatever that
    // provider returns at call time.
    return Preconditions.checkNotNull(
        module.displayMetrics(resourcesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DisplayMetrics> create(
      CoreModule module, Provider<Resources> resourcesProvider) {
    return new CoreModule_DisplayMetricsFactory(module, resourcesProvider);
  }
}
