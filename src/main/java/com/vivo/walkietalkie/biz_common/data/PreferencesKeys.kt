/*
 * Declares the typed DataStore keys for the app's switches and its SOS and user data.
 * preferenceKey turns a stored name back into its key, and the caller casts it to the value type
 * it expects. The object also holds the device type names and three WalkieTalkieMigration steps
 * that WalkieTalkieDatabase adds to its migration chain. A helper inserts messages into a
 * MessagesDao and skips ones already stored.
 */
package com.vivo.walkietalkie.biz_common.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

object PreferencesKeys {
    // General
    val SWITCH_OPEN = booleanPreferencesKey("switch_open")
    val AGREE_PROTOCOL = booleanPreferencesKey("agree_protocol")
    val RELAY_OPEN = booleanPreferencesKey("relay_open")
    val SCAN_WHEN_SCREEN_OFF = booleanPreferencesKey("scan_when_screen_off")
    val WEAK_SIGNAL = booleanPreferencesKey("weak_signal")
    val INTERCOM_WHEN_SCREEN_OFF = booleanPreferencesKey("intercom_when_screen_off")
    val SHOW_CLOSE_TIP = booleanPreferencesKey("show_close_tip")
    val SHOW_DOT = booleanPreferencesKey("show_dot")
    val NEED_DOWNLOAD_MAP = booleanPreferencesKey("need_download_map")
    val SHARE_LOCATION = booleanPreferencesKey("share_location")

    // SOS & User Data
    val USER_NAME = stringPreferencesKey("user_name")
    val USER_BODY_CONDITION = stringPreferencesKey("user_body_condition")
    /**
     * This is the only string-set key, so it must be read with preferenceKey<Set<String>>.
     */
    val LIST_BODY_CONDITION = stringSetPreferencesKey("list_body_condition")
    val USER_CITY = stringPreferencesKey("user_city")
    val OLD_BODY_CONDITION = stringPreferencesKey("old_body_condition")
    val USER_STATE = intPreferencesKey("user_state")
    val USER_CONNECTED = intPreferencesKey("user_connected")
    val ADD_HELP_REQUEST = intPreferencesKey("add_help_request")
    val SOS_MARK_DELETED = booleanPreferencesKey("sos_mark_deleted")
    val DELAY_SWITCH_OPEN = booleanPreferencesKey("delay_switch_open")
    /**
     * Coordinates are Double keys and the times below are Long keys, so the T passed to
     * preferenceKey must match.
     */
    val USER_LAT = doublePreferencesKey("user_lat")
    val USER_LNG = doublePreferencesKey("user_lng")
    val USER_LOCATION_TIME = longPreferencesKey("user_location_time")
    val USER_BODY_CONDITION_TIME = longPreferencesKey("user_body_condition_time")
    val SOS_DISTRUB = booleanPreferencesKey("sos_distrub")
    val SOS_DISTRUB_SWITCH_TIMESTAMP = longPreferencesKey("sos_distrub_switch_timestamp")
    val RECEIVE_INTERCOM_REQUEST = stringPreferencesKey("receive_intercom_request")

    /**
     * Six device type names in a fixed order; any lookup by position depends on this order.
     */
    val DEVICE_TYPES = arrayOf("phone", "watch", "table", "xtc", "other", "hytera")

    /**
     * WalkieTalkieDatabase places this step in its MIGRATIONS list between the 2 to 3 and 4 to 5
     * steps.
     */
    val MIGRATION_3_4 = WalkieTalkieMigration(3, 4, 2)
    val MIGRATION_18_19 = WalkieTalkieMigration(18, 19, 0)
    val MIGRATION_19_20 = WalkieTalkieMigration(19, 20, 1)

    /**
     * The cast to Key<T> is unchecked, so a wrong T still compiles and fails only where the value
     * is used; for example, preferenceKey<String>("switch_open") returns a Boolean key. Any name
     * outside the listed key names throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> preferenceKey(key: String): Preferences.Key<T> = when (key) {
        "switch_open" -> SWITCH_OPEN
        "agree_protocol" -> AGREE_PROTOCOL
        "relay_open" -> RELAY_OPEN
        "weak_signal" -> WEAK_SIGNAL
        "intercom_when_screen_off" -> INTERCOM_WHEN_SCREEN_OFF
        "scan_when_screen_off" -> SCAN_WHEN_SCREEN_OFF
        "show_dot" -> SHOW_DOT
        "show_close_tip" -> SHOW_CLOSE_TIP
        "user_name" -> USER_NAME
        "user_body_condition" -> USER_BODY_CONDITION
        "list_body_condition" -> LIST_BODY_CONDITION
        "user_city" -> USER_CITY
        "old_body_condition" -> OLD_BODY_CONDITION
        "user_state" -> USER_STATE
        "user_connected" -> USER_CONNECTED
        "add_help_request" -> ADD_HELP_REQUEST
        "sos_mark_deleted" -> SOS_MARK_DELETED
        "delay_switch_open" -> DELAY_SWITCH_OPEN
        "user_lat" -> USER_LAT
        "user_lng" -> USER_LNG
        "user_location_time" -> USER_LOCATION_TIME
        "user_body_condition_time" -> USER_BODY_CONDITION_TIME
        "sos_distrub" -> SOS_DISTRUB
        "receive_intercom_request" -> RECEIVE_INTERCOM_REQUEST
        "sos_distrub_switch_timestamp" -> SOS_DISTRUB_SWITCH_TIMESTAMP
        "need_download_map" -> NEED_DOWNLOAD_MAP
        "share_location" -> SHARE_LOCATION
        else -> throw IllegalArgumentException("can't find this key: $key")
    } as Preferences.Key<T>

    // Inserts each message unless one with the same timestamp and type is already stored
    fun insertMissingMessages(dao: MessagesDao, messages: List<Messages>) {
        // An empty list does nothing; otherwise each item costs one duplicate query and at most
        // one insert.
        if (messages.isNotEmpty()) {
            messages.forEach { item ->
                val msgTimestamp = item.timestamp
                val msgType = item.type
                // If the list holds two items with equal timestamp and type, the first is inserted
                // before the second is checked, so only one is stored, provided checkDuplicate
                // sees earlier inserts.
                val duplicate = dao.checkDuplicate(msgTimestamp, msgType)
                if (!duplicate) dao.insert(item)
            }
        }
    }
}
