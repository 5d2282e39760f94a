/*
 * Assembles StoresService objects from a Retrofit and a LocationService, pulling each from its
 * provider on every get() call.
 */
package hu.telranor.customer.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class StoresService_Factory implements Factory<StoresService> {
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<LocationService> locationServiceProvider;

    public StoresService_Factory(Provider<Retrofit> retrofitProvider, Provider<LocationService> locationServiceProvider) {
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert locationServiceProvider != null;
        this.locationServiceProvider = locationServiceProvider;
    }

    @Override
    public StoresService get() {
        // Retrofit is requested before LocationService because Java evaluates arguments left to
        // right; the factory keeps no reference to the returned object.
        return new StoresService(retrofitProvider.get(), locationServiceProvider.get());
    }

    public static Factory<StoresService> create(Provider<Retrofit> retrofitProvider, Provider<LocationService> locationServiceProvider) {
        return new StoresService_Factory(retrofitProvider, locationServiceProvider);
    }
}
