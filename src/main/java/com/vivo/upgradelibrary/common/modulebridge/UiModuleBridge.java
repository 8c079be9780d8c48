/*
 * Single process-wide registry of UI-side collaborators that other modules install and later look
 * up. It holds the activity lifecycle callback, dialog and install bridges, notification, state
 * callback, button config, multi-window callback and silent-install listener. Most getters return
 * null until a setter runs. getActivityCallback and getDownloadBridge instead build a new default
 * object on each call while nothing is set, and that default is never stored. The dispatch and
 * trigger methods forward to the registered object and do nothing when none is registered.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.app.Application;

import com.vivo.upgradelibrary.common.bean.DialogButtonConfig;
import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityLifecycleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.modulebridge.bridge.InstallBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SilentInstallListener;
import com.vivo.upgradelibrary.upmode.InstallOptimal;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

public final class UiModuleBridge {
   private ActivityLifecycleBridge activityCallback;
   private DialogBridge downloadBridge;
   private INotification notification;
   private UpgradeStateCallBack stateCallback;
   private DialogButtonConfig updateInfo;
   private OnActivityMultiWindowChangedCallback multiWindowCallback;
   private SilentInstallListener silentInstallListener;
   private InstallBridge installBridge;
   private InstallOptimal installOptimal;

   private UiModuleBridge() {
   }

   /**
    * The instance is created when this holder class is first initialized, which the JVM does once
    * and thread-safely.
    */
   public static final class UiBridgeHolder {
      private static UiModuleBridge instance = new UiModuleBridge();

      public static UiModuleBridge getInstance() {
         return UiModuleBridge.UiBridgeHolder.instance;
      }
   }

   public static UiModuleBridge getInstance() {
      return UiModuleBridge.UiBridgeHolder.getInstance();
   }

   /**
    * Uses the Application held by ModuleBridgeManager. Without one, the callback is neither stored
    * nor registered. Calling this again registers another callback without unregistering the
    * previous one.
    */
   public void registerActivityCallback(ActivityLifecycleBridge callback) {
      Application app = ModuleBridgeManager.ModuleBridgeManagerHolder.getInstance().getApplication();
      if (app != null) {
         this.activityCallback = callback;
         app.registerActivityLifecycleCallbacks(callback);
      }

   }

   /**
    * The fallback is created fresh on every call while no callback is registered, so callers may
    * get different objects.
    */
   public ActivityLifecycleBridge getActivityCallback() {
      return this.activityCallback == null ? new DefaultActivityCallback(this) : this.activityCallback;
   }

   public void setNotification(INotification notification) {
      this.notification = notification;
   }

   public INotification getNotification() {
      return this.notification;
   }

   /**
    * Like getActivityCallback, this falls back to a new DefaultDownloadBridge on each call until a
    * bridge is set.
    */
   public DialogBridge getDownloadBridge() {
      return this.downloadBridge == null ? new DefaultDownloadBridge(this) : this.downloadBridge;
   }

   public void setDownloadBridge(DialogBridge downloadBridge) {
      this.downloadBridge = downloadBridge;
   }

   public void setInstallBridge(InstallBridge installBridge) {
      this.installBridge = installBridge;
   }

   public InstallBridge getInstallBridge() {
      return this.installBridge;
   }

   public void setInstallOptimal(InstallOptimal installOptimal) {
      this.installOptimal = installOptimal;
   }

   public InstallOptimal getInstallOptimal() {
      return this.installOptimal;
   }

   public void setStateCallback(UpgradeStateCallBack stateCallback) {
      this.stateCallback = stateCallback;
   }

   public UpgradeStateCallBack getStateCallback() {
      return this.stateCallback;
   }

   public void setUpdateInfo(DialogButtonConfig updateInfo) {
      this.updateInfo = updateInfo;
   }

   public DialogButtonConfig getUpdateInfo() {
      return this.updateInfo;
   }

   /**
    * Hands the dealer to the registered notification. Without one, the dealer is dropped.
    */
   public void dispatchNotification(NotifyDealer info) {
      if (this.notification != null) {
         this.notification.setNotifyDealer(info);
      }

   }

   public void setMultiWindowCallback(OnActivityMultiWindowChangedCallback callback) {
      this.multiWindowCallback = callback;
   }

   public OnActivityMultiWindowChangedCallback getMultiWindowCallback() {
      return this.multiWindowCallback;
   }

   public void setSilentInstallListener(SilentInstallListener listener) {
      this.silentInstallListener = listener;
   }

   /**
    * After this, triggerSilentInstall only logs until a new listener is set.
    */
   public void clearSilentInstallListener() {
      this.silentInstallListener = null;
   }

   /**
    * Passes the listener the context held by ModuleBridgeManager.
    */
   public void triggerSilentInstall() {
      UpgradeLog.debug("UiModuleBridgeManager", "triggerSInstall");
      if (this.silentInstallListener != null) {
         this.silentInstallListener.onTrigger(ModuleBridgeManager.ModuleBridgeManagerHolder.getInstance().getContext());
      }

   }
}
