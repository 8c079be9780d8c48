/*
 * Packs a list of files into a zip stream handed out in chunks on the backup side, and unpacks
 * incoming zip bytes into the app's files directory on the restore side. For backup, paths are
 * queued with addFile and readFiles is called repeatedly. Each call writes file bytes to
 * zipOutputStream and returns whatever has gathered in byteOutputStream, until it returns -1. For
 * restore, prepareWrite opens a pipe and a worker thread, writeData feeds the pipe and starts the
 * worker, and writeFinish closes the pipe and waits for the worker. Both sides share this single
 * object's state, including fileList.
 */
package com.vivo.walkietalkie.biz_common.easytransfer.io

import android.os.ParcelFileDescriptor
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.easytransfer.EasyTransferThread
import io.zip.SafeZipOutputStream
import io.zip.ZipInputStreamWithoutCRC
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.CRC32
import java.util.zip.ZipEntry

object MultiFileHelper {
    /**
     * On backup this holds the paths to pack. prepareWrite clears it, and the restore worker
     * refills it with each file it wrote.
     */
    val fileList = ArrayList<String>()
    /**
     * Index of the next path to open; only reset rewinds it.
     */
    private var fileIndex = 0
    private var currentFile: File? = null
    var zipOutputStream: SafeZipOutputStream? = null
    /**
     * Caps both the chunk readFiles hands out per call and the restore copy buffer.
     */
    private val maxReadSize = 40960
    var byteOutputStream: ByteArrayOutputStream? = null
    private val copyBuffer = ByteArray(4096)
    /**
     * Accumulates over the current entry's bytes and is stored into that entry once its file is
     * fully read.
     */
    private val crc = CRC32()
    private var currentInput: BufferedInputStream? = null
    /**
     * True when the next readable currentFile still needs a zip entry opened before its bytes are
     * copied.
     */
    private var entryPending = true
    private var running = true
    private var currentEntry: ZipEntry? = null
    private var pipeOutput: ParcelFileDescriptor.AutoCloseOutputStream? = null
    private var pipeInput: ParcelFileDescriptor.AutoCloseInputStream? = null
    /**
     * Size of byteOutputStream at the moment an entry was last opened in this call; it is added
     * into the loop bound of readFiles.
     */
    private var entryOffset = 0
    private var worker: EasyTransferThread? = null

