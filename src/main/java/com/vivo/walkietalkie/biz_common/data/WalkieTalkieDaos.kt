/*
 * Gives Room's generated code the SQL for each table and view of the database. Every insert uses
 * REPLACE, so a row with the same primary key is overwritten whole. The get methods are one-shot
 * reads that return null or an empty list when nothing matches. The observe methods return Flows
 * that emit again whenever the tables they read change. The UPDATE statements change one or two
 * columns and never create a row, so a missing device id leaves the table untouched.
 */
package com.vivo.walkietalkie.biz_common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/*
 * The DAOs of WalkieTalkieDatabase; room-compiler generates their implementations. The update and
 * delete statements are those the app's own statement list names.
 */

@Dao
interface DeviceDao {
    /**
     * REPLACE writes every column, which is why AbstractDataStoreRepo.saveDevice reads the stored
     * row first and carries its productName and deviceOem into the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(device: DeviceInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(devices: List<DeviceInfo>)

    /**
     * Returns null for an unknown id; saveDevice then falls back to the alias, or an empty name.
     */
    @Query("SELECT * FROM device_info WHERE device_id = :deviceId")
    fun getDeviceInfo(deviceId: String): DeviceInfo?

    @Query("SELECT * FROM device_info WHERE device_id = :deviceId")
    fun observeDeviceInfo(deviceId: String): Flow<DeviceInfo?>

    /**
     * Returns an empty list, not null, when the table is empty.
     */
    @Query("SELECT * FROM device_info")
    fun getAll(): List<DeviceInfo>

    @Query("DELETE FROM device_info WHERE device_id = :deviceId")
    fun delete(deviceId: String)

    @Query("DELETE FROM device_info")
    fun deleteAll()
}

/**
 * An abstract class rather than an interface, so that setConnectStatusTransaction can have a body
 * that Room wraps in a transaction.
 */
@Dao
abstract class UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUser(user: User)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUsers(users: List<User>)

    /**
     * Null for a device never stored; userOrDefault then builds the row from
     * DefaultValues.defaultUser.
     */
    @Query("SELECT * FROM user_info WHERE user_device_id = :deviceId")
    abstract fun getUser(deviceId: String): User?

    @Query("SELECT * FROM user_info")
    abstract fun getAllUsers(): List<User>

    /**
     * Nullable because a device with no user row yields no value at all.
     */
    @Query("SELECT signal_strength FROM user_info WHERE user_device_id = :deviceId")
    abstract fun getSignalStrength(deviceId: String): Int?

    @Query("DELETE FROM user_info WHERE user_device_id = :deviceId")
    abstract fun delete(deviceId: String)

    @Query("DELETE FROM user_info")
    abstract fun deleteAll()

    /**
     * applyPatchMarkerDeleted calls this once per id; ids without a user row are skipped without
     * error.
     */
    @Query("UPDATE user_info SET mark_deleted = :markDeleted WHERE user_device_id = :deviceId")
    abstract fun setMarkDeleted(markDeleted: Int, deviceId: String)

    /**
     * Changes only an existing row; it does not record a device seen for the first time.
     */
    @Query("UPDATE user_info SET is_online = :online WHERE user_device_id = :deviceId")
    abstract fun setOnline(online: Int, deviceId: String)

    @Query("UPDATE user_info SET is_read = :isRead WHERE user_device_id = :deviceId")
    abstract fun setRead(isRead: Int, deviceId: String)

    @Query("UPDATE user_info SET has_saved = :hasSaved WHERE user_device_id = :deviceId")
    abstract fun setSaved(hasSaved: Int, deviceId: String)

    @Query("UPDATE user_info SET timestamp = :timestamp WHERE user_device_id = :deviceId")
    abstract fun setTimestamp(timestamp: Long, deviceId: String)

    /**
     * Only rows that are online (1) change; any other value is left as it is.
     */
    @Query("UPDATE user_info SET is_online = 0 WHERE is_online = 1")
    abstract fun setAllOffline()

    @Query("UPDATE user_info SET hide_sound = :hideSound where user_device_id = :deviceId")
    abstract fun setHideSound(hideSound: Int, deviceId: String)

    @Query("UPDATE user_info SET no_reminder_time = :time WHERE user_device_id = :deviceId")
    abstract fun setNoReminderTime(time: Long, deviceId: String)

    /**
     * Clears is_seen on every user; updateSosInfo sets it back to 1 when a new SOS time arrives.
     */
    @Query("UPDATE user_info SET is_seen = 0 WHERE is_seen = 1")
    abstract fun updateSeen()

    /**
     * Touches status 2 only: a row at 1 or at any other value keeps it.
     */
    @Query("UPDATE user_info SET connect_status = 0 where connect_status = 2")
    abstract fun resetConnectStatus()

    /** Connected users (status 2) go back to 0 in one transaction, as at process start. */
    @Transaction
    open fun setConnectStatusTransaction() {
        resetConnectStatus()
    }

    /**
     * Reads the UserViewData view, so an edit to the tables behind it makes the Flow emit again;
     * it emits null while the id has no row.
     */
    @Query("SELECT * FROM UserViewData WHERE deviceId = :deviceId")
    abstract fun observeUserData(deviceId: String): Flow<UserViewData?>

    @Query("SELECT * FROM UserViewData")
    abstract fun observeAllUsers(): Flow<List<UserViewData>>

    /**
     * Backs getVisibleUsers: rows whose isDeleted is not 0 stay hidden until updateSosInfo resets
     * markDeleted to 0.
     */
    @Query("SELECT * FROM UserViewData WHERE isDeleted = 0")
    abstract fun observeVisibleUsers(): Flow<List<UserViewData>>

    /**
     * Backs getSavedUsers; saveDeviceByUser sets the flag through setSaved.
     */
    @Query("SELECT * FROM UserViewData WHERE hasSaved = 1")
    abstract fun observeSavedUsers(): Flow<List<UserViewData>>
}

