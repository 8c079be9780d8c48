/*
 * Coordinates the app's stored state across three stores: a persistent Room database, a separate
 * in-memory Room database built from the same schema for this process, and a preferences
 * DataStore. Many writes update the in-memory store first and then the database, while reads
 * either pick one store or, for a single user, merge both with the in-memory row winning. Scan and
 * SOS updates skip the write when every field they compare is unchanged, and they share a mutex
 * because they rewrite whole user rows. It also serialises the database and settings to a JSON
 * backup, and restores one by merging restored users with rows already present.
 */
package com.vivo.walkietalkie.biz_common.data

import android.content.pm.PackageManager
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import com.google.gson.GsonBuilder
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ProcessUtils
import android.app.Application
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothUtils
import com.vivo.walkietalkie.biz_common.utils.NameUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DataManager(val application: Application) {

    companion object {
        private const val TAG = "DataManager"
    }

    /**
     * Repository over the persistent database; it holds messages, drafts and configurations as
     * well as devices, users and edit info.
     */
    lateinit var mDatabaseRepository: DatabaseRepository
    /**
     * Repository over the in-memory database, which holds live data such as connect status,
     * location changes and owner info; it is lost when the process ends.
     */
    lateinit var mMemeryRepository: DatabaseMemeryRepository
    /**
     * Preferences store over the "walkietalkie" DataStore file.
     */
    lateinit var mPreferenceRepository: PreferenceRepository

    // One advertisement hands over a sender's scan and SOS updates at once; each reads the user row
    // and writes it back whole, so they take turns.
    private val userUpdateLock = Mutex()

    /**
     * All three repositories are assigned here, so the lateinit fields are always set once
     * construction finishes.
     */
    init {
        val database = WalkieTalkieDatabase.getInstance(application)
        mDatabaseRepository = DatabaseRepository(
            database.getDeviceDao(),
            database.getUserDao(),
            database.getMessageDao(),
            database.getDraftDao(),
            database.getUserEditInfoDao(),
            database.getUserConfigurationDao()
        )

        // Each call builds a new in-memory database, so every DataManager instance has its own
        // memory rows, and two instances would not see each other's live data.
        val memoryDatabase = Room.inMemoryDatabaseBuilder(application, WalkieTalkieDatabase::class.java)
            .enableMultiInstanceInvalidation()
            .build()
        mMemeryRepository = DatabaseMemeryRepository(
            memoryDatabase.getDeviceDao(),
            memoryDatabase.getUserDao(),
            memoryDatabase.getOwnerUserInfoDao(),
            memoryDatabase.getUserConnectStatus(),
            memoryDatabase.getUserEditInfoDao(),
            memoryDatabase.getUserLocationChange(),
        )

        // DataStore allows only one active instance per file in a process, so a second DataManager
        // in the same process would open the same file a second time.
        mPreferenceRepository = PreferenceRepository(
            PreferenceDataStoreFactory.create {
                application.preferencesDataStoreFile("walkietalkie")
            }
        )
    }

    /**
     * Applies the same mark to every listed id in both stores, memory first, so memory-backed
     * views update before the persistent write.
     */
    @WorkerThread
    suspend fun applyPatchMarkerDeleted(deviceIds: Array<String>, markDeleted: Int) {
        mMemeryRepository.applyPatchMarkerDeleted(markDeleted, *deviceIds)
        mDatabaseRepository.applyPatchMarkerDeleted(markDeleted, *deviceIds)
    }

    @WorkerThread
    suspend fun updateConnectStatus() {
        mDatabaseRepository.updateConnectStatus()
    }

    /**
     * Reads only the in-memory store, so it sees locations saved in this process through
     * saveUserLocation.
     */
    fun getLocationChanges(deviceId: String): Flow<LocationChangeInfo?> {
        return mMemeryRepository.getLocationChanges(deviceId)
    }

    fun getConnectInfo(deviceId: String) = mMemeryRepository.getConnectInfoById(deviceId)

    /**
     * combine emits only after both flows have emitted once, then again whenever either changes.
     * The in-memory row wins whenever it exists, and the database row is used only for users not
     * heard in this process.
     */
    fun getUserData(deviceId: String): Flow<UserViewData?> {
        return mMemeryRepository.getUserData(deviceId)
            .combine(mDatabaseRepository.getUserData(deviceId)) { memoryData, databaseData ->
                memoryData ?: databaseData
            }
    }

    fun getVisibleUsers(): Flow<List<UserViewData>> {
        return mDatabaseRepository.getVisibleUsers()
    }

    /**
     * Each preference is read once with first(), with the same defaults the app reads elsewhere;
     * the casts assume the stored types match those defaults.
     */
    suspend fun getBackupDBContent(): String {
        val receiveIntercomRequest = getPreference(PreferencesKeys.RECEIVE_INTERCOM_REQUEST, "0").first() as String
        val shareLocation = getPreference(PreferencesKeys.SHARE_LOCATION, false).first() as Boolean
        val addHelpRequest = getPreference(PreferencesKeys.ADD_HELP_REQUEST, -1).first() as Int
        val intercomWhenScreenOff = getPreference(PreferencesKeys.INTERCOM_WHEN_SCREEN_OFF, true).first() as Boolean
        val switchOpen = getPreference(PreferencesKeys.SWITCH_OPEN, false).first() as Boolean
        // The delay switch is stored as a Boolean but backed up as 1 or 0; parseBackupDBContent
        // turns it back with == 1.
        val delayOpenSwitch = if (getPreference(PreferencesKeys.DELAY_SWITCH_OPEN, false).first() as Boolean) 1 else 0
        val sosDisturb = getPreference(PreferencesKeys.SOS_DISTRUB, false).first() as Boolean
        val sosDisturbTime = getPreference(PreferencesKeys.SOS_DISTRUB_SWITCH_TIMESTAMP, 0L).first() as Long

        // Users are kept when they are not marked deleted or when they were saved;
        // getBackupDataCount counts with the same rule.
        val users = mDatabaseRepository.getUsers().filter { it.markDeleted == 0 || it.hasSaved == 1 }
        val devices = mDatabaseRepository.getDevices()
        val messages = mDatabaseRepository.getMessages()
        val drafts = mDatabaseRepository.getDrafts()
        val edits = mDatabaseRepository.getUserEditInfos()
        val configs = mDatabaseRepository.getConfigs()

        val default_show_icon = false
        // Comes from getComponentEnabledState, so the default launcher state is written as 2,
        // never as 0.
        val show_icon = getComponentEnabledState()
        val b = BackupWalkieTalkie(
            devices,
            users,
            messages,
            drafts,
            edits,
            configs,
            receiveIntercomRequest,
            shareLocation,
            addHelpRequest,
            intercomWhenScreenOff,
            default_show_icon,
            show_icon,
            delayOpenSwitch,
            switchOpen,
            sosDisturb,
            sosDisturbTime
        )
        LogUtils.debug("EasyTransferBackup", "backupData : $b")
        val json = GsonBuilder().create().toJson(b)
        return json
    }

    /**
     * Rewrites the whole user row with the new RSSI in each store, and only where that store
     * already has the user; no rows are created.
     */
    @WorkerThread
    suspend fun saveConnectRssi(userId: String, rssi: Int) {
        mMemeryRepository.getUser(userId)?.let {
            mMemeryRepository.insertUser(it.copy(signalStrength = rssi))
        }

        mDatabaseRepository.getUser(userId)?.let {
            mDatabaseRepository.insertUser(it.copy(signalStrength = rssi))
        }
    }

    /**
     * Promotes a device from memory to the database. The memory device and user rows are copied
     * across first, so a device heard only in this process has persistent rows before the saved
     * state is written there.
     */
    @WorkerThread
    suspend fun saveDeviceByUser(subId: String, add: Boolean) {
        val changeState = if (add) 1 else 0
        mMemeryRepository.saveDeviceByUser(changeState, subId)
        mMemeryRepository.getDeviceInfo(subId)?.let {
            LogUtils.debug(TAG, "saveDeviceByUser mMemeryRepository  $it ")
            mDatabaseRepository.insertDeviceInfo(it)
        }
        mMemeryRepository.getUser(subId)?.let { mDatabaseRepository.insertUser(it) }
        mDatabaseRepository.saveDeviceByUser(changeState, subId)
        // Adding stamps the current wall-clock time; removing resets the add time to 0.
        mDatabaseRepository.updateAddTime(subId, if (add) System.currentTimeMillis() else 0L)
    }

    fun deleteUserLocation(deviceId: String) {
        mMemeryRepository.deleteUserLocation(deviceId)
    }

    /**
     * Writes only to the in-memory store. The sender's timestamp is kept next to the local
     * elapsedRealtime, which keeps counting through wall-clock changes and suits age checks.
     */
    fun saveUserLocation(
        deviceId: String,
        latitude: Double,
        longitude: Double,
        timeStamp: Long,
        locationTag: String,
        locationState: Int
    ) {
        mMemeryRepository.saveUserLocation(
            LocationChangeInfo(
                deviceId,
                latitude,
                longitude,
                timeStamp,
                SystemClock.elapsedRealtime(),
                locationTag,
                locationState
            )
        )
    }

    suspend fun setPreference(preferencesKey: Preferences.Key<*>, value: Any?) {
        mPreferenceRepository.setPreference(preferencesKey, value)
    }

    /**
     * Same as saveConnectData, with sendSuccess fixed at -1.
     */
    @WorkerThread
    suspend fun saveConnectDataSimple(
        deviceId: String?,
        deviceName: String?,
        type: Int,
        data: ByteArray?,
        text: String?,
        timestamp: Long,
        duration: Int
    ) {
        LogUtils.debug(TAG, "saveConnectData type $type")

        saveConnectData(
            deviceId,
            deviceName,
            type,
            data,
            text,
            timestamp,
            duration,
            -1
        )
    }

    /**
     * Only the display name is normalised; a null name stays null, and the record is written only
     * to the database.
     */
    @WorkerThread
    suspend fun saveConnectData(
        deviceId: String?,
        deviceName: String?,
        type: Int,
        data: ByteArray?,
        text: String?,
        timestamp: Long,
        duration: Int,
        sendSuccess: Int
    ) {
        LogUtils.debug(TAG, "saveConnectData type $type")
        var dName = deviceName?.let { NameUtils.normalizeName(it) }
        mDatabaseRepository.saveConnectData(
            dName,
            deviceId,
            type,
            data,
            text,
            timestamp,
            duration,
            sendSuccess
        )
    }

    /**
     * Returns a flow of the stored value, which falls back to defaultValue; callers cast the
     * result themselves.
     */
    fun getPreference(preferencesKey: Preferences.Key<*>, defaultValue: Any?): Flow<Any?> {
        return mPreferenceRepository.getPreference(preferencesKey, defaultValue)
    }

    @WorkerThread
    suspend fun updateSeen() {
        mMemeryRepository.updateSeen()
        mDatabaseRepository.updateSeen()
    }

    /**
     * Returns early when every compared field matches the in-memory row. Otherwise it writes both
     * stores with the same values, then copies the user's edit info from the database into memory.
     */
    @WorkerThread
    suspend fun updateSosInfo(
        deviceId: String?,
        alias: String?,
        sosTimeStamp: Long,
        activityStatus: Int,
        latitude: Double,
        longitude: Double,
        locationTime: Long,
        sosCut: Int,
        onlineStatus: Int,
        bodyCondition: String?,
        isCharging: Boolean,
        deviceState: Int
    ): Unit = userUpdateLock.withLock {
        // The current row is read from memory only, so a user known only to the database always
        // counts as changed.
        val current = deviceId?.let { mMemeryRepository.getUserData(it).first() }
        //有相同的aliasName 判断状态是否一致
        if (current != null && TextUtils.equals(alias, current.productName)
            && sosTimeStamp == current.sosReceiverTime
            && activityStatus == current.devicePower
            && latitude == current.lat
            && longitude == current.lng
            && locationTime == current.locationTime
            && onlineStatus == current.onlineState
            && bodyCondition == current.bodyCondition
            && isCharging == current.isRelay
            && deviceState == current.state
        ) {
            LogUtils.debug(TAG, "updateSosInfo no need change")
            return
        }
        // needChangeSosInfo decides only the three location fields; the SOS, power, online and
        // state fields are always written. With no current row it stays true.
        var needChangeSosInfo = true
        // an older location is kept when the stored one is newer and the SOS is stale
        current?.let {
            // For example, a stored locationTime of 500 against an incoming 400, with deviceState
            // 1 and an sosTimeStamp eleven minutes old, sets the flag to false, so the stored lat,
            // lng and locationTime are written back instead of the incoming ones.
            if (it.locationTime > locationTime) {
                if (deviceState == 1 && System.currentTimeMillis() - sosTimeStamp > 10 * 60 * 1000) {
                    needChangeSosInfo = false
                }
            }
        }
        LogUtils.debug(TAG, "updateSosInfo need change , changeLocation : $needChangeSosInfo")
        val changeAlias = alias?.let { NameUtils.normalizeName(it) }
        // The elvis operator binds inside the else branch, so the incoming latitude is used
        // whenever the flag is true.
        mMemeryRepository.updateSosInfo(
            deviceId,
            changeAlias,
            sosTimeStamp,
            activityStatus,
            if (needChangeSosInfo) latitude else current?.lat ?: 1000.0,
            if (needChangeSosInfo) longitude else current?.lng ?: 1000.0,
            if (needChangeSosInfo) locationTime else current?.locationTime ?: locationTime,
            sosCut,
            onlineStatus,
            bodyCondition,
            isCharging,
            deviceState
        )
        mDatabaseRepository.updateSosInfo(
            deviceId,
            changeAlias,
            sosTimeStamp,
            activityStatus,
            if (needChangeSosInfo) latitude else current?.lat ?: 1000.0,
            if (needChangeSosInfo) longitude else current?.lng ?: 1000.0,
            if (needChangeSosInfo) locationTime else current?.locationTime ?: locationTime,
            sosCut,
            onlineStatus,
            bodyCondition,
            isCharging,
            deviceState
        )

        // This refreshes the memory copy of the edit info, so nickname changes made in the
        // database show up through memory reads.
        deviceId?.let {
            mDatabaseRepository.getUserEditInfo(it)?.let { data ->
                mMemeryRepository.insertUserEditInfo(data)
            }
        }
    }

    @WorkerThread
    suspend fun updateSosRead(deviceId: String, isRead: Int) {
        mMemeryRepository.updateSosRead(isRead, deviceId)
        mDatabaseRepository.updateSosRead(isRead, deviceId)
    }

    /**
     * Works like updateSosInfo but for scan results, under the same lock.
     */
    @WorkerThread
    suspend fun updateScanInfo(
        deviceId: String?,
        name: String?,
        batteryLevel: Int,
        latitude: Double,
        longitude: Double,
        locationTime: Long,
        model: Int,
        onlineStatus: Int,
        rssi: Int,
        needPair: Int,
        groupId: String?,
        needRelay: Boolean
    ): Unit = userUpdateLock.withLock {
        // 判断memory数据是否改变
        val current = deviceId?.let { mMemeryRepository.getUserData(deviceId).first() }
        // RSSI is compared by level rather than raw value, so jitter within one level does not
        // trigger a write. model and groupId are not compared, so a change in only those is
        // skipped.
        if (current != null && TextUtils.equals(name, current.productName)
            && batteryLevel == current.devicePower
            && latitude == current.lat
            && longitude == current.lng
            && locationTime == current.locationTime
            && onlineStatus == current.onlineState
            && BluetoothUtils.getRssiLevel(rssi) == BluetoothUtils.getRssiLevel(current.signalStrenth)
            && needPair == current.deviceConnectState
            && needRelay == current.isRelay
        ) {
            LogUtils.debug(TAG, "updateScanInfo no need change")
            return
        }
        LogUtils.debug(TAG, "updateScanInfo need change")
        val changeAlias = name?.let { NameUtils.normalizeName(it) }
        // The memory update runs even when deviceId is null; the database part below needs an id.
        mMemeryRepository.updateScanInfo(
            deviceId,
            changeAlias,
            batteryLevel,
            latitude,
            longitude,
            locationTime,
            model,
            onlineStatus,
            rssi,
            needPair
        )

        if (deviceId == null) return
        // The device row only takes the normalised name; when the name is null it keeps its old
        // productName.
        mDatabaseRepository.getDeviceInfo(deviceId)?.let {
            mDatabaseRepository.insertDeviceInfo(it.copy(productName = changeAlias ?: it.productName))
        }
        // The database user row is read, copied and written back whole; this read-modify-write is
        // why the method holds userUpdateLock.
        mDatabaseRepository.getUser(deviceId)?.let {
            mDatabaseRepository.insertUser(
                it.copy(
                    devicePower = batteryLevel,
                    latitude = latitude,
                    longitude = longitude,
                    locationTime = locationTime,
                    signalStrength = rssi,
                    onlineState = onlineStatus,
                    relay = needRelay,
                    connectStatus = needPair
                )
            )
        }
        mDatabaseRepository.getUserEditInfo(deviceId)?.let { data ->
            mMemeryRepository.insertUserEditInfo(data)
        }
    }

    /**
     * Not suspending: the database call blocks the caller, so it must run off the main thread.
     */
    @WorkerThread
    fun updateMessageDuration(
        senderId: String,
        type: Int,
        content: String,
        timestamp: Long,
        duration: Long
    ) {
        LogUtils.debug(TAG, "updateMessageDuration type: $type message : $content updateTime : $timestamp duration : $duration")
        mDatabaseRepository.updateMessageDuration(senderId, type, content, timestamp, duration)
    }

    @WorkerThread
    fun clearDatabase() {
        mDatabaseRepository.clearDatabase()
    }

    /**
     * Progress reports 1 to 7 after each restore stage and 8 only when the launcher icon state
     * changes. Both success and an unparseable document end with -1, so callers tell them apart by
     * the return value.
     */
    @WorkerThread
    suspend fun parseBackupDBContent(inputText: String, onProgressUpdate: (Int) -> Unit): Boolean {
        // Gson returns null for empty input, which is handled below. Malformed JSON throws, and
        // nothing here catches it.
        val b = GsonBuilder().create().fromJson(inputText, BackupWalkieTalkie::class.java)
        if (b == null) {
            onProgressUpdate(-1)
            return false
        }

        // preference
        setPreference(PreferencesKeys.RECEIVE_INTERCOM_REQUEST, b.receiveIntercomRequest)
        setPreference(PreferencesKeys.SHARE_LOCATION, b.shareLocation)
        setPreference(PreferencesKeys.ADD_HELP_REQUEST, b.addHelpRequest)
        setPreference(PreferencesKeys.INTERCOM_WHEN_SCREEN_OFF, b.intercomWhenScreenOff)
        setPreference(PreferencesKeys.SWITCH_OPEN, b.switchOpen)
        setPreference(PreferencesKeys.DELAY_SWITCH_OPEN, b.delayOpenSwitch == 1)
        setPreference(PreferencesKeys.SOS_DISTRUB, b.sosDisturb)
        setPreference(PreferencesKeys.SOS_DISTRUB_SWITCH_TIMESTAMP, b.sosDisturbTime)
        onProgressUpdate(1)

        // put data
        mDatabaseRepository.insertDevices(b.devices)
        onProgressUpdate(2)
        // Local users are read once before the loop, so users inserted by this loop are not
        // matched against each other.
        val allUsers = mDatabaseRepository.getUsers() // 原用户数据
        for (item in b.users) {
            var user = item
            if (allUsers.isNotEmpty()) {
                // Users are matched by deviceId. SOS fields come from the side with the newer
                // sosTimeStamp, and location fields from the side with the newer locationTime; on
                // ties the backup wins.
                val saved = allUsers.firstOrNull { data -> data.deviceId == user.deviceId }
                if (saved != null) {
                    var deviceState = user.deviceState
                    var bodyCondition = user.bodyCondition
                    var timeStampYourPlace = user.timeStamp
                    var isRead = user.mIsRead
                    // For example, a local sosTimeStamp of 200 against a backup value of 100 keeps
                    // the local deviceState, bodyCondition, timeStamp and read flag.
                    if (saved.sosTimeStamp > user.sosTimeStamp) {
                        deviceState = saved.deviceState
                        bodyCondition = saved.bodyCondition
                        timeStampYourPlace = saved.timeStamp
                        isRead = saved.mIsRead
                    }
                    var latChange = user.latitude
                    var lngChange = user.longitude
                    var locationTime = user.locationTime
                    if (saved.locationTime > user.locationTime) {
                        latChange = saved.latitude
                        lngChange = saved.longitude
                        locationTime = saved.locationTime
                    }
                    // Saved wins over unsaved. A local row that is not marked deleted keeps the
                    // user undeleted and keeps its own source.
                    val hasSaved = if (saved.hasSaved == 1) 1 else user.hasSaved
                    var markDeleted = user.markDeleted
                    var source = user.source
                    if (saved.markDeleted == 0) {
                        markDeleted = 0
                        source = saved.source
                    }
                    user = user.copy(
                        deviceState = deviceState,
                        latitude = latChange,
                        longitude = lngChange,
                        locationTime = locationTime,
                        timeStamp = timeStampYourPlace,
                        hasSaved = hasSaved,
                        bodyCondition = bodyCondition,
                        mIsRead = isRead,
                        markDeleted = markDeleted,
                        source = source
                    )
                }
            }
            mDatabaseRepository.insertUser(user)
        }
        onProgressUpdate(3)
        // Backup ids are set to 0 before insertion. The other tables are inserted with the keys
        // they carry.
        b.messages.forEach { message ->
            message.id = 0
        }
        mDatabaseRepository.insertMessages(b.messages)
        onProgressUpdate(4)
        mDatabaseRepository.insertDrafts(b.drafts)
        onProgressUpdate(5)
        mDatabaseRepository.insertUserEditInfos(b.edits)
        onProgressUpdate(6)
        mDatabaseRepository.insertConfigs(b.configs)
        onProgressUpdate(7)

        // set is showIcon
        LogUtils.debug(
            "EasyTransferRestore",
            "parseBackupDBContent showIcon : ${b.showIcon} isIconShow : ${getComponentEnabledState()}"
        )
        // showIcon 1 shows the icon and any other nonzero value hides it. A 0 cannot match
        // getComponentEnabledState, which never returns 0, so it always applies the backup's
        // defaultShowIcon.
        if (b.showIcon != getComponentEnabledState()) {
            if (b.showIcon != 0) {
                ProcessUtils.setComponentVisibility(
                    this.application,
                    ProcessUtils.homePageComponent,
                    b.showIcon == 1
                )
            } else {
                val default_show_icon = false
                ProcessUtils.setComponentVisibility(
                    this.application,
                    ProcessUtils.homePageComponent,
                    default_show_icon || b.defaultShowIcon
                )
            }
            onProgressUpdate(8)
        }
        onProgressUpdate(-1)
        return true
    }

    /**
     * Alias of getPreference.
     */
    fun preferenceFlow(preferencesKey: Preferences.Key<*>, defaultValue: Any?): Flow<Any?> =
        getPreference(preferencesKey, defaultValue)

    /** Users heard nearby in this process. */
    fun visibleUsers(): Flow<List<UserViewData>> = mMemeryRepository.getVisibleUsers()

    /**
     * Saved users come from the persistent database, while visibleUsers reads memory.
     */
    fun getSavedUser(): Flow<List<UserViewData>> = mDatabaseRepository.getSavedUsers()

    /**
     * Goes to the device DAO directly and bypasses the repository's own methods.
     */
    fun observeDeviceInfo(deviceId: String): Flow<DeviceInfo?> =
        mDatabaseRepository.deviceInfoDao.observeDeviceInfo(deviceId)

    fun getLocationChangeList(): Flow<List<LocationChangeInfo>> = mMemeryRepository.getLocationChangeList()

    fun getMessageListByDeviceId(deviceId: String): Flow<List<Messages>> =
        mDatabaseRepository.getMessageList(deviceId)

    fun getMessageDataList(): Flow<List<MessageViewData>> = mDatabaseRepository.getMessageDataList()

    /**
     * Owner info lives only in the in-memory store, so it must be set again in each process
     * through updateOwnerInfo.
     */
    fun getOwnerUserInfo(): Flow<OwnerInfo?> = mMemeryRepository.getOwnerUserInfo()

    @WorkerThread
    fun updateOwnerInfo(ownerInfo: OwnerInfo) {
        mMemeryRepository.updateOwnerInfo(ownerInfo)
    }

    @WorkerThread
    fun getUserRssiOnce(deviceId: String): Int = mMemeryRepository.getUser(deviceId)?.signalStrength ?: 0

    @WorkerThread
    fun resetUserLocationTime(deviceIds: List<String>) {
        deviceIds.forEach { mMemeryRepository.resetUserLocationTime(it) }
    }

    @WorkerThread
    suspend fun updateUserSaved(deviceId: String, hasSaved: Boolean) {
        saveDeviceByUser(deviceId, hasSaved)
    }

    /** The nickname given to a device (null clears it); the in-memory copy follows. */
    @WorkerThread
    fun updateUserAlias(deviceId: String, nickName: String?) {
        // A null nickname is stored as an empty string in both stores, database first.
        val edit = UserEditInfo(deviceId, nickName ?: "")
        mDatabaseRepository.insertUserEditInfo(edit)
        mMemeryRepository.insertUserEditInfo(edit)
    }

    /** hide_sound 1 lists every message of the device, 0 only its text messages. */
    @WorkerThread
    fun updateDeviceSyncState(deviceId: String, hideSound: Int) {
        mDatabaseRepository.userDao.setHideSound(hideSound, deviceId)
    }

    /** No request reminders from the device until time (the "not today" choice). */
    @WorkerThread
    fun saveUserConfiguration(deviceId: String, time: Long) {
        // The time is stored three times: as a configuration row, which is backed up, and on the
        // user row in each store.
        mDatabaseRepository.insertConfig(UserConfiguration(deviceId, time))
        mDatabaseRepository.userDao.setNoReminderTime(time, deviceId)
        mMemeryRepository.userDao.setNoReminderTime(time, deviceId)
    }

    @WorkerThread
    fun deleteConversationByDeviceId(deviceId: String) {
        // Deletes only persisted messages for the device; drafts and user rows remain.
        mDatabaseRepository.deleteMessages(deviceId)
    }

    /** The rows a backup carries: devices, users kept, messages, drafts, edits and settings. */
    @WorkerThread
    fun getBackupDataCount(): Int = with(mDatabaseRepository) {
        // Reads every table in full just to count rows, so it costs as much as building the
        // backup.
        getDevices().size + getUsers().count { it.markDeleted == 0 || it.hasSaved == 1 } + getMessages().size +
            getDrafts().size + getUserEditInfos().size + getConfigs().size
    }

    /**
     * Maps COMPONENT_ENABLED_STATE_DEFAULT (0) to 2, the value PackageManager uses for DISABLED,
     * and returns any other setting unchanged, so backups never carry 0 from this method.
     */
    fun getComponentEnabledState(): Int {
        val enabledSetting =
            application.packageManager.getComponentEnabledSetting(ProcessUtils.homePageComponent)
        if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            return 2
        }
        return enabledSetting
    }
}
