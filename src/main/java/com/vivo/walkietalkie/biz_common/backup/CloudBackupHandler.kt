/*
 * Implements the backup SDK's handler interface for a single module id, driving CloudBackupFile
 * through the SDK's callbacks. For backup, onGetConfigForBackup registers the module,
 * onGetSummaryForBackup adds up file sizes and creates the CloudBackupFile instance, onInitBackup
 * uses that instance to queue the files, and onBackup streams them chunk by chunk. For restore,
 * onGetConfigForRestore checks the resolve version, onInitRestore creates a fresh instance and
 * prepares writing, onRestore passes each chunk on, and onDataWriteAfterRestore finishes the
 * write. The shared cloudBackupFile field ties these steps together, so each streaming callback
 * depends on the summary or init step having run first.
 */
package com.vivo.walkietalkie.biz_common.backup

import android.text.TextUtils
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig
import com.evmerel.cloud.backupsdk.commondatabean.data.DataCompatInfo
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo
import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo
import com.evmerel.cloud.backupsdk.open.BackupAttachmentInfoCallback
import com.evmerel.cloud.backupsdk.open.BackupConfigCallback
import com.evmerel.cloud.backupsdk.open.BackupDataSummaryCallback
import com.evmerel.cloud.backupsdk.open.IBackupRestoreHandler
import com.evmerel.cloud.backupsdk.open.RestoreAttachmentInfoCallback
import com.evmerel.cloud.backupsdk.open.RestoreConfigCallback
import com.evmerel.cloud.backupsdk.open.ResultCallBack
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_common.BaseApplication
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.easytransfer.io.MultiFileHelper

class CloudBackupHandler(application: BaseApplication) : IBackupRestoreHandler {

    val context = application.applicationContext
    /**
     * Set in onGetSummaryForBackup and onInitRestore; stays null until one of them runs for this
     * module.
     */
    var cloudBackupFile: CloudBackupFile? = null

    /**
     * 完成子模块的备份消息初始化数据操作。可以通过 back.onFinish(int resultCode) 告知远端是否能开始备份任务
     *
     * @param moduleId 子模块 id 标识
     * @param back 备份任务开启结果回调接口
     */
    override fun onInitBackup(
        moduleId: Int,
        back: ResultCallBack
    ) {
        if (moduleId == BACKUP_MODULE_ID) {
            // If the summary step has not created the helper yet, control falls through and
            // reports 0.
            cloudBackupFile?.let {
                it.prepareRead()
                // The json file is written before the directory is listed, so it is included in
                // the list.
                it.prepareJsonFile()
                val files = it.context.filesDir.listFiles()
                files?.forEach { backup ->
                    if (backup.isFile) {
                        // Only the json file and files whose names start with "receive_20" or
                        // "record_20" are queued for the stream.
                        if (backup.name == CloudBackupFile.BACKUP_JSON_FILE ||
                            backup.name.startsWith("receive_20") ||
                            backup.name.startsWith("record_20")
                        ) {
                            MultiFileHelper.addFile(backup.absolutePath)
                            backup.length()
                        }
                    }
                }
                // 1 tells the service backup can start; 0 is sent for other modules or when no
                // helper exists.
                back.onFinish(1)
                return
            }
        }
        back.onFinish(0)
    }

    /**
     * 完成子模块的备份数据读取操作。
     *
     * @param moduleId       子模块 id 标识
     * @param buffer         备份过程中，暂存数据的 buffer
     * @return               本次读取的字节数
     */
    override fun onBackup(
        moduleId: Int,
        buffer: ByteArray
    ): Int {
        if (moduleId == BACKUP_MODULE_ID) {
            // The !! requires the helper from onGetSummaryForBackup; without it this throws a
            // NullPointerException.
            val readLen = cloudBackupFile!!.read(buffer)
            // At end of data the shared helper is reset, and -1 is still returned so the service
            // sees the end.
            if (readLen == -1) {
                cloudBackupFile!!.readFinish()
            }
            return readLen
        } else {
            // Other modules get no bytes.
            return 0
        }
    }

    /**
     *  完成子模块数据开始恢复前的初始化操作。可以通过 back.onFinish(int resultCode) 告知远端是否能开始恢复任务
     *
     * @param moduleId 子模块 id 标识
     * @param back 恢复任务开启结果回调接口
     */
    override fun onInitRestore(
        moduleId: Int,
        back: ResultCallBack
    ) {
        if (moduleId == BACKUP_MODULE_ID) {
            // A fresh instance replaces any helper left over from a backup run.
            cloudBackupFile = CloudBackupFile(context)
            // The file list is cleared before prepareWrite so no queued backup files carry over
            // into the restore.
            MultiFileHelper.fileList.clear()
            MultiFileHelper.prepareWrite()
            back.onFinish(1)
        }
    }

    /**
     * 完成子模块的对备份数据的恢复操作。告知当前开发者恢复模块数据成功。可以通过 back.onFinish(int resultCode) 告知远端是否能开始下一次任务
     *
     * @param moduleId      子模块 id 标识
     * @param back          恢复结果回调接口
     */
    override fun onDataWriteAfterRestore(
        moduleId: Int,
        back: ResultCallBack
    ) {
        // Runs without checking moduleId, and requires the helper from onInitRestore.
        cloudBackupFile!!.writeFinish()
        back.onFinish(1)
    }

    override fun onRestore(
        moduleId: Int,
        data: ByteArray,
        off: Int,
        len: Int
    ) {
        LogUtils.debug(TAG, "onRestore off = $off len = $len")
        // Empty chunks and chunks for other modules are ignored.
        if (moduleId == BACKUP_MODULE_ID && len > 0) {
            // write file
            cloudBackupFile!!.write(data, off, len)
        }
    }

