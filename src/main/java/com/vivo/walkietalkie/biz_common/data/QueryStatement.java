/*
 * Supplies the SQL text for a Room SharedSQLiteStatement, picking one of thirty fixed DELETE or
 * UPDATE strings by the integer id given at construction. Positional ? parameters are numbered
 * from 1 in the order they appear in the chosen string.
 */
package com.vivo.walkietalkie.biz_common.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class QueryStatement extends SharedSQLiteStatement {
    // selects which SQL statement this instance prepares
    public final int queryId;
    /**
     * The database goes up to SharedSQLiteStatement, and queryId is final, so each SQL string
     * needs its own instance.
     */
    public QueryStatement(RoomDatabase database, int queryId) {
        super(database);
        this.queryId = queryId;
    }

    /**
     * Maps queryId to its SQL. Ids 0 to 28 each have their own case, and any other value,
     * including 29 or a negative id, falls to the default intercom_timestamp update.
     */
    @Override
    public String b() {
        return switch (queryId) {
            case 0 ->
                "DELETE FROM connect_status WHERE device_id = ?";
            case 1 ->
                "DELETE FROM connect_status";
            // The first ? is the new status and the second is the device id, so the status is
            // bound at index 1 and the id at index 2.
            case 2 ->
                "UPDATE connect_status SET connect_status = ? WHERE device_id = ?";
            case 3 ->
                    "DELETE FROM device_info";
            case 4 ->
                    "DELETE FROM device_info WHERE device_id = ?";
            case 5 ->
                    "DELETE FROM draft WHERE draft_id = ?";
            case 6 ->
                    "DELETE FROM user_location_change WHERE user_device_id = ?";
            case 7 ->
                    "UPDATE user_location_change SET update_time = 0 WHERE user_device_id = ?";
            case 8 ->
                    "UPDATE messages SET is_read = 1 WHERE device_id = ? AND is_read = 0";
            case 9 ->
                    "DELETE FROM messages WHERE device_id = ?";
            // Takes five parameters in this order: duration, device_id, type, message, timestamp.
            // Only rows matching all four conditions get the new duration.
            case 10 ->
                    "UPDATE messages SET duration = ? WHERE device_id = ? AND type = ? AND message = ? AND timestamp = ?";
            case 11 ->
                    "DELETE FROM owner_user_info";
            case 12 ->
                    "DELETE FROM user_configuration WHERE user_device_id = ?";
            case 13 ->
                    "UPDATE user_info SET mark_deleted = ? WHERE user_device_id = ?";
            case 14 ->
                    "DELETE FROM user_info";
            case 15 ->
                    "DELETE FROM user_info WHERE user_device_id = ?";
            case 16 ->
                    "DELETE FROM user_info WHERE timestamp < ?";
            case 17 ->
                    "UPDATE user_info SET connect_status = ? WHERE user_device_id = ?";
            case 18 ->
                    "UPDATE user_info SET intercom_status = ? WHERE user_device_id = ?";
            case 19 ->
                    "UPDATE user_info SET is_read = ? WHERE user_device_id = ?";
            // Takes no parameters and clears the flag on every matching row at once; cases 21 and
            // 22 work the same way, with case 22 turning connect_status 2 into 0.
            case 20 ->
                    "UPDATE user_info SET is_online = 0 WHERE is_online = 1";
            case 21 ->
                    "UPDATE user_info SET is_seen = 0 WHERE is_seen = 1";
            case 22 ->
                    "UPDATE user_info SET connect_status = 0 where connect_status = 2";
            case 23 ->
                    "UPDATE user_info SET hide_sound = ? where user_device_id = ?";
            case 24 ->
                    "UPDATE user_info SET device_power = ? WHERE user_device_id = ?";
            case 25 ->
                    "UPDATE user_info SET device_state = ? WHERE user_device_id = ?";
            case 26 ->
                    "UPDATE user_info SET latitude = ?, longitude = ? WHERE user_device_id = ?";
            case 27 ->
                    "UPDATE user_info SET timestamp = ? WHERE user_device_id = ?";
            case 28 ->
                    "UPDATE user_info SET has_saved = ? WHERE user_device_id = ?";
            default ->
                "UPDATE user_info SET intercom_timestamp = ? WHERE user_device_id = ?";
        };
    }
}
