/*
 * Sets a FlatButton's typefaceManager field from a provider given at construction, so one injector
 * instance can serve any number of buttons.
 */
package com.belvelor.view.widget;

import com.belvelor.core.TypefaceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlatButton_MembersInjector implements MembersInjector<FlatButton> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  public FlatButton_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider) {  
    assert typefaceManagerProvider != null;
    this.typefaceManagerProvider = typefaceManagerProvider;
  }

  public static MembersInjector<FlatButton> create(
      Provider<TypefaceManager> typefaceManagerProvider) {  
    return new FlatButton_MembersInjector(typefaceManagerProvider);
  }

  @Override
  public void injectMembers(FlatButton instance) {  
    // A null widget fails here, before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so it must stay visible to this package.
    instance.typefaceManager = typefaceManagerProvider.get();
  }
}
