/*
 * Injects the Picasso instance into a StoreItemView's picasso field. The provider captured by
 * create is asked for a value each time injectMembers runs, which must happen before the view uses
 * picasso.
 */
package hu.telranor.customer.android.widget;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoreItemView_MembersInjector implements MembersInjector<StoreItemView> {
  private final Provider<Picasso> picassoProvider;

  public StoreItemView_MembersInjector(
      Provider<Picasso> picassoProvider) {
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<StoreItemView> create(
      Provider<Picasso> picassoProvider) {
    return new StoreItemView_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(StoreItemView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
  }
}
