/*
 * Builds the single GostoreComponent once, at class initialization, wiring in the shared
 * CoreModule, an AnalyticsModule pointed at the app's tracker XML, and a new GostoreModule.
 */
package hu.telranor.customer.di

import com.belvelor.analytics.AnalyticsModule
import com.belvelor.core.CoreModule

import org.renralor.android.gostore.R

class GostoreComponentInjector {
    companion object {
        @JvmField
        val instance: GostoreComponent = DaggerGostoreComponent.builder()
                .coreModule(CoreModule.instance)
                .analyticsModule(object : AnalyticsModule() {
                    override fun provideGoogleTrackerXml(): Int {
                        return R.xml.tracker_config
                    }
                })
                .gostoreModule(GostoreModule())
                .build()

        fun getInstance() = instance
    }
}
