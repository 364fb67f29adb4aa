/*
 * Groups the app settings with a list of VideoItem and a list of ImageItem, carried as the data of
 * the auto-configuration response.
 */
package com.calrerio.learnselfdefense.server.data.model

import com.calrerio.learnselfdefense.server.data.model.app.App
import com.calrerio.learnselfdefense.server.data.model.items.ImageItem
import com.calrerio.learnselfdefense.server.data.model.items.VideoItem

data class AutoConfigurationData(
    val app: App,
    val items: ArrayList<VideoItem>,
    val alternativeItems: ArrayList<ImageItem>
)
