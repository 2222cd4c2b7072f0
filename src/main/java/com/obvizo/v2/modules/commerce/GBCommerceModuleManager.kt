/*
 * One eager private instance whose isModuleActivated reads gbsettings.modules.commerce from the
 * private settings preferences on every access. It gives false when unset and needs
 * GBApplication's context to be set.
 */
package com.obvizo.v2.modules.commerce

import android.content.Context

import com.obvizo.v2.GBApplication

class GBCommerceModuleManager private constructor() {

    val isModuleActivated: Boolean
        get() = GBApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getBoolean("gbsettings.modules.commerce", false)

    companion object {
        private val INSTANCE = GBCommerceModuleManager()

        @JvmStatic
        fun getInstance(): GBCommerceModuleManager = INSTANCE
    }
}
