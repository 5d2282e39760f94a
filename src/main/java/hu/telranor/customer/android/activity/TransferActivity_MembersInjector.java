/*
 * Supplies an existing TransferActivity with five dependencies, among them the user and transfer
 * services. The constructor, or create which forwards to it, keeps the providers. Each
 * injectMembers call fetches one value per provider and stores it in the matching activity field,
 * and the providers are the only state kept between calls.
 */
package hu.telranor.customer.android.activity;

import com.belvelor.analytics.AnalyticsService;

import dagger.MembersInjector;

import hu.telranor.customer.service.AuthService;
import hu.telranor.customer.service.TransferService;
import hu.telranor.customer.service.UserService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class TransferActivity_MembersInjector implements MembersInjector<TransferActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<TransferService> transferServiceProvider;

  public TransferActivity_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<TransferService> transferServiceProvider) {
    // These asserts check for null providers only when assertions are enabled; a null provider
    // otherwise passes and fails as a NullPointerException at the first injection.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert transferServiceProvider != null;
    this.transferServiceProvider = transferServiceProvider;
  }

  public static MembersInjector<TransferActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<TransferService> transferServiceProvider) {
    return new TransferActivity_MembersInjector(eventBusProvider, authServiceProvider, analyticsServiceProvider, userServiceProvider, transferServiceProvider);
  }

  @Override
  public void injectMembers(TransferActivity instance) {
    // A null activity is rejected before any value is fetched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows this order; if transferServiceProvider.get() throws, for instance, the
    // four fields above are set and transferService is left as it was.
    instance.eventBus = eventBusProvider.get();
    instance.authService = authServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
    instance.userService = userServiceProvider.get();
    instance.transferService = transferServiceProvider.get();
  }
}
