/*
 * Injects six dependencies, among them location, stores and Picasso, into an existing
 * StoreMapsActivity. The constructor or the static create factory keeps one provider per
 * dependency. Each injectMembers call walks them in a fixed order, fetching a value with get() and
 * assigning it to the matching activity field. Only the providers are held between calls, so the
 * same injector can be reused for several activity instances.
 */
package hu.telranor.customer.android.activity;

import com.belvelor.analytics.AnalyticsService;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import hu.telranor.customer.service.AuthService;
import hu.telranor.customer.service.LocationService;
import hu.telranor.customer.service.StoresService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class StoreMapsActivity_MembersInjector implements MembersInjector<StoreMapsActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<StoresService> storesServiceProvider;

  private final Provider<Picasso> picassoProvider;

  public StoreMapsActivity_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<StoresService> storesServiceProvider,
      Provider<Picasso> picassoProvider) {
    // Each check is an assert and so fires only with assertions enabled; a null provider that
    // slips through causes a NullPointerException in injectMembers.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
    assert locationServiceProvider != null;
    this.locationServiceProvider = locationServiceProvider;
    assert storesServiceProvider != null;
    this.storesServiceProvider = storesServiceProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<StoreMapsActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<StoresService> storesServiceProvider,
      Provider<Picasso> picassoProvider) {
    return new StoreMapsActivity_MembersInjector(eventBusProvider, authServiceProvider, analyticsServiceProvider, locationServiceProvider, storesServiceProvider, picassoProvider);
  }

  @Override
  public void injectMembers(StoreMapsActivity instance) {
    // Stops with a NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order matters on failure: if, say, the location provider throws, eventBus, authService
    // and analytics are already set while locationService, storesService and picasso are not.
    instance.eventBus = eventBusProvider.get();
    instance.authService = authServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
    instance.locationService = locationServiceProvider.get();
    instance.storesService = storesServiceProvider.get();
    instance.picasso = picassoProvider.get();
  }
}
