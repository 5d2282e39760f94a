/*
 * Dagger members injector for InviteCodeActivity. It writes eventBus, authService, analytics and
 * userService into the activity, taking one value from each of four providers per injectMembers()
 * call. create() and the constructor accept the providers in that order. The provider set matches
 * the change-PIN and forgotten-password injectors.
 */
package hu.telranor.customer.android.activity;

import com.belvelor.analytics.AnalyticsService;

import dagger.MembersInjector;

import hu.telranor.customer.service.AuthService;
import hu.telranor.customer.service.UserService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class InviteCodeActivity_MembersInjector implements MembersInjector<InviteCodeActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  /**
   * Supplies the UserService that ends up in the activity's userService field.
   */
  private final Provider<UserService> userServiceProvider;

  public InviteCodeActivity_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider) {
    // These asserts guard against null providers only when assertions are on; otherwise a null
    // provider fails at first use.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  public static MembersInjector<InviteCodeActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new InviteCodeActivity_MembersInjector(eventBusProvider, authServiceProvider, analyticsServiceProvider, userServiceProvider);
  }

  @Override
  public void injectMembers(InviteCodeActivity instance) {
    // Guards the target before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.authService = authServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
    // Written last. It is only reached if the event bus, auth and analytics providers all returned
    // without throwing.
    instance.userService = userServiceProvider.get();
  }
}
