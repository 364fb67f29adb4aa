/*
 * Shows one guide's title and text from the launching intent, and blurs the text behind an unlock
 * button until LocalData marks the user premium. When either paywall offering is missing from
 * LocalData, it fetches offerings through RevenueCat with one retry and stores them there. Every
 * visibility check and paywall launch reads them from LocalData. Tapping unlock launches the first
 * paywall, and onActivityResult unlocks content after a purchase or a restore with active
 * subscriptions. It then may chain once to the second paywall, using paywallRequest to tell the
 * two results apart.
 */
package com.calrerio.learnselfdefense.views.activities.detail.guide

import android.graphics.BlurMaskFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import com.calrerio.learnselfdefense.R
import com.calrerio.learnselfdefense.databinding.DetailGuideActivityBinding
import com.calrerio.learnselfdefense.server.data.local.LocalData
import com.calrerio.learnselfdefense.utils.setSafeClickListener

/**
 *  Guide Detail Activity
 *  Mainly loads guide content and handle in-app purchases
 */
class DetailGuideActivity : AppCompatActivity(), PaywallResultHandler {

    /**
     * Nullable backing field behind the non-null binding accessor, valid from inflate in onCreate
     * until onDestroy.
     */
    private var _binding: DetailGuideActivityBinding? = null
    private val binding get() = _binding!!
    /**
     * Built in onCreate with this activity as the result handler, so every paywall outcome arrives
     * in onActivityResult.
     */
    private lateinit var paywallActivityLauncher: PaywallActivityLauncher
    /**
     * Empty while no paywall is open, otherwise the offering id of the launched one; read and
     * cleared in onActivityResult.
     */
    private var paywallRequest: String = ""

    /**
     * OnCreate method
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // View binding
        _binding = DetailGuideActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Purchases
        paywallActivityLauncher = PaywallActivityLauncher(this, this)

        // Guide
        loadHeader()
        // loadGuide is called again after a purchase or restore to swap the locked layout for the
        // full text.
        loadGuide()

        // Check subscription products before display the paywall
        if (LocalData.getInstance(this).firstPaywallOffering == null || LocalData.getInstance(
                this
            ).secondPaywallOffering == null
        ) {
            getSubscriptionProducts()
        }
    }

    /**
     * OnDestroy method
     */
    override fun onDestroy() {
        super.onDestroy()
        // After this, any read of binding throws, because the accessor force-unwraps _binding.
        _binding = null
    }

