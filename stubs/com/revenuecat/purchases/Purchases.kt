// Stand-in for the RevenueCat billing SDK, which no registry serves: only the members the app
// calls. It answers as for an unpaid user; only a test's own call may give it a subscription.
package com.revenuecat.purchases

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

enum class LogLevel { DEBUG }

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String) {
    class Builder(private val context: Context, private val apiKey: String) {
        fun build() = PurchasesConfiguration(context, apiKey)
    }
}

class PurchasesError(val message: String)

class CustomerInfo(val activeSubscriptions: Set<String>)

class Offering(val identifier: String, val metadata: Map<String, Any>)

class Offerings(private val all: Map<String, Offering>) {
    fun getOffering(identifier: String): Offering? = all[identifier]
}

class Purchases private constructor() {
    /** What getCustomerInfoWith answers: no active subscription, unless a test sets one. */
    var customerInfo = CustomerInfo(emptySet())

    fun collectDeviceIdentifiers() {
        Log.d(TAG, "device identifiers collected")
    }

    companion object {
        private const val TAG = "Purchases"
        private var instance: Purchases? = null

        var logLevel = LogLevel.DEBUG

        /**
         * The configuration is never read, so no API key is checked, whereas RevenueCat's
         * configure sets the SDK up with that key.
         */
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases().also { instance = it }

        val sharedInstance: Purchases
            get() = instance
                ?: throw UninitializedPropertyAccessException("Purchases.configure has not run")
    }
}

private fun answer(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

fun Purchases.getCustomerInfoWith(
    onError: (PurchasesError) -> Unit,
    onSuccess: (CustomerInfo) -> Unit
) {
    // onError is never called here, whereas RevenueCat's getCustomerInfoWith can fail and then
    // answers through onError.
    val info = customerInfo
    answer { onSuccess(info) }
}

// Read once: the file does not change while the app runs.
private val configured: Map<String, Map<String, Any>>? by lazy {
    Purchases::class.java.getResourceAsStream("offerings.json")?.bufferedReader()?.use {
        Gson().fromJson(it, object : TypeToken<Map<String, Map<String, Any>>>() {}.type)
    }
}

/**
 * The offerings configured in offerings.json beside this file, each with its metadata; with none
 * configured, onError answers.
 */
fun Purchases.getOfferingsWith(
    onError: (PurchasesError) -> Unit,
    onSuccess: (Offerings) -> Unit
) {
    val configured = configured
    if (configured.isNullOrEmpty()) {
        answer { onError(PurchasesError("No offerings are configured")) }
        return
    }
    val offerings = Offerings(configured.mapValues { (id, metadata) -> Offering(id, metadata) })
    answer { onSuccess(offerings) }
}
