// Stand-in for the cloud backup host SDK (com.evmerel.cloud.backupsdk), which ships with the backup app:
// the module's answer to an init or write step (1 go on, 0 stop).
package com.evmerel.cloud.backupsdk.open;

public interface ResultCallBack {
    void onFinish(int resultCode);
}
