/*
 * Checks the rules the user jobs rest on: LocalData's storage, defaults and counters, RemoteData's
 * callbacks, the tap debounce, the premium home lists, the restore and review gates, and paywall
 * chaining. Tests that need the running app use a Device and its logs. The rest call LocalData,
 * RemoteData or SafeClickListener directly. paywallFlags builds the text that setPaywallItem
 * reads, and shown counts matching log lines.
 */
package com.calrerio.learnselfdefense

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calrerio.learnselfdefense.server.data.local.LocalData
import com.calrerio.learnselfdefense.server.data.model.AutoConfigurationResponse
import com.calrerio.learnselfdefense.server.data.model.Paywall
import com.calrerio.learnselfdefense.server.data.model.app.Ads
import com.calrerio.learnselfdefense.server.data.model.app.App
import com.calrerio.learnselfdefense.server.data.model.app.Rater
import com.calrerio.learnselfdefense.server.data.model.items.GuideItem
import com.calrerio.learnselfdefense.server.data.model.items.HeaderItem
import com.calrerio.learnselfdefense.server.data.model.items.ImageItem
import com.calrerio.learnselfdefense.server.data.model.items.ListItemType
import com.calrerio.learnselfdefense.server.data.model.items.VideoItem
import com.calrerio.learnselfdefense.server.remote.AutoConfigurationResult
import com.calrerio.learnselfdefense.server.remote.ImagesResult
import com.calrerio.learnselfdefense.server.remote.RemoteData
import com.calrerio.learnselfdefense.utils.SafeClickListener
import com.calrerio.learnselfdefense.views.activities.home.HomeActivity
import com.calrerio.learnselfdefense.views.activities.home.ItemListAdapter
import com.calrerio.learnselfdefense.views.dialogs.review.ReviewFragment
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The rules and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val device = Device()
    private val local get() = LocalData.getInstance(device.app)

    /**
     * Counts the log lines from the ad, paywall and push tags that contain text.
     */
    private fun shown(text: String) = device.logged(text).size

    /**
     * Gives Map.toString output such as {isPaywallCloseVisible=false, showDetailPaywall=true,
     * ...}; only the offer and detail flags vary.
     */
    private fun paywallFlags(offer: Boolean, detail: Boolean) = mapOf(
        "isPaywallCloseVisible" to false, "showDetailPaywall" to detail, "showHomePaywall" to true,
        "showOfferPaywall" to offer, "showSettingsPaywall" to true, "showSplashPaywall" to true
    ).toString()

    @Test
    fun localDataReadsStoredValuesBackAndDropsMalformedJson() {
        // Each setter stores its value, and newProcess then clears memory, so the reads below come
        // from storage.
        local.currentApp = App(Rater(4, true), Ads(true, false, true))
        local.currentItems = arrayListOf(VideoItem("v1", "First"), VideoItem("v2", "Second"))
        local.imageItems = arrayListOf(ImageItem("https://a/1.jpg"))
        local.guideItems = arrayListOf(GuideItem("Title", "Content"))
        device.newProcess()
        assertEquals(App(Rater(4, true), Ads(true, false, true)), local.currentApp)
        assertEquals(listOf(VideoItem("v1", "First"), VideoItem("v2", "Second")), local.currentItems)
        assertEquals("https://a/1.jpg", local.imageItems[0].url)
        assertEquals(GuideItem("Title", "Content"), local.guideItems[0])

        // Writes unparseable text straight into the default preferences under the keys LocalData
        // reads.
        val preferences = PreferenceManager.getDefaultSharedPreferences(device.app).edit()
        listOf("current_app", "current_items", "image_items", "guide_items")
            .forEach { preferences.putString(it, "[{broken") }
        // commit writes synchronously, so the values are in place before the next read.
        preferences.commit()
        device.newProcess()
        // Malformed stored JSON reads back as null instead of throwing.
        assertNull(local.currentApp)
        assertNull(local.currentItems)
        assertNull(local.imageItems)
        assertNull(local.guideItems)
    }

    @Test
    fun paywallItemDefaultsIgnoresBlankAndReadsOfferingMetadata() {
        // These are the defaults before anything is set; the fourth flag is the only false one.
        assertEquals(Paywall(true, true, true, false, true, true), local.paywallItem)
        local.setPaywallItem(paywallFlags(offer = true, detail = false))
        // A blank string leaves the previous flags in place, so the result matches the map set
        // just before it.
        local.setPaywallItem(" ")
        assertEquals(Paywall(false, false, true, true, true, true), local.paywallItem)
    }

    @Test
    fun countersStartAtZeroAndCountUp() {
        // Counters start at 0 in empty preferences, so two increments give 2 and one gives 1.
        local.incrementOpens()
        local.incrementOpens()
        local.incrementNavigations()
        assertEquals(2, local.opens)
        assertEquals(1, local.navigations)
    }

    @Test
    fun remoteDataEndsInOnErrorForAnUnknownKeyOrNoServerAndKeepsImageOrder() {
        // Results come back through the callbacks later, so until steps the looper and waits for
        // both.
        var images: List<String>? = null
        var errors = 0
        val config = object : AutoConfigurationResult {
            override fun onSuccess(autoConfiguration: AutoConfigurationResponse) {}
            override fun onError() { errors++ }
        }
        RemoteData.getImages("selfdefense-photos", object : ImagesResult {
            override fun onSuccess(imageItems: ArrayList<ImageItem>) { images = imageItems.map { it.url } }
            override fun onError() {}
        })
        // An unknown app key makes errors reach 1.
        RemoteData.getAutoConfiguration("unknown.app", config)
        device.until("answers") { images != null && errors == 1 }
        // Only the file names are compared, and in this exact order.
        assertEquals(listOf("stance", "wrist-release", "palm-strike", "elbow-strike", "knee-strike"),
            images!!.map { it.substringAfterLast('/').removeSuffix(".jpg") })

        // With the server stopped, a known key also ends in onError, which raises errors to 2.
        device.backend.stop()
        RemoteData.getAutoConfiguration("learnselfdefense.videos", config)
        device.until("failure") { errors == 2 }
    }

    @Test
    fun safeClickDropsTapsWithinTheIntervalOfTheLastAcceptedOne() {
        var taps = 0
        val view = View(device.app)
        view.setOnClickListener(SafeClickListener { taps++ })
        // Advancing 2 s first keeps the first tap clear of any interval counted from the clock's
        // start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(999))
        // Coming 999 ms after the accepted tap, this one is dropped.
        view.performClick()
        assertEquals(1, taps)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        // A tap 1000 ms after the last accepted one counts, so taps only 1 ms apart around the
        // limit split between dropped and accepted.
        view.performClick()
        assertEquals(2, taps)
    }

    @Test
    fun premiumHomeTabsHaveNoUnlockRowsAndThePopularSubheaderAtFive() {
        // With premium set before launch there are no loading ads or paywalls and no unlock rows.
        Purchases.sharedInstance.customerInfo = CustomerInfo(setOf("premium"))
        device.home()
        assertEquals(0, shown("LoadingActivity"))
        val pager = device.top.findViewById<ViewPager2>(R.id.itemsViewPager)!!
        val rows = (0..3).map { page ->
            pager.setCurrentItem(page, false)
            device.step(200)
            // ViewPager2's FragmentStateAdapter tags fragments as f plus the item id, which
            // defaults to the position.
            val fragment = (device.top as FragmentActivity).supportFragmentManager.findFragmentByTag("f$page")!!
            (fragment.requireView().findViewById<RecyclerView>(R.id.itemRecyclerView)!!.adapter as ItemListAdapter).itemList
        }
        assertTrue(rows.flatten().none { it.itemType == ListItemType.UNLOCK_ITEM })
        assertEquals(listOf("Self-defense guides", "Awareness comes first"),
            rows[0].take(2).map { (it as? HeaderItem)?.content ?: (it as GuideItem).title })
        // Of 7 rows, index 5 is the subheader, so five rows come before it and one after.
        assertEquals(7, rows[1].size)
        assertEquals("More to watch", (rows[1][5] as HeaderItem).content)
        assertEquals("Techniques in pictures", (rows[2][0] as HeaderItem).content)
        assertEquals(5, rows[2].count { it is ImageItem })
        assertEquals("Discover videos", (rows[3][0] as HeaderItem).content)
        // Discover lists every stored video after its header; only the set is compared, not the
        // order.
        assertEquals(local.currentItems.toSet(), rows[3].drop(1).toSet())
    }

    @Test
    fun settingsRestoreCountsOnlyWithAnActiveSubscriptionThenOffersVipMail() {
        // A user who has already rated sees no Rate the app row.
        local.isRated = true
        device.home().tap("settingsButton")
        assertFalse("Rate the app" in device.texts())
        // A restore without the entitlement changes nothing and shows no toast.
        PaywallActivityLauncher.nextResult = PaywallResult.Restored(CustomerInfo(emptySet()))
        device.tap("Unlock premium").step(1000)
        assertFalse(local.isPremium)
        assertNull(ShadowToast.getTextOfLatestToast())
        // A restore with the premium entitlement unlocks premium and shows the thank-you toast.
        PaywallActivityLauncher.nextResult = PaywallResult.Restored(CustomerInfo(setOf("premium")))
        device.tap("Unlock premium").step(1000)
        assertTrue(local.isPremium)
        assertEquals("Premium unlocked. Thank you!", ShadowToast.getTextOfLatestToast())
        // Premium Settings drop the banner and the unlock row and add VIP support.
        assertFalse("Ad" in device.texts() || "Unlock premium" in device.texts())
        device.tap("VIP support")
        // The outgoing intent wraps the mail intent in EXTRA_INTENT, as a chooser does.
        val mail = device.outside.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("VIP support request", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun failedLoadContinuesFromTheStoredCopy() {
        device.home()
        // A second Device shares the application and its stored preferences but stops its own
        // backend, so its load fails and falls back to the stored copy.
        val second = Device()
        second.backend.stop()
        second.launch().until("Home") { top is HomeActivity }
        assertEquals(10, local.currentItems.size)
        assertTrue("Awareness comes first" in second.texts())
    }

    @Test
    fun reviewPromptShowsAboveTheCountUntilCancelledAndNeverOnceRated() {
        // Five stored opens plus the launch make 6, above the rater count of 3, and the prompt
        // still shows.
        device.home(opens = 5)
        assertTrue(device.dialogs().single() is ReviewFragment)
        device.tap("cancelButton")
        assertTrue(device.dialogs().isEmpty())
        // Cancelling does not show an interstitial in the prompt's place.
        assertEquals(0, shown("Interstitial shown in HomeActivity"))
        local.isRated = true
        // launch puts a new launcher screen over the old Home; the isFinishing check keeps a Home
        // that is on its way out from ending the wait.
        device.launch().until("Home") { top is HomeActivity && !top.isFinishing }.step(1500)
        assertTrue(device.dialogs().isEmpty())
    }

    @Test
    fun theReturnAtTheRaterCountPromptsForAReviewInsteadOfTheInterstitial() {
        device.home()
        // Three round trips to a guide, each counted as one navigation.
        repeat(3) { device.tap("Awareness comes first").tap("back") }
        device.step(1000)
        assertEquals(3, local.navigations)
        // Only two interstitials show: the third return reaches the rater count of 3 and shows the
        // review prompt instead.
        assertEquals(2, shown("Interstitial shown in HomeActivity"))
        assertTrue(device.dialogs().single() is ReviewFragment)
    }

    @Test
    fun paywallChainsToTheOfferOnlyWhenAllowedAndOfferingsAreFetchedWhenMissing() {
        device.home()
        // With offer chaining off, the home paywall shows alone.
        local.setPaywallItem(paywallFlags(offer = false, detail = false))
        device.tap("Unlock").step(1000)
        assertEquals(1, shown("first-paywall shown in HomeActivity"))
        assertEquals(0, shown("second-paywall shown in HomeActivity"))

        // Clearing the stored offering shows that opening a detail screen fetches it again.
        local.firstPaywallOffering = null
        device.tap("Awareness comes first")
        assertNotNull(local.firstPaywallOffering)
        // With the offer allowed and the detail paywall off, the detail screen's unlock only shows
        // the load error toast.
        local.setPaywallItem(paywallFlags(offer = true, detail = false))
        device.tap("unlockButton")
        assertEquals("Could not load the content.", ShadowToast.getTextOfLatestToast())
    }
}
