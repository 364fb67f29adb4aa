/*
 * Configures in-app purchases and push notifications once per process, when the application object
 * is created and before any activity runs.
 */
package com.calrerio.learnselfdefense.application

import androidx.multidex.MultiDexApplication

import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel as OSLogLevel
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.calrerio.learnselfdefense.application.EFilmtekaKeys.Companion.ONESIGNAL_ID
import com.calrerio.learnselfdefense.application.EFilmtekaKeys.Companion.REVENUECAT_ID

class EFilmtekaApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        Purchases.logLevel = LogLevel.DEBUG

        // Purchases is configured first because the next step reads sharedInstance, which depends
        // on this configuration.
        Purchases.configure(
            PurchasesConfiguration.Builder(this, REVENUECAT_ID).build()
        )

        Purchases.sharedInstance.collectDeviceIdentifiers()

        // The verbose log level is set before initWithContext, so the initialization itself is
        // logged.
        OneSignal.Debug.logLevel = OSLogLevel.VERBOSE
        // OneSignal Initialization
        OneSignal.initWithContext(this, ONESIGNAL_ID)

    }
}
