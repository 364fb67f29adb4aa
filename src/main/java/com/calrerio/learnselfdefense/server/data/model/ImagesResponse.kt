/*
 * Has the same envelope shape as the guides response, but data is a plain list of strings.
 */
package com.calrerio.learnselfdefense.server.data.model

data class ImagesResponse(
    val status: Boolean,
    val error: String?,
    val data: ArrayList<String>
)
