/*
 * Declares the app-wide Dagger singleton component, built from the core, analytics and Gostore
 * modules. The Android system creates the application, activities, services, custom views,
 * fragments and the one adapter, not Dagger, so each of them calls the matching inject overload to
 * have its @Inject members filled. Besides member injection, the component exposes the event bus
 * and the two named fonts directly, for code that reads them from the component instead of being
 * injected.
 */
package hu.telranor.customer.di

import android.graphics.Typeface

import com.belvelor.analytics.AnalyticsModule
import com.belvelor.core.CoreModule

import dagger.Component

import hu.telranor.customer.android.GostoreApplication
import hu.telranor.customer.android.activity.BalanceActivity
import hu.telranor.customer.android.activity.ChangePinActivity
import hu.telranor.customer.android.activity.ForgottenPasswordActivity
import hu.telranor.customer.android.activity.GostoreBaseActivity
import hu.telranor.customer.android.activity.InformationActivity
import hu.telranor.customer.android.activity.InviteCodeActivity
import hu.telranor.customer.android.activity.LoginActivity
import hu.telranor.customer.android.activity.LoyaltyCardDetailsActivity
import hu.telranor.customer.android.activity.LoyaltyCardsActivity
import hu.telranor.customer.android.activity.MainActivity
import hu.telranor.customer.android.activity.NotificationActivity
import hu.telranor.customer.android.activity.OnboardingActivity
import hu.telranor.customer.android.activity.ProfileActivity
import hu.telranor.customer.android.activity.QrCodeActivity
import hu.telranor.customer.android.activity.StoreDetailsActivity
import hu.telranor.customer.android.activity.StoreMapsActivity
import hu.telranor.customer.android.activity.StoresActivity
import hu.telranor.customer.android.activity.TransferActivity
import hu.telranor.customer.android.adapter.StaticImagePagerAdapter
import hu.telranor.customer.android.fragment.CategoryFilterFragment
import hu.telranor.customer.android.fragment.CityFilterFragment
import hu.telranor.customer.android.service.GostoreGcmListenerService
import hu.telranor.customer.android.service.GostoreInstanceIDListenerService
import hu.telranor.customer.android.widget.BalanceGeneralView
import hu.telranor.customer.android.widget.BalanceMonthlyView
import hu.telranor.customer.android.widget.CardsView
import hu.telranor.customer.android.widget.FilterItemView
import hu.telranor.customer.android.widget.LoginView
import hu.telranor.customer.android.widget.MainPageSummaryView
import hu.telranor.customer.android.widget.RegisterView
import hu.telranor.customer.android.widget.StoreItemView
import hu.telranor.customer.android.widget.StoresView

import javax.inject.Named
import javax.inject.Singleton

import org.greenrobot.eventbus.EventBus

/**
 * These three modules must supply every binding that the inject targets and getters need; a
 * binding missing from all of them fails the Dagger build rather than failing at runtime.
 */
@Component(modules = arrayOf(CoreModule::class, AnalyticsModule::class, GostoreModule::class))
@Singleton
interface GostoreComponent {

    /**
     * Dagger picks the overload by static type, so an instance passed as GostoreBaseActivity only
     * gets the base class's members injected; each concrete activity therefore needs its own
     * overload here.
     */
    fun inject(application: GostoreApplication)
    fun inject(activity: GostoreBaseActivity)
    fun inject(activity: LoginActivity)
    fun inject(activity: MainActivity)
    fun inject(activity: OnboardingActivity)
    fun inject(activity: ProfileActivity)
    fun inject(activity: InviteCodeActivity)
    fun inject(activity: InformationActivity)
    fun inject(activity: ForgottenPasswordActivity)
    fun inject(activity: ChangePinActivity)
    fun inject(activity: NotificationActivity)
    fun inject(activity: LoyaltyCardsActivity)
    fun inject(activity: StoresActivity)
    fun inject(activity: StoreDetailsActivity)
    fun inject(activity: StoreMapsActivity)
    fun inject(activity: BalanceActivity)
    fun inject(activity: TransferActivity)
    fun inject(activity: LoyaltyCardDetailsActivity)
    fun inject(activity: QrCodeActivity)

    fun inject(service: GostoreGcmListenerService)
    fun inject(service: GostoreInstanceIDListenerService)

    /**
     * Custom views are built by layout inflation, so they cannot use constructor injection and
     * instead call these from their own code.
     */
    fun inject(view: RegisterView)
    fun inject(view: LoginView)
    fun inject(view: CardsView)
    fun inject(view: BalanceMonthlyView)
    fun inject(view: BalanceGeneralView)
    fun inject(view: MainPageSummaryView)
    fun inject(view: StoresView)
    fun inject(view: StoreItemView)
    fun inject(view: FilterItemView)
    fun inject(fragment: CategoryFilterFragment)
    fun inject(fragment: CityFilterFragment)

    fun inject(adapter: StaticImagePagerAdapter)

    /**
     * A provision method that returns the EventBus binding, for code that obtains it without
     * member injection.
     */
    fun eventBus(): EventBus

    @Named("regular")
    fun regularFont(): Typeface

    @Named("bold")
    fun boldFont(): Typeface
}
