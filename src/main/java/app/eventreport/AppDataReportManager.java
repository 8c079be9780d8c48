/*
 * Turns UI and Bluetooth-session events into string maps and queues each one as a task on the BG
 * pool of ThreadPoolManager, so callers do not run the report work on their own thread. Most
 * report methods follow one pattern: log, take System.currentTimeMillis(), fill a fresh HashMap
 * with fixed keys, then hand this manager, the time, the map and an integer to EventReportTaskA or
 * EventReportTaskB. Two paths batch instead: intercom results and ad steps are gathered as
 * JSONObjects in static lists and sent as one JSON array string once 50 pile up or a pending-flush
 * flag is set. MAC addresses are cut to their last eight characters before entering a map, and SOS
 * receipts are de-duplicated per device and time. handleSingleEvent alone skips the pool and calls
 * reportSingleEvent directly on the caller's thread.
 */
package app.eventreport;

import android.app.Application;
import android.content.Context;

import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;

import threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazily created singleton. The instance holds only the application context and the per-device SOS
 * times, while the two batch queues are static and so shared by any instance.
 */
public final class AppDataReportManager {

    /**
     * Assigned once under the class lock in getInstance; volatile lets threads that skip the lock
     * on the first null check see a fully built instance.
     */
    public static volatile AppDataReportManager instance;
    /**
     * Holds the application context rather than the caller's context, so a short-lived Activity or
     * Service passed to getInstance is not retained by the long-lived singleton; handleSingleEvent
     * needs it to be an Application.
     */
    public final Context appContext;

    /**
     * Batch size for both queues: the add that brings a queue to 50 items triggers one send of all
     * of them followed by a clear.
     */
    private static final int ONCE_REPORT_COUNT = 50;

    /**
     * Pending intercom result items. Every read and write of it in this class holds this list's
     * own monitor, and it is emptied after each send.
     */
    public static final ArrayList<JSONObject> intercomEvents = new ArrayList<>();
    /**
     * Pending ad-step items from recordGetAd, guarded by its own monitor in the same way and
     * independent of intercomEvents.
     */
    public static final ArrayList<JSONObject> adEvents = new ArrayList<>();
    public long lastReportTime = 0L;
    /**
     * When true, the next reportIntercomResultEvent call builds no item from its arguments and
     * instead sends whatever is queued, then sets this back to false.
     */
    public boolean intercomFlushPending = false;
    /**
     * When true, the next recordGetAd call that finds at least one queued item sends the queue
     * whatever its size and resets this; while the queue is empty the flag stays set.
     */
    public boolean adFlushPending = false;

