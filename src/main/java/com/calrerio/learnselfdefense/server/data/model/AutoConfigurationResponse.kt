/*
 * Wraps AutoConfigurationData in a status flag and a non-nullable error string.
 */
package com.calrerio.learnselfdefense.server.data.model

data class AutoConfigurationResponse(
    val status: Boolean,
    val error: String,
    val data: AutoConfigurationData,
)
