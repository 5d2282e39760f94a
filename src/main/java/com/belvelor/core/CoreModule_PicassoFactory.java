/*
 * Provides a Picasso instance through CoreModule.picasso(), passing it a Context and an
 * OkHttpClient taken from two providers. create() builds the factory from the module and both
 * providers. Each get() draws both dependencies and calls the module method again, so this class
 * adds no caching of its own.
 */
package com.belvelor.core;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CoreModule_PicassoFactory implements Factory<Picasso> {
  private final CoreModule module;

  private final Provider<Context> ctxProvider;

  private final Provider<OkHttpClient> clientProvider;

  public CoreModule_PicassoFactory(
      CoreModule module,
      Provider<Context> ctxProvider,
      Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Picasso get() {
    // The context is taken before the client, in the module method's parameter order. A null
    // Picasso throws here rather than reaching the code that injected it.
    return Preconditions.checkNotNull(
        module.picasso(ctxProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(
      CoreModule module,
      Provider<Context> ctxProvider,
      Provider<OkHttpClient> clientProvider) {
    return new CoreModule_PicassoFactory(module, ctxProvider, clientProvider);
  }
}
