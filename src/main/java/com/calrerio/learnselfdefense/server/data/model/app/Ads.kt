/*
 * Holds three boolean flags, banner, loading and home, carried inside App.
 */
package com.calrerio.learnselfdefense.server.data.model.app

data class Ads(
        val banner : Boolean,
        val loading : Boolean,
        val home : Boolean) {

}
