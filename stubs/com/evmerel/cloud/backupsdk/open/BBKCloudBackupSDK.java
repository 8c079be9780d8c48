// Stand-in for the cloud backup host SDK (com.evmerel.cloud.backupsdk), which ships with the backup app.
// The app registers its IBackupRestoreHandler here. backup() and restore() play the backup app's
// side: they call the handler step by step in the order the host does (config, summary,
// attachments, init, data, finish) and hand the data over in chunks.
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig;
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig;
import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BBKCloudBackupSDK {
    private static final int CHUNK = 8 * 1024;
    /** The buffer handed to onBackup: room for one read of the module and the zip trailer after it. */
    private static final int READ_BUFFER = 64 * 1024;
    private static final BBKCloudBackupSDK INSTANCE = new BBKCloudBackupSDK();

    private volatile IBackupRestoreHandler mHandler;

    /** What one module's backup produced: its summary and its data. */
    public static final class Backup {
        public final DataSummaryInfo summary;
        public final byte[] data;

        public Backup(DataSummaryInfo summary, byte[] data) {
            this.summary = summary;
            this.data = data;
        }
    }

    private BBKCloudBackupSDK() {
    }

    public static BBKCloudBackupSDK getInstance() {
        return INSTANCE;
    }

    public void registerDataHandler(IBackupRestoreHandler handler) {
        mHandler = handler;
    }

    public IBackupRestoreHandler getDataHandler() {
        return mHandler;
    }

    /** Backs up one registered module; null when it is not registered or declines. */
    public Backup backup(int moduleId) throws IOException {
        IBackupRestoreHandler handler = mHandler;
        if (handler == null) {
            return null;
        }
        final List<SubModuleBackupConfig> configs = new ArrayList<>();
        handler.onGetConfigForBackup(list -> {
            if (list != null) {
                configs.addAll(list);
            }
        });
        boolean registered = false;
        for (SubModuleBackupConfig config : configs) {
            registered |= config.getModuleId() == moduleId;
        }
        if (!registered) {
            return null;
        }
        final DataSummaryInfo[] summary = new DataSummaryInfo[1];
        handler.onGetSummaryForBackup(moduleId, info -> summary[0] = info);
        if (summary[0] == null) {
            return null;
        }
        handler.onGetUploadAttachmentInBackup(moduleId, attachments -> { });
        final int[] init = {0};
        handler.onInitBackup(moduleId, code -> init[0] = code);
        if (init[0] != 1) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[READ_BUFFER];
        int len;
        while ((len = handler.onBackup(moduleId, buffer)) >= 0) {
            out.write(buffer, 0, len);
        }
        return new Backup(summary[0], out.toByteArray());
    }

    /** Restores one module from a backup; true when the module accepted and wrote it. */
    public boolean restore(int moduleId, Backup backup) throws IOException {
        IBackupRestoreHandler handler = mHandler;
        if (handler == null || backup == null) {
            return false;
        }
        final SubModuleRestoreConfig[] config = new SubModuleRestoreConfig[1];
        handler.onGetConfigForRestore(moduleId, backup.summary, c -> config[0] = c);
        if (config[0] == null || config[0].getSupportCode() != 1) {
            return false;
        }
        handler.onGetDownloadAttachmentInRestore(moduleId, new ArrayList<AttachmentInfo>(), attachments -> { });
        final int[] result = {0};
        handler.onInitRestore(moduleId, code -> result[0] = code);
        if (result[0] != 1) {
            return false;
        }
        for (int off = 0; off < backup.data.length; off += CHUNK) {
            int len = Math.min(CHUNK, backup.data.length - off);
            byte[] chunk = new byte[len];
            System.arraycopy(backup.data, off, chunk, 0, len);
            handler.onRestore(moduleId, chunk, 0, len);
        }
        result[0] = 0;
        handler.onDataWriteAfterRestore(moduleId, code -> result[0] = code);
        return result[0] == 1;
    }
}
