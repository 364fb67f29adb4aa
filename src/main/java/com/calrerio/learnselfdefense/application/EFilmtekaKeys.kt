/*
 * Holds compile-time constants shared across the app: service keys, the backend address, two Long
 * delay values, the identifiers of two paywall offerings, and the string keys prefixed EXTRA_ for
 * values passed between screens.
 */
package com.calrerio.learnselfdefense.application

class EFilmtekaKeys {

    companion object {
        const val REVENUECAT_ID = "YOUR_REVENUECAT_API_KEY"
        const val BACKEND_URL = "https://api.backend.example/"
        const val POLICY_DELAY = 1000L
        const val LOADING_DELAY = 1000L
        const val ONESIGNAL_ID = "YOUR_ONESIGNAL_APP_ID"
        const val FIRST_PAYWALL_OFFERING_KEY = "first-paywall"
        const val SECOND_PAYWALL_OFFERING_KEY = "second-paywall"

        const val EXTRA_IMAGE_THUMBNAIL = "extra_image_thumbnail"
        const val EXTRA_GUIDE_CONTENT = "extra_guide_content"
        const val EXTRA_GUIDE_TITLE = "extra_guide_title"
        const val EXTRA_VIDEO_ID = "extra_video_id"
        /**
         * Unlike the other EXTRA_ keys, this value has no extra_ prefix.
         */
        const val EXTRA_POSITION = "position"
        const val EXTRA_VIDEO_TITLE = "extra_video_title"
        const val EXTRA_WEB_URL = "extra_web_url"
    }
}
