/*
 * Pairs an integer count with a boolean status; App holds one instance.
 */
package com.calrerio.learnselfdefense.server.data.model.app

data class Rater(
        val count : Int,
        val status : Boolean) {

}
