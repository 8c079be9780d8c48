/*
 * Routes messages to one of many targets through a single Handler subclass: the constructor fixes
 * a mode number and a target object, and handleMessage casts the target to the type that mode
 * expects before acting on it. In mode 0 the handler receives media browser requests. It unpacks
 * each request bundle, wraps the reply messenger in callbacks, and hands a task to the service
 * through c.d(...); sendMessageAtTime stamps the caller's uid and pid into every mode-0 message
 * before it is queued. Other modes bind preference lists, refresh hover-shadow targets for menus,
 * bottom navigation and toolbars, raise or clear Bluetooth conflict prompts, re-register with a
 * remote service, announce button progress, and handle BLE advertising timeouts, mesh device loss
 * and switch animation. Several branches reschedule themselves with delayed messages, forming
 * loops that run until the target's state settles.
 */
package androidx.media;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertisingSetParameters;
import android.content.Context;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;
import androidx.preference.c0_2;
import androidx.preference.f0_2;

import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.toolbar.VEditLayout;
import com.sp.sdk.SpCallerRecord;
import com.sp.sdk.protect.SpProtectRecord;
import com.sp.sdk.silent.SpSilentRebootRequest;
import com.vivo.walkietalkie.biz_common.BaseApplication;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager;
import com.vivo.walkietalkie.biz_common.notification.BluetoothConflictNotification;
import com.vivo.libbase.utils.ConnectivityUtils;
import com.vivo.walkietalkiesdk.bean.BleMessage;
import com.vivo.walkietalkiesdk.bean.ConnectState;
import com.vivo.walkietalkiesdk.bean.DeviceInfo2;
import com.vivo.widget.hover.base.Scene;

import walkietalkie.bluetooth.gatt.BluetoothAdvertiser;
import walkietalkie.bluetooth.gatt.BtUtils;
import walkietalkie.bluetooth.gatt.CallHelpManager;
import walkietalkie.bluetooth.gatt.ConnectivityCheckRunnable;
import walkietalkie.bluetooth.gatt.IntercomImpl;
import walkietalkie.bluetooth.gatt.MeshManager;
import walkietalkie.bluetooth.gatt.ResendQueue;
import walkietalkie.bluetooth.gatt.SosStatusNotifier;
import trace.EventReporter;
import app.audio.AudioHelper;
import app.audio.SendDataTask;
import app.ui.theme.CompatUtils;
import app.sps.ConnectorHolder;
import sps.ObserverRecord;
import sps.RebootHelperHolder;
import app.sps.SpConnector;
import sps.SpRemoteService;
import app.sps.SpSdkContext;
import app.sps.SpSdkContextHolder;
import app.sps.SpServerProxy;
import app.sps.SpServerStub;
import binder.ServiceBinderCache;
import toolbar.ToolbarShadowHelper;
import animation2.ButtonStyler;
import menu.MenuShadowHelper;
import navigation.shadow.BottomNavShadowHelper;
import tips.popup.TipsPopupWindow;
import app.util.ViewFinder;
import app.util2.ReflectUtils;
import connector.SettingsObserver;
import session.AnimationSessionHolder;
import protect.SpProtectService;
import reboot.SpRebootHelper;
import math.IntMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import vivo.util.VLog;

public final class m extends Handler {

    /**
     * Mode selector read by both handleMessage and sendMessageAtTime. Because it is final, one
     * instance serves one kind of target for its whole life. Values 0 to 11 and 13 to 16 have
     * branches of their own; 12 and any other value fall into the default branch, which treats b
     * as a VMoveBoolButton.
     */
    public final int a_4;
    /**
     * Target of this handler. Each branch casts it to the type its mode expects, so pairing a mode
     * with the wrong kind of target fails with a ClassCastException on the first message.
     */
    public final Object b;

    /**
     * Mode 1 handler built with Handler's no-looper constructor, so it binds to the calling
     * thread's Looper. Construction throws if that thread has none.
     */
    public m(PreferenceFragment preferenceFragment) {
        this.a_4 = 1;
        this.b = preferenceFragment;
    }

    /**
     * Mode 0 handler. The service is not kept directly; it is reached later through the holder's
     * owner field, which the mode-0 branch casts back to MediaBrowserServiceCompat. It also binds
     * to the calling thread's Looper.
     */
    public m(MediaBrowserServiceCompat mediaBrowserServiceCompat) {
        this.a_4 = 0;
        this.b = new AnimationSessionHolder(7, mediaBrowserServiceCompat);
    }

    /**
     * General constructor: messages are handled on the given looper's thread, and targetType picks
     * the handleMessage branch that will interpret target.
     */
    public m(Object target, Looper looper, int targetType) {
        super(looper);
        this.a_4 = targetType;
        this.b = target;
    }