    @Throws(IOException::class)
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        // Canonical paths resolve ".." segments and symlinks. Because the separator is appended,
        // "/x/files2" does not count as inside "/x/files".
        val base = baseDir.canonicalPath
        val path = file.canonicalPath
        return path == base || path.startsWith(base + File.separator)
    }

    fun addFile(filePath: String) {
        LogUtils.logWithTag("EasyTransfer", "EasyTransferBackup", "MultiFile addFile : $filePath")
        fileList.add(filePath)
    }

    /**
     * fileList is not cleared here, so paths added earlier are packed again from the first one.
     */
    fun reset() {
        worker = null
        fileIndex = 0
        running = true
        currentFile = null
        entryPending = true
        byteOutputStream?.close()
        zipOutputStream?.close()
        currentInput = null
    }

    fun prepareWrite() {
        // pipe[0] is the read end consumed by the worker, and pipe[1] is the write end fed by
        // writeData.
        val pipe = ParcelFileDescriptor.createPipe()
        fileList.clear()
        pipeInput = ParcelFileDescriptor.AutoCloseInputStream(pipe[0])
        pipeOutput = ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])
        // Unzips the data written into the pipe into the files directory
        worker = EasyTransferThread {
            LogUtils.logWithTag("EasyTransfer", "EasyTransferRestore", "doInBackground: ")
            val inputStream = ZipInputStreamWithoutCRC(pipeInput)
            try {
                var zipEntry: ZipEntry? = inputStream.nextEntry
                while (zipEntry != null) {
                    // The entry name is appended to the files directory as given, so it may
                    // contain subfolders or "..", which the check below handles.
                    val dirPath = IntercomAudioManager.getFilesDirPath() + "/" + zipEntry.name
                    LogUtils.logWithTag(
                        "EasyTransfer",
                        "EasyTransferRestore",
                        "DeCompress file: $dirPath"
                    )
                    val file = File(dirPath)
                    if (!isInsideDir(File(IntercomAudioManager.getFilesDirPath()), file)) {
                        LogUtils.logWithTag(
                            "EasyTransfer",
                            "EasyTransferRestore",
                            "skip entry outside files dir: " + zipEntry.name
                        )
                        zipEntry = inputStream.nextEntry
                        continue
                    }
                    if (!zipEntry.isDirectory) {
                        var outputStream: BufferedOutputStream? = null
                        try {
                            // A file that already exists is overwritten, because FileOutputStream
                            // truncates it.
                            if (!file.exists()) {
                                val parFile = file.parentFile
                                if (!parFile.exists()) {
                                    parFile.mkdirs()
                                }
                                file.createNewFile()
                            }
                            outputStream = BufferedOutputStream(FileOutputStream(file))
                            val currBuffer = ByteArray(maxReadSize)
                            var len: Int
                            // read returns -1 at the end of the current entry, so only this
                            // entry's bytes are copied.
                            while (inputStream.read(currBuffer).also { len = it } != -1) {
                                outputStream.write(currBuffer, 0, len)
                            }
                        } finally {
                            outputStream?.close()
                            // The path is listed whenever the file exists, even if the copy
                            // stopped partway.
                            if (file.exists()) {
                                fileList.add(file.absolutePath)
                            }
                        }
                    } else {
                        if (!file.exists()) {
                            file.mkdirs()
                        }
                    }
                    zipEntry = inputStream.nextEntry
                }
            } catch (e: IOException) {
                LogUtils.logWithTag(
                    "EasyTransfer",
                    "EasyTransferRestore",
                    "run: unzip mutifiles fail. " + e.message
                )
            } finally {
                try {
                    pipeInput?.close()
                    pipeInput = null
                } catch (e: Exception) {
                    LogUtils.logWithTag(
                        "EasyTransfer",
                        "EasyTransferRestore",
                        "inputStream.close(). " + e.message
                    )
                }
                LogUtils.logWithTag(
                    "EasyTransfer",
                    "EasyTransferRestore",
                    "end."
                )
            }

        }

    }

    /**
     * 读文件数据
     * @return 写入实际长度 BytArray
     */
    @Throws(IOException::class)
    fun readFiles(byteArray: ByteArray): Int {
        var data: ByteArray? = null
        // byteOutputStream starts with the bytes the previous call could not hand over.
        entryOffset = 0
        // Example: with a 65536-byte array the limit is 40960. With a 1024-byte array the loop
        // bound below fails at once, so only bytes already held are returned.
        val maxSize = Math.min(byteArray.size, maxReadSize)
        var pos: Int
        // Another pass runs only if a full 4096-byte copyBuffer still fits. With nothing held and
        // no entry opened, the loop stops once 36864 or more bytes are held.
        while ((byteOutputStream?.size() ?: 0) + copyBuffer.size + entryOffset < maxSize) {
            // A path whose file does not exist gets no entry; the next path is taken on the
            // following pass.
            if (currentFile == null || !currentFile!!.exists()) {
                if (entryPending) {
                    entryPending = true
                    if (fileIndex < fileList.size) {
                        val currentFilePath = fileList[fileIndex++]
                        currentFile = File(currentFilePath)
                    } else {
                        LogUtils.logWithTag(
                            "EasyTransfer",
                            "EasyTransferBackup",
                            "readFiles: end of file list 1"
                        )
                        running = false
                        // Bytes still held from an earlier call are handed over first. A return of
                        // -1 means no file was left to start and nothing is held; later calls keep
                        // returning -1 because fileIndex is not rewound until reset.
                        if ((byteOutputStream?.size() ?: 0) > 0) break
                        return -1
                    }
                } else {
                    break
                }
            } else {
                if (entryPending) {
                    // The entry takes its size from the file length. Its CRC starts at 0, and its
                    // extra field holds the last-modified time as decimal digits in UTF-8.
                    currentEntry = ZipEntry(currentFile?.name)
                    currentEntry?.size = currentFile?.length() ?: 0L
                    currentEntry?.crc = 0
                    currentEntry?.extra =
                        currentFile?.lastModified().toString().toByteArray(Charset.forName("UTF-8"))
                    crc.reset()
                    zipOutputStream?.putNextEntry(currentEntry)
                    entryOffset = byteOutputStream?.size() ?: 0
                    currentInput = BufferedInputStream(FileInputStream(currentFile))
                    entryPending = false
                }

                // Reads up to 4096 bytes of the current file.
                pos = currentInput?.read(copyBuffer) ?: -1
                if (pos == -1) {
                    // At end of file the input is closed, the computed CRC is stored, the entry is
                    // closed and the next path becomes current.
                    entryPending = true
                    currentInput?.close()
                    currentInput = null
                    currentEntry?.crc = crc.value
                    zipOutputStream?.closeEntry()
                    if (fileIndex < fileList.size) {
                        val currentFilePath = fileList[fileIndex++]
                        currentFile = File(currentFilePath)
                    } else {
                        LogUtils.logWithTag(
                            "EasyTransfer",
                            "EasyTransferBackup",
                            "readFiles: end of file list 2"
                        )
                        running = false
                    }
                } else {
                    // The CRC is updated with exactly the bytes written, so it matches the entry's
                    // data.
                    crc.update(copyBuffer, 0, pos)
                    zipOutputStream?.write(copyBuffer, 0, pos)
                }
            }
            if (!running) {
                // Clearing currentFile sends the next call to the end-of-list branch, which hands
                // over held bytes or returns -1.
                currentFile = null
                zipOutputStream?.endDeflater()
                break
            }
        }
        // Flushing pushes compressed bytes out of the zip stream before they are collected.
        zipOutputStream?.flush()
        LogUtils.logWithTag("EasyTransfer", "EasyTransferBackup", "baos length: " + byteOutputStream?.size())
        pos = -1
        data = byteOutputStream?.toByteArray()
        byteOutputStream?.reset()
        // The loop bound keeps the output below maxSize, but a zip trailer flushed at the end can
        // push past the caller's array; what does not fit is kept for the next call.
        val len = Math.min(data?.size ?: 0, byteArray.size)
        data?.let { byteOutputStream?.write(it, len, it.size - len) }
        System.arraycopy(data, 0, byteArray, 0, len)
        // -1 comes from this line only when byteOutputStream is unset.
        return if (data == null) pos else len
    }

    /**
     * 写文件
     */
    @Throws(IOException::class)
    fun writeData(byteArray: ByteArray, pos: Int, length: Int) {
        // Restore bytes arrive in order and go straight into the pipe. The worker is started after
        // the first bytes are in it.
        pipeOutput?.write(byteArray, pos, length)
        if (worker == null || !worker!!.isAlive) {
            worker?.start()
        }
    }

    /**
     * 写入结束
     */
    fun writeFinish() {
        try {
            // Closing the write end gives the worker end of stream, so nextEntry returns null and
            // its loop ends.
            pipeOutput?.flush()
            pipeOutput?.close()
            // The caller reads the restored json next: wait until the worker has unpacked it all.
            worker?.join()
        } catch (e: IOException) {
            LogUtils.logWithTag(
                "EasyTransfer",
                "EasyTransferBackup",
                "writeFinish error. " + e.message
            )
        }
    }
}
