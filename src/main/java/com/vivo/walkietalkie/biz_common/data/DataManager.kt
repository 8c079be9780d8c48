package com.vivo.walkietalkie.biz_common.data

import android.app.Application
import android.content.pm.PackageManager
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import com.google.gson.GsonBuilder
import com.vivo.libbase.log.LogUtils
import com.vivo.libbase.utils.ComponentUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothUtils
import com.vivo.walkietalkie.biz_common.utils.NameUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

class DataManager(val application: BaseApplication) {

    companion object {
        private const val TAG = "DataManager"
    }

    private val Application.dataStore: DataStore<Preferences> by androidx.datastore.preferences.a_2.a()

    lateinit var mDatabaseRepository: DatabaseRepository
    lateinit var mMemeryRepository: DatabaseMemeryRepository
    lateinit var mPreferenceRepository: PreferenceRepository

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

        // The in-memory database holds live scan and location state that is lost on process exit;
        // only the on-disk copy survives.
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

        mPreferenceRepository = PreferenceRepository(
            androidx.datastore.core.s_2.a(s8.d_2(8)) {
                application.preferencesDataStoreFile("walkietalkie")
            }
        )
    }

    @WorkerThread
    suspend fun applyPatchMarkerDeleted(deviceIds: Array<String>, markDeleted: Int) {
        mMemeryRepository.applyPatchMarkerDeleted(markDeleted, *deviceIds)
        mDatabaseRepository.applyPatchMarkerDeleted(markDeleted, *deviceIds)
    }

    @WorkerThread
    suspend fun updateConnectStatus() {
        mDatabaseRepository.updateConnectStatus()
    }

    fun getLocationChanges(deviceId: String): Flow<List<LocationChangeInfo>?> {
        return mMemeryRepository.getLocationChanges(deviceId)
    }

    fun getConnectInfo(deviceId: String) = mMemeryRepository.getConnectInfoById(deviceId)

    /**
     * The in-memory row wins whenever it exists; the database row is only a fallback for users not
     * seen this session.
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

    suspend fun getBackupDBContent(): String {
        val receiveIntercomRequest = getPreference(KEY_RECEIVE_INTERCOM_REQUEST, "0").first() as String
        val shareLocation = getPreference(KEY_SHARE_LOCATION, false).first() as Boolean
        val addHelpRequest = getPreference(KEY_ADD_HELP_REQUEST, -1).first() as Int
        val intercomWhenScreenOff = getPreference(KEY_INTERCOM_WHEN_SCREEN_OFF, true).first() as Boolean
        val switchOpen = getPreference(KEY_SWITCH_OPEN, false).first() as Boolean
        val delayOpenSwitch = getPreference(KEY_DELAY_OPEN_SWITCH, 0).first() as Int
        val sosDisturb = getPreference(KEY_SOS_DISTURB, false).first() as Boolean
        val sosDisturbTime = getPreference(KEY_SOS_DISTURB_TIME, 0L).first() as Long

        // Deleted users are backed up only if they were saved; devices and other tables go in
        // unfiltered.
        val users = mDatabaseRepository.getUsers().filter { it.markDeleted == 0 || it.hasSaved == 1 }
        val devices = mDatabaseRepository.getDevices()
        val messages = mDatabaseRepository.getMessages()
        val drafts = mDatabaseRepository.getDrafts()
        val edits = mDatabaseRepository.getUserEditInfos()
        val configs = mDatabaseRepository.getConfigs()

        // default_show_icon is always false here, and show_icon uses the same 2-for-default
        // encoding as getComponentEnabledState.
        val default_show_icon = false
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
        LogUtils.printModule("EasyTransfer", "EasyTransferBackup", "backupData : $b")
        val json = GsonBuilder().create().toJson(b)
        return json
    }

    @WorkerThread
    suspend fun saveConnectRssi(userId: String, rssi: Int) {
        // Each store is updated only if it already has the user; no row is created here.
        mMemeryRepository.getUser(userId)?.let {
            mMemeryRepository.insertUser(it.copy(rssi = rssi))
        }

        mDatabaseRepository.getUser(userId)?.let {
            mDatabaseRepository.insertUser(it.copy(rssi = rssi))
        }
    }

    @WorkerThread
    suspend fun saveDeviceByUser(subId: String, add: Boolean) {
        val changeState = if (add) 1 else 0
        // The memory row is copied into the database before the database flag and add time are
        // set, so those last writes are not overwritten by the copy.
        mMemeryRepository.saveDeviceByUser(changeState, subId)
        mMemeryRepository.getDeviceInfo(subId)?.let {
            LogUtils.print(TAG, "saveDeviceByUser mMemeryRepository  $it ")
            mDatabaseRepository.insertDeviceInfo(it)
        }
        mMemeryRepository.getUser(subId)?.let { mDatabaseRepository.insertUser(it) }
        mDatabaseRepository.saveDeviceByUser(changeState, subId)
        // Removing clears the add time to 0 rather than keeping the old value.
        mDatabaseRepository.updateAddTime(subId, if (add) System.currentTimeMillis() else 0L)
    }

    fun deleteUserLocation(deviceId: String) {
        mMemeryRepository.deleteUserLocation(deviceId)
    }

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
        LogUtils.print(TAG, "saveConnectData type $type")

        // -1 is passed as sendSuccess for data with no send result.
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
        LogUtils.print(TAG, "saveConnectData type $type")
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

    fun getPreference(preferencesKey: Preferences.Key<*>, defaultValue: Any?): Flow<Any?> {
        return mPreferenceRepository.getPreference(preferencesKey, defaultValue)
    }

    @WorkerThread
    suspend fun updateSeen() {
        mMemeryRepository.updateSeen()
        mDatabaseRepository.updateSeen()
    }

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
    ) {
        // Only the in-memory copy is compared; a null deviceId or missing entry always falls
        // through to an update.
        val current = deviceId?.let { mMemeryRepository.getUserData(it).first() }
        //有相同的aliasName 判断状态是否一致
        if (current != null && TextUtils.equals(alias, current.aliasName)
            && sosTimeStamp == current.sosTimeStamp
            && activityStatus == current.activityStatus
            && latitude == current.latitude
            && longitude == current.longitude
            && locationTime == current.locationTime
            && onlineStatus == current.onlineStatus
            && bodyCondition == current.bodyCondition
            && isCharging == current.isCharging
            && deviceState == current.deviceState
        ) {
            LogUtils.print(TAG, "updateSosInfo no need change")
            return
        }
        var needChangeSosInfo = true
        // an older location is kept when the stored one is newer and the SOS is stale
        current?.let {
            if (it.locationTime > locationTime) {
                // The stored location is kept only if it is newer than the incoming one and the
                // device reports state 1 with an SOS older than 10 minutes (10 * 60 * 1000 =
                // 600000 ms).
                if (deviceState == 1 && System.currentTimeMillis() - sosTimeStamp > 10 * 60 * 1000) {
                    needChangeSosInfo = false
                }
            }
        }
        LogUtils.print(TAG, "updateSosInfo need change , changeLocation : $needChangeSosInfo")
        val changeAlias = alias?.let { NameUtils.normalizeName(it) }
        mMemeryRepository.updateSosInfo(
            deviceId,
            changeAlias,
            sosTimeStamp,
            activityStatus,
            if (needChangeSosInfo) latitude else current?.latitude ?: 1000.0,
            if (needChangeSosInfo) longitude else current?.longitude ?: 1000.0,
            locationTime,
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
            if (needChangeSosInfo) latitude else current?.latitude ?: 1000.0,
            if (needChangeSosInfo) longitude else current?.longitude ?: 1000.0,
            locationTime,
            sosCut,
            onlineStatus,
            bodyCondition,
            isCharging,
            deviceState
        )

        // Edit info is copied from the database into memory after every real update so the
        // in-memory view keeps user edits.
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

    @WorkerThread
    suspend fun updateScanInfo(
        deviceId: String?,
        alias: String?,
        activityStatus: Int,
        latitude: Double,
        longitude: Double,
        locationTime: Long,
        deviceType: Int,
        onlineStatus: Int,
        rssi: Int,
        battery: Int,
        sosNumber: String?,
        isCharging: Boolean
    ) {
        // 判断memory数据是否改变
        val current = deviceId?.let { mMemeryRepository.getUserData(deviceId).first() }
        if (current != null && TextUtils.equals(alias, current.aliasName)
            && activityStatus == current.activityStatus
            && latitude == current.latitude
            && longitude == current.longitude
            && locationTime == current.locationTime
            && onlineStatus == current.onlineStatus
            && BluetoothUtils.getRssiLevel(rssi) == BluetoothUtils.getRssiLevel(current.rssi)
            && battery == current.battery
            && isCharging == current.isCharging
        ) {
            LogUtils.print(TAG, "updateScanInfo no need change")
            return
        }
        LogUtils.print(TAG, "updateScanInfo need change")
        val changeAlias = alias?.let { NameUtils.normalizeName(it) }
        mMemeryRepository.updateScanInfo(
            deviceId,
            changeAlias,
            activityStatus,
            latitude,
            longitude,
            locationTime,
            deviceType,
            onlineStatus,
            rssi,
            battery
        )

        // Memory is updated even for a null deviceId; the database part needs an id.
        if (deviceId == null) return
        mDatabaseRepository.getDeviceInfo(deviceId)?.let {
            // A null alias keeps the stored productName rather than blanking it.
            mDatabaseRepository.insertDeviceInfo(it.copy(productName = changeAlias ?: it.productName))
        }
        mDatabaseRepository.getUser(deviceId)?.let {
            mDatabaseRepository.insertUser(
                it.copy(
                    activityStatus = activityStatus,
                    latitude = latitude,
                    longitude = longitude,
                    locationTime = locationTime,
                    rssi = rssi,
                    onlineStatus = onlineStatus,
                    isCharging = isCharging,
                    battery = battery
                )
            )
        }
        mDatabaseRepository.getUserEditInfo(deviceId)?.let { data ->
            mMemeryRepository.insertUserEditInfo(data)
        }
    }

    @WorkerThread
    fun updateMessageDuration(
        senderId: String,
        type: Int,
        content: String,
        timestamp: Long,
        duration: Long
    ) {
        LogUtils.print(TAG, "updateMessageDuration type: $type message : $content updateTime : $timestamp duration : $duration")
        mDatabaseRepository.updateMessageDuration(senderId, type, content, timestamp, duration)
    }

    @WorkerThread
    fun clearDatabase() {
        mDatabaseRepository.clearDatabase()
    }

    @WorkerThread
    suspend fun parseBackupDBContent(inputText: String, onProgressUpdate: (Int) -> Unit): Boolean {
        val b = GsonBuilder().create().fromJson(inputText, BackupWalkieTalkie::class.java)
        // Gson returns null for empty input, which is reported as failure before any preference or
        // row is written.
        if (b == null) {
            onProgressUpdate(-1)
            return false
        }

        // preference
        setPreference(KEY_RECEIVE_INTERCOM_REQUEST, b.receiveIntercomRequest)
        setPreference(KEY_SHARE_LOCATION, b.shareLocation)
        setPreference(KEY_ADD_HELP_REQUEST, b.addHelpRequest)
        setPreference(KEY_INTERCOM_WHEN_SCREEN_OFF, b.intercomWhenScreenOff)
        setPreference(KEY_SWITCH_OPEN, b.switchOpen)
        setPreference(KEY_DELAY_OPEN_SWITCH, b.delayOpenSwitch)
        setPreference(KEY_SOS_DISTURB, b.sosDisturb)
        setPreference(KEY_SOS_DISTURB_TIME, b.sosDisturbTime)
        onProgressUpdate(1)

        // put data
        mDatabaseRepository.insertDevices(b.devices)
        onProgressUpdate(2)
        val allUsers = mDatabaseRepository.getUsers() // 原用户数据
        for (item in b.users) {
            var user = item
            // Users absent from the local table are inserted exactly as backed up; only matching
            // deviceIds are merged.
            if (allUsers.isNotEmpty()) {
                val saved = allUsers.firstOrNull { data -> data.deviceId == user.deviceId }
                if (saved != null) {
                    var deviceState = user.deviceState
                    var bodyCondition = user.bodyCondition
                    var timeStampYourPlace = user.timeStamp
                    var isRead = user.mIsRead
                    // On conflict the side with the newer sosTimeStamp wins SOS state, body
                    // condition, timeStamp and read flag; equal timestamps keep the backup values.
                    if (saved.sosTimeStamp > user.sosTimeStamp) {
                        deviceState = saved.deviceState
                        bodyCondition = saved.bodyCondition
                        timeStampYourPlace = saved.timeStamp
                        isRead = saved.mIsRead
                    }
                    var latChange = user.latitude
                    var lngChange = user.longitude
                    var locationTime = user.locationTime
                    // Location is merged on its own clock: the local fix replaces the backup one
                    // only when strictly newer, so SOS state and position may come from different
                    // sides.
                    if (saved.locationTime > user.locationTime) {
                        latChange = saved.latitude
                        lngChange = saved.longitude
                        locationTime = saved.locationTime
                    }
                    // hasSaved is sticky: once saved locally it stays 1 whatever the backup says.
                    val hasSaved = if (saved.hasSaved == 1) 1 else user.hasSaved
                    var markDeleted = user.markDeleted
                    var source = user.source
                    // A user still live locally (markDeleted 0) stays live and keeps its local
                    // source even if the backup marked it deleted.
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
        // Ids are zeroed so inserted messages get fresh keys instead of clashing with local rows.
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
        LogUtils.printModule(
            "EasyTransfer",
            "EasyTransferRestore",
            "parseBackupDBContent showIcon : ${b.showIcon} isIconShow : ${getComponentEnabledState()}"
        )
        // showIcon follows getComponentEnabledState: 2 means default, 1 enabled, other values come
        // straight from PackageManager; nothing changes when backup and device already agree.
        if (b.showIcon != getComponentEnabledState()) {
            // A non-zero showIcon enables the icon only when it is 1, so a stored default (2) or
            // disabled state turns it off.
            if (b.showIcon != 0) {
                ComponentUtils.setComponentEnabled(
                    this.application,
                    ComponentUtils.ICON_COMPONENT,
                    b.showIcon == 1
                )
            } else {
                val default_show_icon = false
                ComponentUtils.setComponentEnabled(
                    this.application,
                    ComponentUtils.ICON_COMPONENT,
                    default_show_icon || b.defaultShowIcon
                )
            }
            onProgressUpdate(8)
        }
        // -1 is sent both on parse failure and on completion, so listeners must track the last
        // positive step to tell them apart.
        onProgressUpdate(-1)
        return true
    }

    fun getComponentEnabledState(): Int {
        val enabledSetting =
            application.packageManager.getComponentEnabledSetting(ComponentUtils.ICON_COMPONENT)
        // Default state is mapped to 2 so it is not confused with the values backed up and
        // compared in restore.
        if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            return 2
        }
        return enabledSetting
    }
}
