/*
 * Dagger members injector for GostoreApplication. It holds providers for SharedPreferences and
 * AuthService. injectMembers() writes one value from each into the application's preferences and
 * authService fields. It is built through create() and runs on an application object that already
 * exists.
 */
package hu.telranor.customer.android;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import hu.telranor.customer.service.AuthService;

import javax.inject.Provider;

public final class GostoreApplication_MembersInjector implements MembersInjector<GostoreApplication> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AuthService> authServiceProvider;

  public GostoreApplication_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AuthService> authServiceProvider) {
    // Assertions are disabled by default on the JVM, so a null provider can slip past these lines
    // and only fail when injectMembers() runs.
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
  }

  public static MembersInjector<GostoreApplication> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AuthService> authServiceProvider) {
    return new GostoreApplication_MembersInjector(sharedPreferencesProvider, authServiceProvider);
  }

  @Override
  public void injectMembers(GostoreApplication instance) {
    // A null target is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Preferences are set before the auth service. If the first provider throws, authService is
    // left unassigned.
    instance.preferences = sharedPreferencesProvider.get();
    instance.authService = authServiceProvider.get();
  }
}
