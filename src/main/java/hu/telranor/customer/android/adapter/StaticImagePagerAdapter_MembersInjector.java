/*
 * Sets the Picasso field of an existing StaticImagePagerAdapter from a single provider stored by
 * the constructor or create; each injectMembers call fetches one value and assigns it.
 */
package hu.telranor.customer.android.adapter;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StaticImagePagerAdapter_MembersInjector implements MembersInjector<StaticImagePagerAdapter> {
  private final Provider<Picasso> picassoProvider;

  public StaticImagePagerAdapter_MembersInjector(
      Provider<Picasso> picassoProvider) {
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<StaticImagePagerAdapter> create(
      Provider<Picasso> picassoProvider) {
    return new StaticImagePagerAdapter_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(StaticImagePagerAdapter instance) {
    // A null adapter is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
  }
}
