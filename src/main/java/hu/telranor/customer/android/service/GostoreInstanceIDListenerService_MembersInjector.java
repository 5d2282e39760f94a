/*
 * Gives an existing GostoreInstanceIDListenerService its push service. The single provider passed
 * to the constructor or create is stored, and injectMembers reads one value from it per call.
 */
package hu.telranor.customer.android.service;

import dagger.MembersInjector;

import hu.telranor.customer.service.PushService;

import javax.inject.Provider;

public final class GostoreInstanceIDListenerService_MembersInjector implements MembersInjector<GostoreInstanceIDListenerService> {
  private final Provider<PushService> pushServiceProvider;

  public GostoreInstanceIDListenerService_MembersInjector(
      Provider<PushService> pushServiceProvider) {
    assert pushServiceProvider != null;
    this.pushServiceProvider = pushServiceProvider;
  }

  public static MembersInjector<GostoreInstanceIDListenerService> create(
      Provider<PushService> pushServiceProvider) {
    return new GostoreInstanceIDListenerService_MembersInjector(pushServiceProvider);
  }

  @Override
  public void injectMembers(GostoreInstanceIDListenerService instance) {
    // A null service is rejected before the provider is asked for a value, so get() is never
    // called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pushService = pushServiceProvider.get();
  }
}
