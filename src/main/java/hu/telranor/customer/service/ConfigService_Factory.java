/*
 * Builds a fresh ConfigService on every get() call from the Retrofit the held provider returns;
 * create() is a static shortcut that wraps the given provider in a new factory.
 */
package hu.telranor.customer.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConfigService_Factory implements Factory<ConfigService> {
    private final Provider<Retrofit> retrofitProvider;

    public ConfigService_Factory(Provider<Retrofit> retrofitProvider) {
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ConfigService get() {
        // A new ConfigService is built per call; whether the Retrofit is shared between calls
        // depends on the provider.
        return new ConfigService(retrofitProvider.get());
    }

    public static Factory<ConfigService> create(Provider<Retrofit> retrofitProvider) {
        return new ConfigService_Factory(retrofitProvider);
    }
}
