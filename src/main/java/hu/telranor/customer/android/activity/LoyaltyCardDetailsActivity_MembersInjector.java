/*
 * Dagger members injector for LoyaltyCardDetailsActivity. It fills the common eventBus,
 * authService and analytics fields and a LoyaltyCardService from four providers. create() builds
 * it with the providers in constructor order. injectMembers() checks the target, then assigns each
 * field from a fresh provider call, so instance sharing is decided by each provider's scope.
 */
package hu.telranor.customer.android.activity;

import com.belvelor.analytics.AnalyticsService;

import dagger.MembersInjector;

import hu.telranor.customer.service.AuthService;
import hu.telranor.customer.service.LoyaltyCardService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LoyaltyCardDetailsActivity_MembersInjector implements MembersInjector<LoyaltyCardDetailsActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  /**
   * Supplies the loyaltyCardService field. Among the injectors shown, only this one takes a
   * LoyaltyCardService.
   */
  private final Provider<LoyaltyCardService> loyaltyCardServiceProvider;

  public LoyaltyCardDetailsActivity_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<LoyaltyCardService> loyaltyCardServiceProvider) {
    // Each provider is null-checked only when assertions are enabled, then stored. Without
    // assertions, a null surfaces at injection time.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
    assert loyaltyCardServiceProvider != null;
    this.loyaltyCardServiceProvider = loyaltyCardServiceProvider;
  }

  public static MembersInjector<LoyaltyCardDetailsActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<LoyaltyCardService> loyaltyCardServiceProvider) {
    return new LoyaltyCardDetailsActivity_MembersInjector(eventBusProvider, authServiceProvider, analyticsServiceProvider, loyaltyCardServiceProvider);
  }

  @Override
  public void injectMembers(LoyaltyCardDetailsActivity instance) {
    // A null activity is rejected before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.authService = authServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
    // Assigned after the three shared fields, so a failure in any of those leaves it unset.
    instance.loyaltyCardService = loyaltyCardServiceProvider.get();
  }
}