    /**
     * OnOptionsItemSelected method
     * Observe menu actions
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result of super is ignored and every item is reported as handled, but only the Up
        // button acts.
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return true
    }

    /**
     * On Activity subscription result
     */
    override fun onActivityResult(result: PaywallResult) {
        val localData = LocalData.getInstance(this)
        // Each branch only updates premium state or shows a message; the chaining below runs for
        // every result type.
        when (result) {
            is PaywallResult.Purchased -> {
                // successful purchase

                // Unlock premium version
                localData.isPremium = true

                // Refresh data from new version
                loadGuide()

                // Show success message
                Toast.makeText(
                    this,
                    getString(R.string.subscription_success),
                    Toast.LENGTH_LONG
                )
                    .show()
            }

            is PaywallResult.Restored -> {
                // successfully restored a purchase

                if (result.customerInfo.activeSubscriptions.isNotEmpty()) {

                    // Unlock premium version
                    localData.isPremium = true

                    // Refresh data from new version
                    loadGuide()

                    // Show success message
                    Toast.makeText(
                        this,
                        getString(R.string.subscription_success),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }

            is PaywallResult.Error -> {
                // error occurred during the purchase or restore process

                // Show error message
                Toast.makeText(
                    this,
                    getString(R.string.subscription_error),
                    Toast.LENGTH_LONG
                )
                    .show()
            }

            is PaywallResult.Cancelled -> {
                // customer cancelled the purchase flow
            }
        }

        // Closing the first paywall leads to the second only if showSecondPaywall allows it; after
        // a purchase isPremium is already true, so the offer is skipped.
        if (paywallRequest == "first-paywall") {
            paywallRequest = ""
            if (showSecondPaywall()) {
                displaySecondPaywall()
            }
        } else if (paywallRequest == "second-paywall") {
            // Clearing without a further launch ends the chain, so at most two paywalls follow one
            // unlock tap.
            paywallRequest = ""
        }

    }

    /**
     * Setup toolbar
     */
    private fun loadHeader() {
        binding.let {
            setSupportActionBar(it.detailToolbar)

            // The Up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which
            // finishes the activity.
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayShowHomeEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * Load guide content
     */
    private fun loadGuide() {
        // Either extra may be null, which leaves the matching TextViews without text.
        val guideTitle = intent.getStringExtra("extra_guide_title")
        val guideContent = intent.getStringExtra("extra_guide_content")

        binding.titleTextView.text = guideTitle

        // isPremium picks the layout set, and only the locked branch wires the unlock button.
        if (LocalData.getInstance(this).isPremium) {
            // Show standard mode
            binding.lockedLayout.visibility = View.GONE
            binding.unlockLayout.visibility = View.GONE
            binding.contentTextView.visibility = View.VISIBLE
            binding.contentTextView.text = guideContent
        } else {
            // Setup on locked content
            binding.contentTextView.visibility = View.GONE
            binding.unlockLayout.visibility = View.VISIBLE
            binding.lockedLayout.visibility = View.VISIBLE

            // Both locked views hold the full guide text, and lockedContentTextView is drawn
            // blurred so it can't be read.
            binding.lockedTitleTextView.text = guideContent
            binding.lockedContentTextView.text = guideContent

            // Locked Blur Layers
            val radius: Float = binding.lockedContentTextView.textSize / 3
            val filter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
            binding.lockedContentTextView.paint.maskFilter = filter

            // Unlock content action
            binding.unlockButton.setSafeClickListener {
                if (showFirstPaywall()) {
                    displayFirstPaywall()
                } else {
                    // Reached when the first offering hasn't loaded yet or
                    // paywallItem.showDetailPaywall is false.
                    Toast.makeText(this, getString(R.string.loading_error), Toast.LENGTH_LONG)
                        .show()
                }
            }
        }

        binding.titleTextView.text = guideTitle
        binding.contentTextView.text = guideContent
    }

    /**
     * Check whether the first paywall can be shown
     */
    private fun showFirstPaywall(): Boolean {
        val localData = LocalData.getInstance(this)
        // All three conditions must hold, and paywallItem comes from the first offering's metadata
        // through setPaywallItem.
        return !localData.isPremium && localData.firstPaywallOffering != null && localData.paywallItem.showDetailPaywall
    }

    /**
     * Check whether the second paywall can be shown
     */
    private fun showSecondPaywall(): Boolean {
        val localData = LocalData.getInstance(this)
        // Same as showFirstPaywall, but it needs the second offering and showOfferPaywall.
        return !localData.isPremium && localData.secondPaywallOffering != null && localData.paywallItem.showOfferPaywall
    }

    /**
     * Show first paywall
     */
    private fun displayFirstPaywall() {
        // The launch runs 200 ms later on the main looper, and paywallRequest is set right before
        // it, so onActivityResult knows which offering was shown.
        Handler(Looper.getMainLooper()).postDelayed({

            val localData = LocalData.getInstance(this)
            paywallRequest = "first-paywall"
            paywallActivityLauncher.launch(
                offering = localData.firstPaywallOffering,
                shouldDisplayDismissButton = localData.paywallItem.isPaywallCloseVisible
            )

        }, 200)
    }

    /**
     * Show second paywall
     */
    private fun displaySecondPaywall() {
        Handler(Looper.getMainLooper()).postDelayed({

            val localData = LocalData.getInstance(this)
            // Marking second-paywall makes onActivityResult clear the request instead of chaining
            // again.
            paywallRequest = "second-paywall"
            paywallActivityLauncher.launch(
                offering = localData.secondPaywallOffering,
                shouldDisplayDismissButton = localData.paywallItem.isPaywallCloseVisible
            )

        }, 200)
    }

    /**
     * Check RevenueCat products
     */
    private fun getSubscriptionProducts() {
        // The call is asynchronous, so an unlock tap made before it stores the first offering
        // fails showFirstPaywall and shows loading_error.
        Purchases.sharedInstance.getOfferingsWith(
            onError = { error ->
                // An error occurred
                retryGetSubscriptionProducts()
            },
            onSuccess = { offerings ->

                // FIRST PAYWALL
                if (offerings.getOffering("first-paywall") != null) {
                    val offering =
                        offerings.getOffering("first-paywall")
                    // The metadata is passed as its toString text; setPaywallItem turns it into
                    // paywallItem, which gates both paywalls and the close button.
                    val metadata = offering?.metadata.toString()
                    LocalData.getInstance(this).firstPaywallOffering = offering
                    LocalData.getInstance(this).setPaywallItem(metadata)
                }

                // SECOND PAYWALL
                if (offerings.getOffering("second-paywall") != null) {
                    // Each offering is stored separately, so a reply carrying only one still keeps
                    // it.
                    LocalData.getInstance(this).secondPaywallOffering =
                        offerings.getOffering("second-paywall")
                }

                // Retry if any paywall is missing
                if (offerings.getOffering("first-paywall") == null ||
                    offerings.getOffering("second-paywall") == null
                ) {
                    // Only one retry follows, because retryGetSubscriptionProducts never calls
                    // itself or this method.
                    retryGetSubscriptionProducts()
                }
            }
        )
    }

    /**
     * Retry check subscriptions
     */
    private fun retryGetSubscriptionProducts() {
        // Handles replies the same way as getSubscriptionProducts, but an error or a missing
        // offering ends the attempt, so that paywall stays unavailable until the next onCreate
        // fetch.
        Purchases.sharedInstance.getOfferingsWith(
            onError = { error ->
                // An error occurred
            },
            onSuccess = { offerings ->

                // FIRST PAYWALL
                if (offerings.getOffering("first-paywall") != null) {
                    val offering =
                        offerings.getOffering("first-paywall")
                    val metadata = offering?.metadata.toString()
                    LocalData.getInstance(this).firstPaywallOffering = offering
                    LocalData.getInstance(this).setPaywallItem(metadata)
                }

                // SECOND PAYWALL
                if (offerings.getOffering("second-paywall") != null) {
                    LocalData.getInstance(this).secondPaywallOffering =
                        offerings.getOffering("second-paywall")
                }
            }
        )
    }

}
