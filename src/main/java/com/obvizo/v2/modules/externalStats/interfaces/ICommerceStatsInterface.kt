/*
 * Contract for reporting shop activity: item and list views, search results, cart changes,
 * checkout, payment info and purchases. Two styles sit side by side. Most methods take ids, names,
 * quantity, price and currency as plain values. trackCartEvent, trackEcommercePurchaseEvent and
 * trackAddToCartRepeatOrder take the commerce model objects instead.
 */
package com.obvizo.v2.modules.externalStats.interfaces

import com.obvizo.v2.core.data.commerce.models.GBBag
import com.obvizo.v2.core.data.commerce.models.GBBagVariant
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.modules.commerce.data.types.BagActionType

interface ICommerceStatsInterface {

    fun trackAddToCard(itemId: String, itemName: String, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String)

    fun trackAddPaymentInfo()

    /**
     * Unlike in trackAddToCard, itemName is nullable here; the other string arguments are not.
     */
    fun trackRemoveFromCart(itemId: String, itemName: String?, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String)

    fun trackBeginCheckout(value: Double, currency: String, transactionId: String, bagVariants: List<GBBagVariant>)

    /**
     * Plain-string counterpart of trackEcommercePurchaseEvent, which takes nullable StatsManager
     * objects for order, checkout path and payment method, plus a list whose entries may be null.
     */
    fun trackEcommercePurchase(currency: String, value: Double, transactionId: String, tax: Double, shipping: Double, coupon: String, checkoutPath: String, paymentMethod: String, bagVariants: List<GBBagVariant>)

    fun trackViewItem(itemId: String, itemName: String, itemCategory: String, itemVariant: String, price: Double, currency: String)

    fun trackViewItemList(itemCategory: String?)

    fun trackViewSearchResults(searchTerms: String?)

    fun trackCartEvent(variant: GBVariant?, quantity: Long, actionType: BagActionType)

    fun trackEcommercePurchaseEvent(commerceBaseInfos: GBCommerceBaseInfos?, order: StatsManager.OrderStatsInfos?, checkoutPath: StatsManager.CheckoutPath?, paymentMethod: StatsManager.PaymentMethod?, bagVariants: List<GBBagVariant?>)

    fun trackSelectContent(contentType: String?, itemId: String?)

    fun trackAddToCartRepeatOrder(bag: GBBag)
}
