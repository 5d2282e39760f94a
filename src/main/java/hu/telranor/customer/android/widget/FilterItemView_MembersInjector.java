/*
 * Sets the eventBus field of an existing FilterItemView from the provider held since construction;
 * callers get the injector through create and call injectMembers after the view exists and before
 * it uses eventBus.
 */
package hu.telranor.customer.android.widget;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class FilterItemView_MembersInjector implements MembersInjector<FilterItemView> {
  private final Provider<EventBus> eventBusProvider;

  public FilterItemView_MembersInjector(
      Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<FilterItemView> create(
      Provider<EventBus> eventBusProvider) {
    return new FilterItemView_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(FilterItemView instance) {
    // A null view is rejected with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }
}
