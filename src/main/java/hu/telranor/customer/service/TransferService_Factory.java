/*
 * Supplies TransferService objects, each constructed from the Retrofit the held provider returns
 * when get() is called; create() returns a new factory around the given provider.
 */
package hu.telranor.customer.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TransferService_Factory implements Factory<TransferService> {
  private final Provider<Retrofit> retrofitProvider;

  public TransferService_Factory(Provider<Retrofit> retrofitProvider) {
    // This null check applies only when Java assertions are enabled.
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TransferService get() {
    return new TransferService(retrofitProvider.get());
  }

  public static Factory<TransferService> create(Provider<Retrofit> retrofitProvider) {
    return new TransferService_Factory(retrofitProvider);
  }
}
