/*
 * Forwards the app's analytics calls to Firebase Analytics, each as a named event with a Bundle of
 * parameters. initProvider has to run first: it creates the single FirebaseAnalytics instance, but
 * only when the google_app_id resource looks configured, and the logging methods return without
 * logging while that instance is null. At setup, collection follows the Google Analytics setting,
 * and setTrackingEnabled can switch it later. Item names, labels and search terms are cut to 100
 * characters by helperFormatLabelString. Several lifecycle and commerce hooks have empty bodies,
 * so those calls log nothing.
 */
package com.obvizo.v2.gbfirebasestatsmodule.core

import android.app.Activity
import android.location.Location
import android.os.Bundle

import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBBag
import com.obvizo.v2.core.data.commerce.models.GBBagVariant
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider
import com.obvizo.v2.modules.ads.AdsModuleManager
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceStatsInterface
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.math.abs

object FirebaseStatsManager: AbsBaseStatsProvider(), ICommerceStatsInterface {

    /**
     * Stands in for the four share parameters when trackSharing finds the content type invalid.
     */
    private val VALUE_NOTSET = "Not Set"
    /**
     * These two keys are custom parameter names rather than FirebaseAnalytics.Param constants, and
     * only trackEcommercePurchase uses them.
     */
    private val CHECKOUT_PATH = "checkout_path"
    private val PAYMENT_METHOD = "payment_method"

    /**
     * Stays null until initProvider succeeds, and each logging method checks it before building a
     * Bundle.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    override fun startTrackingStats(activity: Activity) {
    }

    override fun stopTrackingStats(activity: Activity) {
    }

    override fun initProvider() {
        // The null check means the instance is created once. If the app id is not configured, the
        // field stays null, and a later initProvider call checks the configuration again.
        if (mFirebaseAnalytics == null && isFirebaseConfigured()) {
            val instance = FirebaseAnalytics.getInstance(GBApplication.getAppContext())
            // collection follows the Google Analytics setting when commerce is active or ads are not
            if (GBCommerceModuleManager.getInstance().isModuleActivated || !AdsModuleManager.getInstance().isModuleActivated) {
                // When commerce is off and ads are on, this step is skipped, and collection is not
                // changed here.
                instance.setAnalyticsCollectionEnabled(Settings.getGbsettingsStatsGoogleAnalyticsEnabled())
            }
            // The field is set only after collection has been set up, so no event can be logged
            // through an instance that has not been set up yet.
            mFirebaseAnalytics = instance
        }
    }

    override fun trackLocation(location: Location?) {
    }

    override fun trackSharing(item: StatsManager.SharedStatsItem?) {
        if (mFirebaseAnalytics == null || item == null) {
            return
        }
        val bundle = Bundle()
        // Only contentType is validated, and it decides all four fields. For example, an empty
        // contentType with itemId "42" sends "Not Set" for the id, name and method too.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, if (Utils.isStringValid(item.contentType)) item.contentType else VALUE_NOTSET)
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, if (Utils.isStringValid(item.contentType)) item.itemId else VALUE_NOTSET)
        // Names longer than 100 characters are cut to their first 100.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, if (Utils.isStringValid(item.contentType)) helperFormatLabelString(item.itemName) else VALUE_NOTSET)
        bundle.putString(FirebaseAnalytics.Param.METHOD, if (Utils.isStringValid(item.contentType)) item.method else VALUE_NOTSET)
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
    }

    override fun trackLogin(method: String) {
        if (mFirebaseAnalytics == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, method)
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }

    override fun trackLogout() {
    }

    override fun trackSearch(searchItem: StatsManager.SearchStatsItem) {
        if (mFirebaseAnalytics == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchItem.searchTerms)
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)
    }

    fun setTrackingEnabled(enabled: Boolean) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics!!.setAnalyticsCollectionEnabled(enabled)
        }
    }

    /**
     * Each map entry becomes a string parameter. An empty map still logs the event with no
     * parameters, while a null map logs nothing.
     */
    override fun trackEventWithCustomParams(mediaEvent: String, infoMap: HashMap<String, String>?) {
        if (mFirebaseAnalytics == null || infoMap == null) {
            return
        }
        val params = Bundle()
        for ((key, value) in infoMap) {
            params.putString(key, value)
        }
        mFirebaseAnalytics!!.logEvent(mediaEvent, params)
    }

    override fun trackEvent(title: String?, action: String?, label: String?) {
        if (mFirebaseAnalytics == null) {
            return
        }
        // Generic events are dropped while the user manager reports the commerce API, or when
        // Utils rejects the title or label. The title then becomes the Firebase event name itself.
        if (GBApiUserManager.isCommerceAPI() || !Utils.areStringValid(title, label)) {
            return
        }
        val bundle = Bundle()
        // Only the label is shortened; the action is passed as it is.
        bundle.putString("label", helperFormatLabelString(label))
        bundle.putString("action", action)
        mFirebaseAnalytics!!.logEvent(title!!, bundle)
    }

    override fun trackPageView(pageName: String?, contentTitle: String?) {
    }

    override fun trackSignUp(method: String) {
        if (mFirebaseAnalytics == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, method)
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
    }

    /**
     * The app counts as configured only when Utils accepts the google_app_id string and it is not
     * exactly "000000000". initProvider and every commerce method check this.
     */
    private fun isFirebaseConfigured(): Boolean {
        val googleAppId = GBApplication.getAppContext().resources.getString(R.string.google_app_id)
        return Utils.isStringValid(googleAppId) && !googleAppId.contentEquals("000000000")
    }

