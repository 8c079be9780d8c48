/*
 * Holds six setting values in one immutable object that is compared and copied by value.
 */
package com.vivo.walkietalkie.biz_common.data

data class WalkiePreference(
    val switchOpen: Boolean,
    val aggreProtocol: Boolean,
    val addHelpRequest: Int,
    val screenOffIntercom: Boolean,
    val sosDisturb: Boolean,
    val receiveIntercom: String
)
