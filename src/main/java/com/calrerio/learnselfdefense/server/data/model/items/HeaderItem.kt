/*
 * A list entry with a single text, tagged HEADER_ITEM, whose item property returns the instance
 * itself.
 */
package com.calrerio.learnselfdefense.server.data.model.items

data class HeaderItem(val content: String) : ListItem {
    override val itemType: ListItemType get() = ListItemType.HEADER_ITEM

    override val item: HeaderItem get() = this
}
