/*
 * Sets the push service field of an existing GostoreGcmListenerService from one provider kept by
 * the constructor or create; each injectMembers call fetches a value and assigns it.
 */
package hu.telranor.customer.android.service;

import dagger.MembersInjector;

import hu.telranor.customer.service.PushService;

import javax.inject.Provider;

public final class GostoreGcmListenerService_MembersInjector implements MembersInjector<GostoreGcmListenerService> {
  private final Provider<PushService> pushServiceProvider;

  public GostoreGcmListenerService_MembersInjector(
      Provider<PushService> pushServiceProvider) {
    // This check runs only with assertions enabled; a null provider otherwise fails when
    // injectMembers calls get().
    assert pushServiceProvider != null;
    this.pushServiceProvider = pushServiceProvider;
  }

  public static MembersInjector<GostoreGcmListenerService> create(
      Provider<PushService> pushServiceProvider) {
    return new GostoreGcmListenerService_MembersInjector(pushServiceProvider);
  }

  @Override
  public void injectMembers(GostoreGcmListenerService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pushService = pushServiceProvider.get();
  }
}
