package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;

import java.io.IOException;
import java.util.List;

/**
 * Module-side hooks the sdk calls during backup and restore; every call carries the module id it
 * is for.
 */
public interface IBackupRestoreHandler {
    /**
     * 初始化备份相关参数
     * @param moduleId 模块id
     * @param callback 回调
     */
    void onInitBackup(int moduleId, ResultCallBack callback);

    /**
     * 初始化恢复相关参数
     * @param moduleId 模块id
     * @param callback 回调
     */
    void onInitRestore(int moduleId, ResultCallBack callback);

    /**
     * 获取备份数据概要信息
     * @param moduleId 模块id
     * @param callback 回调
     */
    public void onGetSummaryForBackup(int moduleId, BackupDataSummaryCallback callback);

    /**
     * 获取备份时待上传附件信息
     * @param moduleId 模块id
     * @param callback 回调
     */
    void onGetUploadAttachmentInBackup(int moduleId, BackupAttachmentInfoCallback callback);

    /**
     * 上层模块向sdk获取需要备份到云端的数据
     * @param moduleId 模块id
     * @param data 用于写入备份数据的缓冲区
     * @throws IOException
     */
    int onBackup(int moduleId, byte[] data) throws IOException;

    /**
     * 获取待恢复附件信息
     * @param moduleId 模块id
     * @param attachmentInfos 附件信息
     * @param callback 回调
     */
    void onGetDownloadAttachmentInRestore(int moduleId, List<AttachmentInfo> attachmentInfos,
                                          RestoreAttachmentInfoCallback callback);

    /**
     * 获取当前恢复参数配置
     * @param moduleId 模块id
     * @param summaryInfo 当前模块信息
     * @param callback 回调
     */
    void onGetConfigForRestore(int moduleId, DataSummaryInfo summaryInfo,
                               RestoreConfigCallback callback);

    /**
     * 向上层模块恢复数据
     * @param moduleId 模块id
     * @param data 待恢复数据
     * @param antiJitterSyncCount 去抖动序列号
     * @param recordNum 待恢复数据条数
     * @throws IOException
     */
    void onRestore(int moduleId, byte[] data, int antiJitterSyncCount,
                   int recordNum) throws IOException;

    /**
     * 恢复数据写入后调用
     */
    void onDataWriteAfterRestore(int moduleId, ResultCallBack callback);

    /**
     * 获取备份参数配置
     * @param callback 回调
     */
    void onGetConfigForBackup(BackupConfigCallback callback);
}
