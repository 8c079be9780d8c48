/*
 * Runs a command's compute on a pool thread and passes the value to postResult. An exception from
 * compute or from posting is only logged, and then no result is delivered.
 */
package com.vivo.upgradelibrary.utils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

final class CommandRunnable
        implements Runnable {
    final ContentProviderAppStoreCommand command;

    public CommandRunnable(ContentProviderAppStoreCommand command) {
        this.command = command;
    }

    public final void run() {

        try {
            ContentProviderAppStoreCommand.postResult(command, command.compute());
        } catch (Exception e) {
            UpgradeLog.error("ContentProviderAppStoreCommand", "appStore message=" + "Exception:" + e);
        }
    }
}
