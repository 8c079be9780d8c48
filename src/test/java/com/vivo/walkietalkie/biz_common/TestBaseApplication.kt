package com.vivo.walkietalkie.biz_common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The application Robolectric builds for each test (it takes Test + the manifest's application
 * class when one exists): BaseApplication itself, except that the WorkManager of the previous test
 * is dropped first. On a phone onCreate runs once a process and WorkManager allows one
 * initialize a process; under Robolectric every test builds a new application in the same JVM,
 * where WorkManager keeps its instance in statics.
 * So does androidx.startup (the manifest's InitializationProvider): it starts ProcessLifecycleOwner for
 * the first test's application only. For a later one the process lifecycle starts afresh, as in a new process.
 * The app's background work ends with its test (afterTest).
 */
class TestBaseApplication : BaseApplication(), TestLifecycleApplication {
    override fun onCreate() {
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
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
        field(AppInitializer::class.java, "sInstance").set(null, null)
        field(ProcessLifecycleOwner::class.java, "registry").set(owner, LifecycleRegistry(owner))
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)) {
            field(ProcessLifecycleOwner::class.java, name).set(owner, value)
        }
        InitializationProvider().attachInfo(this, null)
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    /**
     * Waits (10 s at most) until the app's worker threads, its pools and the coroutine dispatchers,
     * have been idle for 100 ms, so that what this test started (BaseApplicationInitTask, a
     * collector's answer to a last preference) is done before Robolectric builds the next
     * application. Left running, such work takes BluetoothAdapter's lock between two tests and
     * waits there for the next application, whose onCreate waits for that lock in turn: a deadlock
     * that a phone, with one application a process, never meets.
     */
    override fun afterTest(method: Method) {
        val start = System.currentTimeMillis()
        var idleSince = start
        while (System.currentTimeMillis() - idleSince < 100 && System.currentTimeMillis() - start < 10_000) {
            if (Thread.getAllStackTraces().keys.any { it.state == Thread.State.RUNNABLE && (it.name.startsWith("pool-") || it.name.startsWith("DefaultDispatcher")) }) {
                idleSince = System.currentTimeMillis()
            }
            Thread.sleep(5)
        }
    }
}
