/*
 * A list entry with title and content text, tagged GUIDE_ITEM, that returns itself as item;
 * GuidesResult receives lists of these.
 */
package com.calrerio.learnselfdefense.server.data.model.items

data class GuideItem(val title: String, val content: String) : ListItem {
    override val itemType: ListItemType get() = ListItemType.GUIDE_ITEM

    override val item: GuideItem get() = this
}
