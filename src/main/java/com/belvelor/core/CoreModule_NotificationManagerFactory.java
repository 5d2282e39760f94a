/*
 * Supplies the NotificationManagerCompat returned by CoreModule.notificationManager. A null result
 * throws, and each get() asks the module again.
 */
package com.belvelor.core;

import android.support.v4.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_NotificationManagerFactory
    implements Factory<NotificationManagerCompat> {
  private final CoreModule module;

  public CoreModule_NotificationManagerFactory(CoreModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NotificationManagerCompat get() {
    // The message names the rule being broken: the module method is not marked nullable, so null
    // is treated as an error here.
    return Preconditions.checkNotNull(
        module.notificationManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManagerCompat> create(CoreModule module) {
    return new CoreModule_NotificationManagerFactory(module);
  }
}
