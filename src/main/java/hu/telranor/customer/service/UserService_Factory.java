/*
 * Builds UserService objects from a Retrofit, SharedPreferences and an ImageService, fetching each
 * from its provider every time get() runs and passing them in that order to the UserService
 * constructor. The three providers are fixed when the factory is made, and create() forwards them
 * unchanged.
 */
package hu.telranor.customer.service;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserService_Factory implements Factory<UserService> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<ImageService> imageServiceProvider;

    public UserService_Factory(Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<ImageService> imageServiceProvider) {  
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        assert imageServiceProvider != null;
        this.imageServiceProvider = imageServiceProvider;
    }

    @Override
    public UserService get() {    
        // Nothing is cached, so each call yields a separate UserService; whether the three
        // arguments are shared between calls depends on the providers.
        return new UserService(retrofitProvider.get(), sharedPreferencesProvider.get(), imageServiceProvider.get());  
    }

    public static Factory<UserService> create(Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<ImageService> imageServiceProvider) {  
        return new UserService_Factory(retrofitProvider, sharedPreferencesProvider, imageServiceProvider);
    }
}
