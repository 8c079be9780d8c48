/*
 * Holds one device's connect status, intercom status and owner flag, with a hand-written hash and
 * log string.
 */
package com.vivo.walkietalkie.biz_common.data

data class ConnectStatus(
    val connectStatus: Int,
    val intercomStatus: Int,
    val deviceId: String,
    val isOwner: Boolean
) {
    /**
     * Folds all four fields with factor 31, so it matches the generated equals.
     */
    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = result * 31 + connectStatus
        result = result * 31 + intercomStatus
        return result * 31 + isOwner.hashCode()
    }

    override fun toString(): String =
        "ConnectStatus(deviceId=$deviceId, connectStatus=$connectStatus, intercomStatus=$intercomStatus, isOwner=$isOwner)"
}
