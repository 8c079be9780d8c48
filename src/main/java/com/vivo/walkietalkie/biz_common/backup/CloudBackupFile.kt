/*
 * Bridges the backup service's byte-stream calls to the shared MultiFileHelper state and to the
 * app container's backup delegate. For backup, prepareRead resets the helper and prepareJsonFile
 * writes the delegate's database content into a json file in the files directory; read then pulls
 * chunks until the helper reports the end, and readFinish resets it. For restore, write feeds
 * incoming chunks to the helper, and writeFinish flushes and resets it, then hands the restored
 * json file to the delegate for parsing. Both flows use the same global helper fields. Every
 * delegate call runs inside runBlocking and blocks the calling thread.
 */
package com.vivo.walkietalkie.biz_common.backup

import android.content.Context
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.easytransfer.io.MultiFileHelper
import kotlinx.coroutines.runBlocking
import app.sps.DisplayUtils
import io.zip.SafeZipOutputStream
import java.io.ByteArrayOutputStream
import java.io.File

class CloudBackupFile(mContext: Context) {

    val context: Context = mContext

    /**
     * May be null; every method that needs the delegate then skips that work instead of failing.
     */
    val container =
        (mContext.applicationContext as BaseApplication).appContainer.cloudBackupDelegate

    /**
     * Counts the records to back up, starting from 1.
     */
    fun getBackupDataCount(): Int {
        // With a delegate reporting 5 records the result is 6; with no delegate it stays 1.
        var dataCount = 1
        runBlocking {
            // Returning from runBlocking only leaves the block, so dataCount keeps its starting
            // value.
            val delegate = container ?: return@runBlocking null
            dataCount += delegate.getBackupDataCount()
        }
        return dataCount
    }

    /**
     * Resets the file list and the output streams used while reading the backup.
     */
    fun prepareRead() {
        MultiFileHelper.fileList.clear()
        val outputStream = ByteArrayOutputStream()
        MultiFileHelper.byteOutputStream = outputStream
        // The zip stream writes into the same in-memory buffer stored in byteOutputStream, so both
        // fields must be set together.
        MultiFileHelper.zipOutputStream = SafeZipOutputStream(outputStream)
    }

    /**
     * Recreates the backup json file and fills it with the current backup content.
     */
    fun prepareJsonFile() {
        val file = File(IntercomAudioManager.getFilesDirPath(), BACKUP_JSON_FILE)
        // Deleting first makes sure the file holds only the content written below.
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
        } catch (e: Exception) {
            LogUtils.error(TAG, "prepareJsonFile create backupJson file fail=$e")
            // On failure nothing is written, and any earlier file has already been deleted.
            return
        }
        runBlocking {
            // Without a delegate the newly created file is left empty.
            val delegate = container ?: return@runBlocking null
            val content = delegate.getBackupDBContent()
            DisplayUtils.writeTextFile(file, content)
        }
    }

    fun read(byteArray: ByteArray): Int {
        // The handler treats a result of -1 as the end of the data.
        val readLen = MultiFileHelper.readFiles(byteArray)
        LogUtils.debug(TAG, "read readLen=$readLen")
        return readLen
    }

    fun readFinish() {
        MultiFileHelper.reset()
    }

    fun write(byteArray: ByteArray, off: Int, len: Int) {
        MultiFileHelper.writeData(byteArray, off, len)
    }

    fun writeFinish() {
        // The helper's write is completed before reset clears its state.
        MultiFileHelper.writeFinish()
        MultiFileHelper.reset()

        val saveFileDir = IntercomAudioManager.getFilesDirPath()
        val file = File(saveFileDir, BACKUP_JSON_FILE)
        // The file exists only if the restored stream or an earlier backup left it in the files
        // directory.
        if (file.exists()) {
            // parse backup json
            runBlocking {
                val delegate = container ?: return@runBlocking null
                val jsonContent = DisplayUtils.readTextFile(file)
                // The callback only logs the parsed count.
                delegate.parseBackupDBContent(jsonContent) { count ->
                    LogUtils.error(TAG, "writeFinish parseBackupContent $count")
                }
            }
        }
    }

    companion object {
        private const val TAG = "CloudBackupFile"
        /**
         * The handler matches this name when choosing which files to back up.
         */
        const val BACKUP_JSON_FILE = "backupJson"
    }
}
