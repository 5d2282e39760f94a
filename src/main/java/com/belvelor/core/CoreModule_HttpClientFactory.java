/*
 * Supplies the OkHttpClient returned by CoreModule.httpClient. A null result is rejected, and
 * every get() asks the module again.
 */
package com.belvelor.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class CoreModule_HttpClientFactory
    implements Factory<OkHttpClient> {
  private final CoreModule module;

  public CoreModule_HttpClientFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // DaggerCoreComponent wraps this factory in DoubleCheck, so within that component the client
    // is built once.
    return Preconditions.checkNotNull(
        module.httpClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(CoreModule module) {
    return new CoreModule_HttpClientFactory(module);
  }
}
