/*
 * Runs the startup sequence, then opens the home screen. onCreate starts a subscription-status
 * lookup alongside a chain of callbacks: configuration, then guides, then images, then
 * subscription offerings, then the policy check. Each remote step goes on when it succeeds or when
 * LocalData already holds a cached value; otherwise a snackbar offers a retry of that step only.
 * After the policy is accepted, an optional interstitial ad runs, then up to two paywalls, and
 * paywallRequest records which paywall result is pending. Every path ends in loadHomeActivity,
 * which finishes this activity.
 */
package com.calrerio.learnselfdefense.views.activities.loading

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.appbrain.InterstitialBuilder
import com.appbrain.InterstitialListener
import com.google.android.material.snackbar.Snackbar
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import com.calrerio.learnselfdefense.R
import com.calrerio.learnselfdefense.application.EFilmtekaKeys.Companion.LOADING_DELAY
import com.calrerio.learnselfdefense.application.EFilmtekaKeys.Companion.POLICY_DELAY
import com.calrerio.learnselfdefense.databinding.LoadingActivityBinding
import com.calrerio.learnselfdefense.server.data.local.LocalData
import com.calrerio.learnselfdefense.server.data.model.AutoConfigurationResponse
import com.calrerio.learnselfdefense.server.data.model.items.GuideItem
import com.calrerio.learnselfdefense.server.data.model.items.ImageItem
import com.calrerio.learnselfdefense.server.remote.AutoConfigurationResult
import com.calrerio.learnselfdefense.server.remote.GuidesResult
import com.calrerio.learnselfdefense.server.remote.ImagesResult
import com.calrerio.learnselfdefense.server.remote.RemoteData
import com.calrerio.learnselfdefense.utils.AutoConfigurationUtils
import com.calrerio.learnselfdefense.views.activities.home.HomeActivity
import com.calrerio.learnselfdefense.views.activities.web.LocalWebActivity
import com.calrerio.learnselfdefense.views.dialogs.privacypolicy.PolicyFragment

/**
 * Receives the policy dialog's choices through agreePolicy and viewPolicy, and paywall outcomes
 * through onActivityResult.
 */
