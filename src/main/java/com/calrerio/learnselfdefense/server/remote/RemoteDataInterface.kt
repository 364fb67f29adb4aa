/*
 * Declares three GET endpoints as asynchronous Retrofit methods. Each returns nothing and reports
 * through the Callback passed as its last argument. The String argument replaces the braced
 * placeholder in the path, and Retrofit URL-encodes that value.
 */
package com.calrerio.learnselfdefense.server.remote

import com.calrerio.learnselfdefense.server.data.model.AutoConfigurationResponse
import com.calrerio.learnselfdefense.server.data.model.GuidesResponse
import com.calrerio.learnselfdefense.server.data.model.ImagesResponse
import retrofit.Callback
import retrofit.http.GET
import retrofit.http.Path

interface RemoteDataInterface {
    /**
     * The fixed query orderby=default is sent with every configuration request, after params is
     * placed in the path.
     */
    @GET("/v1/config/{params}?orderby=default")
    fun getAutoConfiguration(@Path("params") params: String, callback: Callback<AutoConfigurationResponse>)

    @GET("/v1/images/{photoset}")
    fun getImages(@Path("photoset") photoset: String, callback: Callback<ImagesResponse>)

    @GET("/v1/guides/{category}")
    fun getGuides(@Path("category") category: String, callback: Callback<GuidesResponse>)
}
