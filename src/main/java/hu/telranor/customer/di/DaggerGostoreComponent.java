/*
 * Builds and holds the object graph that supplies services to the application object, activities,
 * fragments, views, a pager adapter and two listener services. A Builder collects three modules;
 * the core module is required and the other two fall back to default instances. The private
 * constructor then runs initialize, which creates every provider and member injector in dependency
 * order: SharedPreferences feeds RuntimeConfig, which feeds Retrofit, while Context and
 * OkHttpClient feed Picasso. Most providers are wrapped in DoubleCheck, so each component keeps
 * one shared instance of that type. Callers then use the inject overloads to fill an existing
 * object's members, or the three accessors to fetch the fonts and the EventBus.
 */
package hu.telranor.customer.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.belvelor.analytics.AnalyticsModule;
import com.belvelor.analytics.AnalyticsModule_ProvideGoogleTrackerXmlFactory;
import com.belvelor.analytics.AnalyticsService;
import com.belvelor.analytics.AnalyticsService_Factory;
import com.belvelor.core.CoreModule;
import com.belvelor.core.CoreModule_ContextFactory;
import com.belvelor.core.CoreModule_DisplayMetricsFactory;
import com.belvelor.core.CoreModule_EventBusFactory;
import com.belvelor.core.CoreModule_HttpClientFactory;
import com.belvelor.core.CoreModule_PicassoFactory;
import com.belvelor.core.CoreModule_ResourcesFactory;
import com.belvelor.core.CoreModule_SharedPreferencesFactory;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import hu.telranor.customer.android.GostoreApplication;
import hu.telranor.customer.android.GostoreApplication_MembersInjector;
import hu.telranor.customer.android.activity.BalanceActivity;
import hu.telranor.customer.android.activity.BalanceActivity_MembersInjector;
import hu.telranor.customer.android.activity.ChangePinActivity;
import hu.telranor.customer.android.activity.ChangePinActivity_MembersInjector;
import hu.telranor.customer.android.activity.ForgottenPasswordActivity;
import hu.telranor.customer.android.activity.ForgottenPasswordActivity_MembersInjector;
import hu.telranor.customer.android.activity.GostoreBaseActivity;
import hu.telranor.customer.android.activity.GostoreBaseActivity_MembersInjector;
import hu.telranor.customer.android.activity.InformationActivity;
import hu.telranor.customer.android.activity.InformationActivity_MembersInjector;
import hu.telranor.customer.android.activity.InviteCodeActivity;
import hu.telranor.customer.android.activity.InviteCodeActivity_MembersInjector;
import hu.telranor.customer.android.activity.LoginActivity;
import hu.telranor.customer.android.activity.LoginActivity_MembersInjector;
import hu.telranor.customer.android.activity.LoyaltyCardDetailsActivity;
import hu.telranor.customer.android.activity.LoyaltyCardDetailsActivity_MembersInjector;
import hu.telranor.customer.android.activity.LoyaltyCardsActivity;
import hu.telranor.customer.android.activity.LoyaltyCardsActivity_MembersInjector;
import hu.telranor.customer.android.activity.MainActivity;
import hu.telranor.customer.android.activity.MainActivity_MembersInjector;
import hu.telranor.customer.android.activity.NotificationActivity;
import hu.telranor.customer.android.activity.NotificationActivity_MembersInjector;
import hu.telranor.customer.android.activity.OnboardingActivity;
import hu.telranor.customer.android.activity.OnboardingActivity_MembersInjector;
import hu.telranor.customer.android.activity.ProfileActivity;
import hu.telranor.customer.android.activity.ProfileActivity_MembersInjector;
import hu.telranor.customer.android.activity.QrCodeActivity;
import hu.telranor.customer.android.activity.QrCodeActivity_MembersInjector;
import hu.telranor.customer.android.activity.StoreDetailsActivity;
import hu.telranor.customer.android.activity.StoreDetailsActivity_MembersInjector;
import hu.telranor.customer.android.activity.StoreMapsActivity;
import hu.telranor.customer.android.activity.StoreMapsActivity_MembersInjector;
import hu.telranor.customer.android.activity.StoresActivity;
import hu.telranor.customer.android.activity.StoresActivity_MembersInjector;
import hu.telranor.customer.android.activity.TransferActivity;
import hu.telranor.customer.android.activity.TransferActivity_MembersInjector;
import hu.telranor.customer.android.adapter.StaticImagePagerAdapter;
import hu.telranor.customer.android.adapter.StaticImagePagerAdapter_MembersInjector;
import hu.telranor.customer.android.fragment.CategoryFilterFragment;
import hu.telranor.customer.android.fragment.CategoryFilterFragment_MembersInjector;
import hu.telranor.customer.android.fragment.CityFilterFragment;
import hu.telranor.customer.android.fragment.CityFilterFragment_MembersInjector;
import hu.telranor.customer.android.service.GostoreGcmListenerService;
import hu.telranor.customer.android.service.GostoreGcmListenerService_MembersInjector;
import hu.telranor.customer.android.service.GostoreInstanceIDListenerService;
import hu.telranor.customer.android.service.GostoreInstanceIDListenerService_MembersInjector;
import hu.telranor.customer.android.widget.BalanceGeneralView;
import hu.telranor.customer.android.widget.BalanceGeneralView_MembersInjector;
import hu.telranor.customer.android.widget.BalanceMonthlyView;
import hu.telranor.customer.android.widget.BalanceMonthlyView_MembersInjector;
import hu.telranor.customer.android.widget.CardsView;
import hu.telranor.customer.android.widget.CardsView_MembersInjector;
import hu.telranor.customer.android.widget.FilterItemView;
import hu.telranor.customer.android.widget.FilterItemView_MembersInjector;
import hu.telranor.customer.android.widget.LoginView;
import hu.telranor.customer.android.widget.LoginView_MembersInjector;
import hu.telranor.customer.android.widget.MainPageSummaryView;
import hu.telranor.customer.android.widget.MainPageSummaryView_MembersInjector;
import hu.telranor.customer.android.widget.RegisterView;
import hu.telranor.customer.android.widget.RegisterView_MembersInjector;
import hu.telranor.customer.android.widget.StoreItemView;
import hu.telranor.customer.android.widget.StoreItemView_MembersInjector;
import hu.telranor.customer.android.widget.StoresView;
import hu.telranor.customer.android.widget.StoresView_MembersInjector;
import hu.telranor.customer.service.AdService;
import hu.telranor.customer.service.AdService_Factory;
import hu.telranor.customer.service.AuthService;
import hu.telranor.customer.service.AuthService_Factory;
import hu.telranor.customer.service.ConfigService;
import hu.telranor.customer.service.ConfigService_Factory;
import hu.telranor.customer.service.ImageService;
import hu.telranor.customer.service.ImageService_Factory;
import hu.telranor.customer.service.LocationService;
import hu.telranor.customer.service.LocationService_Factory;
import hu.telranor.customer.service.LoyaltyCardService;
import hu.telranor.customer.service.LoyaltyCardService_Factory;
import hu.telranor.customer.service.PermissionService;
import hu.telranor.customer.service.PermissionService_Factory;
import hu.telranor.customer.service.PushService;
import hu.telranor.customer.service.PushService_Factory;
import hu.telranor.customer.service.PushService_MembersInjector;
import hu.telranor.customer.service.RuntimeConfig;
import hu.telranor.customer.service.RuntimeConfig_Factory;
import hu.telranor.customer.service.StoresService;
import hu.telranor.customer.service.StoresService_Factory;
import hu.telranor.customer.service.TransferService;
import hu.telranor.customer.service.TransferService_Factory;
import hu.telranor.customer.service.UserService;
import hu.telranor.customer.service.UserService_Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Implements GostoreComponent by delegating each inject call to a prepared MembersInjector and
 * each accessor to a provider. Two components built separately hold separate cached instances, so
 * objects injected from different components do not share services.
 */
