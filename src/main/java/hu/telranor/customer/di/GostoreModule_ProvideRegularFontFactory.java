/*
 * Builds the regular Typeface through GostoreModule.provideRegularFont, resolving the Context anew
 * on each get() call. create and the constructor bind the module and the context provider once for
 * the factory's lifetime.
 */
package hu.telranor.customer.di;

import android.content.Context;
import android.graphics.Typeface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GostoreModule_ProvideRegularFontFactory implements Factory<Typeface> {
  private final GostoreModule module;

  private final Provider<Context> contextProvider;

  public GostoreModule_ProvideRegularFontFactory(
      GostoreModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Typeface get() {
    // A null font from the module is rejected here with a NullPointerException carrying the
    // message below, since the binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideRegularFont(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Typeface> create(
      GostoreModule module,
      Provider<Context> contextProvider) {
    return new GostoreModule_ProvideRegularFontFactory(module, contextProvider);
  }
}
