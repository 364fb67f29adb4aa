/*
 * Five tags that ListItem implementations report through itemType to name their kind.
 */
package com.calrerio.learnselfdefense.server.data.model.items

enum class ListItemType {
    HEADER_ITEM,
    VIDEO_ITEM,
    IMAGE_ITEM,
    GUIDE_ITEM,
    UNLOCK_ITEM
}