public final class DaggerGostoreComponent implements GostoreComponent {
  /**
   * Each provider and injector field is assigned exactly once, inside initialize, and nothing in
   * this class reassigns it afterwards. The inject methods and accessors therefore rely on the
   * constructor having run initialize to completion; a field still null at that point would cause
   * a NullPointerException on first use.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<RuntimeConfig> runtimeConfigProvider;

  private Provider<Retrofit> providesRetrofitProvider;

  private Provider<Context> contextProvider;

  private Provider<OkHttpClient> httpClientProvider;

  private Provider<Picasso> picassoProvider;

  private MembersInjector<PushService> pushServiceMembersInjector;

  private Provider<PushService> pushServiceProvider;

  private Provider<ImageService> imageServiceProvider;

  private Provider<UserService> userServiceProvider;

  private Provider<AuthService> authServiceProvider;

  private MembersInjector<GostoreApplication> gostoreApplicationMembersInjector;

  private Provider<EventBus> eventBusProvider;

  /**
   * Unlike most providers here, this one is not wrapped in DoubleCheck. Every get() goes straight
   * to the analytics module's factory and caches nothing.
   */
  private Provider<Integer> provideGoogleTrackerXmlProvider;

  private Provider<AnalyticsService> analyticsServiceProvider;

  private MembersInjector<GostoreBaseActivity> gostoreBaseActivityMembersInjector;

