/*
 * Namespace for stats payloads: a share item and a search item that hold nullable strings, plus
 * three empty classes.
 */
package com.obvizo.v2.core.data.stats

class StatsManager {

    class SharedStatsItem(val contentType: String?, val itemId: String?, val itemName: String?, val method: String?)

    class SearchStatsItem(val searchTerms: String?)

    class OrderStatsInfos

    class CheckoutPath

    class PaymentMethod
}
