/*
 * Supplies the Handler returned by CoreModule.handler. A null result throws, and no instance is
 * kept between get() calls.
 */
package com.belvelor.core;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_HandlerFactory
    implements Factory<Handler> {
  private final CoreModule module;

  public CoreModule_HandlerFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Handler get() {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // hands back null.
    return Preconditions.checkNotNull(
        module.handler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Handler> create(CoreModule module) {
    return new CoreModule_HandlerFactory(module);
  }
}
