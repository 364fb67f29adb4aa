/*
 * Runs each user-facing job of the app end to end. Every test gets a fresh Device, which starts
 * the local backend and clears LocalData's memory. The test then launches, taps and steps until a
 * screen or dialog appears. It checks stored data, visible texts, the log lines of the ad, paywall
 * and push services, and the intents that left the app. Paywall outcomes are preset with
 * PaywallActivityLauncher.nextResult, and the subscription with
 * Purchases.sharedInstance.customerInfo, before the step that triggers them.
 */
package com.calrerio.learnselfdefense

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.calrerio.learnselfdefense.server.data.local.LocalData
import com.calrerio.learnselfdefense.views.activities.detail.guide.DetailGuideActivity
import com.calrerio.learnselfdefense.views.activities.detail.image.DetailImageActivity
import com.calrerio.learnselfdefense.views.activities.detail.video.DetailVideoActivity
import com.calrerio.learnselfdefense.views.activities.home.HomeActivity
import com.calrerio.learnselfdefense.views.activities.loading.LoadingActivity
import com.calrerio.learnselfdefense.views.activities.settings.SettingsActivity
import com.calrerio.learnselfdefense.views.activities.web.LocalWebActivity
import com.calrerio.learnselfdefense.views.dialogs.review.ReviewFragment
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** One test per job of the app, each run from the launcher as a user would. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Device and backend.
     */
    private val device = Device()
    /**
     * A getter, so each read calls getInstance again and sees a cleared LocalData after
     * newProcess.
     */
    private val local get() = LocalData.getInstance(device.app)

    @Test
    fun appStartCountsTheOpenResetsNavigationsAndReadsTheSubscription() {
        // A nonzero start shows that the launch sets navigations back to 0.
        local.navigations = 4
        // Set before launch so that loading reads the premium entitlement into isPremium.
        Purchases.sharedInstance.customerInfo = CustomerInfo(setOf("premium"))
        device.launch().step()
        // Robolectric starts each test with empty preferences, so one launch counts 1.
        assertEquals(1, local.opens)
        assertEquals(0, local.navigations)
        assertTrue(local.isPremium)
    }

    @Test
    fun loadingStoresTheBackendContentAndTheOfferings() {
        // Waits for the consent dialog rather than a fixed time; the checks below expect loading
        // to have stored everything by then.
        device.launch().until("consent") { dialogs().isNotEmpty() }
        assertEquals("Basic fighting stance", local.currentItems[0].videoTitle)
        assertEquals(5, local.guideItems.size)
        assertEquals("https://images.example.com/self-defense/stance.jpg", local.imageItems[0].url)
        // 3 is the rater count the review tests build on.
        assertEquals(3, local.currentApp.rater.count)
        assertNotNull(local.firstPaywallOffering)
        assertNotNull(local.secondPaywallOffering)
    }

    @Test
    fun failedLoadWithNothingStoredOffersARetryOfTheFailedStep() {
        // Stopping the server before launch makes the first request fail while nothing is stored
        // yet.
        device.backend.stop()
        device.launch().until("error") { "Could not load the content." in texts() }
        // A new server is started and its url set, so the request made by Retry reaches a live
        // backend.
        System.setProperty("backend.url", BackendServer(0).url())
        device.tap("Retry").until("consent") { dialogs().isNotEmpty() }
        assertEquals(10, local.currentItems.size)
    }

    @Test
    fun consentViewOpensThePolicyAndAgreeGoesOn() {
        device.launch().until("consent") { dialogs().isNotEmpty() }
        // View keeps the dialog and starts LocalWebActivity, which Device opens as the new top.
        device.tap("viewButton")
        assertEquals("https://www.example.com/privacy-policy",
            (device.top as LocalWebActivity).intent.getStringExtra("extra_web_url"))
        // Back finishes the web screen; route then resumes LoadingActivity, whose policy dialog is
        // still showing.
        device.tap("back")
        assertTrue(device.top is LoadingActivity && device.dialogs().isNotEmpty())
        device.tap("agreeButton").until("Home") { top is HomeActivity }
        assertTrue(local.isPolicyAccepted)
    }

    @Test
    fun loadingShowsTheAdThenBothPaywallsThenHomeAndIgnoresBack() {
        // With the policy accepted there is no consent dialog, so loading goes straight on to the
        // ad and the paywalls.
        local.isPolicyAccepted = true
        // Back pressed after 1000 ms must not finish LoadingActivity.
        device.launch().step(1000).tap("back")
        assertTrue(device.top is LoadingActivity && !device.top.isFinishing)
        device.until("Home") { top is HomeActivity }
        val shown = device.logged("LoadingActivity")
        // Three log lines name LoadingActivity: the interstitial, then the first paywall, then the
        // second, in that order.
        assertEquals(3, shown.size)
        assertTrue(shown[0].startsWith("Interstitial shown"))
        assertTrue(shown[1].startsWith("Paywall first-paywall"))
        assertTrue(shown[2].startsWith("Paywall second-paywall"))
    }

    @Test
    fun homeTabsListGuidesVideosAndImagesWithABanner() {
        device.home()
        // A free user sees the Unlock button and an Ad banner next to the guides.
        assertTrue(device.texts().containsAll(listOf("Unlock", "Self-defense guides", "Awareness comes first", "Ad")))
        // Tab titles are tapped by their text, and Device climbs to the clickable tab view.
        device.tap("Popular")
        assertTrue(device.texts().containsAll(listOf("Popular videos", "Basic fighting stance")))
        device.tap("Catchy")
        // Image rows have no text, so they appear as their id name in brackets.
        assertTrue(device.texts().containsAll(listOf("Techniques in pictures", "[thumbnailImageView]")))
        device.tap("Discover")
        assertTrue("Discover videos" in device.texts())
    }

    @Test
    fun guideDetailShowsTheLockedGuideAndUnlockOpensThePaywall() {
        device.home().tap("Keep your distance")
        val guide = device.top as DetailGuideActivity
        assertTrue("Keep your distance" in device.texts())
        val locked = guide.findViewById<android.widget.TextView>(R.id.lockedContentTextView)!!
        // The locked content is visible but painted through a mask filter.
        assertTrue(locked.isShown && locked.paint.maskFilter != null)
        device.tap("unlockButton")
        // The detail screen's unlock shows the first paywall, logged under the detail screen's
        // name.
        assertEquals(1, device.logged("Paywall first-paywall shown in DetailGuideActivity").size)
    }

    @Test
    fun imageDetailShowsTheImageWithUnlock() {
        // Tapping by id name picks the first image row.
        device.home().tap("Catchy").tap("thumbnailImageView")
        val image = device.top as DetailImageActivity
        // The image URL reaches the detail screen as the extra_image_thumbnail extra.
        assertEquals("https://images.example.com/self-defense/stance.jpg", image.intent.getStringExtra("extra_image_thumbnail"))
        assertTrue(image.findViewById<View>(R.id.unlockLayout)!!.isShown)
    }

    @Test
    fun videoDetailSharesTheVideoAndMissingExtrasOfferYouTube() {
        // Share records an outgoing intent in outside; its text is checked further down.
        device.home().tap("Popular").tap("Basic fighting stance").tap("shareFloating")
        assertTrue("Basic fighting stance" in device.texts())
        val player = device.views(device.top.window.decorView).filterIsInstance<WebView>().single()
        // The player's JavaScript interface is looked up by its registered name, and its ready
        // methods are called by reflection.
        val bridge = shadowOf(player).getJavascriptInterface("YouTubePlayerBridge")
        bridge.javaClass.getMethod("sendYouTubeIFrameAPIReady").invoke(bridge)
        bridge.javaClass.getMethod("sendReady").invoke(bridge)
        device.step()
        // Once ready, the player cues the item's video id from 0 seconds, which shows as the last
        // loaded URL.
        assertEquals("javascript:cueVideo('sdBasics001',0.0)", shadowOf(player).lastLoadedUrl)
        // Entering fullscreen is signalled through the chrome client's onShowCustomView.
        shadowOf(player).webChromeClient!!.onShowCustomView(View(device.app)) {}
        assertTrue(device.top.findViewById<View>(R.id.fullscreenLayout)!!.isShown)
        // Back in fullscreen asks the player to leave fullscreen instead of closing the screen.
        device.tap("back")
        assertEquals("javascript:toggleFullscreen()", shadowOf(player).lastLoadedUrl)
        assertTrue(device.top is DetailVideoActivity && !device.top.isFinishing)
        shadowOf(player).webChromeClient!!.onHideCustomView()
        // Hiding the custom view brings the app bar back.
        assertTrue(device.top.findViewById<View>(R.id.detailAppBarLayout)!!.isShown)
        assertEquals("Basic fighting stance https://www.youtube.com/watch?v=sdBasics001 - shared from " +
                "https://play.google.com/store/apps/details?id=com.calrerio.learnselfdefense",
            device.outside.last().getStringExtra(Intent.EXTRA_TEXT))

        // Built directly, with no extras and outside Device's stack, to reach the missing-video
        // path.
        val empty = Robolectric.buildActivity(DetailVideoActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val snackbarText = empty.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)!!
        assertEquals("This video is not available.", snackbarText.text.toString())
        // The snackbar action starts a market intent for the YouTube app.
        empty.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertEquals("market://details?id=com.google.android.youtube",
            shadowOf(device.app).nextStartedActivity.dataString)
    }

    @Test
    fun unlockFromHomeMakesThePremiumHome() {
        device.home()
        // The next paywall returns a purchase carrying the premium entitlement.
        PaywallActivityLauncher.nextResult = PaywallResult.Purchased(CustomerInfo(setOf("premium")))
        // Waits until Home has been rebuilt without the Unlock button.
        device.tap("Unlock").until("reload") { "Unlock" !in texts() }
        assertEquals("Premium unlocked. Thank you!", ShadowToast.getTextOfLatestToast())
        assertTrue(local.isPremium)
        assertFalse("Ad" in device.texts())
        // A premium user sees the first guide's full content.
        assertTrue(device.texts().contains(local.guideItems[0].content))
    }

    @Test
    fun reviewPromptAtTheRaterCountOpensTheStoreAndMarksRated() {
        // Two stored opens plus this launch's own open reach the rater count of 3, so Home shows
        // the review prompt.
        device.home(opens = 2)
        assertTrue(device.dialogs().single() is ReviewFragment)
        // The store intent leaves the app, so it lands in outside rather than on the stack.
        device.tap("reviewButton").until("store") { outside.isNotEmpty() }
        assertEquals("market://details?id=com.calrerio.learnselfdefense", device.outside.last().dataString)
        assertTrue(local.isRated)
        assertTrue(device.dialogs().isEmpty())
    }

    @Test
    fun returningFromADetailShowsTheHomeInterstitial() {
        // Opening a guide and coming back counts one navigation and shows Home's interstitial
        // once.
        device.home().tap("Awareness comes first").tap("back")
        assertTrue(device.top is HomeActivity)
        assertEquals(1, local.navigations)
        assertEquals(1, device.logged("Interstitial shown in HomeActivity").size)
    }

    @Test
    fun homeAsksForNotificationPermission() {
        // Passes once the request is logged; otherwise until fails the test after 20 s.
        device.home().until("permission") { device.logged("Notification permission requested").isNotEmpty() }
    }

    @Test
    fun settingsRowsOpenTheirPagesAndUpCloses() {
        device.home().tap("settingsButton")
        assertTrue(device.top is SettingsActivity)
        // A free user gets the Unlock premium and Rate the app rows and a banner, but no VIP
        // support row.
        assertTrue(device.texts().containsAll(listOf("Unlock premium", "Rate the app", "Ad")))
        assertFalse("VIP support" in device.texts())
        device.tap("More apps")
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio+Apps", device.outside.last().dataString)
        // The privacy policy row opens in LocalWebActivity instead of leaving the app.
        device.tap("Privacy policy")
        assertTrue(device.top is LocalWebActivity)
        // Navigate up is the toolbar up button's description; the first tap closes the web screen
        // and the second closes Settings.
        device.tap("Navigate up").tap("Navigate up")
        assertTrue(device.top is HomeActivity)
    }

    @Test
    fun webScreenLoadsItsUrl() {
        val intent = Intent(device.app, LocalWebActivity::class.java).putExtra("extra_web_url", "https://example.com/page")
        // Built on its own, outside Device, so only the WebView's load is checked.
        val web = Robolectric.buildActivity(LocalWebActivity::class.java, intent).setup().get()
        assertEquals("https://example.com/page", shadowOf(web.findViewById<WebView>(R.id.localWebView)!!).lastLoadedUrl)
    }

    @Test
    fun paywallErrorToastsAndChainsToTheOfferPaywall() {
        device.home().tap("settingsButton")
        // The next paywall fails with a purchases error.
        PaywallActivityLauncher.nextResult = PaywallResult.Error(PurchasesError("declined"))
        device.tap("Unlock premium").step(1000)
        assertEquals("The purchase could not be completed.", ShadowToast.getTextOfLatestToast())
        // After the error toast, the second paywall follows in Settings.
        assertEquals(1, device.logged("Paywall second-paywall shown in SettingsActivity").size)
        assertFalse(local.isPremium)
    }
}
