/*
 * A list entry with no fields, tagged UNLOCK_ITEM; as a plain class rather than a data class, its
 * instances compare by identity.
 */
package com.calrerio.learnselfdefense.server.data.model.items

class UnlockItem : ListItem{
    override val itemType: ListItemType get() = ListItemType.UNLOCK_ITEM

    override val item: UnlockItem get() = this
}
