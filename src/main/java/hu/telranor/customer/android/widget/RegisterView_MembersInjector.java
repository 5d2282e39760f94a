/*
 * Gives a RegisterView its authService and analytics fields once the view object exists, pulling
 * one value from each of the two stored providers per injectMembers call. Argument order is the
 * auth provider, then the analytics provider, in both create and the constructor.
 */
package hu.telranor.customer.android.widget;

import com.belvelor.analytics.AnalyticsService;

import dagger.MembersInjector;

import hu.telranor.customer.service.AuthService;

import javax.inject.Provider;

public final class RegisterView_MembersInjector implements MembersInjector<RegisterView> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public RegisterView_MembersInjector(
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  public static MembersInjector<RegisterView> create(
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new RegisterView_MembersInjector(authServiceProvider, analyticsServiceProvider);
  }

  @Override
  public void injectMembers(RegisterView instance) {
    if (instance == null) {
      // This null guard means no provider is queried for a missing view.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The two fields are set in this order; a failure in the first get() leaves analytics
    // untouched.
    instance.authService = authServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
  }
}