  /**
   * Also left unwrapped, so PermissionService is not cached by this component. The services and
   * injectors that take this provider receive the raw factory.
   */
  private Provider<PermissionService> permissionServiceProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<QrCodeActivity> qrCodeActivityMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private MembersInjector<StoresActivity> storesActivityMembersInjector;

  private MembersInjector<BalanceActivity> balanceActivityMembersInjector;

  private MembersInjector<StoreDetailsActivity> storeDetailsActivityMembersInjector;

  private MembersInjector<ProfileActivity> profileActivityMembersInjector;

  private Provider<AdService> adServiceProvider;

  private Provider<LocationService> locationServiceProvider;

  private Provider<StoresService> storesServiceProvider;

  private Provider<ConfigService> configServiceProvider;

  private MembersInjector<NotificationActivity> notificationActivityMembersInjector;

  private MembersInjector<StoreMapsActivity> storeMapsActivityMembersInjector;

  private MembersInjector<OnboardingActivity> onboardingActivityMembersInjector;

  private MembersInjector<ForgottenPasswordActivity> forgottenPasswordActivityMembersInjector;

  private Provider<LoyaltyCardService> loyaltyCardServiceProvider;

  private MembersInjector<LoyaltyCardDetailsActivity> loyaltyCardDetailsActivityMembersInjector;

  private MembersInjector<ChangePinActivity> changePinActivityMembersInjector;

  private Provider<TransferService> transferServiceProvider;

  private MembersInjector<TransferActivity> transferActivityMembersInjector;

  private MembersInjector<LoyaltyCardsActivity> loyaltyCardsActivityMembersInjector;

  private MembersInjector<InviteCodeActivity> inviteCodeActivityMembersInjector;

  private MembersInjector<InformationActivity> informationActivityMembersInjector;

  private Provider<Resources> resourcesProvider;

  private Provider<DisplayMetrics> displayMetricsProvider;

  private MembersInjector<CityFilterFragment> cityFilterFragmentMembersInjector;

  private MembersInjector<StoresView> storesViewMembersInjector;

  private MembersInjector<BalanceGeneralView> balanceGeneralViewMembersInjector;

  private MembersInjector<BalanceMonthlyView> balanceMonthlyViewMembersInjector;

  private MembersInjector<StoreItemView> storeItemViewMembersInjector;

  private MembersInjector<FilterItemView> filterItemViewMembersInjector;

  private MembersInjector<CategoryFilterFragment> categoryFilterFragmentMembersInjector;

