// Stand-in for the RevenueCat paywall UI, which no registry serves: a launch logs the paywall it
// showed and answers as a user who leaves without paying, unless a test's own call set the answer.
package com.revenuecat.purchases.ui.revenuecatui.activity

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.PurchasesError

sealed class PaywallResult {
    class Purchased(val customerInfo: CustomerInfo) : PaywallResult()
    class Restored(val customerInfo: CustomerInfo) : PaywallResult()
    class Error(val error: PurchasesError) : PaywallResult()
    object Cancelled : PaywallResult()
}

interface PaywallResultHandler {
    fun onActivityResult(result: PaywallResult)
}

class PaywallActivityLauncher(
    private val activity: ComponentActivity,
    private val resultHandler: PaywallResultHandler
) {
    fun launch(
        offering: Offering? = null,
        fontProvider: Any? = null,
        shouldDisplayDismissButton: Boolean = true
    ) {
        // No activity opens and fontProvider is ignored, whereas RevenueCat's launcher starts a
        // paywall activity and answers only when it closes.
        Log.i("PaywallActivityLauncher", "Paywall ${offering?.identifier} shown in " +
                "${activity.javaClass.simpleName}, close button $shouldDisplayDismissButton")
        val result = nextResult ?: PaywallResult.Cancelled
        nextResult = null
        Handler(Looper.getMainLooper()).post { resultHandler.onActivityResult(result) }
    }

    companion object {
        /** The answer of the next launch only; a test sets it for itself. */
        var nextResult: PaywallResult? = null
    }
}
