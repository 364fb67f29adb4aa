package com.calrerio.learnselfdefense.utils

import android.content.Context
import com.calrerio.learnselfdefense.R

/**
 * Reads the configuration identifiers from the app resources.
 */
class AutoConfigurationUtils {

    companion object {
        /**
         * Returns the app id and the list id joined by a dot.
         */
        fun getAutoConfigurationParams(context: Context): String {
            // Example: app_id "a1" and list_id "b2" give "a1.b2"; a dot inside either value is not
            // escaped.
            return context.getString(R.string.app_id) + "." + context.getString(R.string.list_id)
        }

        /**
         * Returns the images photoset id.
         */
        fun getImagesPhotoset(context: Context): String {
            return context.getString(R.string.photoset_id)
        }

        /**
         * Returns the guides category id.
         */
        fun getGuidesCategory(context: Context): String {
            return context.getString(R.string.guides_id)
        }
    }
}
