package com.vivo.walkietalkie.biz_common.data

import androidx.room.RoomDatabase

/**
 * Room database exposing every DAO and helper of the app; Room generates the implementations of
 * these abstract accessors.
 */
abstract class WalkieTalkieDatabase : RoomDatabase() {
    abstract fun multiPurposeCallback(): MultiPurposeCallback
    abstract fun deviceInfoDao(): DeviceInfoDao
    abstract fun draftDao(): DraftDao
    abstract fun uploadCallbackHolder(): UploadCallbackHolder

    abstract fun messageDao(): MessageDao
    abstract fun threadLocalHolder(): ThreadLocalHolder
    abstract fun multiTaskHelper(): MultiTaskHelper
    abstract fun userDao(): UserDao
    abstract fun editDao(): EditDao

    companion object {
        /**
         * Volatile so a write made on one thread is seen by others reading the shared instance.
         */
        @Volatile
        private var INSTANCE: WalkieTalkieDatabase? = null
    }
}
