/*
 * Builds AnalyticsService objects from two providers: one for a Context and one for the Integer
 * tracker setting. create() wraps the providers, and each get() pulls a fresh value from both
 * before calling the constructor.
 */
package com.belvelor.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsService_Factory implements Factory<AnalyticsService> {
  private final Provider<Context> contextProvider;
  private final Provider<Integer> trackerXmlProvider;

  public AnalyticsService_Factory(
      Provider<Context> contextProvider, Provider<Integer> trackerXmlProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert trackerXmlProvider != null;
    this.trackerXmlProvider = trackerXmlProvider;
  }

  @Override
  public AnalyticsService get() {
    // Each call makes a new service. Whether the Context and Integer are shared between calls
    // depends only on how the passed-in providers were wrapped.
    return new AnalyticsService(contextProvider.get(), trackerXmlProvider.get());
  }

  public static Factory<AnalyticsService> create(
      Provider<Context> contextProvider, Provider<Integer> trackerXmlProvider) {
    return new AnalyticsService_Factory(contextProvider, trackerXmlProvider);
  }
}
