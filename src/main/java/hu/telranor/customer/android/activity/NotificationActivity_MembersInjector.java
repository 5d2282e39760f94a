/*
 * Fills the dependency fields of an existing NotificationActivity under Dagger's MembersInjector
 * contract. The constructor, or the static create factory that forwards to it, stores seven
 * providers. Each injectMembers call then asks every provider for a value and writes it straight
 * into the matching field of the activity it is given. The providers are the only state kept, so
 * one injector can serve many activities.
 */
package hu.telranor.customer.android.activity;

import com.belvelor.analytics.AnalyticsService;

import dagger.MembersInjector;

import hu.telranor.customer.service.AdService;
import hu.telranor.customer.service.AuthService;
import hu.telranor.customer.service.ConfigService;
import hu.telranor.customer.service.StoresService;
import hu.telranor.customer.service.UserService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class NotificationActivity_MembersInjector implements MembersInjector<NotificationActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<AdService> adServiceProvider;

  private final Provider<StoresService> storesServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ConfigService> configServiceProvider;

  public NotificationActivity_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AdService> adServiceProvider,
      Provider<StoresService> storesServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<ConfigService> configServiceProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is kept
    // and fails only later, with a NullPointerException, when injectMembers calls get() on it.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
    assert adServiceProvider != null;
    this.adServiceProvider = adServiceProvider;
    assert storesServiceProvider != null;
    this.storesServiceProvider = storesServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
  }

  public static MembersInjector<NotificationActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AdService> adServiceProvider,
      Provider<StoresService> storesServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<ConfigService> configServiceProvider) {
    return new NotificationActivity_MembersInjector(eventBusProvider, authServiceProvider, analyticsServiceProvider, adServiceProvider, storesServiceProvider, userServiceProvider, configServiceProvider);
  }

  @Override
  public void injectMembers(NotificationActivity instance) {
    // A null target is refused before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are fetched and stored in this order, so if one get() throws, the fields above it are
    // already set and the rest keep their old values. The fields are assigned directly, so none of
    // them can be private.
    instance.eventBus = eventBusProvider.get();
    instance.authService = authServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
    instance.adService = adServiceProvider.get();
    instance.storeService = storesServiceProvider.get();
    instance.userService = userServiceProvider.get();
    instance.configService = configServiceProvider.get();
  }
}
