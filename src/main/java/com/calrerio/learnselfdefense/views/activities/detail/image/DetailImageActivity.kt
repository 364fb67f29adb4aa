/*
 * Shows an image from the launching intent, sharp for premium users and blurred behind an unlock
 * overlay for everyone else, and sells access through two chained paywalls. onCreate binds the
 * view, sets up the toolbar and renders the image. It also fetches offerings if either stored one
 * is missing. Unlock launches the first paywall, and onActivityResult handles its result and may
 * launch the second, using paywallRequest to know which one closed. The premium flag in LocalData
 * decides both how the image is rendered and whether a paywall may appear.
 */
package com.calrerio.learnselfdefense.views.activities.detail.image

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import com.calrerio.learnselfdefense.R
import com.calrerio.learnselfdefense.databinding.DetailImageActivityBinding
import com.calrerio.learnselfdefense.server.data.local.LocalData
import com.calrerio.learnselfdefense.utils.setSafeClickListener
import jp.wasabeef.glide.transformations.BlurTransformation

class DetailImageActivity : AppCompatActivity(), PaywallResultHandler {
    /**
     * Set in onCreate and cleared in onDestroy, so binding throws if it is read outside that
     * window.
     */
    private var _binding: DetailImageActivityBinding? = null
    private val binding: DetailImageActivityBinding
        get() = _binding!!

    private lateinit var paywallActivityLauncher: PaywallActivityLauncher
    /**
     * Holds "first-paywall" or "second-paywall" while that paywall is open; empty means no paywall
     * chain is in progress.
     */
    private var paywallRequest: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = DetailImageActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        paywallActivityLauncher = PaywallActivityLauncher(this, this)

        loadHeader()
        loadImage()
        // Offerings are fetched only when one is missing; otherwise the stored ones are reused.
        if (LocalData.getInstance(this).firstPaywallOffering == null
            || LocalData.getInstance(this).secondPaywallOffering == null) {
            getSubscriptionProducts()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        _binding = null
    }

    /**
     * True is returned for every item, not just Up.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    /**
     * A purchase, or a restore with at least one active subscription, marks the user premium and
     * reloads the image unblurred. For example, a user who dismisses the first paywall is still
     * not premium, so the second paywall may follow, while a buyer is premium and skips it.
     */
    override fun onActivityResult(result: PaywallResult) {
        when (result) {
            is PaywallResult.Purchased -> {
                LocalData.getInstance(this).setIsPremium(true)
                loadImage()
                Toast.makeText(this@DetailImageActivity, getString(R.string.subscription_success), Toast.LENGTH_LONG).show()
            }
            is PaywallResult.Restored -> {
                // A restore with no active subscription changes nothing and shows no message.
                if (result.customerInfo.activeSubscriptions.isNotEmpty()) {
                    LocalData.getInstance(this).setIsPremium(true)
                    loadImage()
                    Toast.makeText(this@DetailImageActivity, getString(R.string.subscription_success), Toast.LENGTH_LONG).show()
                }
            }
            is PaywallResult.Error -> {
                Toast.makeText(this@DetailImageActivity, getString(R.string.subscription_error), Toast.LENGTH_LONG).show()
            }
            else -> {}
        }

        // Clearing the marker before chaining lets the second paywall's result end the chain
        // instead of relaunching it.
        if (paywallRequest == "first-paywall") {
            paywallRequest = ""
            if (showSecondPaywall()) {
                displaySecondPaywall()
            }
        } else if (paywallRequest == "second-paywall") {
            paywallRequest = ""
        }
    }

