/*
 * Populates four fields of a constructed StoresView (storesService, permissionService, eventBus
 * and analytics) from providers handed to create or the constructor in that same order.
 * injectMembers checks the view for null, then calls get() once on each provider and assigns the
 * results in declaration order. The view depends on all four being set before use.
 */
package hu.telranor.customer.android.widget;

import com.belvelor.analytics.AnalyticsService;

import dagger.MembersInjector;

import hu.telranor.customer.service.PermissionService;
import hu.telranor.customer.service.StoresService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class StoresView_MembersInjector implements MembersInjector<StoresView> {
  private final Provider<StoresService> storesServiceProvider;

  private final Provider<PermissionService> permissionServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  /**
   * create forwards its arguments positionally, so keep both signatures aligned when adding or
   * removing a dependency.
   */
  public StoresView_MembersInjector(
      Provider<StoresService> storesServiceProvider,
      Provider<PermissionService> permissionServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    // Each assert takes effect only when assertions are enabled; without them a null provider is
    // stored and raises a NullPointerException at the first injectMembers.
    assert storesServiceProvider != null;
    this.storesServiceProvider = storesServiceProvider;
    assert permissionServiceProvider != null;
    this.permissionServiceProvider = permissionServiceProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  public static MembersInjector<StoresView> create(
      Provider<StoresService> storesServiceProvider,
      Provider<PermissionService> permissionServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new StoresView_MembersInjector(storesServiceProvider, permissionServiceProvider, eventBusProvider, analyticsServiceProvider);
  }

  @Override
  public void injectMembers(StoresView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments follow field order; an exception from one provider leaves the later fields
    // unset.
    instance.storesService = storesServiceProvider.get();
    instance.permissionService = permissionServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.analytics = analyticsServiceProvider.get();
  }
}
