/*
 * A list row that carries one image URL and reports itself as IMAGE_ITEM.
 */
package com.calrerio.learnselfdefense.server.data.model.items

data class ImageItem(val url: String) : ListItem {
    override val itemType: ListItemType get() = ListItemType.IMAGE_ITEM

    override val item: ImageItem get() = this
}