    /**
     * Runs the action synchronously when the caller is already on this handler's looper thread, so
     * it runs ahead of anything still queued. From any other thread it is appended to the queue
     * with post, and the boolean that post returns is not checked. Mode 0 uses this same d method
     * on the service's c to hand off every request task.
     */
    public void d(Runnable action) {
        // run at once when already on this handler's thread
        boolean runningOnLooper = Thread.currentThread() == getLooper().getThread();
        if (runningOnLooper) {
            action.run();
        } else {
            post(action);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        // Every branch reads only message.what, message.obj or message.getData(). A what value a
        // branch does not recognise is ignored, except in mode 0, mode 13 and mode 16, which log
        // it.
        switch (this.a_4) {
            case 0: {
                // Mode 0: each case rebuilds a request from string keys in the data bundle and
                // wraps message.replyTo in an l_2 so the task can answer the client.
                Bundle data = message.getData();
                int what = message.what;
                AnimationSessionHolder animationSessionHolder = (AnimationSessionHolder) b;
                switch (what) {
                    case 1: {
                        // ensureClassLoader runs before any value is read from the nested bundle
                        // so that parcelables inside it unmarshal with the media classes' loader.
                        Bundle bundle = data.getBundle("data_root_hints");
                        MediaSessionCompat.ensureClassLoader(bundle);
                        String packageName = data.getString("data_package_name");
                        // The pid and uid were put into the bundle by sendMessageAtTime on the
                        // sending side, not copied from what the client wrote.
                        int callingPid = data.getInt("data_calling_pid");
                        int callingUid = data.getInt("data_calling_uid");
                        l_2 callbacks = new l_2(message.replyTo);
                        MediaBrowserServiceCompat serviceCompat = (MediaBrowserServiceCompat) animationSessionHolder.owner;
                        // A connect request is queued only when the claimed package belongs to the
                        // calling uid; a null package skips the loop and reaches the throw below.
                        if (packageName != null) {
                            // the caller must own the package it names
                            String[] packagesForUid = serviceCompat.getPackageManager().getPackagesForUid(callingUid);
                            int length = packagesForUid.length;
                            int index = 0;
                            while (index < length) {
                                if (packagesForUid[index].equals(packageName)) {
                                    // Example: uid 10123 owns ["a.b", "a.c"] and the request names
                                    // "a.c". The loop matches at index 1, queues the connect task
                                    // and returns. A request naming "x.y" exhausts the loop and
                                    // falls through to the exception.
                                    f_2 connectTask = new f_2(animationSessionHolder, callbacks, packageName, callingPid, callingUid, bundle);
                                    serviceCompat.c.d(connectTask);
                                    return;
                                }
                                index++;
                            }
                        }
                        // The exception is thrown inside handleMessage, so it propagates out of
                        // the looper thread's dispatch instead of being answered through replyTo.
                        throw new IllegalArgumentException("Package/uid mismatch: uid=" + callingUid + " package=" + packageName);
                    }
                    case 2: {
                        l_2 callbacks = new l_2(message.replyTo);
                        MediaBrowserServiceCompat serviceCompat = (MediaBrowserServiceCompat) animationSessionHolder.owner;
                        // g_2 is built here with 0 and for message 7 with 1; both calls share the
                        // same callbacks wrapper shape.
                        g_2 disconnectTask = new g_2(animationSessionHolder, callbacks, 0);
                        serviceCompat.c.d(disconnectTask);
                        break;
                    }
                    // Subscribe request: the media id and callback token are passed on as read,
                    // with no empty check here, unlike messages 5, 8 and 9.
                    case 3: {
                        Bundle bundle = data.getBundle("data_options");
                        MediaSessionCompat.ensureClassLoader(bundle);
                        String mediaId = data.getString("data_media_item_id");
                        IBinder callbackToken = data.getBinder("data_callback_token");
                        l_2 callbacks = new l_2(message.replyTo);
                        MediaBrowserServiceCompat serviceCompat = (MediaBrowserServiceCompat) animationSessionHolder.owner;
                        h subscribeTask = new h(animationSessionHolder, callbacks, mediaId, callbackToken, bundle, 0);
                        serviceCompat.c.d(subscribeTask);
                        break;
                    }
                    case 4: {
                        String mediaId = data.getString("data_media_item_id");
                        IBinder callbackToken = data.getBinder("data_callback_token");
                        l_2 callbacks = new l_2(message.replyTo);
                        MediaBrowserServiceCompat serviceCompat = (MediaBrowserServiceCompat) animationSessionHolder.owner;
                        i_2 unsubscribeTask = new i_2(animationSessionHolder, callbacks, mediaId, callbackToken, 0);
                        serviceCompat.c.d(unsubscribeTask);
                        break;
                    }
                    // Item lookup is queued only when both the media id is non-empty and a
                    // ResultReceiver was supplied; otherwise the message is dropped with no reply
                    // to the client.
                    case 5: {
                        String mediaId = data.getString("data_media_item_id");
                        ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        l_2 callbacks = new l_2(message.replyTo);
                        if (!TextUtils.isEmpty(mediaId) && resultReceiver != null) {
                            MediaBrowserServiceCompat serviceCompat = (MediaBrowserServiceCompat) animationSessionHolder.owner;
                            j_2 itemTask = new j_2(animationSessionHolder, callbacks, mediaId, resultReceiver);
                            serviceCompat.c.d(itemTask);
                        }
                        break;
                    }
                    // Callback registration reads the same keys as connect, but unlike case 1 it
                    // does not check the package against the uid before queueing.
                    case 6: {
                        Bundle bundle = data.getBundle("data_root_hints");
                        MediaSessionCompat.ensureClassLoader(bundle);
                        l_2 callbacks = new l_2(message.replyTo);
                        String packageName = data.getString("data_package_name");
                        int callingPid = data.getInt("data_calling_pid");
                        int callingUid = data.getInt("data_calling_uid");
                        MediaBrowserServiceCompat serviceCompat = (MediaBrowserServiceCompat) animationSessionHolder.owner;
                        k_2 registerTask = new k_2(animationSessionHolder, callbacks, packageName, callingPid, callingUid, bundle);
                        serviceCompat.c.d(registerTask);
                        break;
                    }
                    case 7: {
                        l_2 callbacks = new l_2(message.replyTo);
                        MediaBrowserServiceCompat serviceCompat = (MediaBrowserServiceCompat) animationSessionHolder.owner;
                        g_2 unregisterTask = new g_2(animationSessionHolder, callbacks, 1);
                        serviceCompat.c.d(unregisterTask);
                        break;
                    }
                    // Search is queued only for a non-empty query with a result receiver; the
                    // extras bundle may be null and is passed through as is.
                    case 8: {
                        Bundle bundle = data.getBundle("data_search_extras");
                        MediaSessionCompat.ensureClassLoader(bundle);
                        String query = data.getString("data_search_query");
                        ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        l_2 callbacks = new l_2(message.replyTo);
                        if (!TextUtils.isEmpty(query) && resultReceiver != null) {
                            MediaBrowserServiceCompat serviceCompat = (MediaBrowserServiceCompat) animationSessionHolder.owner;
                            j_2 searchTask = new j_2(animationSessionHolder, callbacks, query, bundle, resultReceiver);
                            serviceCompat.c.d(searchTask);
                        }
                        break;
                    }
                    // A custom action goes through h's second constructor, which takes a
                    // ResultReceiver, unlike subscribe at case 3.
                    case 9: {
                        Bundle bundle = data.getBundle("data_custom_action_extras");
                        MediaSessionCompat.ensureClassLoader(bundle);
                        String action = data.getString("data_custom_action");
                        ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        l_2 callbacks = new l_2(message.replyTo);
                        if (!TextUtils.isEmpty(action) && resultReceiver != null) {
                            MediaBrowserServiceCompat serviceCompat = (MediaBrowserServiceCompat) animationSessionHolder.owner;
                            h customActionTask = new h(animationSessionHolder, callbacks, action, bundle, resultReceiver);
                            serviceCompat.c.d(customActionTask);
                        }
                        break;
                    }
                    default:
                        // The service version is fixed at 2 in this log line; the client version
                        // comes from arg1 of the incoming message.
                        Log.w("MBServiceCompat", "Unhandled message: " + message + "\n  Service version: " + 2 + "\n  Client version: " + message.arg1);
                        break;
                }
                break;
            }
            case 1:
                // Mode 1: message 1 attaches the fragment's current PreferenceScreen to its list
                // through a fresh f0_2 adapter and then calls p() on the screen. With no screen
                // yet, nothing happens.
                if (message.what == 1) {
                    PreferenceFragment preferenceFragment = (PreferenceFragment) b;
                    PreferenceScreen preferenceScreen = preferenceFragment.b.g;
                    if (preferenceScreen != null) {
                        preferenceFragment.c.setAdapter(new f0_2(preferenceScreen));
                        preferenceScreen.p();
                    }
                }
                break;
            case 2:
                // Mode 2 repeats mode 1 for a c0_2 target, reading the screen and list through the
                // same b.g and c fields.
                if (message.what == 1) {
                    c0_2 preferenceDialogFragment = (c0_2) b;
                    PreferenceScreen preferenceScreen = preferenceDialogFragment.b.g;
                    if (preferenceScreen != null) {
                        preferenceDialogFragment.c.setAdapter(new f0_2(preferenceScreen));
                        preferenceScreen.p();
                    }
                }
                break;
            case 3:
                // Mode 3: message 1024 makes the preference apply M with its own current N0 and a1
                // values.
                if (message.what == 1024) {
                    TwoStatePreference twoStatePreference = (TwoStatePreference) b;
                    twoStatePreference.M(twoStatePreference.N0, twoStatePreference.a1);
                }
                break;
            case 4: {
                // Mode 4 refreshes hover targets for a menu. The base Handler.handleMessage does
                // nothing, and only message 255 triggers the refresh.
                super.handleMessage(message);
                if (255 != message.what) {
                    return;
                }
                MenuShadowHelper menuShadowHelper = (MenuShadowHelper) b;
                // Nothing is refreshed unless a shadow view exists and canShowShadow() allows it,
                // so the reflective calls below never see a null receiver from this field.
                if (menuShadowHelper.shadowView == null || !menuShadowHelper.canShowShadow()) {
                    return;
                }
                // Three parallel lists: entry i of views, widths and heights describes the same
                // hover target, and addTargetSize appends to all three.
                ArrayList views = new ArrayList();
                ArrayList widths = new ArrayList();
                ArrayList heights = new ArrayList();
                Context context = menuShadowHelper.menuView.getContext();
                // Each recycler child contributes its anchor view and item root; only children
                // laid out at this moment are visited.
                for (int index = 0; index < menuShadowHelper.recyclerView.getChildCount(); index++) {
                    View childAt = menuShadowHelper.recyclerView.getChildAt(index);
                    View itemRoot = childAt.findViewById(com.torviria.widget.vlinearmenu.R.id.item_root);
                    MenuShadowHelper.addTargetSize(context, views, widths, heights, childAt.findViewById(com.torviria.widget.vlinearmenu.R.id.item_anchorview), itemRoot);
                }
                // The decor view, when present, is added as one more target after the list items,
                // so it sits last in each list.
                View decorView = menuShadowHelper.decorView;
                if (decorView != null) {
                    MenuShadowHelper.addTargetSize(context, views, widths, heights, decorView.findViewById(com.torviria.widget.vlinearmenu.R.id.item_anchorview), menuShadowHelper.decorView.findViewById(com.torviria.widget.vlinearmenu.R.id.item_root));
                }
                Object scene = ReflectUtils.newInstance("com.vivo.widget.hover.scene.SingleScene", new Class[0], new Object[0]);
                if (Scene.class == null) {
                    return;
                } else {
                    // Unlike the bottom navigation and toolbar branches, this menu branch does not
                    // compare against the stored targets; it clears and re-registers every time
                    // message 255 arrives.
                    menuShadowHelper.clearShadowTargets();
                    CompatUtils.replaceAll(menuShadowHelper.views, views);
                    CompatUtils.replaceAll(menuShadowHelper.widths, widths);
                    CompatUtils.replaceAll(menuShadowHelper.heights, heights);
                    Object shadowView = menuShadowHelper.shadowView;
                    // Parameter types must match the reflected addHoverTargets signature exactly:
                    // target list, parent view, scene, width list, height list, and a primitive
                    // int.
                    Class[] clsArr = {List.class, View.class, Scene.class, List.class, List.class, Integer.TYPE};
                    Object[] objArr = new Object[6];
                    objArr[0] = views;
                    objArr[1] = menuShadowHelper.parentGroup;
                    objArr[2] = scene;
                    objArr[3] = widths;
                    objArr[4] = heights;
                    objArr[5] = 8;
                    // Targets are added first, then their positions are recomputed, then the
                    // pointer is reset with false; positions are updated only after the targets
                    // exist.
                    ReflectUtils.invokeMethod(shadowView, "addHoverTargets", clsArr, objArr, null);
                    ReflectUtils.invokeMethod(menuShadowHelper.shadowView, "updateAllTargetsPosition", new Class[0], new Object[0], null);
                    ReflectUtils.invokeMethod(menuShadowHelper.shadowView, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE}, null);
                    return;
                }
            }
            case 5: {
                // Mode 5: message 102 checks for a Bluetooth conflict and may show the dialog; 103
                // tears down everything the conflict prompt created.
                int what = message.what;
                BluetoothSdkManager bluetoothSdkManager = (BluetoothSdkManager) b;
                if (what != 102) {
                    if (what == 103) {
                        // Each teardown step is null-checked, so message 103 is harmless when no
                        // dialog, notification, timer or wake lock was ever created.
                        Dialog dialog = bluetoothSdkManager.conflictDialog;
                        if (dialog != null && dialog.isShowing()) {
                            bluetoothSdkManager.conflictDialog.dismiss();
                        }
                        BluetoothConflictNotification bluetoothConflictNotification = bluetoothSdkManager.conflictNotification;
                        if (bluetoothConflictNotification != null) {
                            bluetoothConflictNotification.dismiss();
                        }
                        CountDownTimer countDownTimer = bluetoothSdkManager.conflictCountDown;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        PowerManager.WakeLock wakeLock = bluetoothSdkManager.wakeLock;
                        // The wake lock is released only while held, because releasing a
                        // reference-counted lock that is not held throws.
                        if (wakeLock != null && wakeLock.isHeld()) {
                            bluetoothSdkManager.wakeLock.release();
                        }
                    }
                } else {
                    List<String> doublePhoneConnected = ConnectivityUtils.getDoublePhoneConnected(bluetoothSdkManager.appContext);
                    // A non-empty list returned by getDoublePhoneConnected is treated as a
                    // conflicting connection.
                    boolean hasDoubleConnection = !doublePhoneConnected.isEmpty();
                    // With a connected device the dialog always opens and is told whether a double
                    // connection exists; without one it opens only when there is a double
                    // connection. For example, no device and an empty list shows nothing.
                    if (bluetoothSdkManager.connectedDevice != null) {
                        // The conflict notification is picked up from the application's
                        // notification helper before the dialog is shown, so a later message 103
                        // can dismiss it.
                        bluetoothSdkManager.conflictNotification = ((BaseApplication) bluetoothSdkManager.appContext).getManagers().getNotificationHelper().conflictNotification;
                        BluetoothSdkManager.showBluetoothConflictDialog(bluetoothSdkManager, hasDoubleConnection);
                    } else if (hasDoubleConnection) {
                        BluetoothSdkManager.showBluetoothConflictDialog(bluetoothSdkManager, true);
                    }
                }
                break;
            }
            case 6: {
                // Mode 6 refreshes hover targets for a bottom navigation bar on message 255; the
                // base call does nothing.
                super.handleMessage(message);
                if (255 != message.what) {
                    return;
                }
                BottomNavShadowHelper bottomNavShadowHelper = (BottomNavShadowHelper) b;
                if (bottomNavShadowHelper.shadowOverlay == null || !bottomNavShadowHelper.canShowShadow()) {
                    return;
                }
                ArrayList views = new ArrayList();
                ArrayList widths = new ArrayList();
                ArrayList heights = new ArrayList();
                // Every non-null menu item becomes a target in child order, and the mouse pointer
                // icon is set on each one as it is collected.
                ViewGroup menuLayout = bottomNavShadowHelper.navigationViewCache.getMenuLayout();
                for (int index = 0; index < menuLayout.getChildCount(); index++) {
                    View childAt = menuLayout.getChildAt(index);
                    if (childAt != null) {
                        childAt.setPointerIcon(PointerIcon.getSystemIcon(childAt.getContext(), 1000));
                        views.add(childAt);
                        // Sizes are stored in density-independent units from the system display
                        // metrics. Example: a measured width of 264 px at density 3.0 gives
                        // round(88.0) = 88.
                        widths.add(Integer.valueOf(Math.round(childAt.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density)));
                        heights.add(Integer.valueOf(Math.round(childAt.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density)));
                    }
                }
                Object scene = ReflectUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[0], new Object[0]);
                // When views (compared by reference, because View keeps Object.equals), widths and
                // heights all equal the stored lists element by element and in order, the previous
                // registration is kept and no reflective calls are made.
                if (bottomNavShadowHelper.targetViews.equals(views) && bottomNavShadowHelper.childTargets.equals(widths) && bottomNavShadowHelper.clearTargets.equals(heights)) {
                    return;
                } else if (Scene.class == null) {
                    return;
                } else {
                    // Old targets are detached before the stored lists are overwritten, so the
                    // overlay never holds both sets at once.
                    bottomNavShadowHelper.detachShadow();
                    CompatUtils.replaceAll(bottomNavShadowHelper.targetViews, views);
                    CompatUtils.replaceAll(bottomNavShadowHelper.childTargets, widths);
                    CompatUtils.replaceAll(bottomNavShadowHelper.clearTargets, heights);
                    ReflectUtils.invokeMethod(bottomNavShadowHelper.shadowOverlay, "addHoverTargets", new Class[]{List.class, View.class, Scene.class, List.class, List.class, Integer.TYPE}, new Object[]{views, bottomNavShadowHelper.parentView, scene, widths, heights, 8}, null);
                    ReflectUtils.invokeMethod(bottomNavShadowHelper.shadowOverlay, "updateAllTargetsPosition", new Class[0], new Object[0], null);
                    ReflectUtils.invokeMethod(bottomNavShadowHelper.shadowOverlay, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE}, null);
                    return;
                }
            }
            case 7: {
                // Mode 7: message 1 watches the remote binder for death, and message 2
                // re-registers observers, protect records and reboot requests once the remote
                // service can be reached.
                int what = message.what;
                if (what != 1) {
                    if (what == 2) {
                        SettingsObserver settingsObserver = (SettingsObserver) b;
                        // A null binder from the cache leaves remoteService null, which skips both
                        // re-registration blocks and goes straight to the retry at the end.
                        IBinder serviceBinder = ServiceBinderCache.getInstance().getBinder();
                        SpRemoteService remoteService;
                        if (serviceBinder != null) {
                            remoteService = SpServerStub.asInterface(serviceBinder);
                        } else {
                            remoteService = null;
                        }
                        if (remoteService != null) {
                            // Locking the observers map keeps registration changes on other
                            // threads out while every record with a positive count is logged and
                            // reset to 0.
                            synchronized ((HashMap) settingsObserver.observers) {
                                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) settingsObserver.observers).entrySet()) {
                                    ObserverRecord value = (ObserverRecord) entry.getValue();
                                    if (value.count > 0) {
                                        ReflectUtils.logWarn("Can not match Observer!");
                                        value.count = 0;
                                    }
                                }
                            }
                        }
                        if (remoteService != null) {
                            ReflectUtils.logDebug("doReAddProtect");
                            // The list is locked for the whole expiry pass and the add call, so
                            // records cannot be added or removed while they are being re-sent.
                            synchronized ((ArrayList) settingsObserver.protectRecords) {
                                if (((ArrayList) settingsObserver.protectRecords).size() <= 0) {
                                    ReflectUtils.logWarn("protect list is null");
                                } else {
                                    Iterator iterator = ((ArrayList) settingsObserver.protectRecords).iterator();
                                    while (iterator.hasNext()) {
                                        SpProtectRecord record = (SpProtectRecord) iterator.next();
                                        if (record == null) {
                                            ReflectUtils.logWarn("protect Record is null");
                                            continue;
                                        }
                                        // Example: g = 30 minutes, and 12.5 minutes of uptime have
                                        // passed since m. Then elapsed = 12 after truncation, so g
                                        // becomes 18 and m advances by 720000 ms, carrying the
                                        // leftover 30 seconds into the next pass. When elapsed is
                                        // g or more, the record is removed. Uptime excludes deep
                                        // sleep, so sleep does not count toward the time.
                                        int elapsedMinutes = (int) ((SystemClock.uptimeMillis() - record.m) / 1000L / 60L);
                                        int remainingMinutes = record.g - elapsedMinutes;
                                        if (remainingMinutes > 0) {
                                            record.g = remainingMinutes;
                                            record.m += elapsedMinutes * 60000L;
                                            continue;
                                        }
                                        iterator.remove();
                                        ReflectUtils.logWarn("protect Record is timeout");
                                    }
                                    boolean sdkEnabled = SpSdkContext.enabled;
                                    SpSdkContext sdkContext = SpSdkContextHolder.INSTANCE;
                                    SpProtectService protectService = sdkContext.getProtectService();
                                    int myUid = android.os.Process.myUid();
                                    int myPid = android.os.Process.myPid();
                                    String callerName;
                                    // callerName is read under the context's monitor, the same
                                    // lock the context object itself uses.
                                    synchronized (sdkContext) {
                                        callerName = sdkContext.callerName;
                                    }
                                    ArrayList protectRecords = (ArrayList) settingsObserver.protectRecords;
                                    // Every surviving record goes back in one call, together with
                                    // this process's uid, pid and caller name.
                                    protectService.addProtectRecords(true, myUid, myPid, callerName, protectRecords);
                                }
                            }
                            ReflectUtils.logDebug("doReAddRebootRequest");
                            // Unlike protect records, reboot requests are sent one at a time, each
                            // with its own caller record, and the list is not pruned.
                            synchronized ((ArrayList) settingsObserver.rebootRequests) {
                                if (((ArrayList) settingsObserver.rebootRequests).size() <= 0) {
                                    ReflectUtils.logWarn("Request list is null.");
                                } else {
                                    for (SpSilentRebootRequest request : (ArrayList<SpSilentRebootRequest>) settingsObserver.rebootRequests) {
                                        if (request == null) {
                                            ReflectUtils.logWarn("Request record is null.");
                                            continue;
                                        }
                                        boolean sdkEnabled = SpSdkContext.enabled;
                                        SpRebootHelper rebootHelper;
                                        if (SpSdkContextHolder.INSTANCE.rebootService == null) {
                                            rebootHelper = null;
                                        } else {
                                            // The helper is created lazily once under the holder's
                                            // class lock; if reflective creation fails the
                                            // instance stays null and a later request tries again.
                                            synchronized (RebootHelperHolder.class) {
                                                if (RebootHelperHolder.instance == null) {
                                                    try {
                                                        RebootHelperHolder.instance = SpRebootHelper.class.newInstance();
                                                    } catch (IllegalAccessException | InstantiationException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                rebootHelper = RebootHelperHolder.instance;
                                            }
                                        }
                                        int myUid = android.os.Process.myUid();
                                        int myPid = android.os.Process.myPid();
                                        SpSdkContext sdkContext = SpSdkContextHolder.INSTANCE;
                                        String callerName;
                                        synchronized (sdkContext) {
                                            callerName = sdkContext.callerName;
                                        }
                                        SpConnector connector = ConnectorHolder.INSTANCE;
                                        SpRemoteService service;
                                        // The connector's cached service is used when set;
                                        // otherwise fetchService is asked. A null result skips
                                        // only this request, and the loop continues.
                                        if (connector.service != null) {
                                            service = connector.service;
                                        } else {
                                            service = connector.fetchService();
                                        }
                                        if (service == null) {
                                            ReflectUtils.logWarn("Cannot not get Super Process Service");
                                            continue;
                                        }
                                        // A failing request is logged and the loop carries on, so
                                        // one bad request does not block the rest.
                                        try {
                                            SpCallerRecord callerRecord = new SpCallerRecord(myUid, myPid, callerName);
                                            ((SpServerProxy) service).addRequest(callerRecord, request);
                                        } catch (Exception e) {
                                            ReflectUtils.logError("addRequest failed!", e);
                                        }
                                    }
                                }
                            }
                        }
                        // removeMessages before sendEmptyMessageDelayed keeps at most one pending
                        // message 2, so retries repeat every second until the service is reachable
                        // and shouldRetry() is false.
                        if (remoteService == null || settingsObserver.shouldRetry()) {
                            Handler handler = (m) settingsObserver.handler;
                            if (handler != null) {
                                handler.removeMessages(2);
                                handler.sendEmptyMessageDelayed(2, 1000L);
                            }
                        }
                    }
                } else {
                    SettingsObserver settingsObserver = (SettingsObserver) b;
                    try {
                        // If the cached binder is null or already dead, the call throws, and the
                        // catch schedules another message 1 after one second. At most one such
                        // retry is queued at a time.
                        ServiceBinderCache.getInstance().getBinder().linkToDeath(new androidx.work.multiprocess.m(1, settingsObserver), 0);
                    } catch (Exception e) {
                        Log.w("SuperProcessSdk", "linkToDeath failed", e);
                        Handler handler = (m) settingsObserver.handler;
                        if (handler != null) {
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 1000L);
                        }
                    }
                }
                break;
            }
            case 8:
                // Mode 8: message 100 replays a configuration change on the popup using the
                // current configuration from f's resources.
                if (message.what == 100) {
                    VListPopupWindow vListPopupWindow = (VListPopupWindow) b;
                    vListPopupWindow.onConfigurationChanged(vListPopupWindow.f.getResources().getConfiguration());
                }
                break;
            case 9: {
                // Mode 9 runs an accessibility announcement loop. Message 1 sends the event and
                // schedules message 2 after pressDuration + 2000 ms. Each message 2 announces and
                // schedules itself again after pressDuration + 1500 ms, and this branch never ends
                // the loop itself.
                int what = message.what;
                ButtonStyler buttonStyler = (ButtonStyler) b;
                if (what == 1) {
                    buttonStyler.buttonView.sendAccessibilityEvent(32768);
                    buttonStyler.handler.sendEmptyMessageDelayed(2, buttonStyler.pressDuration + 2000L);
                } else if (what == 2) {
                    // Without saved text the announcement is the progress percentage. Example:
                    // progress 0.456 gives (int) 45.6 = 45 as the format argument, and "%" is
                    // appended to the formatted string.
                    if (TextUtils.isEmpty(buttonStyler.lastText)) {
                        View buttonView = buttonStyler.buttonView;
                        StringBuilder builder = new StringBuilder();
                        Context context = buttonStyler.bridge;
                        int resId = com.torviria.widget.button.R.string.torviria_accessibility_downloading;
                        Object[] formatArgs = {(int) (buttonStyler.progress * 100.0F)};
                        String text = null;
                        // With a context, text starts empty and is replaced only when resId passes
                        // isValidResource and getString succeeds. A failed lookup leaves it empty
                        // instead of throwing.
                        if (context != null) {
                            text = "";
                            try {
                                if (ViewFinder.isValidResource(resId)) {
                                    text = context.getString(resId, formatArgs);
                                }
                            } catch (Exception e) {
                                // keep the empty text
                            }
                        }
                        buttonView.announceForAccessibility(builder.append(text).append("%").toString());
                    } else {
                        buttonStyler.buttonView.announceForAccessibility(buttonStyler.lastText);
                    }
                    buttonStyler.handler.sendEmptyMessageDelayed(2, buttonStyler.pressDuration + 1500L);
                }
                break;
            }
            case 10:
                // Mode 10: message 0 dismisses the tips popup; the base Handler call does nothing.
                super.handleMessage(message);
                if (message.what == 0) {
                    TipsPopupWindow tipsPopupWindow = (TipsPopupWindow) b;
                    tipsPopupWindow.dismiss();
                }
                break;
            case 11: {
                // Mode 11 refreshes hover targets for a toolbar and its edit layout on message
                // 255, with the same guard as the menu branch.
                super.handleMessage(message);
                if (255 != message.what) {
                    return;
                }
                ToolbarShadowHelper toolbarShadowHelper = (ToolbarShadowHelper) b;
                if (toolbarShadowHelper.shadowView == null || !toolbarShadowHelper.canShowShadow()) {
                    return;
                }
                ArrayList views = new ArrayList();
                ArrayList widths = new ArrayList();
                ArrayList heights = new ArrayList();
                VToolbarInternal vToolbarInternal = toolbarShadowHelper.toolbar;
                if (vToolbarInternal != null) {
                    // Collection order is fixed: multi-nav button, nav button, logo, custom title,
                    // each menu child, then the edit layout's left and right buttons. The equality
                    // check below depends on this order.
                    ToolbarShadowHelper.collectTargets(vToolbarInternal.getMultiNavButtonView(), views, widths, heights);
                    ToolbarShadowHelper.collectTargets(toolbarShadowHelper.toolbar.getNavButtonView(), views, widths, heights);
                    ToolbarShadowHelper.collectTargets(toolbarShadowHelper.toolbar.getLogoView(), views, widths, heights);
                    ToolbarShadowHelper.collectTargets(toolbarShadowHelper.toolbar.getCustomTitleLayout(), views, widths, heights);
                    ViewGroup menuLayout = toolbarShadowHelper.toolbar.getMenuLayout();
                    for (int index = 0; index < menuLayout.getChildCount(); index++) {
                        ToolbarShadowHelper.collectTargets(menuLayout.getChildAt(index), views, widths, heights);
                    }
                }
                VEditLayout vEditLayout = toolbarShadowHelper.editLayout;
                if (vEditLayout != null) {
                    ToolbarShadowHelper.collectTargets(vEditLayout.getLeftButton(), views, widths, heights);
                    ToolbarShadowHelper.collectTargets(toolbarShadowHelper.editLayout.getRightButton(), views, widths, heights);
                }
                Object scene = ReflectUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[0], new Object[0]);
                // Identical views, widths and heights leave the existing registration in place;
                // any difference clears the old targets and registers all of them again.
                if (toolbarShadowHelper.views.equals(views) && toolbarShadowHelper.widths.equals(widths) && toolbarShadowHelper.heights.equals(heights)) {
                    return;
                } else if (Scene.class == null) {
                    return;
                } else {
                    toolbarShadowHelper.clearShadowTargets();
                    CompatUtils.replaceAll(toolbarShadowHelper.views, views);
                    CompatUtils.replaceAll(toolbarShadowHelper.widths, widths);
                    CompatUtils.replaceAll(toolbarShadowHelper.heights, heights);
                    ReflectUtils.invokeMethod(toolbarShadowHelper.shadowView, "addHoverTargets", new Class[]{List.class, View.class, Scene.class, List.class, List.class, Integer.TYPE}, new Object[]{views, toolbarShadowHelper.parentGroup, scene, widths, heights, 8}, null);
                    ReflectUtils.invokeMethod(toolbarShadowHelper.shadowView, "updateAllTargetsPosition", new Class[0], new Object[0], null);
                    ReflectUtils.invokeMethod(toolbarShadowHelper.shadowView, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE}, null);
                    return;
                }
            }
            case 13:
                // Mode 13: message 1028 checks whether any advertised device has been received;
                // any other what is only logged.
                if (message.what != 1028) {
                    VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "default:" + message.what);
                } else {
                    CallHelpManager callHelpManager = (CallHelpManager) b;
                    if (callHelpManager.advertisingManager == null) {
                        VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "mVivoBluetoothParsingPackaging is null" + message.what);
                    } else {
                        ConcurrentHashMap<String, DeviceInfo2> receivedBeans = BluetoothAdvertiser.receivedBeans;
                        VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "can't scan the device all the time scannedDevicesQueue size:" + receivedBeans.size());
                        // An empty receivedBeans map is treated as a scan or broadcast failure.
                        // The current session is stamped with heartbeatTime before it is reported.
                        if (receivedBeans.size() == 0) {
                            DeviceInfo2 currentSession = callHelpManager.currentSession;
                            if (currentSession != null) {
                                currentSession.setHeartbeatTime(callHelpManager.heartbeatTime);
                                EventReporter.getSecondaryInstance(callHelpManager.context).reportBroadcastOrScanFailure(callHelpManager.currentSession);
                            }
                        }
                    }
                }
                break;
            case 14: {
                // Mode 14 handles BLE advertising: messages 1028 to 1031 are timeouts, and a
                // BleMessage in obj, when present, is processed afterwards.
                BluetoothAdvertiser bluetoothAdvertiser = (BluetoothAdvertiser) b;
                if (BtUtils.isIntercomApp(bluetoothAdvertiser.context)) {
                    int intercomWhat = message.what;
                }
                int what = message.what;
                // Each timeout reads one flag: if it is already false when the timeout arrives, a
                // failure tag is reported. The flag is then cleared, so the next round starts from
                // false.
                if (what == 1028) {
                    if (!bluetoothAdvertiser.started) {
                        bluetoothAdvertiser.reportDeviceInfo("stop_call_help_fail");
                    }
                    bluetoothAdvertiser.started = false;
                } else if (what == 1029) {
                    if (!bluetoothAdvertiser.running) {
                        bluetoothAdvertiser.reportDeviceInfo("stop_heartbeat_fail");
                    }
                    bluetoothAdvertiser.running = false;
                } else if (what == 1030) {
                    if (!bluetoothAdvertiser.connected) {
                        bluetoothAdvertiser.reportDeviceInfo("start_call_help_fail");
                    }
                    bluetoothAdvertiser.connected = false;
                } else if (what == 1031) {
                    if (!bluetoothAdvertiser.scanning) {
                        bluetoothAdvertiser.reportDeviceInfo("start_heartbeat_fail");
                    }
                    bluetoothAdvertiser.scanning = false;
                }
                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "msg == " + message.what);
                // Everything below runs for any what, as long as obj carries a BleMessage with
                // device info; type 0 takes the call-help path and other types take the heartbeat
                // path.
                BleMessage bleMessage = (BleMessage) message.obj;
                if (bleMessage != null) {
                    DeviceInfo2 deviceInfo = bleMessage.deviceInfo;
                    if (deviceInfo != null) {
                        int type = deviceInfo.getType();
                        Context context = bluetoothAdvertiser.context;
                        if (type == 0) {
                            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "distress status:" + bleMessage.deviceInfo.getDistressStatus() + ", status:" + bleMessage.status);
                            // Status 10 starts the call-help broadcast. Broadcast mode 2 with idle
                            // data transmission picks 480 when the accelerate state is -1 or 1,
                            // 1600 when it is 0, and starts nothing for any other state. All other
                            // cases use 1600. Example: mode 2, idle, state 0 gives 1600.
                            if (bleMessage.status == 10) {
                                if (bleMessage.deviceInfo.getBroadcastMode() == 2 && CallHelpManager.getInstance(context).isDataTransmissionIdle()) {
                                    if (CallHelpManager.getInstance(context).getBroadcastAccelerateState() != -1 && CallHelpManager.getInstance(context).getBroadcastAccelerateState() != 1) {
                                        if (CallHelpManager.getInstance(context).getBroadcastAccelerateState() == 0) {
                                            AdvertisingSetParameters.Builder builder = bleMessage.builder;
                                            AdvertiseData advertiseData = bleMessage.advertiseData;
                                            bluetoothAdvertiser.currentBean = bleMessage.deviceInfo;
                                            bluetoothAdvertiser.startBroadcast(bluetoothAdvertiser.callHelpCallback, builder, advertiseData, 1600, bleMessage.deviceInfo);
                                            // Each start also arms timeout message 1030, which the
                                            // branch above uses to check the connected flag.
                                            bluetoothAdvertiser.sendDelayedMessage(1030);
                                        }
                                    } else {
                                        AdvertisingSetParameters.Builder builder = bleMessage.builder;
                                        AdvertiseData advertiseData = bleMessage.advertiseData;
                                        bluetoothAdvertiser.currentBean = bleMessage.deviceInfo;
                                        bluetoothAdvertiser.startBroadcast(bluetoothAdvertiser.callHelpCallback, builder, advertiseData, 480, bleMessage.deviceInfo);
                                        bluetoothAdvertiser.sendDelayedMessage(1030);
                                    }
                                } else {
                                    AdvertisingSetParameters.Builder builder = bleMessage.builder;
                                    AdvertiseData advertiseData = bleMessage.advertiseData;
                                    bluetoothAdvertiser.currentBean = bleMessage.deviceInfo;
                                    bluetoothAdvertiser.startBroadcast(bluetoothAdvertiser.callHelpCallback, builder, advertiseData, 1600, bleMessage.deviceInfo);
                                    bluetoothAdvertiser.sendDelayedMessage(1030);
                                }
                            }

                            // A message for this device's own address is handled as its own
                            // status. A message for another address stops mesh advertising for
                            // that address and drops it from pendingBeans.
                            if (TextUtils.equals(CallHelpManager.getInstance(context).getDeviceAddress(), bleMessage.address)) {
                                int status = bleMessage.status;
                                if (status == 2) {
                                    // After a distress broadcast stops, a heartbeat is sent from
                                    // currentBean unless exitAppStopHeartbeat is set.
                                    // lastConnectBleTime is reset to 0 first, and the request is
                                    // rebuilt from currentBean's stored fields.
                                    if (bleMessage.deviceInfo.getDistressStatus() == 1) {
                                        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "stop call help 1 minute to start heartbeat type = " + bleMessage.deviceInfo.getType() + " , isExitAppStopHeartbeat = " + CallHelpManager.getInstance(context).exitAppStopHeartbeat);
                                        bluetoothAdvertiser.stopCallHelpAdvertising();
                                        if (!CallHelpManager.getInstance(context).exitAppStopHeartbeat) {
                                            CallHelpManager.getInstance(context).lastConnectBleTime = 0L;
                                            bluetoothAdvertiser.sendHeartbeat(CallHelpManager.getInstance(context).buildConnectBleRequest(bluetoothAdvertiser.currentBean.getAddress(), bluetoothAdvertiser.currentBean.getName(), bluetoothAdvertiser.currentBean.getUserId(), bluetoothAdvertiser.currentBean.getLatitude(), bluetoothAdvertiser.currentBean.getLongitude(), bluetoothAdvertiser.currentBean.getBatteryLevel(), bluetoothAdvertiser.currentBean.getAltitude(), bluetoothAdvertiser.currentBean.getBroadcastMode(), bluetoothAdvertiser.currentBean.getTimestamp()));
                                        }
                                    } else if (status == 2) {
                                        VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "start call help broadcast not acceleration 20 minute to deceleration");
                                        CallHelpManager callHelpManager = CallHelpManager.getInstance(context);
                                        VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "setBroadcastStartSpeedReduction");
                                        callHelpManager.broadcastAccelerateState = 0;
                                        if (!CallHelpManager.getInstance(context).exitAppStopHeartbeat) {
                                            bluetoothAdvertiser.sendSos(CallHelpManager.getInstance(context).currentSession);
                                            bluetoothAdvertiser.sendDelayedMessage(1030);
                                            if (bluetoothAdvertiser.bleHelper != null && IntercomImpl.getInstance().executor != null) {
                                                IntercomImpl.getInstance().executor.submit(new ConnectivityCheckRunnable(bluetoothAdvertiser, 0));
                                            }
                                        } else {
                                            VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "callHelpAccelerationTimeUpStartDeceleration app is exit ");
                                        }
                                    }
                                }
                            } else {
                                bluetoothAdvertiser.stopMeshAdvertising(bleMessage.address);
                                ConcurrentHashMap<String, DeviceInfo2> pendingBeans = BluetoothAdvertiser.pendingBeans;
                                if (pendingBeans.containsKey(bleMessage.address)) {
                                    pendingBeans.remove(bleMessage.address);
                                }
                            }
                        } else {
                            int status = bleMessage.status;
                            // Non-call-help devices: status 11 starts the heartbeat broadcast for
                            // the duration the message carries and arms timeout message 1031.
                            if (status == 11) {
                                AdvertisingSetParameters.Builder builder = bleMessage.builder;
                                AdvertiseData advertiseData = bleMessage.advertiseData;
                                int duration = bleMessage.duration;
                                bluetoothAdvertiser.startBroadcast(bluetoothAdvertiser.heartbeatCallback, builder, advertiseData, duration, bleMessage.deviceInfo);
                                bluetoothAdvertiser.sendDelayedMessage(1031);
                            } else if (status == 2) {
                                VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "start heart beat broadcast not acceleration 20 minute to deceleration");
                                CallHelpManager callHelpManager = CallHelpManager.getInstance(context);
                                VLog.d("walkietalkiesdk_VivoAppStatusMaintenance", "setBroadcastStartSpeedReduction");
                                callHelpManager.broadcastAccelerateState = 0;
                                if (!CallHelpManager.getInstance(context).exitAppStopHeartbeat) {
                                    bluetoothAdvertiser.sendHeartbeat(CallHelpManager.getInstance(context).currentSession);
                                    if (bluetoothAdvertiser.bleHelper != null && IntercomImpl.getInstance().executor != null) {
                                        IntercomImpl.getInstance().executor.submit(new ConnectivityCheckRunnable(bluetoothAdvertiser, 1));
                                    }
                                } else {
                                    VLog.d("walkietalkiesdk_VIvoBluetoothParsingPackaging", "heartbeatAccelerationTimeUpStartDeceleration app is exit ");
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 15: {
                // Mode 15: a device has gone offline. what is the key removed from
                // onScreenDevices, and obj carries the device's info.
                DeviceInfo2 deviceInfo = (DeviceInfo2) message.obj;
                MeshManager meshManager = (MeshManager) b;
                meshManager.onScreenDevices.remove(message.what);
                if (deviceInfo != null) {
                    VLog.d("walkietalkiesdk_VivoMeshTTS", "remove analyzingBleBean = " + deviceInfo.getName() + " ," + ReflectUtils.describeDevice(deviceInfo.getAddress()) + " ," + deviceInfo.getRemark());
                    // A message about this phone's own adapter address is ignored after the
                    // on-screen removal.
                    if (!TextUtils.equals(BluetoothAdapter.getDefaultAdapter().getAddress(), deviceInfo.getAddress())) {
                        meshManager.surroundingDevices.remove(deviceInfo.getAddress());
                        VLog.d("walkietalkiesdk_VivoMeshTTS", "dev off line mGattDeviceBean : " + meshManager.stateStore.gattDeviceBean);
                        ConnectState connectState = meshManager.stateStore.gattDeviceBean;
                        // If the device is the connected GATT peer, it is only stored as that
                        // peer's offlineBean. Timestamps, notifications and queue cleanup happen
                        // only for other devices.
                        if (connectState != null && connectState.connected && TextUtils.equals(deviceInfo.getAddress(), (String) meshManager.stateStore.gattDeviceBean.deviceAddress)) {
                            meshManager.stateStore.gattDeviceBean.offlineBean = deviceInfo;
                        } else {
                            meshManager.lastSeenTimes.put(deviceInfo.getAddress(), Long.valueOf(SystemClock.elapsedRealtime()));
                            // Type 3 devices get a heartbeat notification from the original
                            // object. Other types are recorded in callHelpOfflineQueue, then
                            // either notified through a copy when helpState is 0 or have their
                            // mesh advertising stopped.
                            if (deviceInfo.getType() == 3) {
                                meshManager.notifyNearDeviceForHeartbeat(deviceInfo, 0);
                            } else {
                                meshManager.callHelpOfflineQueue.put(deviceInfo.getAddress(), deviceInfo);
                                if (deviceInfo.getHelpState() == 0) {
                                    meshManager.notifyNearDeviceForHeartbeat(MeshManager.copyDeviceInfo(deviceInfo), 0);
                                } else {
                                    BluetoothAdvertiser.getInstance(meshManager.context).stopMeshAdvertising(deviceInfo.getAddress());
                                }
                                // The SOS status notifier runs on the intercom executor only when
                                // both bleManager and the executor exist; the offline report and
                                // resend-queue removal happen either way.
                                if (meshManager.bleManager != null && IntercomImpl.getInstance().executor != null) {
                                    IntercomImpl.getInstance().executor.submit(new SosStatusNotifier(meshManager, deviceInfo, 1));
                                }
                                Context context = meshManager.context;
                                EventReporter.getSecondaryInstance(context).reportDeviceOffLine(deviceInfo);
                                BtUtils.isIntercomApp(context);
                                ResendQueue.getInstance(meshManager.context).removeFromQueue(deviceInfo.getAddress());
                            }
                        }
                    }
                } else {
                    VLog.d("walkietalkiesdk_VivoMeshTTS", "error,analyzingBleBean is null : ");
                }
                break;
            }
            case 16:
                // Mode 16: message 1029 ends a mesh sending window by clearing meshSending.
                // Pending overflow entries are then sent if isMeshSendAllowed accepts them.
                if (message.what != 1029) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "what: " + message.what);
                } else {
                    ResendQueue resendQueue = (ResendQueue) b;
                    resendQueue.meshSending = false;
                    VLog.d("walkietalkiesdk_VivoResendQueue", "mIsMesh: " + resendQueue.meshSending);
                    if (resendQueue.overflowQueue.size() == 0) {
                        VLog.d("walkietalkiesdk_VivoResendQueue", "mNeedOneMinuteLaterMeshQueue size = 0");
                    } else if (resendQueue.isMeshSendAllowed(resendQueue.overflowQueue)) {
                        resendQueue.sendMeshBroadcasts(resendQueue.overflowQueue);
                    }
                }
                break;
            default: {
                // Default mode drives switch animation: message 0 slides the thumb by time, 1
                // steps it by pixels, 3 fades A1, and 4 calls f().
                int what = message.what;
                VMoveBoolButton moveBoolButton = (VMoveBoolButton) b;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 3) {
                            if (what == 4) {
                                boolean staticFlag = VMoveBoolButton.V1;
                                moveBoolButton.f();
                            }
                        } else if (moveBoolButton.t && !moveBoolButton.m_2) {
                            // Frames run only while l is below 11 or S1 is 0; if neither holds,
                            // the message is consumed without rescheduling.
                            if (!(moveBoolButton.l >= 11.0F) || moveBoolButton.S1 == 0) {
                                float step = moveBoolButton.B1;
                                // z1 grows by B1 each frame and wraps to 0 before it can reach
                                // Float.MAX_VALUE and become infinite.
                                if ((moveBoolButton.z1 += step) >= Float.MAX_VALUE - step) {
                                    moveBoolButton.z1 = 0.0F;
                                }
                                if (moveBoolButton.s) {
                                    // Fading out at 15 per frame takes a fully opaque A1 to 0 in
                                    // 17 frames, about 272 ms at 16 ms per frame. Reaching 0
                                    // clears t, r and s together.
                                    int alpha = Math.max(moveBoolButton.A1.getAlpha() - 15, 0);
                                    moveBoolButton.A1.setAlpha(alpha);
                                    if (alpha == 0) {
                                        moveBoolButton.t = false;
                                        moveBoolButton.r = false;
                                        moveBoolButton.s = false;
                                    }
                                } else if (moveBoolButton.r) {
                                    // Fading in at 20 per frame takes 0 to 255 in 13 frames,
                                    // because 260 is clamped to 255. Reaching 255 clears r and s
                                    // but leaves t set.
                                    int alpha = Math.min(moveBoolButton.A1.getAlpha() + 20, 255);
                                    moveBoolButton.A1.setAlpha(alpha);
                                    if (alpha == 255) {
                                        moveBoolButton.r = false;
                                        moveBoolButton.s = false;
                                    }
                                }
                                moveBoolButton.postInvalidate();
                                // After t turns false one more message 3 is still posted, and that
                                // one takes the else branch and removes any pending message 3.
                                moveBoolButton.n1.sendEmptyMessageDelayed(3, 16L);
                            }
                        } else {
                            moveBoolButton.n1.removeMessages(3);
                        }
                    } else if (!moveBoolButton.L0 && (!(moveBoolButton.l >= 11.0F) || moveBoolButton.S1 == 0)) {
                        int current = moveBoolButton.P1;
                        int destination = moveBoolButton.Q1;
                        if (current != destination) {
                            // Within 2 px the thumb snaps to Q1 to end the stepping. Farther away,
                            // stepToward moves P1. M1 then mirrors P1, and the loop repeats every
                            // 20 ms until P1 equals Q1, when f() runs.
                            if (Math.abs(current - destination) <= 2) {
                                moveBoolButton.P1 = moveBoolButton.Q1;
                            } else {
                                int position = moveBoolButton.P1;
                                moveBoolButton.P1 = IntMath.stepToward(moveBoolButton.Q1, position, 2, position);
                            }
                            moveBoolButton.M1 = moveBoolButton.P1;
                            moveBoolButton.invalidate();
                            moveBoolButton.n1.sendEmptyMessageDelayed(1, 20L);
                        } else {
                            moveBoolButton.f();
                            moveBoolButton.invalidate();
                        }
                    }
                } else if (!moveBoolButton.L0 && (!(moveBoolButton.l >= 11.0F) || moveBoolButton.S1 == 0)) {
                    // fraction measures time since R1 over 250 ms and is clamped to [0, 1] before
                    // interpolation. Example: P1 = 0, Q1 = 100, 125 ms elapsed gives 0.5, and an
                    // interpolation of 0.5 puts M1 at 50.
                    float fraction = (SystemClock.elapsedRealtime() - moveBoolButton.R1) / 250.0F;
                    float clamped = Math.max(Math.min(fraction, 1.0F), 0.0F);
                    float interpolation = moveBoolButton.K1.getInterpolator().getInterpolation(clamped);
                    int start = moveBoolButton.P1;
                    moveBoolButton.M1 = start + (int) ((moveBoolButton.Q1 - start) * interpolation);
                    if (fraction > 0.27F) {
                        float delayed = Math.max(Math.min(fraction - 0.27F, 1.0F), 0.0F);
                        moveBoolButton.K1.getInterpolator().getInterpolation(delayed);
                    }
                    // The loop keeps posting message 0 with no delay until fraction reaches 1.27,
                    // about 317.5 ms after R1. It then schedules message 4 after 20 ms, or 200 ms
                    // when accessibility is enabled.
                    boolean animating = fraction - 0.27F < 1.0F;
                    moveBoolButton.invalidate();
                    if (animating) {
                        moveBoolButton.n1.sendEmptyMessage(0);
                    } else if (!((AccessibilityManager) moveBoolButton.a_4.getSystemService("accessibility")).isEnabled()) {
                        moveBoolButton.n1.sendEmptyMessageDelayed(4, 20L);
                    } else {
                        moveBoolButton.n1.sendEmptyMessageDelayed(4, 200L);
                    }
                }
                return;
            }
        }
    }

    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        switch (this.a_4) {
            case 0:
                // getData creates an empty bundle if the message had none, so the puts below
                // always have a target.
                Bundle data = message.getData();
                // The class loader is set so that parcelables read later in the mode-0 branch
                // unmarshal with the media library's classes.
                data.setClassLoader(MediaBrowserCompat.class.getClassLoader());
                // The uid and pid are taken at send time; they overwrite any values the client put
                // under these keys, and case 1's package check relies on them.
                data.putInt("data_calling_uid", Binder.getCallingUid());
                data.putInt("data_calling_pid", Binder.getCallingPid());
                return super.sendMessageAtTime(message, uptimeMillis);
            default:
                return super.sendMessageAtTime(message, uptimeMillis);
        }
    }
}
