/*
 * Reads the gbsettings.users.commerceApi flag from the private settings preferences on each call,
 * giving false when unset; GBApplication must have stored its context first.
 */
package com.obvizo.v2.core.users.data

import android.content.Context

import com.obvizo.v2.GBApplication

object GBApiUserManager {

    fun isCommerceAPI(): Boolean =
        GBApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getBoolean("gbsettings.users.commerceApi", false)
}
