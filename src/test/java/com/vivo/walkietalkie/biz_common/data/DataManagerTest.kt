/*
 * Each test builds its own DataManager over the Robolectric Application, seeds rows through
 * mDatabaseRepository and checks what a backup restore or updateSosInfo leaves in the store. The
 * tests run inside runBlocking on IO so database calls stay off the main thread.
 */
package com.vivo.walkietalkie.biz_common.data

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataManagerTest {

    /**
     * The default user marked as kept: saved (hasSaved 1) and not deleted (markDeleted 0).
     */
    private fun keptUser(deviceId: String) =
        DefaultValues.defaultUser.copy(deviceId = deviceId, hasSaved = 1, markDeleted = 0)

    @Test
    fun backupJsonRestoresMessagesAndSettings() = runBlocking(Dispatchers.IO) {
        val dataManager = DataManager(RuntimeEnvironment.getApplication())
        val db = dataManager.mDatabaseRepository
        db.insertDeviceInfo(DeviceInfo("backup-1", 0, "Phone A", "acme"))
        db.insertUser(keptUser("backup-1"))
        dataManager.saveConnectData("backup-1", "Phone A", 2, null, "hello", 1000L, 0, 1)
        dataManager.setPreference(PreferencesKeys.SHARE_LOCATION, true)

        val json = dataManager.getBackupDBContent()
        // The message and the preference are changed after the snapshot, so only the restore can
        // bring "hello" and true back.
        db.deleteMessages("backup-1")
        dataManager.setPreference(PreferencesKeys.SHARE_LOCATION, false)
        val steps = ArrayList<Int>()
        assertTrue(dataManager.parseBackupDBContent(json) { steps.add(it) })

        assertEquals(listOf("hello"), dataManager.getMessageListByDeviceId("backup-1").first().map { it.message })
        assertEquals(true, dataManager.getPreference(PreferencesKeys.SHARE_LOCATION, false).first())
        // The callback reports restore progress, and its last value is -1.
        assertEquals(-1, steps.last())
    }

    @Test
    fun restoreKeepsTheNewerLocalSos() = runBlocking(Dispatchers.IO) {
        val dataManager = DataManager(RuntimeEnvironment.getApplication())
        val db = dataManager.mDatabaseRepository
        db.insertDeviceInfo(DeviceInfo("merge-1", 0, "Phone B", "acme"))
        db.insertUser(keptUser("merge-1").copy(sosTimeStamp = 2000L, bodyCondition = "Injured"))
        // The backup is edited to carry "Lost" with an older receiver_time (1000 against the local
        // 2000), so the merge must keep the local "Injured".
        val json = dataManager.getBackupDBContent()
            .replace("\"Injured\"", "\"Lost\"").replace("\"receiver_time\":2000", "\"receiver_time\":1000")

        dataManager.parseBackupDBContent(json) {}

        val user = db.getUser("merge-1")!!
        assertEquals("Injured", user.bodyCondition)
    }

    /** A stale SOS with an older fix keeps the newer stored place, and that place's own time. */
    @Test
    fun aStaleSosWithAnOlderFixKeepsThePlaceAndItsTime() = runBlocking(Dispatchers.IO) {
        val dataManager = DataManager(RuntimeEnvironment.getApplication())
        val sos = System.currentTimeMillis() - 3_600_000L
        // Both calls carry the same SOS time, an hour old, but the second one's fix time 4000 is
        // older than the stored 5000, so latitude 30.1 and time 5000 are kept.
        dataManager.updateSosInfo("sos-1", "Phone C", sos, 80, 30.1, 120.1, 5000L, 0, 1, "", false, 1)
        dataManager.updateSosInfo("sos-1", "Phone C", sos, 80, 30.2, 120.2, 4000L, 0, 1, "", false, 1)

        val user = dataManager.mDatabaseRepository.getUser("sos-1")!!
        assertEquals(30.1 to 5000L, user.latitude to user.locationTime)
    }
}
