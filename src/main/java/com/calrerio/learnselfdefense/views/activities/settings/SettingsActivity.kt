/*
 * Shows the settings screen, switching its rows between an unlock prompt and a support contact
 * according to the premium flag in LocalData, and hiding the rating row once it is marked rated.
 * Tapping unlock opens the first paywall through the PaywallActivityLauncher. The outcome comes
 * back to onActivityResult, which updates the premium flag, redraws through loadSettings and may
 * chain to a second paywall. paywallRequest is the shared state that ties each launch to its
 * result. On create, offerings are fetched only when either cached offering is missing, with one
 * follow-up fetch if one is still absent.
 */
package com.calrerio.learnselfdefense.views.activities.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.appbrain.AppBrainBanner
import com.google.android.play.core.review.ReviewManagerFactory
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import com.calrerio.learnselfdefense.R
import com.calrerio.learnselfdefense.databinding.SettingsActivityBinding
import com.calrerio.learnselfdefense.server.data.local.LocalData
import com.calrerio.learnselfdefense.utils.setSafeClickListener
import com.calrerio.learnselfdefense.views.activities.web.LocalWebActivity

/**
 * Acts as its own PaywallResultHandler, so every paywall outcome arrives in
 * onActivityResult(PaywallResult) and not in the framework's request-code callback.
 */
class SettingsActivity : AppCompatActivity(), PaywallResultHandler {

    private var _binding: SettingsActivityBinding? = null

    /**
     * The binding may only be read between onCreate and onDestroy, because the !! throws a
     * NullPointerException once _binding is null.
     */
    private val binding: SettingsActivityBinding get() = _binding!!

    private lateinit var paywallActivityLauncher: PaywallActivityLauncher
    /**
     * Empty when no paywall is on screen. It is set to "first-paywall" or "second-paywall" just
     * before a launch and reset to empty in onActivityResult.
     */
    private var paywallRequest = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Created before any click can reach launch; the field is lateinit, so a launch before
        // this line would throw.
        paywallActivityLauncher = PaywallActivityLauncher(this, this)

        loadHeader()
        loadSettings()

        // The banner appears only when the app config enables it and the user is not premium.
        // Otherwise the container is set to GONE so it takes no space.
        if (showSettingsAppbrainBannerAd()) {
            val banner = AppBrainBanner(this)
            binding.bannerLayout.addView(banner)
        } else
            binding.bannerLayout.visibility = View.GONE

