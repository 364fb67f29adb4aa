/*
 * Receives image items from RemoteData.getImages, or onError when the request fails or the body is
 * null.
 */
package com.calrerio.learnselfdefense.server.remote

import com.calrerio.learnselfdefense.server.data.model.items.ImageItem

interface ImagesResult {
    fun onSuccess(imageItems: ArrayList<ImageItem>)
    fun onError()
}
