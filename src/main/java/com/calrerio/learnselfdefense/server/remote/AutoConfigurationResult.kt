/*
 * Callback for the configuration request: RemoteData calls onSuccess only with a non-null
 * response, and onError otherwise.
 */
package com.calrerio.learnselfdefense.server.remote

import com.calrerio.learnselfdefense.server.data.model.AutoConfigurationResponse

interface AutoConfigurationResult {
    fun onSuccess(autoConfiguration: AutoConfigurationResponse)
    fun onError()
}
