/*
 * Connects lifecycle callbacks, logged as ProcessLifecycleOwner events, to the application's
 * system state manager, Bluetooth SDK and notifications. onCreate starts the system state manager
 * through the application's container, and onDestroy tears down receivers and notifications before
 * stopping it again. onStart sets the config-ready flag and re-initializes the Bluetooth SDK, and
 * onStop clears the flag, disconnects and flushes pending event reports. All state the callbacks
 * act on lives in the BaseApplication passed to the constructor.
 */
package com.vivo.walkietalkie.biz_common;

import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager;
import com.vivo.walkietalkie.biz_common.container.AppContainer;
import com.vivo.walkietalkie.biz_common.notification.BluetoothConflictNotification;
import com.vivo.walkietalkie.biz_common.notification.NotificationHelper;
import com.vivo.walkietalkie.biz_common.notification.RequestConnectNotification;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager;
import app.eventreport.AppDataReportManager;
import app.eventreport.EmptyEventReportTask;
import threadpool.ThreadPoolManager;

public final class ProcessLifecycleObserver implements DefaultLifecycleObserver {

    /**
     * Every callback works through this application's container, flags and context. It is fixed at
     * construction.
     */
    public final BaseApplication application;

    public ProcessLifecycleObserver(BaseApplication baseApplication) {
        this.application = baseApplication;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
        LogUtils.debug("BaseApplication", "ProcessLifecycleOwner.onCreate");
        this.application.getAppContainer().getSystemStateManager().doInit();
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner owner) {
        LogUtils.debug("BaseApplication", "ProcessLifecycleOwner.onDestroy");
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this call depends on the font-weight receiver having been registered.
        this.application.getApplicationContext().unregisterReceiver(Rom13FontWeightManager.instance.receiver);
        BaseApplication baseApplication = this.application;
        // The field is read directly, so all notification and state-manager teardown is skipped
        // when no container was ever set.
        if (baseApplication.appContainer != null) {
            AppContainer appContainer = baseApplication.getAppContainer();
            NotificationHelper notificationHelper = appContainer.getNotificationHelper();
            RequestConnectNotification requestConnectNotification = notificationHelper.requestConnectNotification;
            // Each notification is optional. Only those that exist are dismissed and have their
            // own receiver unregistered from the application context.
            if (requestConnectNotification != null) {
                LogUtils.debug("RequestConnectNotification", "Destroying RequestConnectNotification and unregistering receiver.");
                requestConnectNotification.dismiss();
                Context applicationContext = requestConnectNotification.application.getApplicationContext();
                BroadcastReceiver broadcastReceiver = requestConnectNotification.connectReceiver;
                applicationContext.unregisterReceiver(broadcastReceiver);
            }
            BluetoothConflictNotification bluetoothConflictNotification = notificationHelper.bluetoothConflictNotification;
            if (bluetoothConflictNotification != null) {
                bluetoothConflictNotification.dismiss();
                Context applicationContext2 = bluetoothConflictNotification.application.getApplicationContext();
                BroadcastReceiver broadcastReceiver2 = bluetoothConflictNotification.broadcastReceiver;
                applicationContext2.unregisterReceiver(broadcastReceiver2);
            }
            // This is paired with doInit in onCreate and runs only after both notifications have
            // been torn down.
            appContainer.getSystemStateManager().unInit();
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner owner) {
        LogUtils.debug("BaseApplication", "ProcessLifecycleOwner.onPause");
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner owner) {
        LogUtils.debug("BaseApplication", "ProcessLifecycleOwner.onResume");
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner owner) {
        LogUtils.debug("BaseApplication", "ProcessLifecycleOwner.onStart");
        BaseApplication baseApplication = this.application;
        // The ready flag is set before any Bluetooth work. onStop clears it first in the same way.
        baseApplication.setConfigReady(true);
        // If the SDK was already initialized, an asynchronous disconnect with argument 3 is
        // requested before initialization runs again.
        if (baseApplication.getBluetoothInitialized()) {
            BluetoothSdkManager bluetoothSdkManager = BluetoothSdkManager.getInstance(baseApplication.getApplicationContext());
            bluetoothSdkManager.disconnectAsync(3);
        }
        // This runs on every start, whether or not Bluetooth was initialized before.
        baseApplication.initBluetoothSdk();
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner owner) {
        LogUtils.debug("BaseApplication", "ProcessLifecycleOwner.onStop");
        BaseApplication baseApplication = this.application;
        baseApplication.setConfigReady(false);
        // Unlike onStart, this does not check getBluetoothInitialized before asking for the
        // instance and disconnecting with argument 4.
        BluetoothSdkManager bluetoothSdkManager = BluetoothSdkManager.getInstance(baseApplication.getApplicationContext());
        bluetoothSdkManager.disconnectAsync(4);
        AppDataReportManager reportManager = AppDataReportManager.getInstance(baseApplication.getApplicationContext());
        LogUtils.debug("AppDataReportManager", "reportGetAddressResultEventNow...");
        // Report pending address results right away on a background thread
        reportManager.adFlushPending = true;
        // The flag is set before the task is submitted, so it is already true when the background
        // task is queued.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EmptyEventReportTask(reportManager, 0));
    }
}
