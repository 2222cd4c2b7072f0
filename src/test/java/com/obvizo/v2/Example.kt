/*
 * Smoke run without assertions: it routes Robolectric's log to standard output and makes four
 * tracking calls, so each event the Firebase stub logs can be read in the console.
 */
package com.obvizo.v2

import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.gbfirebasestatsmodule.core.FirebaseStatsManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

// The start: Robolectric creates GBApplication from the manifest, then the app's stats layer calls the provider.
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        // Set before the calls, since only messages logged after this point are echoed.
        ShadowLog.stream = System.out
        FirebaseStatsManager.trackSharing(StatsManager.SharedStatsItem("article", "42", "Spring collection", "email"))
        FirebaseStatsManager.trackLogin("email")
        FirebaseStatsManager.trackAddToCard("sku-1", "Blue shirt", "shirts", "M", 2, 9.5, "EUR")
        FirebaseStatsManager.trackEcommercePurchase("EUR", 24.0, "order-7", 4.0, 5.0, "WELCOME", "express", "card", emptyList())
    }
}
