/*
 * Fills a MaterialCheckBox's typefaceManager and displayMetrics fields from two providers. It
 * mirrors the button injector, so both widget types end up with the same dependencies when they
 * are built from one component.
 */
package com.belvelor.view.widget;

import android.util.DisplayMetrics;

import com.belvelor.core.TypefaceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaterialCheckBox_MembersInjector implements MembersInjector<MaterialCheckBox> {
  private final Provider<TypefaceManager> typefaceManagerProvider;

  private final Provider<DisplayMetrics> displayMetricsProvider;

  public MaterialCheckBox_MembersInjector(
      Provider<TypefaceManager> typefaceManagerProvider,
      Provider<DisplayMetrics> displayMetricsProvider) {  
    // These null checks only run with assertions enabled; without them a null provider is stored
    // and fails on the first injection.
    assert typefaceManagerProvider != null;
    this.typefaceManagerProvider = typefaceManagerProvider;
    assert displayMetricsProvider != null;
    this.displayMetricsProvider = displayMetricsProvider;
  }

  public static MembersInjector<MaterialCheckBox> create(
      Provider<TypefaceManager> typefaceManagerProvider,
      Provider<DisplayMetrics> displayMetricsProvider) {  
    return new MaterialCheckBox_MembersInjector(typefaceManagerProvider, displayMetricsProvider);
  }

  @Override
  public void injectMembers(MaterialCheckBox instance) {  
    // Injecting into a null checkbox throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are written directly, so they must remain accessible from this package.
    instance.typefaceManager = typefaceManagerProvider.get();
    instance.displayMetrics = displayMetricsProvider.get();
  }
}
