/*
 * Injects five dependencies, including the display metrics, into an existing
 * CategoryFilterFragment. The providers passed to the constructor or to create are stored, and
 * each injectMembers call fetches a value from every one of them and assigns it to the fragment.
 * Display metrics come first in every parameter list and in the assignment order.
 */
package hu.telranor.customer.android.fragment;

import android.util.DisplayMetrics;

import dagger.MembersInjector;

import hu.telranor.customer.service.AdService;
import hu.telranor.customer.service.ConfigService;
import hu.telranor.customer.service.StoresService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CategoryFilterFragment_MembersInjector implements MembersInjector<CategoryFilterFragment> {
  private final Provider<DisplayMetrics> displayMetricsProvider;

  private final Provider<ConfigService> configServiceProvider;

  private final Provider<StoresService> storesServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AdService> adServiceProvider;

  public CategoryFilterFragment_MembersInjector(
      Provider<DisplayMetrics> displayMetricsProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<StoresService> storesServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AdService> adServiceProvider) {
    // Checked only with assertions enabled; otherwise a null provider is stored and breaks the
    // first injectMembers call.
    assert displayMetricsProvider != null;
    this.displayMetricsProvider = displayMetricsProvider;
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
    assert storesServiceProvider != null;
    this.storesServiceProvider = storesServiceProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert adServiceProvider != null;
    this.adServiceProvider = adServiceProvider;
  }

  public static MembersInjector<CategoryFilterFragment> create(
      Provider<DisplayMetrics> displayMetricsProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<StoresService> storesServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AdService> adServiceProvider) {
    return new CategoryFilterFragment_MembersInjector(displayMetricsProvider, configServiceProvider, storesServiceProvider, eventBusProvider, adServiceProvider);
  }

  @Override
  public void injectMembers(CategoryFilterFragment instance) {
    // Throws before any provider is consulted, so nothing is fetched for a null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The stores provider fills a field named storeService. The fields are set in this order, and
    // a get() that throws leaves the later ones, such as eventBus and adService, unset.
    instance.displayMetrics = displayMetricsProvider.get();
    instance.configService = configServiceProvider.get();
    instance.storeService = storesServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.adService = adServiceProvider.get();
  }
}
