/*
 * Wires the CoreModule factories into cached providers and exposes Resources, Picasso and
 * ImageSizeStore through the CoreComponent methods. The only way to get one is
 * builder().coreModule(...).build(), after which initialize runs once from the constructor. Each
 * provider is wrapped in DoubleCheck, so each value is created lazily on first request and then
 * reused for the life of this component.
 */
package com.belvelor.core;

import android.content.Context;
import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerCoreComponent implements CoreComponent {
  private Provider<Resources> resourcesProvider;

  private Provider<Context> contextProvider;

  private Provider<OkHttpClient> httpClientProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<ImageSizeStore> imageSizeStoreProvider;

  private DaggerCoreComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters: contextProvider and httpClientProvider must be assigned before
   * picassoProvider, because they are passed into the Picasso factory. If they were assigned
   * later, that factory would receive null providers.
   */
  private void initialize(final Builder builder) {
    this.resourcesProvider =
        DoubleCheck.provider(CoreModule_ResourcesFactory.create(builder.coreModule));
    this.contextProvider =
        DoubleCheck.provider(CoreModule_ContextFactory.create(builder.coreModule));
    this.httpClientProvider =
        DoubleCheck.provider(CoreModule_HttpClientFactory.create(builder.coreModule));
    // The first picasso() call triggers creation of the context and HTTP client through their
    // cached providers. Later calls reuse all three objects.
    this.picassoProvider =
        DoubleCheck.provider(
            CoreModule_PicassoFactory.create(
                builder.coreModule, contextProvider, httpClientProvider));
    this.imageSizeStoreProvider =
        DoubleCheck.provider(CoreModule_ImageSizeStoreFactory.create(builder.coreModule));
  }

  @Override
  public Resources resources() {
    return resourcesProvider.get();
  }

  @Override
  public Picasso picasso() {
    return picassoProvider.get();
  }

  @Override
  public ImageSizeStore imageSizeStore() {
    return imageSizeStoreProvider.get();
  }

  public static final class Builder {
    private CoreModule coreModule;

    private Builder() {}

    public CoreComponent build() {
      // build() fails fast if no module was supplied, so initialize can rely on builder.coreModule
      // being non-null.
      if (coreModule == null) {
        throw new IllegalStateException(CoreModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCoreComponent(this);
    }

    public Builder coreModule(CoreModule coreModule) {
      // A null argument throws NullPointerException here, at the call site, rather than later in
      // build().
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }
  }
}
