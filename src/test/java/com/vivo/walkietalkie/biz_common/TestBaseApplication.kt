package com.vivo.walkietalkie.biz_common

import androidx.work.impl.WorkManagerImpl

/**
 * The application Robolectric builds for each test (it takes Test + the manifest's application
 * class when one exists): BaseApplication itself, except that the WorkManager of the previous test
 * is dropped first. On a phone onCreate runs once a process and WorkManager allows one
 * initialize a process; under Robolectric every test builds a new application in the same JVM,
 * where WorkManager keeps its instance in statics.
 */
class TestBaseApplication : BaseApplication() {
    override fun onCreate() {
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
