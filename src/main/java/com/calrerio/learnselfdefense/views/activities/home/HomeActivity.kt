/*
 * Runs the home screen: a four-tab pager of item lists, an optional banner ad, and entry points to
 * detail screens, settings, a review prompt and two chained subscription paywalls. Item clicks and
 * the settings button all launch through one result launcher. Its callback counts a navigation and
 * then shows either the review prompt or an interstitial ad. Paywall offerings are fetched into
 * LocalData whenever either one is missing. The paywallRequest field records which paywall is
 * open, so that closing the first can lead to the second. A purchase, or a restore with an active
 * subscription, marks the user premium and restarts the activity.
 */
package com.calrerio.learnselfdefense.views.activities.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.appbrain.AppBrainBanner
import com.appbrain.InterstitialBuilder
import com.appbrain.InterstitialListener
import com.google.android.play.core.review.ReviewManagerFactory
import com.onesignal.OneSignal
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import com.calrerio.learnselfdefense.R
import com.calrerio.learnselfdefense.databinding.HomeActivityBinding
import com.calrerio.learnselfdefense.server.data.local.LocalData
import com.calrerio.learnselfdefense.server.data.model.items.GuideItem
import com.calrerio.learnselfdefense.server.data.model.items.ImageItem
import com.calrerio.learnselfdefense.server.data.model.items.VideoItem
import com.calrerio.learnselfdefense.utils.setSafeClickListener
import com.calrerio.learnselfdefense.views.activities.detail.guide.DetailGuideActivity
import com.calrerio.learnselfdefense.views.activities.detail.image.DetailImageActivity
import com.calrerio.learnselfdefense.views.activities.detail.video.DetailVideoActivity
import com.calrerio.learnselfdefense.views.activities.settings.SettingsActivity
import com.calrerio.learnselfdefense.views.dialogs.review.ReviewFragment
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeActivity : AppCompatActivity(), ItemListAdapter.ItemClickListener, ReviewFragment.ReviewResult, PaywallResultHandler {
    private var _binding: HomeActivityBinding? = null
    /**
     * Valid only between onCreate and onDestroy; after onDestroy clears _binding, any access
     * throws.
     */
    private val binding get() = _binding!!
    var interstitialBuilder: InterstitialBuilder? = null
    private lateinit var paywallActivityLauncher: PaywallActivityLauncher
    /**
     * Tag of the paywall just launched: "first-paywall", "second-paywall", or empty when none;
     * onActivityResult reads it and clears it.
     */
    private var paywallRequest = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = HomeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This activity is both the host and the PaywallResultHandler, so paywall outcomes arrive
        // in onActivityResult below.
        paywallActivityLauncher = PaywallActivityLauncher(this, this)

        // The banner appears only when the currentApp ads config enables it and the user is not
        // premium; otherwise its container is collapsed.
        if (showHomeAppbrainBannerAd()) {
            AppBrainBanner(this).apply {
                binding.bannerLayout.addView(this)
            }
        } else {
            binding.bannerLayout.visibility = View.GONE
        }

        loadHeader()
        loadTabs()

        // At startup, either a review prompt is scheduled after one second or notification
        // permission is requested off the main thread, never both; permission errors are printed
        // and ignored.
        if (showOpensReview()) {
            showReview(1000L)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    OneSignal.getNotifications().requestPermission(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The fetch starts only when at least one cached offering is null, and it does not hold up
        // the rest of setup.
        if (LocalData.getInstance(this).firstPaywallOffering == null || LocalData.getInstance(this).secondPaywallOffering == null) {
            getSubscriptionProducts()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Purchased always grants premium; Restored grants it only when active subscriptions are
     * non-empty, so a restore with none changes nothing; Error shows a toast and Cancelled is
     * ignored.
     */
    override fun onActivityResult(result: PaywallResult) {
        when (result) {
            is PaywallResult.Purchased -> {
                LocalData.getInstance(this).isPremium = true
                Toast.makeText(this, getString(R.string.subscription_success), Toast.LENGTH_LONG).show()
                reloadHomeActivity()
            }
            is PaywallResult.Restored -> {
                when {
                    result.customerInfo.activeSubscriptions.isNotEmpty() -> {
                        LocalData.getInstance(this).isPremium = true
                        Toast.makeText(this, getString(R.string.subscription_success), Toast.LENGTH_LONG).show()
                        reloadHomeActivity()
                    }
                }
            }
            is PaywallResult.Error -> Toast.makeText(this, getString(R.string.subscription_error), Toast.LENGTH_LONG).show()
            is PaywallResult.Cancelled -> {}
        }
        // Runs after every outcome, a purchase included. Closing the first paywall offers the
        // second only if showSecondPaywall allows it, which it refuses once isPremium is set.
        // Closing the second just clears the tag, so the chain stops after two.
        when (paywallRequest) {
            "first-paywall" -> {
                paywallRequest = ""
                if (showSecondPaywall()) {
                    displaySecondPaywall()
                }
            }
            "second-paywall" -> {
                paywallRequest = ""
            }
            else -> {}
        }
    }

    /**
     * Detail screens receive their data as string extras, and launching through resultLauncher
     * makes each return count as a navigation.
     */
    override fun onImageClick(item: ImageItem) {
        val intent = Intent(this, DetailImageActivity::class.java)
        intent.putExtra("extra_image_thumbnail", item.url)
        resultLauncher.launch(intent)
    }

    override fun onVideoClick(item: VideoItem) {
        val intent = Intent(this, DetailVideoActivity::class.java)
        intent.putExtra("extra_video_id", item.id)
        intent.putExtra("extra_video_title", item.videoTitle)
        resultLauncher.launch(intent)
    }

    override fun onGuideClick(item: GuideItem) {
        val intent = Intent(this, DetailGuideActivity::class.java)
        intent.putExtra("extra_guide_title", item.title)
        intent.putExtra("extra_guide_content", item.content)
        resultLauncher.launch(intent)
    }

    /**
     * Opens the first paywall only for non-premium users, once its offering is cached and the
     * home-paywall flag is on; otherwise a loading-error toast is shown.
     */
    override fun onUnlockClick() {
        if (showFirstPaywall()) {
            displayFirstPaywall()
        } else {
            Toast.makeText(this, getString(R.string.loading_error), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The in-app review flow's completion listener fires on success or failure, so isRated is set
     * once the flow finishes either way; if the flow request itself fails, the store page is
     * opened instead.
     */
    override fun review() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    LocalData.getInstance(this).isRated = true
                }
            } else {
                reviewOnMarket()
            }
        }
    }

    /**
     * Declared as a property so that registration happens during construction, before the activity
     * starts. It fires on every return from a screen launched through it, whatever the result
     * code. The review prompt takes priority, so a navigation shows at most one of the prompt or
     * the interstitial.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        LocalData.getInstance(this).incrementNavigations()
        when {
            showNavigationsReview() -> showReview(500L)
            showHomeAppbrainAd() -> showHomeAppbrainInterstitialAd()
        }
    }

    private fun loadHeader() {
        setSupportActionBar(binding.homeToolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(true)
            setIcon(R.drawable.ic_toolbar)
        }

        binding.settingsButton.setSafeClickListener {
            val intent = Intent(this, SettingsActivity::class.java)
            resultLauncher.launch(intent)
        }
    }

    private fun loadTabs() {
        binding.itemsViewPager.adapter = HomeAdapter(this)
        // Any position other than 1 to 3 gets the "hot" title; with HomeAdapter's four pages, that
        // is only page 0.
        TabLayoutMediator(binding.homeTabLayout, binding.itemsViewPager) { tab, position ->
            tab.text = when (position) {
                1 -> getString(R.string.home_tab_popular)
                2 -> getString(R.string.home_tab_catchy)
                3 -> getString(R.string.home_tab_discover)
                else -> getString(R.string.home_tab_hot)
            }
        }.attach()
    }

    private fun showHomeAppbrainBannerAd(): Boolean {
        return LocalData.getInstance(this).currentApp.ads.banner && !LocalData.getInstance(this).isPremium
    }

    private fun showHomeAppbrainAd(): Boolean {
        return LocalData.getInstance(this).currentApp.ads.home && !LocalData.getInstance(this).isPremium
    }

    /**
     * Uses "at least": with rater.count 3, the prompt is eligible on the 3rd open and every later
     * one until isRated is set.
     */
    private fun showOpensReview(): Boolean {
        val localData = LocalData.getInstance(this)
        return localData.currentApp.rater.status && !localData.isRated && localData.opens >= localData.currentApp.rater.count
    }

    /**
     * Uses equality: with rater.count 3, only the return that brings navigations to exactly 3
     * qualifies.
     */
    private fun showNavigationsReview(): Boolean {
        val localData = LocalData.getInstance(this)
        return localData.currentApp.rater.status && !localData.isRated && localData.navigations == localData.currentApp.rater.count
    }

    /**
     * Builds a new interstitial on each call and shows it as soon as it loads; load failures,
     * clicks and dismissals are ignored. The builder is kept in the field so the listener can
     * reach it.
     */
    private fun showHomeAppbrainInterstitialAd() {
        interstitialBuilder = InterstitialBuilder.create()
            .setListener(object : InterstitialListener {
                override fun onAdLoaded() {
                    interstitialBuilder?.show(this@HomeActivity)
                }

                override fun onAdFailedToLoad(error: InterstitialListener.InterstitialError?) {

                }

                override fun onClick() {}

                override fun onDismissed(completed: Boolean) {}

                override fun onPresented() {}
            })
            .preload(this)
    }

    /**
     * Posts to the main thread after the delay. commitAllowingStateLoss lets the add go through
     * even if state was saved during the wait. The fragment is added without a container, under
     * the tag "REVIEW_FRAGMENT".
     */
    private fun showReview(delay: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            val reviewFragment = ReviewFragment.newInstance()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(reviewFragment, "REVIEW_FRAGMENT")
            transaction.commitAllowingStateLoss()
        }, delay)
    }

    /**
     * isRated is set only if startActivity does not throw; when no app handles the market URI, the
     * exception is printed and the user stays unrated.
     */
    private fun reviewOnMarket() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            LocalData.getInstance(this).isRated = true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun showFirstPaywall(): Boolean {
        val localData = LocalData.getInstance(this)
        return !localData.isPremium && localData.firstPaywallOffering != null && localData.paywallItem.showHomePaywall
    }

    /**
     * Same gate as the first paywall, but it checks the second offering and the showOfferPaywall
     * flag.
     */
    private fun showSecondPaywall(): Boolean {
        val localData = LocalData.getInstance(this)
        return !localData.isPremium && localData.secondPaywallOffering != null && localData.paywallItem.showOfferPaywall
    }

    /**
     * Both display methods wait 200 ms, then set paywallRequest just before launching, so
     * onActivityResult knows which paywall has closed.
     */
    private fun displayFirstPaywall() {
        Handler(Looper.getMainLooper()).postDelayed({
            val localData = LocalData.getInstance(this)
            paywallRequest = "first-paywall"
            paywallActivityLauncher.launch(localData.firstPaywallOffering, null, localData.paywallItem.isPaywallCloseVisible)
        }, 200L)
    }

    private fun displaySecondPaywall() {
        Handler(Looper.getMainLooper()).postDelayed({
            val localData = LocalData.getInstance(this)
            paywallRequest = "second-paywall"
            paywallActivityLauncher.launch(localData.secondPaywallOffering, null, localData.paywallItem.isPaywallCloseVisible)
        }, 200L)
    }

    /**
     * An error, or a response missing either offering, triggers one retry. The retry stores
     * offerings the same way but ignores errors and never retries again, so each call makes at
     * most two requests. Paywall settings come from the first offering's metadata, passed as a
     * string to setPaywallItem.
     */
    private fun getSubscriptionProducts() {
        Purchases.sharedInstance.getOfferingsWith({ error ->
            retryGetSubscriptionProducts()
        }, { offerings ->
            if (offerings.getOffering("first-paywall") != null) {
                LocalData.getInstance(this).firstPaywallOffering = offerings.getOffering("first-paywall")
                val metaData = offerings.getOffering("first-paywall")?.metadata.toString()
                LocalData.getInstance(this).setPaywallItem(metaData)
            }
            if (offerings.getOffering("second-paywall") != null) {
                LocalData.getInstance(this).secondPaywallOffering = offerings.getOffering("second-paywall")
            }
            if (offerings.getOffering("first-paywall") == null || offerings.getOffering("second-paywall") == null) {
                retryGetSubscriptionProducts()
            }
        })
    }

    private fun retryGetSubscriptionProducts() {
        Purchases.sharedInstance.getOfferingsWith({ error ->

        }, { offerings ->
            if (offerings.getOffering("first-paywall") != null) {
                LocalData.getInstance(this).firstPaywallOffering = offerings.getOffering("first-paywall")
                val metaData = offerings.getOffering("first-paywall")?.metadata.toString()
                LocalData.getInstance(this).setPaywallItem(metaData)
            }
            if (offerings.getOffering("second-paywall") != null) {
                LocalData.getInstance(this).secondPaywallOffering = offerings.getOffering("second-paywall")
            }
        })
    }

    /**
     * After 500 ms, starts a fresh HomeActivity and finishes this one, so onCreate runs again with
     * isPremium set and hides the banner.
     */
    private fun reloadHomeActivity() {
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }, 500L)
    }
}
