/*
 * Boolean flags: one sets whether the close control is visible, and each of the others says
 * whether that screen's paywall is shown.
 */
package com.calrerio.learnselfdefense.server.data.model

data class Paywall (
    val isPaywallCloseVisible: Boolean,
    val showDetailPaywall: Boolean,
    val showHomePaywall: Boolean,
    val showOfferPaywall: Boolean,
    val showSettingsPaywall: Boolean,
    val showSplashPaywall: Boolean,
)
