/*
 * Constructs an AuthService from five dependencies, each pulled from its own provider: Retrofit,
 * RuntimeConfig, Context, PushService and UserService. The providers are fixed at construction.
 * Every get() call resolves all five afresh and passes them to the AuthService constructor in that
 * order, so get() returns a new AuthService each time.
 */
package hu.telranor.customer.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthService_Factory implements Factory<AuthService> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<RuntimeConfig> runtimeConfigProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PushService> pushServiceProvider;

  private final Provider<UserService> userServiceProvider;

  /**
   * All five providers are required; each assert below checks this only when assertions are
   * enabled.
   */
  public AuthService_Factory(
      Provider<Retrofit> retrofitProvider,
      Provider<RuntimeConfig> runtimeConfigProvider,
      Provider<Context> contextProvider,
      Provider<PushService> pushServiceProvider,
      Provider<UserService> userServiceProvider) {
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert runtimeConfigProvider != null;
    this.runtimeConfigProvider = runtimeConfigProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert pushServiceProvider != null;
    this.pushServiceProvider = pushServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public AuthService get() {
    // Providers are queried left to right; an exception from one stops construction before the
    // later dependencies are resolved.
    return new AuthService(
        retrofitProvider.get(),
        runtimeConfigProvider.get(),
        contextProvider.get(),
        pushServiceProvider.get(),
        userServiceProvider.get());
  }

  public static Factory<AuthService> create(
      Provider<Retrofit> retrofitProvider,
      Provider<RuntimeConfig> runtimeConfigProvider,
      Provider<Context> contextProvider,
      Provider<PushService> pushServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new AuthService_Factory(retrofitProvider, runtimeConfigProvider, contextProvider, pushServiceProvider, userServiceProvider);
  }
}
