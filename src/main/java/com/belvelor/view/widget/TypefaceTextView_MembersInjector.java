/*
 * Dagger members injector that fills TypefaceTextView's typefaceManager field from a provider.
 * create() builds it, and injectMembers() assigns the field on a view that has already been
 * constructed.
 */
package com.belvelor.view.widget;

import com.belvelor.core.TypefaceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TypefaceTextView_MembersInjector implements MembersInjector<TypefaceTextView> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  public TypefaceTextView_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider) {  
    // This check runs only when the JVM has assertions enabled. Without them a null provider is
    // stored and fails at the first injection.
    assert typefaceManagerProvider != null;
    this.typefaceManagerProvider = typefaceManagerProvider;
  }

  public static MembersInjector<TypefaceTextView> create(
      Provider<TypefaceManager> typefaceManagerProvider) {  
    return new TypefaceTextView_MembersInjector(typefaceManagerProvider);
  }

  @Override
  public void injectMembers(TypefaceTextView instance) {  
    // A null target throws before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call draws from the provider again. Views share one TypefaceManager only if the
    // provider's scope makes them share it.
    instance.typefaceManager = typefaceManagerProvider.get();
  }
}
