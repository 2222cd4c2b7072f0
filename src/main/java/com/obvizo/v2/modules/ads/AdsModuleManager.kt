/*
 * A single, eagerly created instance reports whether the ads module is on; isModuleActivated
 * rereads gbsettings.modules.ads from the private settings preferences on each access and gives
 * false when unset.
 */
package com.obvizo.v2.modules.ads

import android.content.Context

import com.obvizo.v2.GBApplication

class AdsModuleManager private constructor() {

    val isModuleActivated: Boolean
        get() = GBApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getBoolean("gbsettings.modules.ads", false)

    companion object {
        private val INSTANCE = AdsModuleManager()

        @JvmStatic
        fun getInstance(): AdsModuleManager = INSTANCE
    }
}
