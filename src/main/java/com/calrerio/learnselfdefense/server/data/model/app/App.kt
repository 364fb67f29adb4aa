/*
 * Groups one Rater and one Ads value into a single immutable data holder.
 */
package com.calrerio.learnselfdefense.server.data.model.app

data class App(
        val rater : Rater,
        val ads : Ads) {

}
