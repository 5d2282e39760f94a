/*
 * Builds one object graph from a single CoreModule and uses it to fill the typeface manager and
 * display metrics fields of five widget types. A caller gets a Builder, must supply the module,
 * and then calls build. The constructor wires every provider and members injector once in
 * initialize, and each inject overload hands its widget to the matching injector. The providers
 * are wrapped in DoubleCheck, so each dependency is created at most once per component and the
 * same instance is shared by every widget injected through it.
 */
package com.belvelor.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.belvelor.core.CoreModule;
import com.belvelor.core.CoreModule_ContextFactory;
import com.belvelor.core.CoreModule_DisplayMetricsFactory;
import com.belvelor.core.CoreModule_ResourcesFactory;
import com.belvelor.core.TypefaceManager;
import com.belvelor.core.TypefaceManager_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerViewComponent implements ViewComponent {
  private Provider<Context> contextProvider;

  private Provider<TypefaceManager> typefaceManagerProvider;

  private MembersInjector<FlatButton> flatButtonMembersInjector;

  private Provider<Resources> resourcesProvider;

  private Provider<DisplayMetrics> displayMetricsProvider;

  private MembersInjector<MaterialButton> materialButtonMembersInjector;

  private MembersInjector<MaterialCheckBox> materialCheckBoxMembersInjector;

  private MembersInjector<TypefaceEditText> typefaceEditTextMembersInjector;

  private MembersInjector<TypefaceTextView> typefaceTextViewMembersInjector;

  private DaggerViewComponent(Builder builder) {  
    // This assert only runs when assertions are enabled; build already rejects a missing module
    // before this constructor is reached.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The context provider is created first because the typeface manager factory on the next line
    // takes it as input.
    this.contextProvider = DoubleCheck.provider(CoreModule_ContextFactory.create(builder.coreModule));
    this.typefaceManagerProvider =
        DoubleCheck.provider(TypefaceManager_Factory.create(contextProvider));
    this.flatButtonMembersInjector = FlatButton_MembersInjector.create(typefaceManagerProvider);
    // Resources must be wired before display metrics, whose factory reads both the module and this
    // provider.
    this.resourcesProvider =
        DoubleCheck.provider(CoreModule_ResourcesFactory.create(builder.coreModule));
    this.displayMetricsProvider = DoubleCheck.provider(
        CoreModule_DisplayMetricsFactory.create(builder.coreModule, resourcesProvider));
    // The button and checkbox injectors receive the same cached providers as the other injectors,
    // so every widget gets the same TypefaceManager and DisplayMetrics instances.
    this.materialButtonMembersInjector =
        MaterialButton_MembersInjector.create(typefaceManagerProvider, displayMetricsProvider);
    this.materialCheckBoxMembersInjector =
        MaterialCheckBox_MembersInjector.create(typefaceManagerProvider, displayMetricsProvider);
    this.typefaceEditTextMembersInjector =
        TypefaceEditText_MembersInjector.create(typefaceManagerProvider);
    this.typefaceTextViewMembersInjector =
        TypefaceTextView_MembersInjector.create(typefaceManagerProvider);
  }

  @Override
  public void inject(FlatButton flatButton) {  
    flatButtonMembersInjector.injectMembers(flatButton);
  }

  @Override
  public void inject(MaterialButton materialButton) {  
    materialButtonMembersInjector.injectMembers(materialButton);
  }

  @Override
  public void inject(MaterialCheckBox materialCheckBox) {  
    materialCheckBoxMembersInjector.injectMembers(materialCheckBox);
  }

  @Override
  public void inject(TypefaceEditText typefaceEditText) {  
    typefaceEditTextMembersInjector.injectMembers(typefaceEditText);
  }

  @Override
  public void inject(TypefaceTextView typefaceTextView) {  
    typefaceTextViewMembersInjector.injectMembers(typefaceTextView);
  }

  public static final class Builder {
    private CoreModule coreModule;

    private Builder() {  
    }

    public ViewComponent build() {  
      // Fails if coreModule(...) was never called, and names the missing module by its canonical
      // class name in the message.
      if (coreModule == null) {
        throw new IllegalStateException(CoreModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerViewComponent(this);
    }

    public Builder coreModule(CoreModule coreModule) {  
      // A null module is rejected here with a NullPointerException, so build only has to check
      // whether the setter was called.
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }
  }
}
