/*
 * Supplies the EventBus returned by CoreModule.eventBus. A null result is turned into an
 * exception, and each get() calls the module again.
 */
package com.belvelor.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class CoreModule_EventBusFactory
    implements Factory<EventBus> {
  private final CoreModule module;

  public CoreModule_EventBusFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    // Any sharing of a single bus comes from the module method or from a caching wrapper around
    // this factory, not from this class.
    return Preconditions.checkNotNull(
        module.eventBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(CoreModule module) {
    return new CoreModule_EventBusFactory(module);
  }
}