    /**
     * Returns the input unchanged unless Utils accepts it and it is longer than 100 characters.
     * For example, a 150-character name comes back as characters 0 to 99, and null comes back as
     * null.
     */
    fun helperFormatLabelString(originalString: String?): String? {
        var label: String? = originalString
        if (Utils.isStringValid(label) && label!!.length > 100) {
            label = label.substring(0, 100)
        }
        return label
    }

    override fun trackAddToCard(itemId: String, itemName: String, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) {
        // Checks the configuration again even though a non-null instance already implies it.
        // Unlike trackEvent, this method does not check the commerce-API mode.
        if (!isFirebaseConfigured() || mFirebaseAnalytics == null)
            return
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, helperFormatLabelString(itemName))
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, quantity)
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, price)
        // The value is the line total. For example, quantity 2 at price 9.5 gives VALUE 19.0 in
        // the given currency.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, price * quantity)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
    }

    override fun trackAddPaymentInfo() {
        // Logs ADD_PAYMENT_INFO with a null Bundle, so the event carries no parameters.
        if (!isFirebaseConfigured())
            return
        if (mFirebaseAnalytics != null)
            mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, null)
    }

    override fun trackRemoveFromCart(itemId: String, itemName: String?, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) {
        if (!isFirebaseConfigured() || mFirebaseAnalytics == null)
            return
        // The sign is dropped before the quantity is used, so a quantity of -3 at price 4.0 is
        // reported as QUANTITY 3 and VALUE 12.0.
        val longQuantity = abs(quantity)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, helperFormatLabelString(itemName))
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, longQuantity)
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, price)
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, price * longQuantity)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle)
    }

    /**
     * Sends only the total, the currency and, when allowed, the transaction id. The bag variants
     * are not put in the Bundle.
     */
    override fun trackBeginCheckout(value: Double, currency: String, transactionId: String, bagVariants: List<GBBagVariant>) {
        if (!isFirebaseConfigured() || mFirebaseAnalytics == null)
            return
        val bundle = Bundle()
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        // When the Google Analytics anonymization setting is on, the transaction id is left out so
        // the event cannot be tied to an order.
        if (!Settings.getGbsettingsStatsGoogleAnalyticsAnonymization()) {
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
        }
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle)
    }

    override fun trackEcommercePurchase(currency: String, value: Double, transactionId: String, tax: Double, shipping: Double, coupon: String, checkoutPath: String, paymentMethod: String, bagVariants: List<GBBagVariant>) {
        if (!isFirebaseConfigured() || mFirebaseAnalytics == null)
            return
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value)
        bundle.putDouble(FirebaseAnalytics.Param.TAX, tax)
        bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, shipping)
        // The coupon parameter is added only when Utils.isStringNonNull accepts it. The tax and
        // shipping amounts are always sent, even when they are zero.
        if (Utils.isStringNonNull(coupon)) {
            bundle.putString(FirebaseAnalytics.Param.COUPON, coupon)
        }
        bundle.putString(CHECKOUT_PATH, checkoutPath)
        bundle.putString(PAYMENT_METHOD, paymentMethod)
        // Follows the same anonymization rule as trackBeginCheckout.
        if (!Settings.getGbsettingsStatsGoogleAnalyticsAnonymization()) {
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
        }
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
    }

    /**
     * The Bundle holds only the id, the shortened name, the category and the variant. The price
     * and currency are not sent with VIEW_ITEM.
     */
    override fun trackViewItem(itemId: String, itemName: String, itemCategory: String, itemVariant: String, price: Double, currency: String) {
        if (!isFirebaseConfigured() || mFirebaseAnalytics == null)
            return
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, helperFormatLabelString(itemName))
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
    }

    override fun trackViewItemList(itemCategory: String?) {
        // A null category logs nothing. An empty category is still sent.
        if (!isFirebaseConfigured() || mFirebaseAnalytics == null || itemCategory == null)
            return
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle)
    }

    override fun trackViewSearchResults(searchTerms: String?) {
        // Search terms are shortened to 100 characters, as in the other label fields. A null value
        // logs nothing.
        if (!isFirebaseConfigured() || mFirebaseAnalytics == null || searchTerms == null)
            return
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, helperFormatLabelString(searchTerms))
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, bundle)
    }

    // -----------------------------------
    // Commerce related stats methods
    // -----------------------------------

    override fun trackCartEvent(variant: GBVariant?, quantity: Long, actionType: BagActionType) {
    }

    /**
     * This body is empty, so a call through this purchase entry point logs nothing. Purchases
     * reach Firebase only through trackEcommercePurchase.
     */
    override fun trackEcommercePurchaseEvent(commerceBaseInfos: GBCommerceBaseInfos?, order: StatsManager.OrderStatsInfos?, checkoutPath: StatsManager.CheckoutPath?, paymentMethod: StatsManager.PaymentMethod?, bagVariants: List<GBBagVariant?>) {
    }

    override fun trackSelectContent(contentType: String?, itemId: String?) {
        // Both contentType and itemId must be non-null. Unlike trackSharing, no "Not Set" value is
        // put in their place.
        if (!isFirebaseConfigured() || mFirebaseAnalytics == null || contentType == null || itemId == null)
            return
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * This body is empty, so repeat-order additions to the cart are not reported to Firebase.
     */
    override fun trackAddToCartRepeatOrder(bag: GBBag) {
    }
}
