/*
 * Gives an existing StoreDetailsActivity its three dependencies, an event bus, the auth service
 * and analytics. create forwards to the constructor, which keeps the providers, and injectMembers
 * copies a value from each into the activity.
 */
package hu.telranor.customer.android.activity;

import com.belvelor.analytics.AnalyticsService;

import dagger.MembersInjector;

import hu.telranor.customer.service.AuthService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class StoreDetailsActivity_MembersInjector implements MembersInjector<StoreDetailsActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public StoreDetailsActivity_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    // Effective only with assertions enabled; a null provider otherwise shows up as a
    // NullPointerException when injection calls get().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  public static MembersInjector<StoreDetailsActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new StoreDetailsActivity_MembersInjector(eventBusProvider, authServiceProvider, analyticsServiceProvider);
  }

  @Override
  public void injectMembers(StoreDetailsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field is assigned directly, so it must be visible to this class in the same package; an
    // exception in one get() stops the remaining assignments.
    instance.eventBus = eventBusProvider.get();
    instance.authService = authServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
  }
}
