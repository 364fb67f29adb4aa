/*
 * Drives the app in Robolectric tests the way a user's device would. A stack of
 * ActivityControllers holds the open screens. open pushes a new screen after pausing and stopping
 * the one below. step advances the main looper in 100 ms slices and calls route after each slice
 * to pick up started intents and finished activities. until and tap are built on step, and every
 * such helper returns the Device so calls chain. texts, roots and views read what is visible,
 * dialogs first, for assertions and failure messages.
 */
package com.calrerio.learnselfdefense

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.calrerio.learnselfdefense.server.data.local.LocalData
import com.calrerio.learnselfdefense.views.activities.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * Plays the device's part for the app under Robolectric: starts the backend stand-in and points
 * the app at it, launches the manifest's launcher activity, steps the main looper, opens the
 * activities that a screen starts on top and closes finished ones, handing their result below.
 */
class Device {
    /**
     * The Robolectric application; LocalData, package-manager and system-service lookups all go
     * through it.
     */
    val app = RuntimeEnvironment.getApplication()!!
    val backend = BackendServer(0)
    /**
     * Open screens, bottom first; the last entry is the top.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Callbacks already told that a network is available, so each one hears it only once.
     */
    private val online = HashSet<ConnectivityManager.NetworkCallback>()

    /** Intents that leave the app (browser, store, mail, share), in order. */
    val outside = ArrayList<Intent>()
    /**
     * Throws NoSuchElementException when no screen is open.
     */
    val top: Activity get() = stack.last().get()

    init {
        // Set before anything launches, so the app's requests go to this Device's server.
        System.setProperty("backend.url", backend.url())
        newProcess()
    }

    /** As in a new process, LocalData's in-memory copies start empty. */
    fun newProcess() = LocalData::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) }
        .forEach { it.isAccessible = true; it.set(null, null) }

    /** What the stand-ins of the outside services logged: ads, paywalls, push. */
    fun standInLogs() = ShadowLog.getLogs().filter { it.tag in STAND_INS }

    /** The stand-ins' log messages that hold this text. */
    fun logged(text: String) = standInLogs().map { it.msg }.filter { text in it }

    /** Launches with the policy accepted, after the given opens, and waits for Home. */
    fun home(opens: Int = 0): Device {
        LocalData.getInstance(app).isPolicyAccepted = true
        repeat(opens) { LocalData.getInstance(app).incrementOpens() }
        // The extra 1500 ms gives Home time to show anything it opens after starting, such as the
        // review dialog the tests look for.
        return launch().until("Home") { top is HomeActivity }.step(1500)
    }

    fun launch(): Device {
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return this
    }

    private fun open(intent: Intent) {
        // The screen below is paused and stopped, as it is when a new activity covers it.
        stack.lastOrNull()?.pause()?.stop()
        // Only explicit intents work here; a null component throws.
        val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // Robolectric's setup runs create, start, postCreate, resume and visible in order.
        stack.add(Robolectric.buildActivity(screen, intent).setup())
        // The device is online: new network callbacks hear that a network is available.
        val callbacks = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        (callbacks - online).forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        online += callbacks
    }

    /** Lets the given time pass on the main looper, with real time for the backend's answers. */
    fun step(millis: Long = 500): Device {
        // Time passes in whole 100 ms slices: step(250) idles 200 ms, and anything under 100 does
        // nothing.
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Each slice also sleeps 10 ms of wall time, so step(1500) gives the backend's threads
            // about 150 ms to answer.
            Thread.sleep(10)
            route()
        }
        return this
    }

    /** Steps until the condition holds, failing after 20 s of real time. */
    fun until(what: String, condition: Device.() -> Boolean): Device {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // The check comes before each step, so a condition that already holds never times out;
            // the failure names the top screen and its texts.
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what on ${screen()}" }
            step(100)
        }
        return this
    }

    private fun route() {
        while (true) {
            // Drains every intent started since the last route, in order. Intents for this package
            // open a screen; all others are recorded in outside.
            val intent = shadowOf(app).nextStartedActivity ?: break
            if (intent.component?.packageName == app.packageName) open(intent) else outside.add(intent)
        }
        // Walks from the top down, so removeAt never shifts an index still to be visited.
        for (index in stack.indices.reversed()) {
            val closing = stack[index]
            if (!closing.get().isFinishing) continue
            stack.removeAt(index)
            closing.pause().stop().destroy()
            // The result is handed back and the screen below resumed only when the removed screen
            // was the top; a finished screen in the middle is just destroyed.
            if (index == stack.size && stack.isNotEmpty()) {
                val below = stack.last()
                // Only a screen started for a result has one handed back.
                runCatching {
                    shadowOf(below.get()).receiveResult(closing.intent,
                        shadowOf(closing.get()).resultCode, shadowOf(closing.get()).resultIntent)
                }
                // restart then resume brings the uncovered screen from stopped back to resumed.
                below.restart().resume()
            }
        }
    }

    /**
     * Only DialogFragments of a FragmentActivity on top, and only those whose dialog is showing;
     * any other top screen gives an empty list.
     */
    fun dialogs() = (top as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        .filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }

    /** The top screen's window, with the showing dialogs' windows first. */
    fun roots(): List<View> = dialogs().map { it.dialog!!.window!!.decorView } + top.window.decorView

    fun views(view: View): Sequence<View> = sequence {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun idName(view: View) =
        if (view.id == View.NO_ID || view.id ushr 24 == 0) null
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** The visible texts, dialogs first; tappable views without text show as [id]. */
    fun texts(): List<String> = roots().flatMap { root ->
        views(root).mapNotNull { view ->
            val text = (view as? TextView)?.text?.toString()
            when {
                !text.isNullOrBlank() -> text
                // A leaf without text is listed only when it or its direct parent is clickable and
                // its id has a resource name.
                view !is ViewGroup && (view.isClickable || (view.parent as View).isClickable) ->
                    idName(view)?.let { "[$it]" }
                else -> null
            }
        }
    }

    fun screen() = top.javaClass.simpleName + " " + texts()

    /** Taps the view with this id name, visible text or description, or its clickable parent. */
    fun tap(name: String): Device {
        if (name == "back") {
            val dialog = dialogs().lastOrNull()
            // Back closes the topmost showing dialog if it is cancelable and does nothing if it is
            // not; it reaches the activity only when no dialog shows.
            if (dialog == null) top.onBackPressed()
            else if (dialog.isCancelable) dialog.dialog!!.cancel()
            return step()
        }
        // The first match in window order wins, so a view in a dialog is found before one behind
        // it.
        var view = roots().asSequence().flatMap { views(it) }.firstOrNull {
            idName(it) == name || (it as? TextView)?.text?.toString() == name ||
                    it.contentDescription?.toString() == name
        } ?: error("Nothing to tap named $name on ${screen()}")
        // Climbs to the nearest clickable ancestor; if there is none, the click goes to the root
        // that was reached.
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        return step()
    }

    companion object {
        /**
         * Only log entries with these tags are read by standInLogs and logged.
         */
        private val STAND_INS = setOf("AppBrain", "PaywallActivityLauncher", "OneSignal")
    }
}
