package com.belvelor.analytics

import android.content.Context

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sends screen views and events through one Google Analytics tracker made from the given config xml.
 */
@Singleton
class AnalyticsService @Inject constructor(context: Context, trackerXml: Int) {

    private val tracker: Tracker = GoogleAnalytics.getInstance(context).newTracker(trackerXml)

    fun trackScreen(screen: String) {
        tracker.setScreenName(screen)
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }

    /**
     * The event is sent with screen as the current screen; a null label or value is left out.
     */
    fun trackEvent(screen: String, category: String, action: String, label: String? = null, value: Long? = null) {
        val builder = HitBuilders.EventBuilder().setCategory(category).setAction(action)
        label?.let { builder.setLabel(it) }
        value?.let { builder.setValue(it) }
        tracker.setScreenName(screen)
        tracker.send(builder.build())
    }
}