class LoadingActivity :
        AppCompatActivity(), PolicyFragment.PolicyResult, PaywallResultHandler {

    /**
     * Set in onCreate and cleared in onDestroy, so that the view hierarchy is not held after
     * destruction.
     */
    private var _binding: LoadingActivityBinding? = null
    /**
     * Throws NullPointerException if read after onDestroy, which handleError catches.
     */
    private val binding get() = _binding!!

    /**
     * Kept as a field so the listener's onAdLoaded can call show on the same builder that
     * preloaded the ad.
     */
    var interstitialBuilder: InterstitialBuilder? = null

    /**
     * Holds "first-paywall" or "second-paywall" while that paywall is open, and is empty
     * otherwise; onActivityResult uses it to choose the next step.
     */
    private var paywallRequest = ""

    //>>==== ACTIVITY LIFECYCLE =================================================================>>

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        _binding = LoadingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This callback does nothing, so back presses are swallowed for as long as this activity
        // is shown.
        onBackPressedDispatcher.addCallback(onBackPressedCallback)

        // Must be assigned here, before any paywall is displayed; it is lateinit, so reading it
        // earlier throws UninitializedPropertyAccessException.
        paywallActivityLauncher = PaywallActivityLauncher(this, this)

        val context: Context = this
        // Counts this launch and resets the navigation counter, once per creation of this
        // activity.
        LocalData.getInstance(context).incrementOpens()
        LocalData.getInstance(context).navigations = 0

        // Asynchronous and not awaited: isPremium may still hold its stored value when the ad and
        // paywall checks read it.
        getSubscriptionStatus()
        getAppConfiguration()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    // Back navigation is disabled while loading
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {}
    }

    private lateinit var paywallActivityLauncher: PaywallActivityLauncher
    /**
     * First records the purchase outcome, then advances the flow according to paywallRequest.
     */
    override fun onActivityResult(result: PaywallResult) {
        val context: Context = this@LoadingActivity
        when (result) {
            is PaywallResult.Purchased -> {
                LocalData.getInstance(context).isPremium = true
                Toast.makeText(
                        context,
                        getString(R.string.subscription_success),
                        Toast.LENGTH_LONG
                ).show()
            }

            is PaywallResult.Restored -> {
                // A restore counts as premium only if it returns at least one active subscription.
                if (result.customerInfo.activeSubscriptions.isNotEmpty()) {
                    LocalData.getInstance(context).isPremium = true
                    Toast.makeText(
                            context,
                            getString(R.string.subscription_success),
                            Toast.LENGTH_LONG
                    ).show()
                }
            }

            is PaywallResult.Cancelled -> {
            }

            is PaywallResult.Error -> {
                Toast.makeText(
                        context,
                        getString(R.string.subscription_error),
                        Toast.LENGTH_LONG
                ).show()
            }
        }

        // paywallRequest is cleared before moving on so that a later result cannot repeat a step.
        // With an empty value nothing happens.
        when (paywallRequest) {
            "first-paywall" -> {
                paywallRequest = ""
                // showSecondPaywall rechecks isPremium, so a purchase on the first paywall skips
                // the second one. Example: Purchased sets isPremium to true, showSecondPaywall
                // returns false, and home opens after 300 ms.
                if (showSecondPaywall()) {
                    displaySecondPaywall()
                    return
                }
                loadHomeActivity(300L)
            }
            "second-paywall" -> {
                paywallRequest = ""
                loadHomeActivity(300L)
            }
        }
    }

    //<<==== ACTIVITY LIFECYCLE =================================================================<<

    //>>==== OVERRIDE METHODS ===================================================================>>

    override fun agreePolicy() {
        // Persisted, so later launches go from checkPolicyStatus straight to checkNextStep.
        LocalData.getInstance(this).isPolicyAccepted = true
        checkNextStep()
    }

    override fun viewPolicy() {
        val intent = Intent(this, LocalWebActivity::class.java)
        intent.putExtra(
                "extra_web_url",
                getString(R.string.privacy_policy_site)
        )
        // This activity is not finished, so the user comes back to the policy dialog afterwards.
        startActivity(intent)
    }

    //<<==== OVERRIDE METHODS ===================================================================<<

    //>>==== PRIVATE METHODS ====================================================================>>

    private fun getAppConfiguration() {
        // First link of the chain; on success it stores the app and its items, then fetches
        // guides.
        RemoteData.getAutoConfiguration(AutoConfigurationUtils
                .getAutoConfigurationParams(this),
                object : AutoConfigurationResult {
                    override fun onSuccess(autoConfiguration: AutoConfigurationResponse) {
                        LocalData.getInstance(this@LoadingActivity).currentApp =
                                autoConfiguration.data.app
                        LocalData.getInstance(this@LoadingActivity).currentItems =
                                autoConfiguration.data.items
                        getAppGuides()
                    }

                    // Falls back to a currentApp cached from an earlier run. Without one, the
                    // chain stops until the user taps the snackbar's retry action.
                    override fun onError() {
                        when {
                            LocalData.getInstance(this@LoadingActivity).currentApp != null -> {
                                getAppGuides()
                                return
                            }
                            else -> {
                                handleError { getAppConfiguration() }
                                return
                            }
                        }
                    }
                })
    }

    private fun getAppGuides() {
        // Second link; the same cache-or-retry rule applies, with guideItems as the cached value.
        RemoteData.getGuides(AutoConfigurationUtils
                .getGuidesCategory(this),
                object : GuidesResult {
                    override fun onSuccess(guideItems: ArrayList<GuideItem>) {
                        LocalData.getInstance(this@LoadingActivity).guideItems = guideItems
                        getAppImages()
                    }

                    override fun onError() {
                        when {
                            LocalData.getInstance(this@LoadingActivity).guideItems != null -> {
                                getAppImages()
                                return
                            }
                            else -> {
                                handleError { getAppGuides() }
                                return
                            }
                        }
                    }
                })
    }

    private fun getAppImages() {
        // Third link; the cache-or-retry rule applies, with imageItems as the cached value, and it
        // then moves on to the offerings.
        RemoteData.getImages(AutoConfigurationUtils
                .getImagesPhotoset(this),
                object : ImagesResult {
                    override fun onSuccess(imageItems: ArrayList<ImageItem>) {
                        LocalData.getInstance(this@LoadingActivity).imageItems = imageItems
                        getSubscriptionProducts()
                    }

                    override fun onError() {
                        when {
                            LocalData.getInstance(this@LoadingActivity).imageItems != null -> {
                                getSubscriptionProducts()
                                return
                            }
                            else -> {
                                handleError { getAppImages() }
                                return
                            }
                        }
                    }
                })
    }

    //>>==== PAYWALL =========================================================================>>

    private fun getSubscriptionStatus() {
        val context: Context = this@LoadingActivity
        // The error callback is empty, so on failure isPremium keeps its stored value.
        Purchases.sharedInstance.getCustomerInfoWith({ }, { customerInfo ->
            LocalData.getInstance(context).isPremium = customerInfo.activeSubscriptions.isNotEmpty()
        })
    }

    private fun getSubscriptionProducts() {
        val context: Context = this@LoadingActivity
        // A failed fetch is retried once through retryGetSubscriptionProducts.
        Purchases.sharedInstance.getOfferingsWith({
            retryGetSubscriptionProducts()
        }, { offerings ->
            if (offerings.getOffering("first-paywall") != null) {
                val offering = offerings.getOffering("first-paywall")
                val metadata = offering?.metadata.toString()
                LocalData.getInstance(context).firstPaywallOffering = offering
                LocalData.getInstance(context).setPaywallItem(metadata)
            }
            if (offerings.getOffering("second-paywall") != null) {
                LocalData.getInstance(context).secondPaywallOffering =
                        offerings.getOffering("second-paywall")
            }
            // Whichever offerings arrived are already stored; a missing one triggers the single
            // retry instead of the policy check.
            if (offerings.getOffering("first-paywall") == null
                || offerings.getOffering("second-paywall") == null
            ) {
                retryGetSubscriptionProducts()
                return@getOfferingsWith
            }

            checkPolicyStatus()
        })
    }

    private fun retryGetSubscriptionProducts() {
        val context: Context = this@LoadingActivity
        // The second and last attempt. The policy check follows on both error and success, even
        // with offerings missing, so at most two fetches are made.
        Purchases.sharedInstance.getOfferingsWith({
            checkPolicyStatus()
        }, { offerings ->
            if (offerings.getOffering("first-paywall") != null) {
                val offering = offerings.getOffering("first-paywall")
                val metadata = offering?.metadata.toString()
                LocalData.getInstance(context).firstPaywallOffering = offering
                LocalData.getInstance(context).setPaywallItem(metadata)
            }
            if (offerings.getOffering("second-paywall") != null) {
                LocalData.getInstance(context).secondPaywallOffering =
                        offerings.getOffering("second-paywall")
            }
            checkPolicyStatus()
        })
    }

    //<<==== PAYWALL =========================================================================<<

    private fun handleError(callback: () -> Unit) {
        // The retry action reruns only the step that failed, for example getAppGuides, and the
        // chain continues from there.
        try {
            Snackbar
                    .make(
                            binding.frameLayout,
                            R.string.loading_error,
                            Snackbar.LENGTH_INDEFINITE
                    )
                    .setDuration(Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.loading_error_action) { callback() }
                    .setActionTextColor(resources
                            .getColor(R.color.loading_error_action))
                    .show()
        } catch (nullPointerException: NullPointerException) {
            // A NullPointerException here comes from binding after onDestroy has cleared it; the
            // error is printed and no snackbar is shown.
            nullPointerException.printStackTrace()
        }
    }

    private fun checkPolicyStatus() {
        // Runs after POLICY_DELAY on the main thread. An accepted policy skips the dialog.
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    if (LocalData
                                    .getInstance(this@LoadingActivity)
                                    .isPolicyAccepted
                    ) {
                        checkNextStep()
                        return@postDelayed
                    }
                    loadPolicy()
                }, POLICY_DELAY
        )
    }

    private fun checkNextStep() {
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    // Runs after LOADING_DELAY. The paywalls are reached only through the ad's
                    // onDismissed; when no ad is shown, the flow goes straight to the home screen.
                    if (showLoadingAppbrainAd()) {
                        launchLoadingAppbrainAd()
                        return@postDelayed
                    }
                    loadHomeActivity(0L)
                }, LOADING_DELAY
        )
    }

    private fun loadPolicy() {
        val fragment = PolicyFragment.newInstance()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(fragment, "POLICY_FRAGMENT")
        // Allows the commit even if the activity state was saved during the delay that precedes
        // this call, avoiding IllegalStateException. The fragment is added by tag without a
        // container view.
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun loadHomeActivity(delay: Long) {
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    val homeIntent = Intent(this, HomeActivity::class.java)
                    startActivity(homeIntent)
                    // Finishing removes this screen from the back stack, so the home screen does
                    // not return to it.
                    finish()
                }, delay
        )
    }

    private fun showLoadingAppbrainAd(): Boolean {
        val context: Context = this@LoadingActivity
        // Reads currentApp, which the chain only passes beyond when it was just stored or already
        // cached. True when loading ads are enabled and the user is not premium.
        return (LocalData
                .getInstance(context)
                .currentApp
                .ads
                .loading
                && !LocalData
                .getInstance(context)
                .isPremium)
    }

    private fun showFirstPaywall(): Boolean {
        val context: Context = this@LoadingActivity
        // All three conditions must hold: the user is not premium, the offering was fetched, and
        // the paywall metadata enables the splash paywall.
        return (!LocalData
                .getInstance(context)
                .isPremium
                && LocalData.getInstance(context).firstPaywallOffering != null
                && LocalData.getInstance(context).paywallItem.showSplashPaywall)
    }

    /**
     * Same as showFirstPaywall, but checks the second offering and the offer-paywall flag.
     */
    private fun showSecondPaywall(): Boolean {
        val context: Context = this@LoadingActivity
        return (!LocalData
                .getInstance(context)
                .isPremium
                && LocalData.getInstance(context).secondPaywallOffering != null
                && LocalData.getInstance(context).paywallItem.showOfferPaywall)
    }

    //<<==== PRIVATE METHODS ====================================================================<<

    //>>==== APPBRAIN ===========================================================================>>

    private fun launchLoadingAppbrainAd() {
        // Preloads the ad and shows it from onAdLoaded; every callback that continues the flow
        // ends in a paywall or the home screen.
        interstitialBuilder = InterstitialBuilder
                .create()
                .setListener(
                        object : InterstitialListener {
                            override fun onPresented() {}
                            // Runs whether or not the ad was completed, and moves to the first
                            // paywall if it applies, otherwise home after 300 ms.
                            override fun onDismissed(completed: Boolean) {
                                if (showFirstPaywall()) {
                                    displayFirstPaywall()
                                    return
                                }
                                loadHomeActivity(300L)
                            }

                            override fun onAdLoaded() {
                                // The ad is shown as soon as it loads, with no further delay.
                                interstitialBuilder?.show(this@LoadingActivity)
                            }

                            override fun onAdFailedToLoad(error: InterstitialListener.InterstitialError) {
                                // A load failure goes home immediately, with no paywall.
                                loadHomeActivity(0L)
                            }

                            override fun onClick() {}
                        }
                )
                .preload(this)
    }

    //<<==== APPBRAIN ===========================================================================<<

    //>>==== PAYWALL =============================================================================>>
    private fun displayFirstPaywall() {
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    val context: Context = this@LoadingActivity
                    // Set just before launching, so that onActivityResult can tell which paywall
                    // returned. The 200 ms delay is applied before both.
                    paywallRequest = "first-paywall"
                    paywallActivityLauncher.launch(
                            LocalData.getInstance(context).firstPaywallOffering,
                            null,
                            LocalData
                                    .getInstance(context)
                                    .paywallItem.isPaywallCloseVisible
                    )
                },
                200
        )
    }

    private fun displaySecondPaywall() {
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    val context: Context = this@LoadingActivity
                    // Marks the final paywall; its result leads only to the home screen.
                    paywallRequest = "second-paywall"
                    paywallActivityLauncher.launch(
                            LocalData.getInstance(context).secondPaywallOffering,
                            null,
                            LocalData
                                    .getInstance(context)
                                    .paywallItem.isPaywallCloseVisible
                    )
                },
                200
        )
    }

    //<<== PAYWALL ===============================================================================<<

}
