// Stand-in for the cloud backup host SDK (com.evmerel.cloud.backupsdk), which ships with the backup app:
// receives the attachments to upload beside the backup data.
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;

import java.util.List;

public interface BackupAttachmentInfoCallback {
    void onAttachmentFinish(List<AttachmentInfo> attachments);
}