  private MembersInjector<LoginView> loginViewMembersInjector;

  private MembersInjector<RegisterView> registerViewMembersInjector;

  private MembersInjector<CardsView> cardsViewMembersInjector;

  private MembersInjector<MainPageSummaryView> mainPageSummaryViewMembersInjector;

  private MembersInjector<StaticImagePagerAdapter> staticImagePagerAdapterMembersInjector;

  private MembersInjector<GostoreGcmListenerService> gostoreGcmListenerServiceMembersInjector;

  private MembersInjector<GostoreInstanceIDListenerService> gostoreInstanceIDListenerServiceMembersInjector;

  /**
   * The two font providers are consumed only by regularFont() and boldFont(). Thanks to
   * DoubleCheck, each Typeface is created on the first accessor call, not while the component is
   * being built.
   */
  private Provider<Typeface> provideRegularFontProvider;

  private Provider<Typeface> provideBoldFontProvider;

  /**
   * Reached only through Builder.build(), which guarantees the core module is set and the other
   * two modules are non-null before initialize reads them.
   */
  private DaggerGostoreComponent(Builder builder) {
    // This check runs only when Java assertions are enabled; otherwise a null builder fails inside
    // initialize when builder.coreModule is read.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh Builder with no modules set. build() must then be called after at least
   * coreModule(...).
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of the assignments matters. Every create(...) call receives the current value of the
   * provider fields it depends on. If a dependency were assigned later in this method, the factory
   * would capture null and fail when first used. For example, runtimeConfigProvider must exist
   * before providesRetrofitProvider, and Retrofit must exist before PushService, UserService and
   * AuthService are wired.
   */
  private void initialize(final Builder builder) {

    // SharedPreferences is created first because RuntimeConfig, PushService, UserService and the
    // application injector all take this provider.
    this.sharedPreferencesProvider =
        DoubleCheck.provider(CoreModule_SharedPreferencesFactory.create(builder.coreModule));

    // RuntimeConfig is built from SharedPreferences and cached, so every consumer shares one
    // RuntimeConfig per component.
    this.runtimeConfigProvider =
        DoubleCheck.provider(RuntimeConfig_Factory.create(sharedPreferencesProvider));

    // Retrofit comes from the Gostore module and depends on RuntimeConfig. The service providers
    // below that talk to the backend (push, user, auth, ad, stores, config, transfer) all share
    // this single cached Retrofit.
    this.providesRetrofitProvider =
        DoubleCheck.provider(
            GostoreModule_ProvidesRetrofitFactory.create(
                builder.gostoreModule, runtimeConfigProvider));

    // Context and OkHttpClient are both needed before Picasso, which takes them as its two inputs
    // after the module.
    this.contextProvider = DoubleCheck.provider(CoreModule_ContextFactory.create(builder.coreModule));

    this.httpClientProvider =
        DoubleCheck.provider(CoreModule_HttpClientFactory.create(builder.coreModule));

    // One cached Picasso instance is shared by PushService, ProfileActivity, StoreMapsActivity,
    // StoreItemView and StaticImagePagerAdapter.
    this.picassoProvider =
        DoubleCheck.provider(
            CoreModule_PicassoFactory.create(builder.coreModule, contextProvider, httpClientProvider));

    // This injector is handed to PushService's factory on the next step. It is kept as a field
    // because the factory needs it at creation time, and it carries only the Picasso provider.
    this.pushServiceMembersInjector = PushService_MembersInjector.create(picassoProvider);

    // PushService takes its member injector plus Retrofit, Context and SharedPreferences, and is
    // cached. AuthService, MainActivity and both listener services all receive this one provider,
    // so they share the same PushService.
    this.pushServiceProvider =
        DoubleCheck.provider(
            PushService_Factory.create(
                pushServiceMembersInjector,
                providesRetrofitProvider,
                contextProvider,
                sharedPreferencesProvider));

    // ImageService has no dependencies of its own and is cached so that UserService always gets
    // the same instance.
    this.imageServiceProvider = DoubleCheck.provider(ImageService_Factory.create());

    // UserService depends on Retrofit, SharedPreferences and ImageService, all assigned above. It
    // must exist before AuthService and the many injectors that take it.
    this.userServiceProvider =
        DoubleCheck.provider(
            UserService_Factory.create(
                providesRetrofitProvider, sharedPreferencesProvider, imageServiceProvider));

    // AuthService is the most connected service here: it needs Retrofit, RuntimeConfig, Context,
    // PushService and UserService. That is why it is wired only after all five providers are
    // ready.
    this.authServiceProvider =
        DoubleCheck.provider(
            AuthService_Factory.create(
                providesRetrofitProvider,
                runtimeConfigProvider,
                contextProvider,
                pushServiceProvider,
                userServiceProvider));

    // The application object receives SharedPreferences and AuthService.
    this.gostoreApplicationMembersInjector =
        GostoreApplication_MembersInjector.create(sharedPreferencesProvider, authServiceProvider);

    // The EventBus is cached, so every activity, fragment and view injected here, as well as
    // eventBus(), sees the same bus. Events posted by one component are therefore visible to
    // subscribers injected by it.
    this.eventBusProvider = DoubleCheck.provider(CoreModule_EventBusFactory.create(builder.coreModule));

    // This provider supplies the Integer that AnalyticsService receives along with Context.
    this.provideGoogleTrackerXmlProvider =
        AnalyticsModule_ProvideGoogleTrackerXmlFactory.create(builder.analyticsModule);

    // AnalyticsService is cached and shared by all activity injectors and by several views.
    this.analyticsServiceProvider =
        DoubleCheck.provider(
            AnalyticsService_Factory.create(contextProvider, provideGoogleTrackerXmlProvider));

    // Every activity injector in this method begins with the same three providers: EventBus,
    // AuthService and AnalyticsService, in that order. The more specific injectors below then add
    // their own dependencies after those three.
    this.gostoreBaseActivityMembersInjector =
        GostoreBaseActivity_MembersInjector.create(
            eventBusProvider, authServiceProvider, analyticsServiceProvider);

    // PermissionService is wired before MainActivity's injector, LocationService and StoresView's
    // injector, because all three take this provider.
    this.permissionServiceProvider = PermissionService_Factory.create(contextProvider);

    // MainActivity receives the most extra services of any activity here: UserService,
    // RuntimeConfig, PermissionService and PushService, on top of the shared three.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            eventBusProvider,
            authServiceProvider,
            analyticsServiceProvider,
            userServiceProvider,
            runtimeConfigProvider,
            permissionServiceProvider,
            pushServiceProvider);

    this.qrCodeActivityMembersInjector =
        QrCodeActivity_MembersInjector.create(
            eventBusProvider, authServiceProvider, analyticsServiceProvider, userServiceProvider);

    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            eventBusProvider,
            authServiceProvider,
            analyticsServiceProvider,
            runtimeConfigProvider);

