/*
 * Contract for list entries: a kind tag plus the entry itself, which every shown implementation
 * returns as this.
 */
package com.calrerio.learnselfdefense.server.data.model.items

interface ListItem {
    val itemType: ListItemType
    val item: ListItem
}