@Dao
interface MessagesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(messages: Messages)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(messages: List<Messages>)

    @Query("SELECT * FROM messages")
    fun getAll(): List<Messages>

    @Query("SELECT MAX(id) FROM messages")
    fun getMaxId(): Int

    /**
     * A match needs the same timestamp and type only, whatever the device id. For example, two
     * messages of type 1 at the same millisecond count as duplicates even from different devices.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM messages WHERE timestamp = :timestamp AND type = :type)")
    fun checkDuplicate(timestamp: Long, type: Int): Boolean

    /**
     * All four values must match a row exactly; if any differs, no duration is written.
     */
    @Query("UPDATE messages SET duration = :duration WHERE device_id = :deviceId AND type = :type AND message = :message AND timestamp = :timestamp")
    fun updateDuration(duration: Long, deviceId: String, type: Int, message: String, timestamp: Long)

    /**
     * Returns the number of rows changed, so 0 means the device had no unread messages.
     */
    @Query("UPDATE messages SET is_read = 1 WHERE device_id = :deviceId AND is_read = 0")
    fun markRead(deviceId: String): Int

    @Query("DELETE FROM messages WHERE device_id = :deviceId")
    fun deleteByDeviceId(deviceId: String)

    /** Deletes the messages with these keys (the keys as the converter stores them). */
    @Query("DELETE FROM messages WHERE message_key IN (:keys)")
    fun deleteByKeys(keys: List<String>)

    @Query("DELETE FROM messages")
    fun deleteAll()

    /**
     * Oldest message first, since timestamps sort in ascending order.
     */
    @Query("SELECT * FROM messages WHERE device_id = :deviceId ORDER BY timestamp")
    fun observeByDeviceId(deviceId: String): Flow<List<Messages>>

    /**
     * Sorted by updateTimeStamp in ascending order, so the most recently updated item comes last.
     */
    @Query("SELECT * FROM MessageViewData ORDER BY updateTimeStamp")
    fun observeMessageViewData(): Flow<List<MessageViewData>>
}

@Dao
interface DraftDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDraft(draft: DraftInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(drafts: List<DraftInfo>)

    @Query("SELECT * FROM draft")
    fun getAll(): List<DraftInfo>

    /**
     * Emits null while no draft has that id, and again after delete removes it.
     */
    @Query("SELECT * FROM draft WHERE draft_id = :draftId")
    fun observeDraft(draftId: String): Flow<DraftInfo?>

    @Query("DELETE FROM draft WHERE draft_id = :draftId")
    fun delete(draftId: String)
}

@Dao
interface EditDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(edit: UserEditInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(edits: List<UserEditInfo>)

    @Query("SELECT * FROM user_edit_info WHERE user_device_id = :deviceId")
    fun getEditInfo(deviceId: String): UserEditInfo?

    @Query("SELECT * FROM user_edit_info")
    fun getAll(): List<UserEditInfo>
}

@Dao
interface ConfigurationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(configuration: UserConfiguration)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(configurations: List<UserConfiguration>)

    @Query("SELECT * FROM user_configuration")
    fun getAll(): List<UserConfiguration>

    @Query("DELETE FROM user_configuration WHERE user_device_id = :deviceId")
    fun delete(deviceId: String)
}

@Dao
interface OwnerUserInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(owner: OwnerInfo)

    /**
     * Reads at most one row; the Flow emits null while the table is empty.
     */
    @Query("SELECT * FROM owner_user_info LIMIT 1")
    fun observeOwner(): Flow<OwnerInfo?>

    @Query("DELETE FROM owner_user_info")
    fun deleteAll()
}

@Dao
interface ConnectStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(status: ConnectStatusInfo)

    @Query("SELECT * FROM connect_status WHERE device_id = :deviceId")
    fun observe(deviceId: String): Flow<ConnectStatusInfo?>

    /**
     * Sets the status of an existing row only; insert is what creates the row.
     */
    @Query("UPDATE connect_status SET connect_status = :connectStatus WHERE device_id = :deviceId")
    fun update(connectStatus: Int, deviceId: String)

    @Query("DELETE FROM connect_status WHERE device_id = :deviceId")
    fun delete(deviceId: String)

    @Query("DELETE FROM connect_status")
    fun deleteAll()
}

@Dao
interface UserLocationChangeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(change: LocationChangeInfo)

    @Query("SELECT * FROM user_location_change WHERE user_device_id = :deviceId")
    fun observe(deviceId: String): Flow<LocationChangeInfo?>

    @Query("SELECT * FROM user_location_change")
    fun observeAll(): Flow<List<LocationChangeInfo>>

    @Query("DELETE FROM user_location_change WHERE user_device_id = :deviceId")
    fun delete(deviceId: String)

    /**
     * Keeps the row but zeroes its update_time, unlike delete, which removes the row.
     */
    @Query("UPDATE user_location_change SET update_time = 0 WHERE user_device_id = :deviceId")
    fun resetUpdateTime(deviceId: String)
}