    public AppDataReportManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static AppDataReportManager getInstance(Context context) {
        // The unlocked check keeps the common path free of locking once the instance exists.
        if (instance == null) {
            synchronized (AppDataReportManager.class) {
                // Second check under the lock stops two threads that both saw null from each
                // building an instance; the context passed by any later caller is ignored.
                if (instance == null) {
                    instance = new AppDataReportManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 广播事件上报
     * @param tag 此广播事件的tag
     * @param startTime 此广播事件的开始时间
     * @param param 此广播事件的参数
     */
    public void handleSingleEvent(String tag, long startTime, long endTime, Map<String, String> param) {
        // appContext already came from getApplicationContext in the constructor, so this is the
        // normal branch; the else-if asks that context for its own application context in case it
        // is not itself an Application.
        if (appContext instanceof Application) {
            VivoDataReportManager.getInstance((Application) appContext).reportSingleEvent(tag, startTime, endTime, param);
        } else if (appContext.getApplicationContext() instanceof Application) {
            VivoDataReportManager.getInstance((Application) appContext.getApplicationContext()).reportSingleEvent(tag, startTime, endTime, param);
        } else {
            // Neither context is an Application, so the event is dropped after the log line and
            // nothing is thrown to the caller.
            LogUtils.error("AppDataReportManager", "handleSingleEvent context is not Application ");
        }
    }

    /**
     * 关闭发现设备弹窗事件上报
     * @param click
     */
    public void reportFindClose(String click) {
        // concat needs a non-null click: a null argument throws NullPointerException here, before
        // any task is queued.
        LogUtils.info("AppDataReportManager", "reportFindClose...".concat(click));
        long time = System.currentTimeMillis();
        // A new map per call, passed to the task and not kept by this method, so the task is the
        // only holder of it.
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        // Queued on the BG pool and returns at once; the timestamp was taken on the caller's
        // thread, so it marks when the event was reported here, not when the task runs.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1, 14));
    }
    /**
     * 发送求救信号之前停止求救事件上报
     * @param click
     */
    public void reportStopSos(String click) {
        // Unlike reportFindClose, click is not concatenated into the log, so a null click does not
        // throw here and is simply stored in the map.
        LogUtils.info("AppDataReportManager", "reportStopSos...");
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        // Same shape as reportFindClose but through EventReportTaskA; the integer is passed on
        // unchanged and this class never interprets it.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 29));
    }
    /**
     * 编辑求救内容事件上报
     * @param result
     * @param disConnectionAddress
     * @param reason
     */
    public void reportSosMessageEdit(String result, String disConnectionAddress, String reason) {
        LogUtils.info("AppDataReportManager", "reportSosMessageEdit...");
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("result", result);
        // MAC trimming rule used throughout this class: only a 17-character string is cut, keeping
        // everything from index 9, so "AA:BB:CC:DD:EE:FF" becomes "DD:EE:FF"; null or any other
        // length stores an empty string.
        if (disConnectionAddress != null && disConnectionAddress.length() == 17) {
            String endMac = disConnectionAddress.substring(9);
            info1.put("mac", endMac);
        } else {
            info1.put("mac", "");
        }
        // source is the constant "1" on every call of this method.
        info1.put("source", "1");
        info1.put("reason", reason);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1, 4));
    }
    /**
     * 更改设备名称
     * @param click
     * @param newName
     */
    public void reportNameEdit(String click, String newName) {
        LogUtils.info("AppDataReportManager", "reportNameEdit..." + click + " " + newName);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        info1.put("name", newName);
        // The integer 20 also appears in reportRemarkDeleteClick and reportRemarkExpo, but those
        // go through EventReportTaskB; the same numbers recur across the two task classes
        // throughout this file.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 20));
    }
    /**
     * 对讲面板弹出菜单的点击上报（1 备注名，2 移除设备），记在同一弹窗的事件下
     * @param click
     */
    public void reportRemarkDeleteClick(String click) {
        LogUtils.info("AppDataReportManager", "reportRemarkDeleteClick...".concat(click));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        // Shares task class and integer 20 with reportRemarkExpo; the two calls differ only in the
        // map key, click here and type there.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1, 20));
    }
    /**
     * 编辑备注
     * @param type
     */
    public void reportRemarkExpo(String type) {
        LogUtils.info("AppDataReportManager", "reportRemarkExpo...".concat(type));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("type", type);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1, 20));
    }
    /**
     * 点击开启地址栏的长按上报
     * @param addrInfo
     * @param type
     */
    public void reportAddrLongClick(String addrInfo, String type) {
        LogUtils.info("AppDataReportManager", "reportAddrLongClick..." + addrInfo + " " + type);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // The address text goes in as given under content, with no trimming or length check.
        info1.put("content", addrInfo);
        info1.put("click", type);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 17));
    }
    /**
     * 打开发现事件上报
     * @param click
     */
    public void reportFindOpen(String click) {
        LogUtils.info("AppDataReportManager", "reportFindOpen...".concat(click));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        // The integer 24 is also used by reportReceiveSOSEvent, which queues EventReportTaskB
        // instead.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 24));
    }
    /**
     * 我的设备页面事件上报
     * @param click
     */
    public void reportAllDevice(String click) {
        LogUtils.info("AppDataReportManager", "reportAllDevice...".concat(click));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        // The integer 0 is passed like any other value; nothing in this class treats it specially.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1, 0));
    }
    /**
     * 导航地址的长按上报
     * @param type
     */
    public void reportAtomicNotify(String type) {
        LogUtils.info("AppDataReportManager", "reportAtomicNotify...".concat(type));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("type", type);
        // 18 with EventReportTaskA here; reportDeleteDevice passes 18 with EventReportTaskB.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 18));
    }
    /**
     * 删除设备的事件上报
     * @param type
     */
    public void reportDeleteDevice(String type) {
        LogUtils.info("AppDataReportManager", "reportDeleteDevice...".concat(type));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("type", type);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1, 18));
    }
    /**
     * 打开示例地址栏事件上报
     * @param addrInfo
     * @param type
     */
    public void reportNotiExpo(String type,String addrInfo) {
        LogUtils.info("AppDataReportManager", "reportNotiExpo..." + type + " " + addrInfo);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("type", type);
        // The address text is stored under the key shape, not under a key named after the
        // parameter.
        info1.put("shape", addrInfo);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1, 15));
    }
    /**
     * 打开示例地址栏事件上报
     * @param addrInfo
     * @param type
     */
    public void reportNotiClick(String type, String addrInfo) {
        LogUtils.info("AppDataReportManager", "reportNotiClick..." + type + " " + addrInfo);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // The type argument goes under click here, whereas reportNotiExpo stores the same argument
        // under type.
        info1.put("click", type);
        info1.put("shape", addrInfo);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 12));
    }
    /**
     * 设置页单独开关上报
     * @param type
     */
    public void reportSettingsEvent(String type,boolean isChecked) {
        LogUtils.info("AppDataReportManager", "reportSettingsEvent... " + isChecked + " " + type);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("type", type);
        // The boolean becomes a string: true gives "1" and false gives "2", the same 1/2 coding
        // described for reportReceiveSosExpo.
        info1.put("click", isChecked ? "1" : "2");
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 28));
    }
    /**
     * 返回事件上报
     * @param click
     */
    public void reportSetting(String click) {
        LogUtils.info("AppDataReportManager", "reportSetting...".concat(click));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1, 2));
    }
    /**
     * 设置页曝光上报
     */
    public void reportSettingExpo() {
        LogUtils.info("AppDataReportManager", "reportSettingExpo...");
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // The map handed to the task has no entries; only the timestamp and integer come from this
        // call.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1, 3));
    }
    /**
     * 可移动地图窗上报
     * @param click
     */
    public void reportDownloadMap(String click) {
        LogUtils.info("AppDataReportManager", "reportDownloadMap...".concat(click));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        // 7 with EventReportTaskA here; reportSosMessageClick passes 7 with EventReportTaskB.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1,7));
    }
    /**
     * 编辑求救信息的事件上报
     * @param click
     */
    public void reportEditSos(String click) {
        LogUtils.info("AppDataReportManager", "reportEditSos...");
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // Stored under button, unlike the click key used by the neighbouring methods.
        info1.put("button", click);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1,8));
    }
    /**
     *点击所有求救信息按钮的事件上报
     * @param click
     */
    public void reportSosMessageClick(String click) {
        // click is not concatenated into the log, so a null value only ends up in the map.
        LogUtils.info("AppDataReportManager", "reportSosMessageClick...");
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1,7));
    }
    /**
     * 删除求救按钮的事件上报
     * @param click
     */
    public void reportDelSosMessage(String click) {
        LogUtils.info("AppDataReportManager", "reportDelSosMessage...".concat(click));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        // concat requires a non-null click, as in the other methods that append their argument to
        // the log text.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1, 10));
    }
    /**
     *打开蓝牙的事件上报
     * @param button
     */
    public void reportOpenBluetooth(String button) {
        LogUtils.info("AppDataReportManager", "reportOpenBluetooth...".concat(button));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // The button argument is stored under the key click.
        info1.put("click", button);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 19));
    }

    /**
     *打开定位的事件上报
     * @param click
     */
    public void reportOpenLocation(String click) {
        LogUtils.info("AppDataReportManager", "reportOpenLocation...".concat(click));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 26));
    }

    /**
     *打开定位权限的事件上报
     * @param click
     */
    public void reportOpenLocationPermission(String click) {
        LogUtils.info("AppDataReportManager", "reportOpenLocationPermission...".concat(click));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 27));
    }

    /**
     *广播花屏页面上报
     * @param type
     */
    public void reportSplashExpo(String type) {
        LogUtils.info("AppDataReportManager", "reportSplashExpo...".concat(type));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // The type argument is stored under click, and 14 is passed with EventReportTaskA, the
        // pair reportFindClose uses with EventReportTaskB.
        info1.put("click", type);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1,14));
    }
    /**
     *跳转到充电事件上报
     * @param type
     */
    public void reportSendSos(String type) {
        LogUtils.info("AppDataReportManager", "reportSendSos...");
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // The type argument is stored under click; it is not concatenated into the log, so null
        // does not throw here.
        info1.put("click", type);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1,13));
    }
    /**
     *发送求救事件上报
     * @param key
     * @param value
     */
    public void reportSosMessageSend(String key, String value) {
        LogUtils.info("AppDataReportManager", "reportSosMessageSend..." + key + " " + value);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // key goes under source and value under sos_info, both unchanged.
        info1.put("source", key);
        info1.put("sos_info", value);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1,5));
    }

    /**
     * Last sosTime seen per disMac, read and written without a lock. Entries are only added or
     * overwritten in this class, so it grows by one per distinct address; HashMap also allows a
     * null disMac as a key.
     */
    public final HashMap<String, Long> lastSosEventTimes = new HashMap<>();

    /**
     *广播桌面的求救信号事件
     * @param disMac
     * @param connectingMac
     * @param sosTime
     */
    public void reportReceiveSOSEvent(String disMac, String disName, String connectingMac,
                                      String connectingName, String shortIs, String localShortIs,
                                      long sosTime) {
        // 去重判断：同一台断开设备在同一时刻的求救信号只上报一次
        if (lastSosEventTimes.get(disMac) != null && lastSosEventTimes.get(disMac) == sosTime) {
            // The stored Long is unboxed before ==, so times compare numerically: a second call
            // for the same disMac with sosTime 1000 stops here and queues nothing.
            return;
        }
        // Recorded before the report is built, and only the latest time per device is kept: times
        // 1000, 2000, 1000 in turn for one device all get reported.
        lastSosEventTimes.put(disMac, sosTime);
        LogUtils.info("AppDataReportManager", "reportReceiveSOSEvent...");
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // Here the disconnected device's MAC goes to other_mac and the connecting one to mac, the
        // opposite of the assignment in reportFindFragment.
        if (disMac != null && disMac.length() == 17) {
            String endMac = disMac.substring(9);
            info1.put("other_mac", endMac);
        } else {
            info1.put("other_mac", "");
        }
        if (connectingMac != null && connectingMac.length() == 17) {
            String endMac = connectingMac.substring(9);
            info1.put("mac", endMac);
        } else {
            info1.put("mac", "");
        }
        // Parameter names and keys do not line up: connectingName goes to devices_type, shortIs to
        // other_devices_type and localShortIs to name.
        info1.put("other_name", disName);
        info1.put("devices_type", connectingName);
        info1.put("other_devices_type", shortIs);
        info1.put("name", localShortIs);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1,24));
    }

    /**
     * 发现设备的弹窗和开关事件上报
     * @param disMac
     * @param connectingMac
     */
    public void reportFindFragment(String click, String disMac, String disName, String connectingMac) {
        LogUtils.info("AppDataReportManager", "reportFindFragment...");
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        // disMac must be non-null: only its length is checked, so null throws NullPointerException
        // here, whereas a null connectingMac below just yields an empty other_mac.
        if (disMac.length() == 17) {
            String endMac = disMac.substring(9);
            info1.put("mac", endMac);
        } else {
            info1.put("mac", "");
        }
        info1.put("other_name", disName);
        if (connectingMac != null && connectingMac.length() == 17) {
            String endMac = connectingMac.substring(9);
            info1.put("other_mac", endMac);
        } else {
            info1.put("other_mac", "");
        }
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1,23));
    }

    /**
     *发送求救信息前断开连接事件上报
     * @param mac
     * @param name
     * @param reversion
     * @param distance
     * @param remark
     * @param connectingMac
     * @param connectingName
     */
    public void reportBluetoothNPS(String mac, String name, String reversion, String distance,
                                   String remark, String connectingMac, String connectingName,
                                   String disconnectionAddress, String sosInfo, int count) {
        // Arguments are joined with +, so null values print as "null" in the log rather than
        // throwing.
        LogUtils.info("AppDataReportManager", "reportBluetoothNPS..." + mac + " " + name + " " + reversion + " " + distance + " " + remark + " " + connectingName + " " + sosInfo + " " + count);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // Values go under keys that differ from the parameter names: mac to duration, name to
        // count_num, reversion to number, distance to rssi and remark to distance.
        info1.put("duration", mac);
        info1.put("count_num", name);
        info1.put("number", reversion);
        info1.put("rssi", distance);
        info1.put("distance", remark);
        if (connectingMac != null && connectingMac.length() == 17) {
            String endMac = connectingMac.substring(9);
            info1.put("other_mac", endMac);
        } else {
            info1.put("other_mac", "");
        }
        info1.put("other_name", connectingName);
        // The disconnected address is trimmed with the same 17-character rule and stored as mac,
        // while the connecting one above became other_mac.
        if (disconnectionAddress != null && disconnectionAddress.length() == 17) {
            String endMac = disconnectionAddress.substring(9);
            info1.put("mac", endMac);
        } else {
            info1.put("mac", "");
        }
        info1.put("name", sosInfo);
        // count is the only int argument and is stored as its decimal string, so 3 becomes "3".
        info1.put("num", String.valueOf(count));

        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1,4));
    }

    /**
     *发送求救信息前断开连接取消事件上报
     * @param bluetoothConnectionResult
     */
    public void reportDisconnectBluetooth(String bluetoothConnectionResult) {
        // concat requires a non-null bluetoothConnectionResult, which is then stored under click.
        LogUtils.info("AppDataReportManager", "reportDisconnectBluetooth...".concat(bluetoothConnectionResult));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", bluetoothConnectionResult);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1,25));
    }

    /**
     *断开另一台设备的事件上报
     * @param click
     */
    public void reportDisconnectAnother(String click) {
        LogUtils.info("AppDataReportManager", "reportDisconnectAnother...".concat(click));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 10));
    }

    /**
     *求救信息上报
     * @param key
     * @param connectionSource
     */
    public void reportBluetoothConflictExpo(String key, String connectionSource) {
        LogUtils.info("AppDataReportManager", "reportBluetoothConflictExpo..." + key + " " + connectionSource);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("devices_type", key);
        info1.put("click", connectionSource);
        // 25 with EventReportTaskA here; reportDisconnectBluetooth passes 25 with
        // EventReportTaskB.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1,25));
    }

    /**
     *跳转到营救模式事件上报
     * @param click
     * @param type
     */
    public void reportStartIntercomExpo(String click, String type) {
        LogUtils.info("AppDataReportManager", "reportStartIntercomExpo..." + click + " " + type);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // click goes under source and type under other_sos_type.
        info1.put("source", click);
        info1.put("other_sos_type", type);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1,8));
    }

    /**
     *营救模式处理事件上报
     * @param cardSize
     * @param click
     * @param hasPermission
     * @param type
     */
    public void reportHandleStartIntercom(String cardSize, String click, String hasPermission, String type) {
        LogUtils.info("AppDataReportManager", "reportHandleStartIntercom...");
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("card_size", cardSize);
        info1.put("click", click);
        // hasPermission is stored under devices_type, not a permission-named key.
        info1.put("devices_type", hasPermission);
        info1.put("other_sos_type", type);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1,15));
    }

    /**
     *发送求救信息前的急救中心页点击列表进入事件上报
     * @param key
     * @param hasPermission
     */
    public void reportEnterIntercomPanel(String key, String hasPermission) {
        LogUtils.info("AppDataReportManager", "reportEnterIntercomPanel...");
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("source", key);
        // The second argument goes under other_sos_type despite its parameter name.
        info1.put("other_sos_type", hasPermission);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1,2));
    }

    /**
     *急救中心弹窗展示
     * @param key
     * @param name1
     * @param name2
     */
    public void reportIntercomPanelExpo(String key, String name1, String name2) {
        LogUtils.info("AppDataReportManager", "reportIntercomPanelExpo..." + key + " 2 " + name1 + " " + name2);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("type", key);
        // map_is is the constant "2" for this event; the log line prints the same literal between
        // key and name1.
        info1.put("map_is", "2");
        info1.put("address_is", name1);
        info1.put("other_address_is", name2);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1,1));
    }
    /**
     *急救中心弹窗处理事件上报
     * @param click
     * @param notiType
     * @param hasPermission
     * @param type
     */
    public void reportHandleIntercomPanel(String click, String notiType, String hasPermission, String type) {
        LogUtils.info("AppDataReportManager", "reportHandleIntercomPanel...");
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        // notiType is stored under card_size, the key reportHandleStartIntercom fills from
        // cardSize.
        info1.put("card_size", notiType);
        info1.put("devices_type", hasPermission);
        info1.put("other_sos_type", type);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1,16));
    }

    /**
     *发送求救信号后设备列表界的事件上报
     * @param click
     */
    public void reportIntercomListLongClick(String click) {
        LogUtils.info("AppDataReportManager", "reportIntercomListLongClick..." + click);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        // 22 with EventReportTaskB here; the intercom batch in reportIntercomResultEvent sends 22
        // with EventReportTaskA.
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info1,22));
    }

    /**
     *点击对讲消息的事件上报
     * @param click
     */
    public void reportIntercomMessageClick(String click) {
        LogUtils.info("AppDataReportManager", "reportIntercomMessageClick...".concat(click));
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", click);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 21));
    }


    /**
     *发送求救信号后设备列表界的事件上报
     * @param result
     */
    public void reportIntercomResultEvent(String result, String disconnectionAddress, String disConnectionName,
                                          String reason, String connectingAddress, String connectingName,
                                          String remark) {
        // item stays null whenever a flush is pending, so such a call adds no entry of its own and
        // only triggers the send.
        JSONObject item = null;
        if (!intercomFlushPending) {
            Map<String, String> info = new HashMap<>();
            info.put("result",result);
            if (disconnectionAddress != null && disconnectionAddress.length() == 17) {
                String endMac = disconnectionAddress.substring(9);
                info.put("other_mac", endMac);
            } else {
                info.put("other_mac", "");
            }
            // Keys are shifted against the parameters: disConnectionName goes to reason, reason to
            // start_time, connectingAddress to end_time, connectingName to devices_type and remark
            // to duration.
            info.put("reason",disConnectionName);

            info.put("start_time",reason);
            info.put("end_time",connectingAddress);
            info.put("devices_type",connectingName);
            info.put("duration",remark);

            // JSONObject(Map) copies the entries, so the temporary map is not referenced after
            // this line.
            item = new JSONObject(info);
        }

        // Adding, checking, serialising and clearing happen under one lock, so two callers cannot
        // slip an item in between the send and the clear and lose it.
        synchronized (intercomEvents) {
            if (item != null) intercomEvents.add(item);
            // The 50th queued item triggers a send; a pending flush sends whatever is queued
            // whatever its size, so an empty queue yields info_list "[]".
            if (intercomEvents.size() >= ONCE_REPORT_COUNT || intercomFlushPending) {
                LogUtils.info("AppDataReportManager", "reportIntercomResultEvent...");
                JSONArray array = new JSONArray(intercomEvents);
                Map<String, String> infoList = new HashMap<>();
                // The JSON string is produced before the clear below, so the queued task gets a
                // fixed snapshot of the batch.
                infoList.put("info_list", array.toString());

                long time2 = System.currentTimeMillis();
                ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time2, infoList, 22));
                intercomEvents.clear();
                // Reset inside the lock so the flag and the emptied queue change together for the
                // next caller.
                intercomFlushPending = false;
            }
        }
    }

    /**
     *收到对讲请求弹窗曝光事件上报
     * @param action 1 确认框 / 2 接听
     * @param ownerSos 本机是否求救 1 是 / 2 否
     * @param otherSos 对方是否求救 1 是 / 2 否
     * @param disconnectTip 是否提示断开已连接设备 1 是 / 2 否
     * @param screenType 折叠屏内外屏
     * @param deviceType 已连接设备类型
     * @param blueStatus 是否提示断开蓝牙 1 是 / 2 否
     */
    public void reportReceiveSosExpo(String action, String ownerSos, String otherSos, String disconnectTip,
                                     String screenType, String deviceType, String blueStatus) {
        LogUtils.info("AppDataReportManager", "reportReceiveSosExpo..." + action);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // Every argument is stored unchanged; the 1/2 codes from the javadoc pass straight through
        // as strings.
        info1.put("click", action);
        info1.put("sos_type", ownerSos);
        info1.put("other_sos_type", otherSos);
        info1.put("disconnect_type", disconnectTip);
        info1.put("screen_type", screenType);
        info1.put("devices_type", deviceType);
        info1.put("blue_status", blueStatus);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 3));
    }

    /**
     *接听对讲请求结果事件上报
     * @param result
     * @param otherMac
     * @param otherName
     * @param connectedMac
     * @param connectedName
     * @param deviceType
     * @param disconnected
     */
    public void reportReceiveIntercomResult(String result, String otherMac, String otherName,
                                            String connectedMac, String connectedName,
                                            String deviceType, String disconnected) {
        LogUtils.info("AppDataReportManager", "reportReceiveIntercomResult..." + result);
        long time = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("result", result);
        // Same 17-character trim, but the connected device goes under connected_mac, a key only
        // this method uses.
        if (otherMac != null && otherMac.length() == 17) {
            info1.put("other_mac", otherMac.substring(9));
        } else {
            info1.put("other_mac", "");
        }
        info1.put("other_name", otherName);
        if (connectedMac != null && connectedMac.length() == 17) {
            info1.put("connected_mac", connectedMac.substring(9));
        } else {
            info1.put("connected_mac", "");
        }
        info1.put("connected_name", connectedName);
        info1.put("devices_type", deviceType);
        info1.put("disconnect_type", disconnected);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(this, time, info1, 6));
    }

    /**
     *广播开启地址栏事件上报
     * @param result
     * @param addr1
     * @param disMac
     * @param disName
     * @param time
     * @param time2
     * @param distance
     */
    public void reportStartIntercomResult(String result, String addr1, String disMac,
                                          String disName, String time, String time2,
                                          String distance) {
        LogUtils.info("AppDataReportManager", "reportStartIntercomResult...");
        // Named time1 because the String parameters time and time2 already use those names.
        long time1 = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        // Keys differ from the parameter names: addr1 to distance, disName to address_is, time to
        // other_address_is, time2 to devices_type and distance to duration.
        info1.put("result", result);
        info1.put("distance", addr1);
        if (disMac != null && disMac.length() == 17) {
            String endMac = disMac.substring(9);
            info1.put("other_mac", endMac);
        } else {
            info1.put("other_mac", "");
        }
        info1.put("address_is", disName);
        info1.put("other_address_is", time);
        info1.put("devices_type", time2);
        info1.put("duration", distance);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time1, info1,27));
    }

    /**
     *广播地址栏点击事件上报
     * @param name
     * @param time
     */
    public void reportIntercomDeviceClick(String name, String time) {
        LogUtils.info("AppDataReportManager", "reportIntercomDeviceClick..." + name + " " + time);
        // name goes under click and the String time under type; the timestamp is time1.
        long time1 = System.currentTimeMillis();
        Map<String, String> info1 = new HashMap<>();
        info1.put("click", name);
        info1.put("type", time);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time1, info1,19));
    }

    public void recordGetAd(String adName, String stepName, String detail, String errorMsg) {
        // Logged before the empty check, so a call that adds nothing still writes a log line.
        LogUtils.info("AppDataReportManager", "record Get ad..." + adName + " " + stepName + " " + detail + " " + errorMsg);
        JSONObject item = null;
        // adName must be non-null; an empty adName builds no item, making the call a pure check
        // that sends only if 50 items wait or a flush is pending.
        if (!adName.isEmpty()) {
            Map<String, String> info = new HashMap<>();
            info.put("interface", adName);
            info.put("type", stepName);
            info.put("result", detail);
            info.put("reason", errorMsg);
            item = new JSONObject(info);
        }

        synchronized (adEvents) {
            if (item != null) adEvents.add(item);
            // Unlike the intercom queue, a pending flush needs at least one item: with an empty
            // queue nothing is sent and adFlushPending stays true until an item arrives.
            if (adEvents.size() >= ONCE_REPORT_COUNT || (adFlushPending && !adEvents.isEmpty())) {
                LogUtils.info("AppDataReportManager", "reportGetAddress...");
                JSONArray array = new JSONArray(adEvents);
                Map<String, String> info = new HashMap<>();
                // Stored under info, not info_list as in the intercom batch.
                info.put("info", array.toString());
                long time = System.currentTimeMillis();
                // The integer 17 also appears in reportAddrLongClick, which uses EventReportTaskA
                // instead of EventReportTaskB.
                ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskB(this, time, info, 17));
                adEvents.clear();
                // Cleared and reset under the same lock as the add, so the next call starts a new
                // batch of up to 50.
                adFlushPending = false;
            }
        }
    }

}
