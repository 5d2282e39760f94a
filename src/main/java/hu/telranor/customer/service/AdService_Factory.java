/*
 * Supplies AdService instances for dependency injection: each get() call takes a Retrofit from the
 * held provider and passes it to the AdService constructor, and create() wraps a provider in a new
 * factory.
 */
package hu.telranor.customer.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdService_Factory implements Factory<AdService> {
    private final Provider<Retrofit> retrofitProvider;

    public AdService_Factory(Provider<Retrofit> retrofitProvider) {
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AdService get() {
        return new AdService(retrofitProvider.get());
    }

    public static Factory<AdService> create(Provider<Retrofit> retrofitProvider) {
        return new AdService_Factory(retrofitProvider);
    }
}