    private fun loadHeader() {
        setSupportActionBar(binding.detailToolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun loadImage() {
        // Without the thumbnail extra, nothing is loaded.
        intent.hasExtra("extra_image_thumbnail").let { available ->
            if (available) {
                if (LocalData.getInstance(this).getIsPremium()) {
                    binding.unlockLayout.visibility = View.GONE
                    Glide.with(this).load(intent.getStringExtra("extra_image_thumbnail")).into(binding.thumbnailImageView)
                } else {
                    binding.unlockLayout.visibility = View.VISIBLE
                    // The listener is set again on every non-premium render. If the first paywall
                    // cannot be shown, for example before offerings arrive, a toast is shown
                    // instead.
                    binding.unlockButton.setSafeClickListener {
                        if (showFirstPaywall()) {
                            displayFirstPaywall()
                        } else {
                            Toast.makeText(this@DetailImageActivity, getString(R.string.loading_error), Toast.LENGTH_LONG).show()
                        }
                    }
                    // A blur radius of 25 with sampling of 10 hides the image's detail until
                    // purchase.
                    Glide
                        .with(this)
                        .load(intent.getStringExtra("extra_image_thumbnail"))
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)))
                        .into(binding.thumbnailImageView)
                }
            }
        }
    }

    /**
     * True only for a non-premium user with a stored first offering and showDetailPaywall set in
     * the paywall item.
     */
    private fun showFirstPaywall(): Boolean {
        LocalData.getInstance(this).let {
            return !it.getIsPremium()
                    && it.firstPaywallOffering != null
                    && it.getPaywallItem().showDetailPaywall
        }
    }

    /**
     * Same checks as above, but against the second offering and showOfferPaywall.
     */
    private fun showSecondPaywall(): Boolean {
        LocalData.getInstance(this).let {
            return !it.getIsPremium()
                    && it.secondPaywallOffering != null
                    && it.getPaywallItem().showOfferPaywall
        }
    }

    /**
     * Launches 200 ms later on the main thread, setting the marker just before the launch.
     */
    private fun displayFirstPaywall() {
        Handler(Looper.getMainLooper()).postDelayed({
            LocalData.getInstance(this).let {
                paywallRequest = "first-paywall"
                paywallActivityLauncher.launch(
                    offering = it.firstPaywallOffering,
                    shouldDisplayDismissButton = it.getPaywallItem().isPaywallCloseVisible
                )
            }
        }, 200)
    }

    private fun displaySecondPaywall() {
        Handler(Looper.getMainLooper()).postDelayed({
            LocalData.getInstance(this).let {
                paywallRequest = "second-paywall"
                paywallActivityLauncher.launch(
                    offering = it.secondPaywallOffering,
                    shouldDisplayDismissButton = it.getPaywallItem().isPaywallCloseVisible
                )
            }
        }, 200)
    }

    /**
     * Stores whichever offerings arrive, and the first one's metadata string is also saved through
     * setPaywallItem. An error, or either offering missing, triggers one retry.
     */
    private fun getSubscriptionProducts() {
        Purchases.sharedInstance.getOfferingsWith(
            onError = {
                retryGetSubscriptionProducts()
            },
            onSuccess = {offerings ->
                offerings.getOffering("first-paywall")?.let { firstOffering ->
                    LocalData.getInstance(this).firstPaywallOffering = firstOffering
                    LocalData.getInstance(this).setPaywallItem(firstOffering.metadata.toString())
                }
                offerings.getOffering("second-paywall")?.let { secondOffering ->
                    LocalData.getInstance(this).secondPaywallOffering = secondOffering
                }
                if (offerings.getOffering("first-paywall") == null ||
                    offerings.getOffering("second-paywall") == null) {
                    retryGetSubscriptionProducts()
                }
            }
        )
    }

    /**
     * Uses the same storing logic, but makes no further attempt on error or when an offering is
     * missing.
     */
    private fun retryGetSubscriptionProducts() {
        Purchases.sharedInstance.getOfferingsWith(
            onError = {
                // An error occurred
            },
            onSuccess = {offerings ->
                offerings.getOffering("first-paywall")?.let { firstOffering ->
                    LocalData.getInstance(this).firstPaywallOffering = firstOffering
                    LocalData.getInstance(this).setPaywallItem(firstOffering.metadata.toString())
                }
                offerings.getOffering("second-paywall")?.let { secondOffering ->
                    LocalData.getInstance(this).secondPaywallOffering = secondOffering
                }
            }
        )
    }
}