    this.storesActivityMembersInjector =
        StoresActivity_MembersInjector.create(
            eventBusProvider, authServiceProvider, analyticsServiceProvider);

    this.balanceActivityMembersInjector =
        BalanceActivity_MembersInjector.create(
            eventBusProvider, authServiceProvider, analyticsServiceProvider);

    this.storeDetailsActivityMembersInjector =
        StoreDetailsActivity_MembersInjector.create(
            eventBusProvider, authServiceProvider, analyticsServiceProvider);

    this.profileActivityMembersInjector =
        ProfileActivity_MembersInjector.create(
            eventBusProvider,
            authServiceProvider,
            analyticsServiceProvider,
            userServiceProvider,
            picassoProvider);

    // AdService is created here, before the NotificationActivity and CategoryFilterFragment
    // injectors that take it.
    this.adServiceProvider = DoubleCheck.provider(AdService_Factory.create(providesRetrofitProvider));

    // LocationService combines Context with the uncached PermissionService provider, and is itself
    // cached.
    this.locationServiceProvider =
        DoubleCheck.provider(
            LocationService_Factory.create(contextProvider, permissionServiceProvider));

    // StoresService needs LocationService, so the location provider above must be assigned first.
    this.storesServiceProvider =
        DoubleCheck.provider(StoresService_Factory.create(providesRetrofitProvider, locationServiceProvider));

