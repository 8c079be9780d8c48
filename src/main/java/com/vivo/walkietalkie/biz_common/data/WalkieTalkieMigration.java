/*
 * Upgrades a Room-managed SQLite schema by running one fixed batch of DDL, picked by an integer
 * step given at construction rather than by the start and end versions passed to the base class.
 * Room hands the open database to migrate, which switches on that step. Step 0 changes nothing,
 * step 1 drops an index and logs a failure instead of raising it, and step 2 creates a table.
 * Every other step drops and recreates the views UserViewData and MessageViewData, in most cases
 * around a new table or added columns. Statements go out through database.execSQL, or in groups of
 * four through CommonCalls.execFour, and within each step the two drops come before the new view
 * definitions. The views read columns of device_info, user_info, messages and, from some steps,
 * user_edit_info, so each step's view text has to match the columns that exist by then.
 */
package com.vivo.walkietalkie.biz_common.data;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.vivo.libbase.log.LogUtils;
import android.database.SQLException;

/**
 * Schema migration of the walkie-talkie database; {@link #migrationStep} selects the statements that run.
 */
public final class WalkieTalkieMigration extends Migration {
    /**
     * Set once in the constructor and not checked against the version pair, so the caller must
     * pair each step with the versions whose schema gap it closes. Any value other than 0 to 17,
     * negative numbers included, falls to the default branch, which only rebuilds the two views.
     */
    public final int migrationStep;

    /**
     * Migration keeps startVersion and endVersion, and Room uses them to choose this object for an
     * upgrade from the first to the second. step is stored separately and alone decides the SQL.
     * For example, new WalkieTalkieMigration(a, b, 8) upgrades from a to b by creating
     * user_location_change and rebuilding both views, whatever a and b are.
     */
    public WalkieTalkieMigration(int startVersion, int endVersion, int step) {
        super(startVersion, endVersion);
        migrationStep = step;
    }

    private void unusedHook(SupportSQLiteDatabase database) {
    }

