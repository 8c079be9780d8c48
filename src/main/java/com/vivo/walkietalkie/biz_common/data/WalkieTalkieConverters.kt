package com.vivo.walkietalkie.biz_common.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a message's device list and message key as JSON text in the messages table.
 */
class WalkieTalkieConverters {
    private val gson = Gson()

    @TypeConverter
    fun fromDevices(devices: List<String>): String = gson.toJson(devices)

    @TypeConverter
    fun toDevices(json: String): List<String> =
        gson.fromJson(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()

    @TypeConverter
    fun fromMessageKey(key: MessageKey): String = gson.toJson(key)

    @TypeConverter
    fun toMessageKey(json: String): MessageKey = gson.fromJson(json, MessageKey::class.java)
}