    this.configServiceProvider =
        DoubleCheck.provider(ConfigService_Factory.create(providesRetrofitProvider));

    // NotificationActivity pulls in four services beyond the shared three: ads, stores, user and
    // config, all of which are defined above this point.
    this.notificationActivityMembersInjector =
        NotificationActivity_MembersInjector.create(
            eventBusProvider,
            authServiceProvider,
            analyticsServiceProvider,
            adServiceProvider,
            storesServiceProvider,
            userServiceProvider,
            configServiceProvider);

    this.storeMapsActivityMembersInjector =
        StoreMapsActivity_MembersInjector.create(
            eventBusProvider,
            authServiceProvider,
            analyticsServiceProvider,
            locationServiceProvider,
            storesServiceProvider,
            picassoProvider);

    this.onboardingActivityMembersInjector =
        OnboardingActivity_MembersInjector.create(
            eventBusProvider,
            authServiceProvider,
            analyticsServiceProvider,
            runtimeConfigProvider);

    this.forgottenPasswordActivityMembersInjector =
        ForgottenPasswordActivity_MembersInjector.create(
            eventBusProvider, authServiceProvider, analyticsServiceProvider, userServiceProvider);

    // LoyaltyCardService uses Context and RuntimeConfig rather than Retrofit. It is shared by
    // LoyaltyCardDetailsActivity and CardsView.
    this.loyaltyCardServiceProvider =
        DoubleCheck.provider(
            LoyaltyCardService_Factory.create(contextProvider, runtimeConfigProvider));

    this.loyaltyCardDetailsActivityMembersInjector =
        LoyaltyCardDetailsActivity_MembersInjector.create(
            eventBusProvider,
            authServiceProvider,
            analyticsServiceProvider,
            loyaltyCardServiceProvider);

    this.changePinActivityMembersInjector =
        ChangePinActivity_MembersInjector.create(
            eventBusProvider, authServiceProvider, analyticsServiceProvider, userServiceProvider);

    // TransferService is wired immediately before TransferActivity's injector, the only consumer
    // shown that takes it.
    this.transferServiceProvider =
        DoubleCheck.provider(TransferService_Factory.create(providesRetrofitProvider));

    this.transferActivityMembersInjector =
        TransferActivity_MembersInjector.create(
            eventBusProvider,
            authServiceProvider,
            analyticsServiceProvider,
            userServiceProvider,
            transferServiceProvider);

    this.loyaltyCardsActivityMembersInjector =
        LoyaltyCardsActivity_MembersInjector.create(
            eventBusProvider,
            authServiceProvider,
            analyticsServiceProvider,
            runtimeConfigProvider);

    this.inviteCodeActivityMembersInjector =
        InviteCodeActivity_MembersInjector.create(
            eventBusProvider, authServiceProvider, analyticsServiceProvider, userServiceProvider);

    this.informationActivityMembersInjector =
        InformationActivity_MembersInjector.create(
            eventBusProvider, authServiceProvider, analyticsServiceProvider);

    // Resources is needed first because DisplayMetrics is derived from it through the core module.
    this.resourcesProvider =
        DoubleCheck.provider(CoreModule_ResourcesFactory.create(builder.coreModule));

    // DisplayMetrics depends on Resources and is cached, so both filter fragments see the same
    // metrics object for the life of the component.
    this.displayMetricsProvider =
        DoubleCheck.provider(
            CoreModule_DisplayMetricsFactory.create(builder.coreModule, resourcesProvider));

