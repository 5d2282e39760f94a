/*
 * Fills the user service and analytics fields of an existing BalanceGeneralView. The constructor
 * or create stores the two providers, and every injectMembers call fetches one value from each and
 * assigns it to the view.
 */
package hu.telranor.customer.android.widget;

import com.belvelor.analytics.AnalyticsService;

import dagger.MembersInjector;

import hu.telranor.customer.service.UserService;

import javax.inject.Provider;

public final class BalanceGeneralView_MembersInjector implements MembersInjector<BalanceGeneralView> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public BalanceGeneralView_MembersInjector(
      Provider<UserService> userServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    // These null checks apply only when assertions are enabled.
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  public static MembersInjector<BalanceGeneralView> create(
      Provider<UserService> userServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new BalanceGeneralView_MembersInjector(userServiceProvider, analyticsServiceProvider);
  }

  @Override
  public void injectMembers(BalanceGeneralView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // userService is set before analytics; if the user service provider throws, analytics keeps
    // its previous value.
    instance.userService = userServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
  }
}
