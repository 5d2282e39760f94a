/*
 * Dagger members injector for ForgottenPasswordActivity. It uses the same four providers and field
 * names as ChangePinActivity's injector: eventBus, authService, analytics and userService.
 * create() and the constructor take the providers in that order. Every injectMembers() call draws
 * a fresh value from each provider and writes it into the given activity.
 */
package hu.telranor.customer.android.activity;

import com.belvelor.analytics.AnalyticsService;

import dagger.MembersInjector;

import hu.telranor.customer.service.AuthService;
import hu.telranor.customer.service.UserService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ForgottenPasswordActivity_MembersInjector implements MembersInjector<ForgottenPasswordActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  /**
   * Supplies the UserService placed in the activity's userService field.
   */
  private final Provider<UserService> userServiceProvider;

  public ForgottenPasswordActivity_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider) {
    // Each provider is checked and stored in turn. These checks are active only when the JVM runs
    // with assertions enabled.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  public static MembersInjector<ForgottenPasswordActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new ForgottenPasswordActivity_MembersInjector(eventBusProvider, authServiceProvider, analyticsServiceProvider, userServiceProvider);
  }

  @Override
  public void injectMembers(ForgottenPasswordActivity instance) {
    // A null activity throws at once, and no provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.authService = authServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
    // Last of four assignments. If an earlier provider throws, this field is not set.
    instance.userService = userServiceProvider.get();
  }
}
