/*
 * Builds LocationService objects from a Context and a PermissionService, each taken from its own
 * provider on every get() call.
 */
package hu.telranor.customer.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationService_Factory implements Factory<LocationService> {
    private final Provider<Context> contextProvider;
    private final Provider<PermissionService> permissionServiceProvider;

    public LocationService_Factory(Provider<Context> contextProvider, Provider<PermissionService> permissionServiceProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert permissionServiceProvider != null;
        this.permissionServiceProvider = permissionServiceProvider;
    }

    @Override
    public LocationService get() {
        // Java evaluates arguments left to right, so the Context provider is asked before the
        // PermissionService provider; each call yields a separate LocationService.
        return new LocationService(contextProvider.get(), permissionServiceProvider.get());
    }

    public static Factory<LocationService> create(Provider<Context> contextProvider, Provider<PermissionService> permissionServiceProvider) {
        return new LocationService_Factory(contextProvider, permissionServiceProvider);
    }
}
