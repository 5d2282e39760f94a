/*
 * Yields a Retrofit by passing the current RuntimeConfig from its provider to
 * GostoreModule.providesRetrofit. The module and the provider are bound once at construction.
 * Every get() call repeats both steps, so each call returns whatever providesRetrofit gives for
 * that config.
 */
package hu.telranor.customer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hu.telranor.customer.service.RuntimeConfig;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GostoreModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final GostoreModule module;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  public GostoreModule_ProvidesRetrofitFactory(
      GostoreModule module,
      Provider<RuntimeConfig> runtimeConfigProvider) {
    assert module != null;
    this.module = module;
    assert runtimeConfigProvider != null;
    this.runtimeConfigProvider = runtimeConfigProvider;
  }

  @Override
  public Retrofit get() {
    // A null result from providesRetrofit becomes a NullPointerException with the message below
    // instead of reaching the injection site.
    return Preconditions.checkNotNull(
        module.providesRetrofit(runtimeConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      GostoreModule module,
      Provider<RuntimeConfig> runtimeConfigProvider) {
    return new GostoreModule_ProvidesRetrofitFactory(module, runtimeConfigProvider);
  }
}
