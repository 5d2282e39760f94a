/*
 * Supplies the Integer returned by AnalyticsModule.provideGoogleTrackerXml; each get() calls that
 * module method again instead of caching the value.
 */
package com.belvelor.analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideGoogleTrackerXmlFactory
    implements Factory<Integer> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideGoogleTrackerXmlFactory(AnalyticsModule module) {
    // The assert checks only when assertions are enabled; otherwise a null module shows up later
    // as a NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Integer get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideGoogleTrackerXml(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Integer> create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideGoogleTrackerXmlFactory(module);
  }
}
