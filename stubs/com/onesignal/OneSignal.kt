// Stand-in for the OneSignal push SDK, which no registry serves: only the members the app calls.
package com.onesignal

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.onesignal.debug.LogLevel

object OneSignal {
    object Debug {
        var logLevel = LogLevel.VERBOSE
    }

    private lateinit var context: Context

    fun initWithContext(context: Context, appId: String) {
        this.context = context
    }

    fun getNotifications() = Notifications

    object Notifications {
        /** Answers whether the app may post notifications, as Android's settings say. */
        suspend fun requestPermission(fallbackToSettings: Boolean): Boolean {
            // No prompt appears and fallbackToSettings is ignored, whereas OneSignal's
            // requestPermission asks the user.
            val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            Log.i("OneSignal", "Notification permission requested: $enabled")
            return enabled
        }
    }
}
