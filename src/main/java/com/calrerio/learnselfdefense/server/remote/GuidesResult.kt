/*
 * Receives guide items from RemoteData.getGuides, or onError when the request fails or the body is
 * null.
 */
package com.calrerio.learnselfdefense.server.remote

import com.calrerio.learnselfdefense.server.data.model.items.GuideItem

interface GuidesResult {
    fun onSuccess(guideItems: ArrayList<GuideItem>)
    fun onError()
}
