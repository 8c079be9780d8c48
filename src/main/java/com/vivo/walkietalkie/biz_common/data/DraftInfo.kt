package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName

/**
 * The property is messageKey, but the JSON key is "draft_id".
 */
data class DraftInfo(
    @SerializedName("draft_id") val messageKey: String,
    @SerializedName("content") val content: String,
    @SerializedName("timestamp") val timestamp: Long,
)
