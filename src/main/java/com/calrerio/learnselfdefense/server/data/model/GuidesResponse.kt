/*
 * A response envelope that carries a list of GuideItem, and its error may be null.
 */
package com.calrerio.learnselfdefense.server.data.model

import com.calrerio.learnselfdefense.server.data.model.items.GuideItem

data class GuidesResponse(
    val status: Boolean,
    val error: String?,
    val data: ArrayList<GuideItem>
)
