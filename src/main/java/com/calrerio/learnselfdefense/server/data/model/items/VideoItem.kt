/*
 * A video list entry tagged VIDEO_ITEM whose thumbnail address is rebuilt from id on each read.
 */
package com.calrerio.learnselfdefense.server.data.model.items

data class VideoItem(val id: String, val videoTitle: String) : ListItem {
    override val itemType: ListItemType get() = ListItemType.VIDEO_ITEM

    /**
     * The id is spliced into the path as is, so id abc ends in /vi/abc/0.jpg.
     */
    val thumbnailUrl: String
        get() = "https://i.ytimg.com/vi/$id/0.jpg"

    override val item: VideoItem get() = this

}
