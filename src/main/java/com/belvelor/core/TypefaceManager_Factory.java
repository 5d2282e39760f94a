/*
 * Creates TypefaceManager objects from a Context provider. create() wraps the provider, and each
 * get() pulls a Context and constructs a new manager.
 */
package com.belvelor.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TypefaceManager_Factory implements Factory<TypefaceManager> {
  private final Provider<Context> contextProvider;

  public TypefaceManager_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    // The assert only fires when assertions are enabled; otherwise a null provider fails on the
    // first get().
    this.contextProvider = contextProvider;
  }

  @Override
  public TypefaceManager get() {
    // No instance is cached here, so each call yields a separate TypefaceManager unless a caching
    // wrapper surrounds this factory.
    return new TypefaceManager(contextProvider.get());
  }

  public static Factory<TypefaceManager> create(Provider<Context> contextProvider) {
    return new TypefaceManager_Factory(contextProvider);
  }
}
