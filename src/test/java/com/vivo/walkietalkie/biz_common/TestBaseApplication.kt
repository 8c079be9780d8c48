package com.vivo.walkietalkie.biz_common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl

/**
 * The application Robolectric builds for each test (it takes Test + the manifest's application
 * class when one exists): BaseApplication itself, except that the WorkManager of the previous test
 * is dropped first. On a phone onCreate runs once a process and WorkManager allows one
 * initialize a process; under Robolectric every test builds a new application in the same JVM,
 * where WorkManager keeps its instance in statics.
 * So does androidx.startup (the manifest's InitializationProvider): it starts ProcessLifecycleOwner for
 * the first test's application only. For a later one the process lifecycle starts afresh, as in a new process.
 */
class TestBaseApplication : BaseApplication() {
    override fun onCreate() {
        // Both the delegate and the static default instance are cleared. Otherwise WorkManager's
        // initialize in BaseApplication.onCreate finds the previous test's instance and throws, as
        // for a second initialize in one process.
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // This runs before super.onCreate, so the application's own start sees a process lifecycle
        // begun for this application.
        restartProcessLifecycle()
        super.onCreate()
    }

    private fun restartProcessLifecycle() {
        fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        val owner = ProcessLifecycleOwner.get()
        // Started already for this application (by the provider); a test class's first application in a
        // fresh sandbox has not started it (the lifecycle is still INITIALIZED).
        if (field(AppInitializer::class.java, "mContext").get(AppInitializer.getInstance(this)) === this &&
            owner.lifecycle.currentState != Lifecycle.State.INITIALIZED) return
        // With AppInitializer's singleton dropped, the provider below runs the initializers again
        // for this application.
        field(AppInitializer::class.java, "sInstance").set(null, null)
        // A fresh registry and counters, as a new process has them: nothing started or resumed,
        // with pause and stop already sent.
        field(ProcessLifecycleOwner::class.java, "registry").set(owner, LifecycleRegistry(owner))
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)) {
            field(ProcessLifecycleOwner::class.java, name).set(owner, value)
        }
        // This runs the manifest's initializers as the provider does at process start, which
        // starts ProcessLifecycleOwner for this application.
        InitializationProvider().attachInfo(this, null)
    }
}