    // The city and category filter fragments share their first four providers in the same order;
    // the category fragment adds AdService at the end.
    this.cityFilterFragmentMembersInjector =
        CityFilterFragment_MembersInjector.create(
            displayMetricsProvider, configServiceProvider, storesServiceProvider, eventBusProvider);

    // StoresView receives StoresService, PermissionService, EventBus and AnalyticsService.
    this.storesViewMembersInjector =
        StoresView_MembersInjector.create(
            storesServiceProvider, permissionServiceProvider, eventBusProvider, analyticsServiceProvider);

    this.balanceGeneralViewMembersInjector =
        BalanceGeneralView_MembersInjector.create(userServiceProvider, analyticsServiceProvider);

    this.balanceMonthlyViewMembersInjector =
        BalanceMonthlyView_MembersInjector.create(userServiceProvider, analyticsServiceProvider);

    // These single-dependency injectors give StoreItemView Picasso and FilterItemView the shared
    // EventBus.
    this.storeItemViewMembersInjector = StoreItemView_MembersInjector.create(picassoProvider);

    this.filterItemViewMembersInjector = FilterItemView_MembersInjector.create(eventBusProvider);

    this.categoryFilterFragmentMembersInjector =
        CategoryFilterFragment_MembersInjector.create(
            displayMetricsProvider,
            configServiceProvider,
            storesServiceProvider,
            eventBusProvider,
            adServiceProvider);

    // LoginView and RegisterView are wired identically, each receiving AuthService and
    // AnalyticsService.
    this.loginViewMembersInjector =
        LoginView_MembersInjector.create(authServiceProvider, analyticsServiceProvider);

    this.registerViewMembersInjector =
        RegisterView_MembersInjector.create(authServiceProvider, analyticsServiceProvider);

    // CardsView and MainPageSummaryView each take one provider: LoyaltyCardService and
    // RuntimeConfig respectively.
    this.cardsViewMembersInjector = CardsView_MembersInjector.create(loyaltyCardServiceProvider);

    this.mainPageSummaryViewMembersInjector =
        MainPageSummaryView_MembersInjector.create(runtimeConfigProvider);

    this.staticImagePagerAdapterMembersInjector =
        StaticImagePagerAdapter_MembersInjector.create(picassoProvider);

    // Both listener services receive the same cached PushService, so any state it keeps is shared
    // between them.
    this.gostoreGcmListenerServiceMembersInjector =
        GostoreGcmListenerService_MembersInjector.create(pushServiceProvider);

    this.gostoreInstanceIDListenerServiceMembersInjector =
        GostoreInstanceIDListenerService_MembersInjector.create(pushServiceProvider);

    // Both fonts are built from the Gostore module and Context, and they are cached by
    // DoubleCheck. Repeated calls to regularFont() or boldFont() return the same Typeface
    // instance.
    this.provideRegularFontProvider =
        DoubleCheck.provider(
            GostoreModule_ProvideRegularFontFactory.create(builder.gostoreModule, contextProvider));

