// Stand-in for the cloud backup host SDK (com.evmerel.cloud.backupsdk), which ships with the backup app:
// receives the modules a handler registers for backup.
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig;

import java.util.List;

public interface BackupConfigCallback {
    void onConfigFinish(List<SubModuleBackupConfig> configs);
}
