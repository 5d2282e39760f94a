/*
 * Makes RuntimeConfig objects backed by the SharedPreferences that the held provider returns at
 * get() time; nothing is cached, so each call yields a separate RuntimeConfig.
 */
package hu.telranor.customer.service;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RuntimeConfig_Factory implements Factory<RuntimeConfig> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public RuntimeConfig_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
        // Checked only when Java assertions are enabled; otherwise a null provider fails at the
        // first get().
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public RuntimeConfig get() {
        return new RuntimeConfig(sharedPreferencesProvider.get());
    }

    public static Factory<RuntimeConfig> create(Provider<SharedPreferences> sharedPreferencesProvider) {
        return new RuntimeConfig_Factory(sharedPreferencesProvider);
    }
}