    this.provideBoldFontProvider =
        DoubleCheck.provider(
            GostoreModule_ProvideBoldFontFactory.create(builder.gostoreModule, contextProvider));
  }

  /**
   * Fills the application object's injected members from SharedPreferences and AuthService. The
   * target must already exist, because this method only fills members and never constructs the
   * object.
   */
  @Override
  public void inject(GostoreApplication target) {
    gostoreApplicationMembersInjector.injectMembers(target);
  }

  /**
   * Injects only the shared three services. Subclasses with their own inject overload below
   * receive those same three services plus any extras.
   */
  @Override
  public void inject(GostoreBaseActivity target) {
    gostoreBaseActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(MainActivity target) {
    mainActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(QrCodeActivity target) {
    qrCodeActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LoginActivity target) {
    loginActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(StoresActivity target) {
    storesActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BalanceActivity target) {
    balanceActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(StoreDetailsActivity target) {
    storeDetailsActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProfileActivity target) {
    profileActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NotificationActivity target) {
    notificationActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(StoreMapsActivity target) {
    storeMapsActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(OnboardingActivity target) {
    onboardingActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ForgottenPasswordActivity target) {
    forgottenPasswordActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LoyaltyCardDetailsActivity target) {
    loyaltyCardDetailsActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ChangePinActivity target) {
    changePinActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TransferActivity target) {
    transferActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LoyaltyCardsActivity target) {
    loyaltyCardsActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(InviteCodeActivity target) {
    inviteCodeActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(InformationActivity target) {
    informationActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CityFilterFragment target) {
    cityFilterFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(StoresView target) {
    storesViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BalanceGeneralView target) {
    balanceGeneralViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BalanceMonthlyView target) {
    balanceMonthlyViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(StoreItemView target) {
    storeItemViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FilterItemView target) {
    filterItemViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CategoryFilterFragment target) {
    categoryFilterFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LoginView target) {
    loginViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RegisterView target) {
    registerViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CardsView target) {
    cardsViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(MainPageSummaryView target) {
    mainPageSummaryViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(StaticImagePagerAdapter target) {
    staticImagePagerAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GostoreGcmListenerService target) {
    gostoreGcmListenerServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GostoreInstanceIDListenerService target) {
    gostoreInstanceIDListenerServiceMembersInjector.injectMembers(target);
  }

  /**
   * Returns the cached regular Typeface. The first call creates it through the Gostore module, and
   * later calls return the same object.
   */
  @Override
  public Typeface regularFont() {
    return provideRegularFontProvider.get();
  }

  @Override
  public Typeface boldFont() {
    return provideBoldFontProvider.get();
  }

  /**
   * Returns the same EventBus instance that was injected into the activities, fragments and views,
   * so code holding this reference posts to the same bus they subscribe to.
   */
  @Override
  public EventBus eventBus() {
    return eventBusProvider.get();
  }

  /**
   * Collects the three modules before the component is built. Setters may be called in any order
   * and repeatedly; the last value passed wins.
   */
  public static final class Builder {
    /**
     * Required: build() throws if this is still null, because Context, SharedPreferences, Picasso,
     * EventBus and several other base providers all come from it.
     */
    private CoreModule coreModule;

    private AnalyticsModule analyticsModule;

    private GostoreModule gostoreModule;

    private Builder() {}

    /**
     * Validates the modules, fills in defaults, then constructs the component. Calling build()
     * twice yields two independent components with separate cached services. However, after the
     * first call a defaulted Gostore or analytics module is stored in the builder, so both
     * components reuse that module instance.
     */
    public GostoreComponent build() {
      // A missing core module is reported as IllegalStateException, with the module's class name
      // in the message, so the failure happens before any provider is wired.
      if (coreModule == null) {
        throw new IllegalStateException(CoreModule.class.getCanonicalName() + " must be set");
      }
      // The Gostore and analytics modules are optional: a new default instance is created only
      // when none was supplied. For example, calling coreModule(m).build() leaves both of these
      // fields null until this point, then fills them.
      if (gostoreModule == null) {
        this.gostoreModule = new GostoreModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      // Passes this builder to the constructor, which reads the three module fields during
      // initialize.
      return new DaggerGostoreComponent(this);
    }

    /**
     * Rejects null immediately through Preconditions.checkNotNull. Because of this, build() only
     * needs to check whether the setter was ever called, not whether it received null.
     */
    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    /**
     * Same null rule as the core module setter. Supplying a module here skips the default
     * AnalyticsModule that build() would otherwise create.
     */
    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    /**
     * Same null rule. Supplying a module here replaces the default GostoreModule that build()
     * would otherwise create, which in turn changes where Retrofit and both fonts come from.
     */
    public Builder gostoreModule(GostoreModule gostoreModule) {
      this.gostoreModule = Preconditions.checkNotNull(gostoreModule);
      return this;
    }
  }
}
