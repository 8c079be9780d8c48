/*
 * Maps a draft's content and timestamp to the Room table draft and to Gson JSON.
 */
package com.vivo.walkietalkie.biz_common.data

import com.google.gson.annotations.SerializedName
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * messageKey is stored and serialized as draft_id, the primary key, so there is at most one draft
 * per key.
 */
@Entity(tableName = "draft")
data class DraftInfo(
    @SerializedName("draft_id") @PrimaryKey @ColumnInfo(name = "draft_id") val messageKey: String,
    @SerializedName("content") @ColumnInfo(name = "content") val content: String,
    @SerializedName("timestamp") @ColumnInfo(name = "timestamp") val timestamp: Long,
)
