/*
 * Installs a click handler that ignores repeat taps within SafeClickListener's default interval.
 */
package com.calrerio.learnselfdefense.utils

import android.view.View

fun View.setSafeClickListener(onSafeClick: (View) -> Unit) =
    setOnClickListener(SafeClickListener { onSafeClick(it) })
