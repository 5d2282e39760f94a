/*
 * Injects four dependencies into an existing OnboardingActivity: the providers passed to the
 * constructor or to create are kept, and injectMembers copies one value from each into the
 * activity's fields.
 */
package hu.telranor.customer.android.activity;

import com.belvelor.analytics.AnalyticsService;

import dagger.MembersInjector;

import hu.telranor.customer.service.AuthService;
import hu.telranor.customer.service.RuntimeConfig;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  public OnboardingActivity_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<RuntimeConfig> runtimeConfigProvider) {
    // The null checks are plain asserts, so they are active only with assertions enabled; without
    // them a null provider surfaces later as a NullPointerException inside injectMembers.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
    assert runtimeConfigProvider != null;
    this.runtimeConfigProvider = runtimeConfigProvider;
  }

  public static MembersInjector<OnboardingActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<RuntimeConfig> runtimeConfigProvider) {
    return new OnboardingActivity_MembersInjector(eventBusProvider, authServiceProvider, analyticsServiceProvider, runtimeConfigProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The analytics provider fills a field named analytics rather than analyticsService.
    // runtimeConfig is set last, after the other three values have been fetched, and an exception
    // from any get() leaves the later fields unset.
    instance.eventBus = eventBusProvider.get();
    instance.authService = authServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
    instance.runtimeConfig = runtimeConfigProvider.get();
  }
}