        // No fetch happens here when both offerings are already cached.
        if (LocalData.getInstance(this@SettingsActivity).firstPaywallOffering == null || LocalData.getInstance(this@SettingsActivity).secondPaywallOffering == null)
            getSubscriptionProducts()
    }

    override fun onDestroy() {
        super.onDestroy()

        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is reported as handled. Only the up arrow has an action, and it finishes this
        // activity.
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> {
                this@SettingsActivity.finish()
            }
        }

        return true
    }


    /**
     * Purchased always grants premium. Restored grants it only when at least one subscription is
     * active, so a restore with none changes nothing and shows no toast.
     */
    override fun onActivityResult(result: PaywallResult) {
        when (result) {
            is PaywallResult.Purchased -> {
                LocalData.getInstance(this@SettingsActivity).isPremium = true

                loadSettings()
                binding.bannerLayout.visibility = View.GONE
                Toast.makeText(
                    this@SettingsActivity,
                    getString(R.string.subscription_success),
                    Toast.LENGTH_LONG
                ).show()
            }

            is PaywallResult.Restored -> {
                if (result.customerInfo.activeSubscriptions.isNotEmpty()) {
                    LocalData.getInstance(this@SettingsActivity).isPremium = true

                    loadSettings()
                    binding.bannerLayout.visibility = View.GONE
                    Toast.makeText(
                        this@SettingsActivity,
                        getString(R.string.subscription_success),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            is PaywallResult.Error -> {
                Toast.makeText(
                    this@SettingsActivity,
                    getString(R.string.subscription_error),
                    Toast.LENGTH_LONG
                ).show()
            }

            PaywallResult.Cancelled -> { }
        }

        // This runs after the outcome is applied, so isPremium is already current. After a
        // purchase on the first paywall, showSecondPaywall is false and nothing follows. After a
        // cancel, the second paywall opens if its offering is cached and showOfferPaywall is on. A
        // second-paywall result only clears the marker, so chaining stops after two.
        if (paywallRequest == "first-paywall") {
            paywallRequest = ""

            if (showSecondPaywall())
                displaySecondPaywall()
        } else if (paywallRequest == "second-paywall")
            paywallRequest = ""
    }

    private fun loadHeader() {
        setSupportActionBar(binding.settingsToolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Called from onCreate and again after a purchase or restore, so it sets both visibility
     * states of each row and reattaches the listeners instead of relying on layout defaults.
     */
    private fun loadSettings() {
        if (LocalData.getInstance(this@SettingsActivity).isPremium) {
            binding.unlockLayout.visibility = View.GONE
            binding.vipSupportLayout.visibility = View.VISIBLE
        } else {
            binding.unlockLayout.visibility = View.VISIBLE
            binding.vipSupportLayout.visibility = View.GONE

            // Without the first offering, or with the settings paywall switched off in
            // paywallItem, a tap only shows the loading-error toast.
            binding.unlockButton.setSafeClickListener {
                if (showFirstPaywall())
                    displayFirstPaywall()
                else
                    Toast.makeText(this@SettingsActivity, getString(R.string.loading_error), Toast.LENGTH_LONG).show()
            }
        }

        if (LocalData.getInstance(this@SettingsActivity).isRated)
            binding.rateLayout.visibility = View.GONE
        else
            binding.rateLayout.visibility = View.VISIBLE

        binding.moreAppsLayout.setSafeClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio+Apps")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // If no activity can open the store link, the tap just logs the stack trace.
                e.printStackTrace()
            }
        }

        binding.vipSupportLayout.setSafeClickListener {
            // The SENDTO selector with a bare mailto URI limits the chooser to email apps, while
            // the SEND intent carries the recipient and the subject.
            val selectorIntent = Intent(Intent.ACTION_SENDTO)
            selectorIntent.data = Uri.parse("mailto:")

            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@apps.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_vip_subject))
            emailIntent.selector = selectorIntent

            startActivity(
                Intent.createChooser(
                    emailIntent,
                    getString(R.string.settings_vip_contact_chooser)
                )
            )
        }

        binding.rateLayout.setSafeClickListener {
            val manager = ReviewManagerFactory.create(this@SettingsActivity)
            val request = manager.requestReviewFlow()
            // isRated is set only when the in-app review flow completes. If requesting the flow
            // fails, the store page is opened instead.
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(
                        this@SettingsActivity,
                        reviewInfo
                    )
                    flow.addOnCompleteListener {
                        LocalData.getInstance(this@SettingsActivity).isRated = true
                    }
                } else
                    reviewOnMarket()
            }
        }

        binding.privacyLayout.setSafeClickListener {
            val intent = Intent(this@SettingsActivity, LocalWebActivity::class.java)
            // The privacy-policy URL from resources is passed under the extra_web_url key.
            intent.putExtra("extra_web_url", getString(R.string.privacy_policy_site))
            startActivity(intent)
        }
    }

    /**
     * True only when the current app's ads config turns banners on and the user has not bought
     * premium.
     */
    private fun showSettingsAppbrainBannerAd(): Boolean {
        return LocalData.getInstance(this@SettingsActivity).currentApp.ads.banner &&
                !LocalData.getInstance(this@SettingsActivity).isPremium
    }

    /**
     * All three must hold: not premium, first offering cached, and showSettingsPaywall on.
     */
    private fun showFirstPaywall(): Boolean {
        return !LocalData.getInstance(this@SettingsActivity).isPremium &&
                LocalData.getInstance(this@SettingsActivity).firstPaywallOffering != null &&
                LocalData.getInstance(this@SettingsActivity).paywallItem.showSettingsPaywall
    }

    /**
     * Same shape as showFirstPaywall, but it checks the second offering and the showOfferPaywall
     * flag.
     */
    private fun showSecondPaywall(): Boolean {
        return !LocalData.getInstance(this@SettingsActivity).isPremium &&
                LocalData.getInstance(this@SettingsActivity).secondPaywallOffering != null &&
                LocalData.getInstance(this@SettingsActivity).paywallItem.showOfferPaywall
    }

    private fun displayFirstPaywall() {
        // The launch waits 200 ms on the main looper. paywallRequest is set inside the posted
        // block, right before launch, so the marker names the paywall actually opened.
        Handler(Looper.getMainLooper()).postDelayed({
            this@SettingsActivity.apply {
                paywallRequest = "first-paywall"

                paywallActivityLauncher.launch(
                    offering = LocalData.getInstance(this).firstPaywallOffering,
                    shouldDisplayDismissButton = LocalData.getInstance(this).paywallItem.isPaywallCloseVisible,
                )
            }
        }, 200)
    }

    private fun displaySecondPaywall() {
        // Reached from onActivityResult after the marker was cleared, so it is set again only when
        // this launch runs.
        Handler(Looper.getMainLooper()).postDelayed({
            this@SettingsActivity.apply {
                paywallRequest = "second-paywall"

                paywallActivityLauncher.launch(
                    offering = LocalData.getInstance(this@SettingsActivity).secondPaywallOffering,
                    shouldDisplayDismissButton = LocalData.getInstance(this@SettingsActivity).paywallItem.isPaywallCloseVisible,
                )
            }
        }, 200)
    }

    /**
     * On error, or when either offering is still absent, retryGetSubscriptionProducts makes one
     * more fetch. The paywall flags come only from the first offering's metadata, while the second
     * offering is stored as is.
     */
    private fun getSubscriptionProducts() {
        Purchases.sharedInstance.getOfferingsWith({
            retryGetSubscriptionProducts()
        }, { offerings ->
            if (offerings.getOffering("first-paywall") != null) {
                val offer = offerings.getOffering("first-paywall")
                // The metadata map is passed to setPaywallItem as its toString() text.
                val paywallItemString = offer?.metadata.toString()

                LocalData.getInstance(this@SettingsActivity).firstPaywallOffering = offer
                LocalData.getInstance(this@SettingsActivity).setPaywallItem(paywallItemString)
            }

            if (offerings.getOffering("second-paywall") != null)
                LocalData.getInstance(this@SettingsActivity).secondPaywallOffering =
                    offerings.getOffering("second-paywall")

            if (offerings.getOffering("first-paywall") == null ||
                offerings.getOffering("second-paywall") == null)
                retryGetSubscriptionProducts()
        })
    }

    private fun retryGetSubscriptionProducts() {
        // The error callback is empty, so a failure here ends the fetching. A hit only fills in
        // the offerings that exist and never clears a cached one.
        Purchases.sharedInstance.getOfferingsWith({ }, { offerings ->
            if (offerings.getOffering("first-paywall") != null) {
                val offer = offerings.getOffering("first-paywall")
                val paywallItemString = offer?.metadata.toString()

                LocalData.getInstance(this@SettingsActivity).firstPaywallOffering = offer
                LocalData.getInstance(this@SettingsActivity).setPaywallItem(paywallItemString)
            }

            if (offerings.getOffering("second-paywall") != null)
                LocalData.getInstance(this@SettingsActivity).secondPaywallOffering =
                    offerings.getOffering("second-paywall")
        })
    }

    /**
     * The fallback opens the store page for this app's own package name.
     */
    private fun reviewOnMarket() {
        try {
            val rateIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this@SettingsActivity.packageName)
            )
            // The store page opens in its own task.
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(rateIntent)

            // isRated is set once the store activity has started. When ActivityNotFoundException
            // is thrown, the flag stays false and the rating row stays visible.
            LocalData.getInstance(this@SettingsActivity).isRated = true

        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }
}
