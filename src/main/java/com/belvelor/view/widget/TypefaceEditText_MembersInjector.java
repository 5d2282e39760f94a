/*
 * Sets a TypefaceEditText's typefaceManager field from a provider supplied at construction. The
 * provider is queried on every injection, not once at construction, so the instance each field
 * gets depends on that provider.
 */
package com.belvelor.view.widget;

import com.belvelor.core.TypefaceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TypefaceEditText_MembersInjector implements MembersInjector<TypefaceEditText> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  public TypefaceEditText_MembersInjector(Provider<TypefaceManager> typefaceManagerProvider) {  
    assert typefaceManagerProvider != null;
    this.typefaceManagerProvider = typefaceManagerProvider;
  }

  public static MembersInjector<TypefaceEditText> create(
      Provider<TypefaceManager> typefaceManagerProvider) {  
    return new TypefaceEditText_MembersInjector(typefaceManagerProvider);
  }

  @Override
  public void injectMembers(TypefaceEditText instance) {  
    // A null instance throws NullPointerException here, before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is a direct field write, so the field cannot be private.
    instance.typefaceManager = typefaceManagerProvider.get();
  }
}
