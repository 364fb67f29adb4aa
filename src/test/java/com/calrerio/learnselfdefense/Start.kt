package com.calrerio.learnselfdefense

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app as Android would and walks it: each argument names what to tap next (a view's
 * id name, visible text or description), or back. Prints each screen as it changes and writes a
 * PNG of the last one to target/screen.png. Not a test: it only borrows Robolectric's runner.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private var shown = ""
    private var toasts = 0
    private var logs = 0

    private fun show(device: Device) {
        val screen = "== ${device.top.javaClass.simpleName}\n" +
                device.texts().joinToString("") { "  $it\n" }
        if (screen != shown) print(screen)
        shown = screen
        if (ShadowToast.shownToastCount() > toasts) println("  (toast) ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        // What the stand-ins of the outside services did: ads, paywalls, push.
        device.standInLogs().drop(logs).forEach { println("  (${it.tag}) ${it.msg}") }
        logs = device.standInLogs().size
        device.outside.forEach { println("  (leaves the app) $it") }
        // Cleared so that each departure from the app is printed only once.
        device.outside.clear()
    }

    @Test
    fun walk() {
        val device = Device().launch()
        repeat(20) { show(device.step()) }
        // With no arguments the property is an empty string, which splits into one blank entry
        // that the filter drops, so no tap runs.
        for (tap in System.getProperty("taps").split('\n').filter { it.isNotBlank() }) {
            println("-> $tap")
            device.tap(tap)
            repeat(10) { show(device.step()) }
        }
        val screen = device.top.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        device.dialogs().forEach {
            val dialog = it.dialog!!.window!!.decorView
            // The shift is half the difference in size: for a 400-pixel-wide dialog on a
            // 1080-pixel screen it is (1080 - 400) / 2 = 340 to the right.
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        // The path is relative to the working directory, and its target folder must already exist
        // for the stream to open.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Last screen drawn to target/screen.png")
        device.backend.stop()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("taps", args.joinToString("\n"))
            val result = JUnitCore().run(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
