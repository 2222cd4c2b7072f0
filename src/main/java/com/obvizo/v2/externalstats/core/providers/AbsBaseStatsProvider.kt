/*
 * Abstract contract for a stats provider: Activity start and stop hooks, an initProvider setup
 * call, and tracking methods, one per kind of event, with no state of its own. The location,
 * shared item, custom map, and event or page-view strings may be null; the login, sign-up and
 * search arguments may not.
 */
package com.obvizo.v2.externalstats.core.providers

import android.app.Activity
import android.location.Location

import com.obvizo.v2.core.data.stats.StatsManager

abstract class AbsBaseStatsProvider {

    abstract fun startTrackingStats(activity: Activity)

    abstract fun stopTrackingStats(activity: Activity)

    abstract fun initProvider()

    abstract fun trackLocation(location: Location?)

    abstract fun trackSharing(item: StatsManager.SharedStatsItem?)

    abstract fun trackLogin(method: String)

    abstract fun trackLogout()

    abstract fun trackSearch(searchItem: StatsManager.SearchStatsItem)

    abstract fun trackEventWithCustomParams(mediaEvent: String, infoMap: HashMap<String, String>?)

    abstract fun trackEvent(title: String?, action: String?, label: String?)

    abstract fun trackPageView(pageName: String?, contentTitle: String?)

    abstract fun trackSignUp(method: String)
}
