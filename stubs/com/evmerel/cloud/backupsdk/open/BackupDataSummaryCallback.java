// Stand-in for the cloud backup host SDK (com.evmerel.cloud.backupsdk), which ships with the backup app:
// receives a module's backup summary (null: nothing to back up).
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;

public interface BackupDataSummaryCallback {
    void onDataSummaryFinish(DataSummaryInfo summaryInfo);
}
