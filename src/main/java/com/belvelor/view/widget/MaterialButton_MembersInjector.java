/*
 * Fills both the typefaceManager and displayMetrics fields of a MaterialButton, taking each value
 * from its own provider passed in at construction.
 */
package com.belvelor.view.widget;

import android.util.DisplayMetrics;

import com.belvelor.core.TypefaceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaterialButton_MembersInjector implements MembersInjector<MaterialButton> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  private final Provider<DisplayMetrics> displayMetricsProvider;

  public MaterialButton_MembersInjector(
      Provider<TypefaceManager> typefaceManagerProvider,
      Provider<DisplayMetrics> displayMetricsProvider) {  
    // The asserts only check for null providers when assertions are enabled, so a null slips
    // through silently otherwise and fails later in injectMembers.
    assert typefaceManagerProvider != null;
    this.typefaceManagerProvider = typefaceManagerProvider;
    assert displayMetricsProvider != null;
    this.displayMetricsProvider = displayMetricsProvider;
  }

  public static MembersInjector<MaterialButton> create(
      Provider<TypefaceManager> typefaceManagerProvider,
      Provider<DisplayMetrics> displayMetricsProvider) {  
    return new MaterialButton_MembersInjector(typefaceManagerProvider, displayMetricsProvider);
  }

  @Override
  public void injectMembers(MaterialButton instance) {  
    // A null button fails here, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // When the providers come from DaggerViewComponent they are DoubleCheck-wrapped, so these
    // calls return the same shared instances on every injection.
    instance.typefaceManager = typefaceManagerProvider.get();
    instance.displayMetrics = displayMetricsProvider.get();
  }
}
