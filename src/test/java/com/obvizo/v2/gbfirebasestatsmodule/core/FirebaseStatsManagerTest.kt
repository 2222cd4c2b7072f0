/*
 * Robolectric tests that read back what FirebaseStatsManager sends to the FirebaseAnalytics stub.
 * events() turns each logged line into an event name and a text map of its Bundle for comparison.
 * settings() commits flags the provider reads, and restartApp() reruns start-up so they apply. The
 * @After hook re-enables tracking so a disabled state does not carry over.
 */
package com.obvizo.v2.gbfirebasestatsmodule.core

import android.content.Context
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.data.stats.StatsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FirebaseStatsManagerTest {

    private val stats = FirebaseStatsManager

    private fun settings(vararg values: Pair<String, Boolean>) {
        val editor = GBApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
        values.forEach { editor.putBoolean(it.first, it.second) }
        // commit is synchronous, so the next call already sees the new flags.
        editor.commit()
    }

    /**
     * A line like login Bundle[{method=email}] becomes login to {method=email}; all values are
     * text, so numbers compare as strings like 19.0.
     */
    private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { log ->
        val body = log.msg.substringAfter("{", "").substringBeforeLast("}", "")
        // A line with no braces, as with a null Bundle, gives an empty map; map equality ignores
        // key order.
        log.msg.substringBefore(" ") to if (body.isEmpty()) emptyMap() else body.split(", ").associate { it.substringBefore("=") to it.substringAfter("=") }
    }

    // The provider object outlives each test's app: drop its instance and start the app again.
    private fun restartApp() {
        // The field is static, hence the null receiver; renaming it makes getDeclaredField throw.
        FirebaseStatsManager::class.java.getDeclaredField("mFirebaseAnalytics").apply { isAccessible = true }.set(null, null)
        (RuntimeEnvironment.getApplication() as GBApplication).onCreate()
    }

    @After
    fun enableTracking() = stats.setTrackingEnabled(true)

    @Test
    fun startInitializesProvider() {
        restartApp()
        stats.trackLogin("email")
        assertEquals(listOf("login" to mapOf("method" to "email")), events())
    }

    @Test
    fun initProviderCollectionFollowsSettingUnlessOnlyAdsActive() {
        // Analytics is off but only ads is active: collection is expected to stay enabled, so this
        // login is logged.
        settings("gbsettings.stats.googleAnalytics.enabled" to false, "gbsettings.modules.ads" to true)
        restartApp()
        stats.trackLogin("left as it was")
        // Commerce is now also active: collection is expected to follow the off setting and drop
        // this login.
        settings("gbsettings.modules.commerce" to true)
        restartApp()
        stats.trackLogin("commerce active")
        // Re-enabled so the next step shows start-up turning collection off again.
        stats.setTrackingEnabled(true)
        // No module is active: the off setting is expected to apply again.
        settings("gbsettings.modules.commerce" to false, "gbsettings.modules.ads" to false)
        restartApp()
        stats.trackLogin("ads inactive")
        assertEquals(listOf("login" to mapOf("method" to "left as it was")), events())
    }

    @Test
    fun setTrackingEnabled() {
        stats.setTrackingEnabled(false)
        stats.trackLogin("dropped")
        stats.setTrackingEnabled(true)
        stats.trackLogin("kept")
        assertEquals(listOf("login" to mapOf("method" to "kept")), events())
    }

    @Test
    fun trackSharing() {
        stats.trackSharing(StatsManager.SharedStatsItem("article", "42", "Spring", "email"))
        // One blank field is expected to set all four parameters to Not Set.
        stats.trackSharing(StatsManager.SharedStatsItem(" ", "42", "Spring", "email"))
        // A null item is expected to log nothing.
        stats.trackSharing(null)
        val notSet = mapOf("content_type" to "Not Set", "item_id" to "Not Set", "item_name" to "Not Set", "method" to "Not Set")
        assertEquals(listOf("share" to mapOf("content_type" to "article", "item_id" to "42", "item_name" to "Spring", "method" to "email"), "share" to notSet), events())
    }

    @Test
    fun trackLogin() {
        stats.trackLogin("google")
        assertEquals(listOf("login" to mapOf("method" to "google")), events())
    }

    @Test
    fun trackSignUp() {
        stats.trackSignUp("email")
        assertEquals(listOf("sign_up" to mapOf("method" to "email")), events())
    }

    @Test
    fun trackSearch() {
        stats.trackSearch(StatsManager.SearchStatsItem("shirts"))
        assertEquals(listOf("search" to mapOf("search_term" to "shirts")), events())
    }

    @Test
    fun trackEventWithCustomParams() {
        stats.trackEventWithCustomParams("media_play", hashMapOf("media" to "clip", "position" to "12"))
        // A null map is expected to log nothing.
        stats.trackEventWithCustomParams("media_play", null)
        assertEquals(listOf("media_play" to mapOf("media" to "clip", "position" to "12")), events())
    }

    @Test
    fun trackEvent() {
        // The label is expected to be cut to 100 characters; the title becomes the event name.
        stats.trackEvent("video", "play", "L".repeat(150))
        // A blank label, a null title, and any call made with commerceApi set are each expected to
        // log nothing.
        stats.trackEvent("video", "play", " ")
        stats.trackEvent(null, "play", "label")
        settings("gbsettings.users.commerceApi" to true)
        stats.trackEvent("video", "play", "label")
        assertEquals(listOf("video" to mapOf("label" to "L".repeat(100), "action" to "play")), events())
    }

    @Test
    fun trackViewItem() {
        stats.trackViewItem("sku-1", "Shirt", "shirts", "M", 9.5, "EUR")
        // price and currency are not expected among the parameters.
        assertEquals(listOf("view_item" to mapOf("item_id" to "sku-1", "item_name" to "Shirt", "item_category" to "shirts", "item_variant" to "M")), events())
    }

    @Test
    fun trackViewItemList() {
        stats.trackViewItemList("shirts")
        stats.trackViewItemList(null)
        assertEquals(listOf("view_item_list" to mapOf("item_category" to "shirts")), events())
    }

    @Test
    fun trackViewSearchResults() {
        // Expected to be cut to 100 characters; a null term logs nothing.
        stats.trackViewSearchResults("S".repeat(101))
        stats.trackViewSearchResults(null)
        assertEquals(listOf("view_search_results" to mapOf("search_term" to "S".repeat(100))), events())
    }

    @Test
    fun trackSelectContent() {
        stats.trackSelectContent("product", "sku-1")
        // A null in either argument is expected to drop the event.
        stats.trackSelectContent(null, "sku-1")
        stats.trackSelectContent("product", null)
        assertEquals(listOf("select_content" to mapOf("content_type" to "product", "item_id" to "sku-1")), events())
    }

    @Test
    fun trackAddToCard() {
        stats.trackAddToCard("sku-1", "Shirt", "shirts", "M", 2, 9.5, "EUR")
        // value is expected as quantity × price: 2 × 9.5 = 19.0.
        val params = mapOf("item_id" to "sku-1", "item_name" to "Shirt", "item_category" to "shirts", "item_variant" to "M", "quantity" to "2", "price" to "9.5", "value" to "19.0", "currency" to "EUR")
        assertEquals(listOf("add_to_cart" to params), events())
    }

    @Test
    fun trackRemoveFromCart() {
        stats.trackRemoveFromCart("sku-1", "Shirt", "shirts", "M", -3, 4.0, "EUR")
        // A quantity of -3 is expected to be logged as 3, with value 3 × 4.0 = 12.0.
        val params = mapOf("item_id" to "sku-1", "item_name" to "Shirt", "item_category" to "shirts", "item_variant" to "M", "quantity" to "3", "price" to "4.0", "value" to "12.0", "currency" to "EUR")
        assertEquals(listOf("remove_from_cart" to params), events())
    }

    @Test
    fun trackAddPaymentInfo() {
        stats.trackAddPaymentInfo()
        // events() reads a null Bundle and an empty Bundle alike as an empty map.
        assertEquals(listOf("add_payment_info" to emptyMap<String, String>()), events())
    }

    @Test
    fun trackBeginCheckout() {
        stats.trackBeginCheckout(24.0, "EUR", "order-7", emptyList())
        // With anonymization on, the second event is expected without transaction_id.
        settings("gbsettings.stats.googleAnalytics.anonymization" to true)
        stats.trackBeginCheckout(24.0, "EUR", "order-7", emptyList())
        val params = mapOf("value" to "24.0", "currency" to "EUR")
        assertEquals(listOf("begin_checkout" to params + ("transaction_id" to "order-7"), "begin_checkout" to params), events())
    }

    @Test
    fun trackEcommercePurchase() {
        stats.trackEcommercePurchase("EUR", 24.0, "order-7", 4.0, 5.0, "WELCOME", "express", "card", emptyList())
        settings("gbsettings.stats.googleAnalytics.anonymization" to true)
        // Anonymization is on and the coupon is empty: the expected event has neither coupon nor
        // transaction_id.
        stats.trackEcommercePurchase("EUR", 24.0, "order-7", 4.0, 5.0, "", "express", "card", emptyList())
        val params = mapOf("currency" to "EUR", "value" to "24.0", "tax" to "4.0", "shipping" to "5.0", "checkout_path" to "express", "payment_method" to "card")
        assertEquals(listOf("purchase" to params + mapOf("coupon" to "WELCOME", "transaction_id" to "order-7"), "purchase" to params), events())
    }
}
