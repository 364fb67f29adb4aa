/*
 * Runs three backend requests asynchronously and turns each outcome into one call on a
 * caller-supplied result interface. Each public method builds a fresh client through getRetrofit,
 * passes its string argument to the matching RemoteDataInterface method, and wraps the caller's
 * callback in an anonymous Retrofit Callback. A non-null body leads to onSuccess, while a null
 * body or any Retrofit failure leads to onError. No state is shared between calls, so they can be
 * made in any order.
 */
package com.calrerio.learnselfdefense.server.remote

import com.calrerio.learnselfdefense.application.EFilmtekaKeys
import com.calrerio.learnselfdefense.server.data.model.AutoConfigurationResponse
import com.calrerio.learnselfdefense.server.data.model.GuidesResponse
import com.calrerio.learnselfdefense.server.data.model.ImagesResponse
import com.calrerio.learnselfdefense.server.data.model.items.ImageItem
import retrofit.Callback
import retrofit.RestAdapter
import retrofit.RetrofitError
import retrofit.client.Response

class RemoteData {
    companion object {
        /**
         * The params string fills the config path segment; onError takes no argument, so the cause
         * of a failure is not passed to the caller.
         */
        fun getAutoConfiguration(autoConfigurationParams: String, callback: AutoConfigurationResult) {
            getRetrofit().getAutoConfiguration(autoConfigurationParams, object : Callback<AutoConfigurationResponse> {

                override fun success(autoConfiguration: AutoConfigurationResponse?, response: Response) {
                    // Retrofit delivers a nullable body, and a null body is reported exactly like
                    // a failed request.
                    if (autoConfiguration != null) {
                        callback.onSuccess(autoConfiguration)
                    } else {
                        callback.onError()
                    }
                }

                override fun failure(error: RetrofitError) {
                    callback.onError()
                }
            })
        }

        /**
         * The photoset string fills the images path segment; the response is converted into
         * ImageItem objects before the caller sees it.
         */
        fun getImages(photoset: String, callback: ImagesResult) {
            getRetrofit().getImages(photoset, object : Callback<ImagesResponse> {
                override fun success(imagesResponse: ImagesResponse?, response: Response) {
                    if (imagesResponse != null) {
                        val imageItems = ArrayList<ImageItem>()
                        // Each element of data is wrapped in its own ImageItem in order, so a data
                        // list of three entries yields three items; map is used only to fill
                        // imageItems.
                        imagesResponse.data.map { imageItems.add(ImageItem(it)) }
                        callback.onSuccess(imageItems)
                    } else {
                        callback.onError()
                    }
                }

                override fun failure(error: RetrofitError) {
                    callback.onError()
                }
            })
        }

        /**
         * The category string fills the guides path segment; null bodies and failures both end in
         * onError.
         */
        fun getGuides(category: String, callback: GuidesResult) {
            getRetrofit().getGuides(category, object : Callback<GuidesResponse> {
                override fun success(guidesResponse: GuidesResponse?, response: Response) {
                    if (guidesResponse != null) {
                        // The response's data list is passed on directly, without conversion, so
                        // the caller receives that same list object.
                        callback.onSuccess(guidesResponse.data)
                    } else
                        callback.onError()
                }


                override fun failure(error: RetrofitError) {
                    callback.onError()
                }
            })
        }

        /**
         * Builds a new adapter and proxy on every call. Nothing is kept between requests. The
         * backend.url system property, when set, replaces BACKEND_URL.
         */
        private fun getRetrofit(): RemoteDataInterface {
            return RestAdapter.Builder()
                    .setEndpoint(System.getProperty("backend.url", EFilmtekaKeys.BACKEND_URL))
                    .build()
                    .create(RemoteDataInterface::class.java)
        }
    }
}
