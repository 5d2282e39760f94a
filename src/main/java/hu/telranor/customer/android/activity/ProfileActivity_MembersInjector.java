/*
 * Supplies an existing ProfileActivity with five dependencies, including a Picasso instance. The
 * constructor or create keeps the providers, and each injectMembers call fetches a value from
 * every provider and assigns it to the activity, one field after another.
 */
package hu.telranor.customer.android.activity;

import com.belvelor.analytics.AnalyticsService;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import hu.telranor.customer.service.AuthService;
import hu.telranor.customer.service.UserService;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<Picasso> picassoProvider;

  public ProfileActivity_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<Picasso> picassoProvider) {
    // These null checks depend on assertions being enabled; with them off, a null provider is
    // caught only when its get() is called during injection.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<AuthService> authServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<Picasso> picassoProvider) {
    return new ProfileActivity_MembersInjector(eventBusProvider, authServiceProvider, analyticsServiceProvider, userServiceProvider, picassoProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // Throws before touching any provider, so a call with null fetches nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.authService = authServiceProvider.get();
    instance.analytics = analyticsServiceProvider.get();
    // The user service goes into a field named service, not userService, so changing that field
    // name on the activity breaks this line; if this get() throws, picasso is left unset while the
    // three fields above are already filled.
    instance.service = userServiceProvider.get();
    instance.picasso = picassoProvider.get();
  }
}