    /**
     * Runs the DDL selected by migrationStep on the database Room passes in. Outside step 1,
     * nothing here catches a failing statement, so its exception leaves this method and the later
     * statements of that step do not run.
     */
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // Steps 0 and 1 break out of the switch and the others return. Nothing follows the switch,
        // so both forms simply end the method.
        switch (migrationStep) {
            // Step 0 runs no SQL, so a version pair built with it is accepted as a migration while
            // the schema stays exactly as it was.
            case 0:
                // nothing to change for this step
                break;
            case 1: {
                try {
                    // lets the checked SQLException be caught below
                    if (false) {
                        throw (SQLException) null;
                    }
                    // IF EXISTS makes the drop a no-op when the index is absent, so this step also
                    // succeeds on a database that never had index_messages_timestamp.
                    String SQL_UPGRADE_MESSAGE = "DROP INDEX IF EXISTS index_messages_timestamp;";
                    database.execSQL(SQL_UPGRADE_MESSAGE);
                } catch (SQLException ex) {
                    // The SQLException message is passed to LogUtils.d under the tag
                    // WalkieTalkieDatabase and is not rethrown, so step 1 completes without
                    // raising even when the drop fails.
                    LogUtils.d("WalkieTalkieDatabase", "upgrade : err:  " + ex.getMessage());
                }
                break;
            }
            case 2: {
                // owner_user_info is keyed by user_device_id and all four of its columns are NOT
                // NULL. connect_status, intercom_status and other_device_id carry defaults for
                // inserts that leave them out, with connect_status at 0 and intercom_status at
                // 105.
                String SQL_CREATE_OWNER_USER_INFO = "CREATE TABLE IF NOT EXISTS `owner_user_info` (" +
                        "`user_device_id` TEXT NOT NULL, " +
                        "`connect_status` INTEGER NOT NULL DEFAULT 0, " +
                        "`intercom_status` INTEGER NOT NULL DEFAULT 105, " +
                        "`other_device_id` TEXT NOT NULL DEFAULT '', " +
                        "PRIMARY KEY(`user_device_id`))";
                // Because of IF NOT EXISTS, an owner_user_info that is already there is left as it
                // is. For example, a table made by step 12 keeps its three columns and does not
                // gain other_device_id from this statement.
                database.execSQL(SQL_CREATE_OWNER_USER_INFO);
                return;
            }
            case 3: {
                // Both views are dropped first because the CREATE VIEW statements below have no IF
                // NOT EXISTS and would fail while a view of that name is still present. The drops
                // have no IF EXISTS either, so this step and every later view-rebuilding step need
                // both views to exist on entry.
                String DROP_VIEW_USER = "DROP VIEW UserViewData";
                String DROP_VIEW_MESSAGE = "DROP VIEW MessageViewData";
                // connect_status is keyed by device_id, and its connect_status column defaults to
                // 0. IF NOT EXISTS leaves an existing table with that name untouched.
                String SQL_CREATE_CONNECT_STATUS = "CREATE TABLE IF NOT EXISTS `connect_status` (`device_id` TEXT NOT NULL, `connect_status` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`device_id`))";
                // UserViewData inner-joins device_info to user_info on the device id, so a device
                // with no user_info row is left out. It reads user_info columns such as is_seen,
                // hide_sound, source and intercom_timestamp, which must exist in user_info for the
                // view to be read.
                String SQL_USER_VIEWDATA_CONNECT_STATUS = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                // Only messages of a device whose user_info row has has_saved equal to '1' are
                // kept. The WHERE clause keeps every message type when hide_sound is 1, but only
                // types 2 and 4 when hide_sound is 0. For example, with hide_sound 0 a type 2
                // message is listed and a type 3 message is not. This variant exposes no type
                // column.
                String SQL_MESSAGE_VIEWDATA = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state, messages.message as lastMessage,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration,  messages.send_success as sendSuccess, messages.id as mId FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                // The first four statements go through execFour in the order drop, drop, table,
                // user view, and the message view follows through execSQL. Putting the drops first
                // means neither create meets a view of the same name.
                androidx.preference.CommonCalls.execFour(database, DROP_VIEW_USER, DROP_VIEW_MESSAGE, SQL_CREATE_CONNECT_STATUS, SQL_USER_VIEWDATA_CONNECT_STATUS);
                database.execSQL(SQL_MESSAGE_VIEWDATA);
                return;
            }
            case 4: {
                String DROP_VIEW_USER = "DROP VIEW UserViewData";
                String DROP_VIEW_MESSAGE = "DROP VIEW MessageViewData";
                String SQL_USER_VIEWDATA = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                // Identical to the step 3 message view except that messages.type is exposed as
                // type. The user view above is the step 3 text unchanged.
                String SQL_MESSAGE_VIEWDATA = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state, messages.type as type,  messages.message as lastMessage,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration,  messages.send_success as sendSuccess, messages.id as mId FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                // There is no table change in this step, so all four statements fit one execFour
                // call: both drops, then the user view and the message view.
                androidx.preference.CommonCalls.execFour(database, DROP_VIEW_USER, DROP_VIEW_MESSAGE, SQL_USER_VIEWDATA, SQL_MESSAGE_VIEWDATA);
                return;
            }
            case 5: {
                String DROP_VIEW_USER = "DROP VIEW UserViewData";
                String DROP_VIEW_MESSAGE = "DROP VIEW MessageViewData";
                String SQL_USER_VIEWDATA = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                // Adds user_info.relay under the alias rely next to type. UserViewData already
                // exposes the same column as isRelay, and the two aliases live in different views.
                String SQL_MESSAGE_VIEWDATA = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state,user_info.relay as rely, messages.type as type,  messages.message as lastMessage,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration,  messages.send_success as sendSuccess, messages.id as mId FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                androidx.preference.CommonCalls.execFour(database, DROP_VIEW_USER, DROP_VIEW_MESSAGE, SQL_USER_VIEWDATA, SQL_MESSAGE_VIEWDATA);
                return;
            }
            case 6: {
                String DROP_VIEW_USER = "DROP VIEW UserViewData";
                String DROP_VIEW_MESSAGE = "DROP VIEW MessageViewData";
                // SQLite requires a non-null default when a NOT NULL column is added, so existing
                // owner_user_info rows take -1 here. The ALTER fails if owner_user_info does not
                // exist or already has disconnect_reason.
                String ADD_DISCONNECT_REASON = "ALTER TABLE `owner_user_info` ADD COLUMN `disconnect_reason` INTEGER NOT NULL DEFAULT -1";
                String SQL_USER_VIEWDATA = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                String SQL_MESSAGE_VIEWDATA = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state,user_info.relay as rely, messages.type as type,  messages.message as lastMessage,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration,  messages.send_success as sendSuccess, messages.id as mId FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                // The ALTER sits between the drops and the creates. Neither view reads
                // disconnect_reason, so in this step the order matters only for the drops leading.
                androidx.preference.CommonCalls.execFour(database, DROP_VIEW_USER, DROP_VIEW_MESSAGE, ADD_DISCONNECT_REASON, SQL_USER_VIEWDATA);
                database.execSQL(SQL_MESSAGE_VIEWDATA);
                return;
            }
            case 7: {
                String DROP_VIEW_USER = "DROP VIEW UserViewData";
                String DROP_VIEW_MESSAGE = "DROP VIEW MessageViewData";
                // user_edit_info holds one nick_name per user_device_id. nick_name has a default,
                // so a row can be inserted with the id alone.
                String SQL_CREATE_USER_EDIT = "CREATE TABLE IF NOT EXISTS `user_edit_info` (`user_device_id` TEXT NOT NULL, `nick_name` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`user_device_id`))";
                // The LEFT JOIN keeps devices that have no user_edit_info row and gives them a
                // NULL nickName. For example, a device with a user_info row but no edited name
                // still appears in this view.
                String SQL_USER_VIEWDATA = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp,  user_edit_info.nick_name as nickName FROM device_info JOIN user_info ON device_info.device_id = user_info.user_device_id LEFT JOIN user_edit_info ON device_info.device_id = user_edit_info.user_device_id";
                String SQL_MESSAGE_VIEWDATA = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state,user_info.relay as rely, messages.type as type,  messages.message as lastMessage,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration,  messages.send_success as sendSuccess, messages.id as mId FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                // user_edit_info is created before UserViewData, so the table the view's LEFT JOIN
                // names is already in place when the view is defined.
                androidx.preference.CommonCalls.execFour(database, DROP_VIEW_USER, DROP_VIEW_MESSAGE, SQL_CREATE_USER_EDIT, SQL_USER_VIEWDATA);
                database.execSQL(SQL_MESSAGE_VIEWDATA);
                return;
            }
            case 8: {
                String dropUser = "DROP VIEW UserViewData";
                String dropMessage = "DROP VIEW MessageViewData";
                // One location record is kept per user_device_id. Every column is NOT NULL and
                // only state_code has a default (-1), so inserts must supply latitude, longitude,
                // both times and address.
                String createLocationChange = "CREATE TABLE IF NOT EXISTS `user_location_change` (`user_device_id` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `location_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `address` TEXT NOT NULL, `state_code` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`user_device_id`))";
                // Both view texts in this step match step 7 character for character. The step
                // rebuilds the views around the new table without changing what they return.
                String userView = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp,  user_edit_info.nick_name as nickName FROM device_info JOIN user_info ON device_info.device_id = user_info.user_device_id LEFT JOIN user_edit_info ON device_info.device_id = user_edit_info.user_device_id";
                String messageView = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state,user_info.relay as rely, messages.type as type,  messages.message as lastMessage,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration,  messages.send_success as sendSuccess, messages.id as mId FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                androidx.preference.CommonCalls.execFour(database, dropUser, dropMessage, createLocationChange, userView);
                database.execSQL(messageView);
                return;
            }
            case 9: {
                String dropUser = "DROP VIEW UserViewData";
                String dropMessage = "DROP VIEW MessageViewData";
                // The default of 0 fills receiver_time for rows that already exist. UserViewData
                // below exposes it as sosReceiverTime.
                String addReceiverTime = "ALTER TABLE `user_info` ADD COLUMN `receiver_time` INTEGER NOT NULL DEFAULT 0";
                String userView = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp,  user_edit_info.nick_name as nickName,  user_info.receiver_time as sosReceiverTime FROM device_info JOIN user_info ON device_info.device_id = user_info.user_device_id LEFT JOIN user_edit_info ON device_info.device_id = user_edit_info.user_device_id";
                String messageView = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state,user_info.relay as rely, messages.type as type,  messages.message as lastMessage,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration,  messages.send_success as sendSuccess, messages.id as mId FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                // The ALTER is placed before the user view because that view reads
                // user_info.receiver_time.
                androidx.preference.CommonCalls.execFour(database, dropUser, dropMessage, addReceiverTime, userView);
                database.execSQL(messageView);
                return;
            }
            case 10: {
                String dropUser = "DROP VIEW UserViewData";
                String dropMessage = "DROP VIEW MessageViewData";
                // Although held in createOwner, this statement creates user_configuration, keyed
                // by user_device_id, with intercom_timestamp defaulting to 0. IF NOT EXISTS leaves
                // an existing table unchanged.
                String createOwner = "CREATE TABLE IF NOT EXISTS `user_configuration` (" +
                        "`user_device_id` TEXT NOT NULL, `intercom_timestamp` INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`user_device_id`))";
                // Both view texts here match step 9.
                String userView = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp,  user_edit_info.nick_name as nickName,  user_info.receiver_time as sosReceiverTime FROM device_info JOIN user_info ON device_info.device_id = user_info.user_device_id LEFT JOIN user_edit_info ON device_info.device_id = user_edit_info.user_device_id";
                String messageView = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state,user_info.relay as rely, messages.type as type,  messages.message as lastMessage,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration,  messages.send_success as sendSuccess, messages.id as mId FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                androidx.preference.CommonCalls.execFour(database, dropUser, dropMessage, createOwner, userView);
                database.execSQL(messageView);
                return;
            }
            case 11: {
                String dropUser = "DROP VIEW UserViewData";
                String dropMessage = "DROP VIEW MessageViewData";
                // This step adds four columns: three on user_info and duration on messages. Each
                // NOT NULL add carries a default so existing rows get a value, with connect_status
                // starting at -1 and the others at 0.
                String addNoReminderTime = "ALTER TABLE `user_info` ADD COLUMN `no_reminder_time` INTEGER NOT NULL DEFAULT 0";
                String addDeleted = "ALTER TABLE `user_info` ADD COLUMN `mark_deleted` INTEGER NOT NULL DEFAULT 0";
                String addConnect = "ALTER TABLE `user_info` ADD COLUMN `connect_status` INTEGER NOT NULL DEFAULT -1";
                String addDuration = "ALTER TABLE `messages` ADD COLUMN `duration` INTEGER NOT NULL DEFAULT 0";
                // This UserViewData stops at deviceConnectState and reads none of is_seen,
                // hide_sound, source or intercom_timestamp. It relies only on columns present once
                // the ALTERs in this step have run.
                String userView = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                // This MessageViewData has no WHERE filter, so every message of a device whose
                // has_saved is '1' is listed. It also carries device type, latitude as lat,
                // longitude as lon, signal and power from user_info.
                String messageView = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lon, user_info.signal_strength as signalStrenth,  messages.message as lastMessage, user_info.device_power as devicePower,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id";
                // The eight statements go out as two execFour calls: first the drops and two
                // ALTERs, then the last two ALTERs and both views. This way the views are created
                // after all four columns have been added.
                androidx.preference.CommonCalls.execFour(database, dropUser, dropMessage, addNoReminderTime, addDeleted);
                androidx.preference.CommonCalls.execFour(database, addConnect, addDuration, userView, messageView);
                return;
            }
            case 12: {
                String dropUser = "DROP VIEW UserViewData";
                String dropMessage = "DROP VIEW MessageViewData";
                // With a default of 1, rows present before this step carry is_seen 1.
                String addIsSeen = "ALTER TABLE `user_info` ADD COLUMN `is_seen` INTEGER NOT NULL DEFAULT 1";
                // This owner_user_info has three columns and lacks the other_device_id that step 2
                // defines. IF NOT EXISTS keeps whichever form of the table is already present.
                String createOwner = "CREATE TABLE IF NOT EXISTS `owner_user_info` (" +
                        "`user_device_id` TEXT NOT NULL, `connect_status` INTEGER NOT NULL DEFAULT 0, " +
                        "`intercom_status` INTEGER NOT NULL DEFAULT 105, " +
                        "PRIMARY KEY(`user_device_id`))";
                // The unique index covers the primary key column. It must follow the table create
                // because it names owner_user_info, and IF NOT EXISTS skips it when an index of
                // that name already exists.
                String createIndex = "CREATE UNIQUE INDEX IF NOT EXISTS `index_owner_user_info_user_device_id` ON `owner_user_info` (`user_device_id`)";
                String userView = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                String messageView = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lon, user_info.signal_strength as signalStrenth,  messages.message as lastMessage, user_info.device_power as devicePower,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id";
                // execFour takes the drops, the ALTER and the table create. The index and both
                // views then go one at a time through execSQL, in that order.
                androidx.preference.CommonCalls.execFour(database, dropUser, dropMessage, addIsSeen, createOwner);
                database.execSQL(createIndex);
                database.execSQL(userView);
                database.execSQL(messageView);
                return;
            }
            case 13: {
                String dropUser = "DROP VIEW UserViewData";
                String dropMessage = "DROP VIEW MessageViewData";
                // hide_sound defaults to 1. The message view below keeps every message type for
                // rows with hide_sound 1, so rows that existed before this step still list all
                // their messages.
                String addHideSound = "ALTER TABLE `user_info` ADD COLUMN `hide_sound` INTEGER NOT NULL DEFAULT 1";
                String userView = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                // Unlike step 11, this message view applies the hide_sound filter, leaving out
                // messages of types other than 2 and 4 for devices whose hide_sound is 0.
                String messageView = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lon, user_info.signal_strength as signalStrenth,  messages.message as lastMessage, user_info.device_power as devicePower,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                androidx.preference.CommonCalls.execFour(database, dropUser, dropMessage, addHideSound, userView);
                database.execSQL(messageView);
                return;
            }
            case 14: {
                String dropUser = "DROP VIEW UserViewData";
                String dropMessage = "DROP VIEW MessageViewData";
                // draft stores content and a timestamp per draft_id. No column has a default, so
                // every insert must supply all three.
                String createDraft = "CREATE TABLE IF NOT EXISTS `draft` (`draft_id` TEXT NOT NULL, `content` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`draft_id`))";
                String userView = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                String messageView = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lon, user_info.signal_strength as signalStrenth,  messages.message as lastMessage, user_info.device_power as devicePower,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                // The table create takes the third slot of execFour. The user view fills the
                // fourth, and the message view goes through execSQL after it.
                androidx.preference.CommonCalls.execFour(database, dropUser, dropMessage, createDraft, userView);
                database.execSQL(messageView);
                return;
            }
            case 15: {
                String dropUser = "DROP VIEW UserViewData";
                String dropMessage = "DROP VIEW MessageViewData";
                // source defaults to 0 for rows that already exist.
                String addSource = "ALTER TABLE `user_info` ADD COLUMN `source` INTEGER NOT NULL DEFAULT 0";
                // intercom_timestamp also defaults to 0. With the two ALTERs in the last two slots
                // of execFour, both views are created through execSQL afterwards.
                String addIntercomTs = "ALTER TABLE `user_info` ADD COLUMN `intercom_timestamp` INTEGER NOT NULL DEFAULT 0";
                // UserViewData now exposes source and intercomTimestamp, the same column list used
                // by steps 3 to 6.
                String userView = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                String messageView = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lon, user_info.signal_strength as signalStrenth,  messages.message as lastMessage, user_info.device_power as devicePower,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                androidx.preference.CommonCalls.execFour(database, dropUser, dropMessage, addSource, addIntercomTs);
                database.execSQL(userView);
                database.execSQL(messageView);
                return;
            }
            case 16: {
                String dropUser = "DROP VIEW UserViewData";
                String dropMessage = "DROP VIEW MessageViewData";
                String userView = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                String messageView = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lon, user_info.signal_strength as signalStrenth,  messages.message as lastMessage, user_info.device_power as devicePower,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                // No table changes here. Both views are rebuilt with the step 15 texts, and all
                // four statements fit one execFour call.
                androidx.preference.CommonCalls.execFour(database, dropUser, dropMessage, userView, messageView);
                return;
            }
            case 17: {
                String dropUser = "DROP VIEW UserViewData";
                String dropMessage = "DROP VIEW MessageViewData";
                // send_success defaults to 0 for messages that already exist.
                String addSendSuccess = "ALTER TABLE `messages` ADD COLUMN `send_success` INTEGER NOT NULL DEFAULT 0";
                String userView = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                // Exposes send_success as sendSuccess and messages.id as mId, two columns the
                // message views of steps 11 to 16 lack.
                String messageView = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lon, user_info.signal_strength as signalStrenth,  messages.message as lastMessage, user_info.device_power as devicePower,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration,  messages.send_success as sendSuccess, messages.id as mId FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                androidx.preference.CommonCalls.execFour(database, dropUser, dropMessage, addSendSuccess, userView);
                database.execSQL(messageView);
                return;
            }
            // Any step without its own case lands here and only rebuilds the views. Its
            // UserViewData matches step 15. Its MessageViewData is the slimmer step 3 form, with
            // sendSuccess and mId but no type, location, signal or power columns.
            default: {
                String dropUser = "DROP VIEW UserViewData";
                String dropMessage = "DROP VIEW MessageViewData";
                String userView = "CREATE VIEW `UserViewData` AS SELECT device_info.device_id as deviceId, device_info.product_name as productName, user_info.device_state as state, device_info.device_type as deviceType, user_info.latitude as lat, user_info.longitude as lng, user_info.location_time as locationTime, user_info.signal_strength as signalStrenth, user_info.has_saved as hasSaved, user_info.body_condition as bodyCondition, user_info.device_power as devicePower, user_info.timestamp as updateTimeStamp, user_info.is_read as isRead,  user_info.intercom_status as intercomStatus, user_info.is_online as onlineState, user_info.relay as isRelay, user_info.no_reminder_time as noReminderTime, user_info.mark_deleted as isDeleted, user_info.connect_status as deviceConnectState, user_info.is_seen as isSeen, user_info.hide_sound as hideSound,  user_info.source as source,  user_info.intercom_timestamp as intercomTimestamp FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id";
                String messageView = "CREATE VIEW `MessageViewData` AS SELECT device_info.device_id as deviceId , device_info.product_name as productName, user_info.device_state as state, messages.message as lastMessage,  messages.timestamp as updateTimeStamp,messages.is_read as isRead,messages.message_key as messageId,  messages.duration as duration,  messages.send_success as sendSuccess, messages.id as mId FROM device_info  JOIN user_info ON device_info.device_id = user_info.user_device_id and user_info.has_saved == '1' JOIN messages on device_info.device_id = messages.device_id where user_info.hide_sound = 1 or (hide_sound = 0 and messages.type in (2,4))";
                // Like every view-rebuilding step, this needs both views to exist on entry, since
                // the drops have no IF EXISTS and a missing view makes the first drop throw.
                androidx.preference.CommonCalls.execFour(database, dropUser, dropMessage, userView, messageView);
                return;
            }
        }
    }
}
