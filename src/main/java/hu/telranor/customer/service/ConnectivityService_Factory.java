/*
 * Creates ConnectivityService objects in two steps: the constructor receives the Context from the
 * held provider, then the members injector fills the object's injected fields before get() returns
 * it. The injector and provider are fixed when the factory is constructed, and create() is a
 * static shortcut for that constructor.
 */
package hu.telranor.customer.service;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ConnectivityService_Factory implements Factory<ConnectivityService> {
    private final MembersInjector<ConnectivityService> connectivityServiceMembersInjector;
    private final Provider<Context> contextProvider;

    public ConnectivityService_Factory(MembersInjector<ConnectivityService> connectivityServiceMembersInjector, Provider<Context> contextProvider) {
        assert connectivityServiceMembersInjector != null;
        this.connectivityServiceMembersInjector = connectivityServiceMembersInjector;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ConnectivityService get() {
        // Field injection runs only after the constructor returns, so injected fields are not yet
        // set while the constructor body runs.
        return MembersInjectors.injectMembers(connectivityServiceMembersInjector, new ConnectivityService(contextProvider.get()));
    }

    public static Factory<ConnectivityService> create(MembersInjector<ConnectivityService> connectivityServiceMembersInjector, Provider<Context> contextProvider) {
        return new ConnectivityService_Factory(connectivityServiceMembersInjector, contextProvider);
    }
}
