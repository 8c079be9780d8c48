/*
 * Links AppStoreInstallImpl to its bound service through the impl's static accessors: setService
 * stores the interface on connect and clears it on disconnect, and getCallback supplies the status
 * callback that connect registers. Android calls these methods only once this connection has been
 * passed to bindService.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.appstore;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.appstore.installserver.IApkInstallInterface;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

/**
 * The connection to the app store's install service: on connect it keeps the service and
 * registers the status callback (whose registration answer starts a pending silent install).
 */
final class AppStoreServiceConnection implements ServiceConnection {
    private final AppStoreInstallImpl appStoreImpl;

    AppStoreServiceConnection(AppStoreInstallImpl appStoreImpl) {
        this.appStoreImpl = appStoreImpl;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // asInterface yields null for a null binder, and then nothing is registered.
        IApkInstallInterface service = AppStoreInstallImpl.setService(appStoreImpl,
                IApkInstallInterface.Stub.asInterface(binder));
        if (service == null) {
            UpgradeLog.debug("AppStoreImpl", "appstore service is not an install service");
            return;
        }
        try {
            // A remote failure here is only logged and not retried, so no status callback is in
            // place.
            service.registerInstallStatusCallback(AppStoreInstallImpl.getCallback(appStoreImpl));
        } catch (Exception e) {
            UpgradeLog.error("AppStoreImpl", "register callback failed " + e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Null tells the impl to drop the service it holds until the next onServiceConnected.
        AppStoreInstallImpl.setService(appStoreImpl, null);
        UpgradeLog.debug("AppStoreImpl", "appstore service disconnected");
    }
}
