/*
 * Assigns the runtimeConfig field of a constructed MainPageSummaryView using the provider passed
 * to create or the constructor; injectMembers has to be called before the view reads
 * runtimeConfig.
 */
package hu.telranor.customer.android.widget;

import dagger.MembersInjector;

import hu.telranor.customer.service.RuntimeConfig;

import javax.inject.Provider;

public final class MainPageSummaryView_MembersInjector implements MembersInjector<MainPageSummaryView> {
  private final Provider<RuntimeConfig> runtimeConfigProvider;

  public MainPageSummaryView_MembersInjector(
      Provider<RuntimeConfig> runtimeConfigProvider) {
    assert runtimeConfigProvider != null;
    this.runtimeConfigProvider = runtimeConfigProvider;
  }

  public static MembersInjector<MainPageSummaryView> create(
      Provider<RuntimeConfig> runtimeConfigProvider) {
    return new MainPageSummaryView_MembersInjector(runtimeConfigProvider);
  }

  @Override
  public void injectMembers(MainPageSummaryView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call performs its own get(), so every injected view receives whatever instance the
    // provider's binding yields.
    instance.runtimeConfig = runtimeConfigProvider.get();
  }
}
