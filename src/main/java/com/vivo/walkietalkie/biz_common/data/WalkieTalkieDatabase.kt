package com.vivo.walkietalkie.biz_common.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Room database exposing every DAO of the app; Room generates the implementations of these
 * abstract accessors. The same schema also serves the in-memory database of live scan state.
 */
@Database(
    entities = [DeviceInfo::class, User::class, Messages::class, OwnerInfo::class, DraftInfo::class,
        ConnectStatusInfo::class, UserEditInfo::class, LocationChangeInfo::class, UserConfiguration::class],
    views = [UserViewData::class, MessageViewData::class],
    version = 20,
    exportSchema = false
)
@TypeConverters(WalkieTalkieConverters::class)
abstract class WalkieTalkieDatabase : RoomDatabase() {
    abstract fun getDeviceDao(): DeviceDao
    abstract fun getUserDao(): UserDao
    abstract fun getMessageDao(): MessagesDao
    abstract fun getOwnerUserInfoDao(): OwnerUserInfoDao
    abstract fun getDraftDao(): DraftDao
    abstract fun getUserConnectStatus(): ConnectStatusDao
    abstract fun getUserEditInfoDao(): EditDao
    abstract fun getUserLocationChange(): UserLocationChangeDao
    abstract fun getUserConfigurationDao(): ConfigurationDao

    companion object {
        /**
         * Volatile so a write made on one thread is seen by others reading the shared instance.
         */
        @Volatile
        private var INSTANCE: WalkieTalkieDatabase? = null

        /**
         * Versions 1 to 20 step through WalkieTalkieMigration; the third argument picks the
         * statements of each step (there is no 3 to 4 step in the older chain, MIGRATION_3_4 adds
         * it).
         */
        private val MIGRATIONS = arrayOf(
            WalkieTalkieMigration(1, 2, 11), WalkieTalkieMigration(2, 3, 12),
            PreferencesKeys.MIGRATION_3_4,
            WalkieTalkieMigration(4, 5, 13), WalkieTalkieMigration(5, 6, 14),
            WalkieTalkieMigration(6, 7, 15), WalkieTalkieMigration(7, 8, 16),
            WalkieTalkieMigration(8, 9, 17), WalkieTalkieMigration(9, 10, 18),
            WalkieTalkieMigration(10, 11, 3), WalkieTalkieMigration(11, 12, 4),
            WalkieTalkieMigration(12, 13, 5), WalkieTalkieMigration(13, 14, 6),
            WalkieTalkieMigration(14, 15, 7), WalkieTalkieMigration(15, 16, 8),
            WalkieTalkieMigration(16, 17, 9), WalkieTalkieMigration(17, 18, 10),
            PreferencesKeys.MIGRATION_18_19, PreferencesKeys.MIGRATION_19_20
        )

        fun getInstance(context: Context): WalkieTalkieDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext, WalkieTalkieDatabase::class.java, "walkietalkie.db"
                ).addMigrations(*MIGRATIONS).build().also { INSTANCE = it }
            }
    }
}
