/*
 * Produces LoyaltyCardService objects by fetching a Context and a RuntimeConfig from the providers
 * given to the constructor and passing both to the LoyaltyCardService constructor whenever get()
 * is called.
 */
package hu.telranor.customer.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoyaltyCardService_Factory implements Factory<LoyaltyCardService> {
    private final Provider<Context> contextProvider;
    private final Provider<RuntimeConfig> runtimeConfigProvider;

    public LoyaltyCardService_Factory(Provider<Context> contextProvider, Provider<RuntimeConfig> runtimeConfigProvider) {
        // These asserts reject null providers only when Java assertions are enabled; with them
        // off, a null is stored and fails only when get() dereferences it.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert runtimeConfigProvider != null;
        this.runtimeConfigProvider = runtimeConfigProvider;
    }

    @Override
    public LoyaltyCardService get() {
        return new LoyaltyCardService(contextProvider.get(), runtimeConfigProvider.get());
    }

    public static Factory<LoyaltyCardService> create(Provider<Context> contextProvider, Provider<RuntimeConfig> runtimeConfigProvider) {
        return new LoyaltyCardService_Factory(contextProvider, runtimeConfigProvider);
    }
}
