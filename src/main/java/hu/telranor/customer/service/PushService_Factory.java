/*
 * Builds PushService objects from a Retrofit, a Context and SharedPreferences, each drawn from its
 * provider when get() runs, then hands the new object to the members injector so its
 * field-injected dependencies are filled before it is returned. All four collaborators are fixed
 * at construction, and create() forwards them unchanged in the same order.
 */
package hu.telranor.customer.service;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PushService_Factory implements Factory<PushService> {
    /**
     * Runs after construction on the already-built object, so the PushService constructor cannot
     * rely on fields this injector sets.
     */
    private final MembersInjector<PushService> pushServiceMembersInjector;

    private final Provider<Retrofit> retrofitProvider;

    private final Provider<Context> contextProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public PushService_Factory(MembersInjector<PushService> pushServiceMembersInjector, Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
        assert pushServiceMembersInjector != null;
        this.pushServiceMembersInjector = pushServiceMembersInjector;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public PushService get() {    
        // Providers are queried left to right: Retrofit, then Context, then SharedPreferences, and
        // only then does member injection run.
        return MembersInjectors.injectMembers(pushServiceMembersInjector, new PushService(retrofitProvider.get(), contextProvider.get(), sharedPreferencesProvider.get()));  
    }

    public static Factory<PushService> create(MembersInjector<PushService> pushServiceMembersInjector, Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
        return new PushService_Factory(pushServiceMembersInjector, retrofitProvider, contextProvider, sharedPreferencesProvider);
    }
}
