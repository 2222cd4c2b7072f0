/*
 * Reads two Google Analytics flags from the private settings preferences on each call, so
 * committed changes show at once. When unset, enabled reads true and anonymization reads false.
 */
package com.obvizo.v2.data

import android.content.Context

import com.obvizo.v2.GBApplication

object Settings {

    fun getGbsettingsStatsGoogleAnalyticsEnabled(): Boolean =
        GBApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getBoolean("gbsettings.stats.googleAnalytics.enabled", true)

    fun getGbsettingsStatsGoogleAnalyticsAnonymization(): Boolean =
        GBApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getBoolean("gbsettings.stats.googleAnalytics.anonymization", false)
}
