/*
 * Robolectric tests for the cloud backup module reached through BBKCloudBackupSDK. They cover a
 * backup and restore round trip, reading many files through MultiFileHelper with a fixed buffer,
 * and the refusal of a newer backup format. Backups are checked by listing the zip's entry names,
 * so a voice file must land in filesDir under a recording-like name to appear. SDK calls and
 * database access go through onBinderThread; its blocking get() returns the result to the test, or
 * throws an ExecutionException when the call fails.
 */
package com.vivo.walkietalkie.biz_common.backup

import com.evmerel.cloud.backupsdk.open.BBKCloudBackupSDK
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.data.DefaultValues
import com.vivo.walkietalkie.biz_common.data.DeviceInfo
import com.vivo.walkietalkie.biz_common.easytransfer.io.MultiFileHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.io.File
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.zip.ZipInputStream

/**
 * The backup app (its SDK stand-in) backs up the module BaseApplication registered and
 * restores it: the database JSON and the voice files travel as one zip.
 */
@RunWith(RobolectricTestRunner::class)
class CloudBackupTest {

    /**
     * Read on each access so it always returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    /** The host calls the handler on its binder thread, never on the main thread. */
    private fun <T> onBinderThread(call: () -> T): T =
        Executors.newSingleThreadExecutor().submit(Callable { call() }).get()

    @Test
    fun backupZipsDatabaseJsonAndVoiceFilesAndRestoreBringsThemBack() {
        val data = app.appContainer.dataManager
        // 20,000 bytes following it % 251, so restored content that is shifted or cut short fails
        // the byte comparison.
        val voice = File(app.filesDir, "record_20240101_120000").apply { writeBytes(ByteArray(20_000) { (it % 251).toByte() }) }
        // Its name does not look like a recording, so the set comparison below requires it to stay
        // out of the zip.
        File(app.filesDir, "unrelated.txt").writeText("stays home")
        val backup = onBinderThread {
            runBlocking {
                // The device, user and message rows go in before backup so the JSON holds the
                // message "hello".
                data.mDatabaseRepository.insertDeviceInfo(DeviceInfo("bk-1", 0, "Phone A", "acme"))
                data.mDatabaseRepository.insertUser(DefaultValues.defaultUser.copy(deviceId = "bk-1", hasSaved = 1, markDeleted = 0))
                data.saveConnectData("bk-1", "Phone A", 2, null, "hello", 1000L, 0, 1)
            }
            BBKCloudBackupSDK.getInstance().backup(125101)
        }
        assertNotNull(backup)
        val names = ArrayList<String>()
        // Collects entry names until nextEntry returns null at the end of the zip.
        ZipInputStream(ByteArrayInputStream(backup!!.data)).use { zip ->
            while (true) names.add((zip.nextEntry ?: break).name)
        }
        assertEquals(setOf(CloudBackupFile.BACKUP_JSON_FILE, voice.name), names.toSet())

        val original = voice.readBytes()
        // The voice file, the JSON and the messages are all removed, so the checks after restore
        // pass only if restore writes them back.
        voice.delete()
        File(app.filesDir, CloudBackupFile.BACKUP_JSON_FILE).delete()
        onBinderThread { runBlocking { data.mDatabaseRepository.deleteMessages("bk-1") } }

        assertTrue(onBinderThread { BBKCloudBackupSDK.getInstance().restore(125101, backup) })
        assertArrayEquals(original, voice.readBytes())
        assertEquals(listOf("hello"), onBinderThread { runBlocking { data.getMessageListByDeviceId("bk-1").first().map { it.message } } })
    }

    /** A file ending late in one read starts the next file's entry near the read's end; the reads still go on to the end. */
    @Test
    fun aFileStartingLateInOneReadIsReadOnToTheEnd() {
        CloudBackupFile(app).prepareRead()
        // 36,670 plus 50,000 bytes of data is more than the 65,536-byte buffer, so the files take
        // at least two reads.
        for ((name, size) in listOf("record_20240101_110000" to 36_670, "record_20240101_120000_" + "x".repeat(67) to 50_000)) {
            MultiFileHelper.addFile(File(app.filesDir, name).apply { writeBytes(ByteArray(size).also(Random(7)::nextBytes)) }.absolutePath)
        }
        val buffer = ByteArray(64 * 1024)
        // Up to 30 reads are allowed for readFiles to return -1 at the end; any stops at the first
        // -1.
        assertTrue("the reads stall", (1..30).any { MultiFileHelper.readFiles(buffer) == -1 })
        // The helper keeps its file list in static state, so it is cleared for later tests.
        MultiFileHelper.reset()
    }

    /** With many voice files the zip trailer of the last read is larger than the host's buffer; the backup still holds them all. */
    @Test
    fun backupOfManyVoiceFilesHoldsThemAll() {
        val voices = (0 until 700).map { i ->
            val name = "receive_20240101_%02d%02d%02d.MultiType".format(10 + i / 3600, i / 60 % 60, i % 60)
            File(app.filesDir, name).apply { writeBytes(ByteArray(200).also(Random(i.toLong())::nextBytes)) }.name
        }
        val backup = onBinderThread { BBKCloudBackupSDK.getInstance().backup(125101) }
        val names = ArrayList<String>()
        ZipInputStream(ByteArrayInputStream(backup!!.data)).use { zip ->
            while (true) names.add((zip.nextEntry ?: break).name)
        }
        assertEquals((voices + CloudBackupFile.BACKUP_JSON_FILE).toSet(), names.toSet())
    }

    @Test
    fun restoreRefusesABackupOfANewerFormat() {
        // A summary for the same module whose resolve version is 2.
        val newer = com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo.Builder().setModuleId(125101)
            .setDataCompatInfo(com.evmerel.cloud.backupsdk.commondatabean.data.DataCompatInfo.Builder().setResolveVersion(2).build())
            .build()
        // The payload is empty, so the false must come from the version check rather than from
        // reading the data.
        assertFalse(BBKCloudBackupSDK.getInstance().restore(125101, BBKCloudBackupSDK.Backup(newer, ByteArray(0))))
    }
}
