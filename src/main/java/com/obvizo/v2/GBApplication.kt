/*
 * Stores the application context for static access, then calls FirebaseStatsManager.initProvider.
 */
package com.obvizo.v2

import android.app.Application
import android.content.Context

import com.obvizo.v2.gbfirebasestatsmodule.core.FirebaseStatsManager

class GBApplication : Application() {

    companion object {
        private lateinit var sAppContext: Context

        @JvmStatic
        fun getAppContext(): Context = sAppContext
    }

    override fun onCreate() {
        super.onCreate()
        // Calling getAppContext before this line throws, because the lateinit field is still
        // unset.
        sAppContext = applicationContext
        FirebaseStatsManager.initProvider()
    }
}
