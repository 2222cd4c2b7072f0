// Stand-in for the Firebase Analytics SDK, which the registries here do not serve. While collection
// is enabled (the default), each event is written to logcat under the tag FirebaseAnalytics as its
// name and its Bundle; while disabled, events are dropped.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    private var collectionEnabled = true

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        // Held only in this object's memory, whereas the real SDK keeps this setting across app
        // launches.
        collectionEnabled = enabled
    }

    fun logEvent(name: String, params: Bundle?) {
        if (collectionEnabled) {
            Log.i("FirebaseAnalytics", "$name $params")
        }
    }

    object Param {
        const val CONTENT_TYPE = "content_type"
        const val COUPON = "coupon"
        const val CURRENCY = "currency"
        const val ITEM_CATEGORY = "item_category"
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
        const val ITEM_VARIANT = "item_variant"
        const val METHOD = "method"
        const val PRICE = "price"
        const val QUANTITY = "quantity"
        const val SEARCH_TERM = "search_term"
        const val SHIPPING = "shipping"
        const val TAX = "tax"
        const val TRANSACTION_ID = "transaction_id"
        const val VALUE = "value"
    }

    object Event {
        const val ADD_PAYMENT_INFO = "add_payment_info"
        const val ADD_TO_CART = "add_to_cart"
        const val BEGIN_CHECKOUT = "begin_checkout"
        const val LOGIN = "login"
        const val PURCHASE = "purchase"
        const val REMOVE_FROM_CART = "remove_from_cart"
        const val SEARCH = "search"
        const val SELECT_CONTENT = "select_content"
        const val SHARE = "share"
        const val SIGN_UP = "sign_up"
        const val VIEW_ITEM = "view_item"
        const val VIEW_ITEM_LIST = "view_item_list"
        const val VIEW_SEARCH_RESULTS = "view_search_results"
    }

    companion object {
        private var sInstance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics {
            return sInstance ?: FirebaseAnalytics().also { sInstance = it }
        }
    }
}
