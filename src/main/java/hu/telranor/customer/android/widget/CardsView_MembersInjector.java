/*
 * Fills the loyaltyCardService field of an already constructed CardsView from a provider. create
 * or the constructor stores that provider, and injectMembers must run on each view before the view
 * reads loyaltyCardService.
 */
package hu.telranor.customer.android.widget;

import dagger.MembersInjector;

import hu.telranor.customer.service.LoyaltyCardService;

import javax.inject.Provider;

public final class CardsView_MembersInjector implements MembersInjector<CardsView> {
  private final Provider<LoyaltyCardService> loyaltyCardServiceProvider;

  public CardsView_MembersInjector(
      Provider<LoyaltyCardService> loyaltyCardServiceProvider) {
    // The check runs only when the JVM has assertions enabled; otherwise a null provider is stored
    // as is.
    assert loyaltyCardServiceProvider != null;
    this.loyaltyCardServiceProvider = loyaltyCardServiceProvider;
  }

  public static MembersInjector<CardsView> create(
      Provider<LoyaltyCardService> loyaltyCardServiceProvider) {
    return new CardsView_MembersInjector(loyaltyCardServiceProvider);
  }

  @Override
  public void injectMembers(CardsView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() happens on every call, so each injected view receives whatever the provider's
    // binding yields at that moment.
    instance.loyaltyCardService = loyaltyCardServiceProvider.get();
  }
}
