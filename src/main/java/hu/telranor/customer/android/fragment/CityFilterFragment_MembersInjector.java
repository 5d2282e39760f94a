/*
 * Injects display metrics, the config and stores services and an event bus into an existing
 * CityFilterFragment. The constructor or create keeps the four providers, and each injectMembers
 * call copies one value from each into the fragment's fields.
 */
package hu.telranor.customer.android.fragment;

import android.util.DisplayMetrics;

import dagger.MembersInjector;

import hu.telranor.customer.service.ConfigService;
import hu.telranor.customer.service.StoresService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CityFilterFragment_MembersInjector implements MembersInjector<CityFilterFragment> {
  private final Provider<DisplayMetrics> displayMetricsProvider;

  private final Provider<ConfigService> configServiceProvider;

  private final Provider<StoresService> storesServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  public CityFilterFragment_MembersInjector(
      Provider<DisplayMetrics> displayMetricsProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<StoresService> storesServiceProvider,
      Provider<EventBus> eventBusProvider) {
    // These asserts are active only with assertions enabled; a null provider otherwise fails at
    // its get() during injection.
    assert displayMetricsProvider != null;
    this.displayMetricsProvider = displayMetricsProvider;
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
    assert storesServiceProvider != null;
    this.storesServiceProvider = storesServiceProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<CityFilterFragment> create(
      Provider<DisplayMetrics> displayMetricsProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<StoresService> storesServiceProvider,
      Provider<EventBus> eventBusProvider) {
    return new CityFilterFragment_MembersInjector(displayMetricsProvider, configServiceProvider, storesServiceProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(CityFilterFragment instance) {
    // A null fragment is refused up front.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written directly in this order, so they cannot be private on the fragment, and an
    // exception from one provider leaves the fields after it unset; storesServiceProvider fills
    // storeService.
    instance.displayMetrics = displayMetricsProvider.get();
    instance.configService = configServiceProvider.get();
    instance.storeService = storesServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
  }
}
