/*
 * Dagger members injector for MainActivity, with seven providers, the most of the injectors shown.
 * Besides the eventBus, authService and analytics fields, it assigns userService, runtimeConfig,
 * permissionService and pushService. create() and the constructor take the providers in that
 * order. injectMembers() rejects a null activity, then draws one value from each provider and
 * writes it into the matching field.
 */
package hu.telranor.customer.android.activity;

import com.belvelor.analytics.AnalyticsService;

import dagger.MembersInjector;

import hu.telranor.customer.service.AuthService;
import hu.telranor.customer.service.PermissionService;
import hu.telranor.customer.service.PushService;
import hu.telranor.customer.service.RuntimeConfig;
import hu.telranor.customer.service.UserService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  /**
   * Supplies the PermissionService; only this injector takes one.
   */
  private final Provider<PermissionService> permissionServiceProvider;

  /**
   * Supplies the PushService; only this injector takes one.
   */
  private final Provider<PushService> pushServiceProvider;

  public MainActivity_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<RuntimeConfig> runtimeConfigProvider,
      Provider<PermissionService> permissionServiceProvider,
      Provider<PushService> pushServiceProvider) {
    // Each of the seven providers is asserted non-null and stored in turn. The checks are active
    // only when assertions are enabled, so otherwise a null provider would fail during injection.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert runtimeConfigProvider != null;
    this.runtimeConfigProvider = runtimeConfigProvider;
    assert permissionServiceProvider != null;
    this.permissionServiceProvider = permissionServiceProvider;
    assert pushServiceProvider != null;
    this.pushServiceProvider = pushServiceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<RuntimeConfig> runtimeConfigProvider,
      Provider<PermissionService> permissionServiceProvider,
      Provider<PushService> pushServiceProvider) {
    return new MainActivity_MembersInjector(eventBusProvider, authServiceProvider, analyticsServiceProvider, userServiceProvider, runtimeConfigProvider, permissionServiceProvider, pushServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity throws here, so none of the seven providers is called for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows the field order above. If any provider throws, the fields after it stay
    // unset while the earlier ones keep their new values.
    instance.eventBus = eventBusProvider.get();
    instance.authService = authServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
    instance.userService = userServiceProvider.get();
    instance.runtimeConfig = runtimeConfigProvider.get();
    instance.permissionService = permissionServiceProvider.get();
    // Set last, so it is assigned only after all six earlier provider calls have succeeded.
    instance.pushService = pushServiceProvider.get();
  }
}
