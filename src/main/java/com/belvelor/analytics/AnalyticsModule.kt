package com.belvelor.analytics

import dagger.Module
import dagger.Provides

/**
 * The app subclasses this to name its tracker configuration xml.
 */
@Module
open class AnalyticsModule {

    @Provides
    open fun provideGoogleTrackerXml(): Int =
            throw UnsupportedOperationException("Override provideGoogleTrackerXml with the tracker config xml")
}
