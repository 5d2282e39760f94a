/*
 * Sets the picasso field of an already-built PushService from the held provider, writing the field
 * directly.
 */
package hu.telranor.customer.service;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushService_MembersInjector implements MembersInjector<PushService> {
    private final Provider<Picasso> picassoProvider;

    public PushService_MembersInjector(Provider<Picasso> picassoProvider) {
        assert picassoProvider != null;
        this.picassoProvider = picassoProvider;
    }

    public static MembersInjector<PushService> create(Provider<Picasso> picassoProvider) {
        return new PushService_MembersInjector(picassoProvider);
    }

    @Override
    public void injectMembers(PushService instance) {
        // A null target is rejected with a NullPointerException before the provider is touched,
        // and unlike the constructor's assert this check runs regardless of assertion settings.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.picasso = picassoProvider.get();
    }
}
