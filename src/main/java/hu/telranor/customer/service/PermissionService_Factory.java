/*
 * Creates a PermissionService around the Context obtained from the held provider each time get()
 * is called; create() just wraps the provider in a new factory.
 */
package hu.telranor.customer.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionService_Factory implements Factory<PermissionService> {
    private final Provider<Context> contextProvider;

    public PermissionService_Factory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public PermissionService get() {
        // Nothing is cached here: two get() calls give two PermissionService objects.
        return new PermissionService(contextProvider.get());
    }

    public static Factory<PermissionService> create(Provider<Context> contextProvider) {
        return new PermissionService_Factory(contextProvider);
    }
}