    /**
     * 完成子模块的备份数据概要信息的获取逻辑。信息包括数据数量和数据大小。
     *
     * @param moduleId 子模块 id 标识
     * @param callback 获取备份数据概要信息的回调接口
     */
    override fun onGetSummaryForBackup(
        moduleId: Int,
        callback: BackupDataSummaryCallback
    ) {
        var dataSummary: DataSummaryInfo? = null
        if (moduleId == BACKUP_MODULE_ID) {
            // This version is written into the summary and matched later by onGetConfigForRestore,
            // which accepts versions up to 1.
            val currentResolveVersion = 1
            val dataCompatInfo = DataCompatInfo.Builder().setResolveVersion(currentResolveVersion).build()
            // Starts from a 1024-byte base; for example, two matching files of 2000 and 3000 bytes
            // give 6024.
            var totalFileSize = 1024L
            context.filesDir.listFiles().forEach { file ->
                val fileName = file.name
                if (file.exists()) {
                    if (!TextUtils.isEmpty(fileName)
                        && (fileName.startsWith("receive")
                            || fileName.startsWith("record"))
                    ) {
                        totalFileSize += file.length()
                    }
                }
            }

            // Stored in the field so the later onInitBackup and onBackup calls use this same
            // instance.
            val helper = CloudBackupFile(context)
            cloudBackupFile = helper
            val dataCount = helper.getBackupDataCount()
            LogUtils.debug(TAG,
                "onGetSummaryForBackup totalFileSize = $totalFileSize dataCount = $dataCount")
            dataSummary = DataSummaryInfo.Builder()
                .setModuleId(BACKUP_MODULE_ID)
                .setDataCount(dataCount)
                .setDataSize(totalFileSize)
                .setDataCompatInfo(dataCompatInfo)
                .build()
        }
        // For other modules the service receives a null summary.
        callback.onDataSummaryFinish(dataSummary)
    }

    /**
     * 完成当前子模块中携带的附件（图片、音频、视频、普通文件）的信息获取逻辑，主要用于备份时，收集当前数据中包含的附件信息，备份服务根据附件信息进行附件下载和上传操作。
     *
     * @param moduleId 子模块 id 标识
     * @param callback 获取备份数据中，所携带的附件信息回调接口
     */
    override fun onGetUploadAttachmentInBackup(
        moduleId: Int,
        callback: BackupAttachmentInfoCallback
    ) {
        // Reports no attachments; the files travel inside the data stream instead.
        callback.onAttachmentFinish(ArrayList())
    }

    /**
     * 完成当前子模块中携带的附件（图片、音频、视频、普通文件）的信息获取逻辑，主要用于恢复时，收集当前数据中包含的附件信息，备份服务根据附件信息进行附件下载和上传操作。
     *
     * @param moduleId 子模块 id 标识
     * @param callback 获取恢复数据中，所携带的附件信息回调接口
     */
    override fun onGetDownloadAttachmentInRestore(
        moduleId: Int,
        restoreAttachmentInfoList: List<AttachmentInfo>, callback: RestoreAttachmentInfoCallback
    ) {
        if (moduleId == BACKUP_MODULE_ID) {
            // no attachment need to download
            callback.onAttachmentInfoFinish(ArrayList())
        }
    }

    /**
     * 完成子模块信息以及版本信息的注册。需要返回一个子模块信息的集合，包括子模块的信息和当前的版本，同时支持不同版本间数据的可还原性检测
     *
     * @param callback 返回支持注册的子模块列表
     */
    override fun onGetConfigForBackup(callback: BackupConfigCallback) {
        val data: MutableList<SubModuleBackupConfig> = ArrayList()

        val config: SubModuleBackupConfig =
            SubModuleBackupConfig.Builder().setModuleId(BACKUP_MODULE_ID) // 子模块 id 标识
                .setBizTag(BIZ_TAG) // 子模块业务标识
                .setPkgName(context.packageName) // 子模块包名
                .setModuleName(context.resources.getString(R.string.app_name)) // 子模块名称。
                .setSupportCode(1).build()
        data.add(config)
        callback.onConfigFinish(data)
    }

    /**
     * 完成子模块信息的注册。主要是针对该模块在进行数据恢复时，可以通过当前版本号和所要恢复的备份文件中版本号对比，来过滤该模块是否参与本次恢复任务。
     *
     * @param moduleId 子模块 id 标识
     * @param dataSummaryInfo 备份数据内容信息
     * @param callback 返回是否允许参与本次备份数据的恢复任务，目前支持三种类型。
     */
    override fun onGetConfigForRestore(
        moduleId: Int,
        dataSummaryInfo: DataSummaryInfo,
        callback: RestoreConfigCallback
    ) {
        var supportCode: Int
        when (moduleId) {
            BACKUP_MODULE_ID -> {
                supportCode = 0
                // A backup made with resolve version 2 gets -1008; version 1 or lower gets 1;
                // other modules get 0.
                if (dataSummaryInfo.dataCompatInfo.resolveVersion > 1) {
                    supportCode = -1008
                } else {
                    supportCode = 1
                }
            }
            else -> supportCode = 0
        }

        // The config always carries this module's id, whatever moduleId was passed in.
        val config: SubModuleRestoreConfig =
            SubModuleRestoreConfig.Builder().setModuleId(BACKUP_MODULE_ID)
                .setModuleName(context.resources.getString(R.string.app_name))
                .setSupportCode(supportCode).build()
        callback.onConfigFinish(config)
    }

    companion object {
        private const val TAG = "CloudBackup"
        /**
         * Most callbacks compare the incoming moduleId with this value before doing any work.
         */
        private const val BACKUP_MODULE_ID = 125101
        private const val BIZ_TAG = "WP_WALKIETALKIE"
    }
}
