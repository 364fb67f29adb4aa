/*
 * Fires onSafeClick only when at least defaultInterval milliseconds of elapsedRealtime have passed
 * since the last accepted click.
 */
package com.calrerio.learnselfdefense.utils

import android.os.SystemClock
import android.view.View

//Setup OnClick listener with a default interval of 1000 milliseconds
class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        // Rejected taps don't reset the timer, so taps every 600 ms fire at 0, 1200, 2400 and so
        // on.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
