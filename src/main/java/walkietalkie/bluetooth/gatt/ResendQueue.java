/*
 * Holds broadcast queues of peer DeviceInfo2 records keyed by MAC address and feeds them, one
 * entry per second, to ResendRunnable tasks posted on the main looper. Mesh relaying is gated by
 * isMeshSendAllowed, which combines connection state, the nearby device count, a daily count kept
 * in PreferenceStore and a minimum gap since lastMeshSentTime. sendMeshBroadcasts sends at most as
 * many entries as the free broadcast slots allow and parks the rest in overflowQueue. Message
 * 1029, posted by the runnable after each mesh send, later clears meshSending and retries the
 * overflow. A single shared instance is reached through getInstance.
 */
package walkietalkie.bluetooth.gatt;

import android.os.Message;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.walkietalkiesdk.bean.DeviceInfo2;
import vivo.util.VLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResendQueue {
    /**
     * Created lazily by getInstance, which keeps the Context of its first call.
     */
    public static ResendQueue instance;
    public static final Object lock = new Object();
    public final Context context;
    public final BluetoothAdvertiser sender;
    public final HashMap relayQueue = new HashMap();

    public final HashMap resendQueue = new HashMap();
    public final HashMap meshQueue = new HashMap();

    public final HashMap overflowQueue = new HashMap();

    /**
     * sendQueue and overflowQueue are reused buffers: every split in sendMeshBroadcasts clears and
     * refills both, so a later split drops whatever an earlier split left in them.
     */
    public final HashMap sendQueue = new HashMap();

    public final HashMap meshQueueAllData = new HashMap();

    /**
     * Compared with elapsedRealtime in isMeshSendAllowed; a mesh send is allowed only once more
     * than 60100 ms have passed since this value.
     */
    public long lastMeshSentTime;
    public final PreferenceStore limitStore;
    /**
     * Set to true by each mesh send in ResendRunnable and back to false when message 1029 arrives.
     */
    public boolean meshSending = false;
    public final Handler handler;

    public ResendQueue(Context context) {
        // A main-looper handler, so message 1029 is handled on the same thread that runs the
        // ResendRunnable tasks posted to the main looper.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                handleResendMessage(message);
            }
        };
        this.context = context;
        PreferenceStore store = PreferenceStore.getInstance(context);
        this.limitStore = store;
        this.sender = BluetoothAdvertiser.getInstance(context);
    }

    public static ResendQueue getInstance(Context ctx) {
        // Double-checked creation under the lock: the outer check avoids locking once the instance
        // exists, and the inner check stops two racing callers from both constructing it.
        if (ResendQueue.instance == null) {
            Object monitor = ResendQueue.lock;
            synchronized (monitor) {
                if (ResendQueue.instance == null) {
                    ResendQueue.instance = new ResendQueue(ctx);
                }
            }
        }

        return ResendQueue.instance;
    }

    /**
     * Returns true only when every condition holds: connected (isConnected), more than one
     * surrounding device, intercom not off, not scanning, daily count below the limit, more than
     * 60100 ms since lastMeshSentTime, and a non-null, non-empty queue.
     */
    public final boolean isMeshSendAllowed(HashMap meshQueue) {
        Context context = this.context;
        boolean relay = CallHelpManager.getInstance(context).isConnected;

        ConcurrentHashMap surroundingEquipmentQueue = MeshManager.getInstance(context).surroundingDevices;
        VLog.d("walkietalkiesdk_VivoMeshTTS", "isThereAreLeastTwoDevicesAround mSurroundingEquipmentQueue size:" + surroundingEquipmentQueue.size());

        // A single device around is not enough; a size of 2 or more is required.
        boolean dev = surroundingEquipmentQueue.size() > 1;
        if (!dev) {
            VLog.d("walkietalkiesdk_VivoMeshTTS", "not around devs bright screens or front bright deskscreens");
        }

        boolean turnOffWalkieTalkieState = CallHelpManager.getInstance(context).intercomOff;
        boolean openSuperPowerStatus = CallHelpManager.getInstance(context).isScanning;
        PreferenceStore store = this.limitStore;

        String tag = "walkietalkiesdk_VivoResendQueue";

        // true while today's relay broadcast count is below the daily maximum
        boolean ttlFrequencyLimit;
        try {
            long currentTime = SystemClock.elapsedRealtime();
            long lastTime = ((SharedPreferences) store.resultHolder).getLong("oneDayLimitTime", 0L);
            long elapsed = currentTime - lastTime;
            // The window resets once more than 86400000 ms (24 h) of elapsed realtime have passed
            // since the last recorded send; elapsedRealtime restarts at boot, so a negative gap
            // after a reboot also resets it.
            if (elapsed > 86400000L || elapsed < 0L) {
                VLog.d(tag, "new day");
                // Only the count is reset here. ResendRunnable rewrites oneDayLimitTime on every
                // mesh send, so the window runs from the last send and the count resets only after
                // 24 h with no mesh send.
                SharedPreferences.Editor editor = (SharedPreferences.Editor) store.reportCallback;
                editor.putInt("oneDayLimitFrequency", 0);
                editor.apply();
            }
            int count = ((SharedPreferences) store.resultHolder).getInt("oneDayLimitFrequency", 0);

            VLog.d(tag, "currentTime: " + currentTime + ", lastTime: " + lastTime + ", " + elapsed + ", count: " + count);
            ParameterConfig config = ParameterConfig.getInstance(context);
            // The default is 1440 sends per day, one per minute over 24 h. A configured value
            // replaces it, and an unparsable value is logged while the default is kept.
            int maxTimesPerDay = 1440;
            if (!TextUtils.isEmpty(config.relayAdvMaxTimesPerDay)) {
                try {
                    maxTimesPerDay = Integer.parseInt(config.relayAdvMaxTimesPerDay);
                } catch (Exception e) {
                    VLog.d("walkietalkiesdk_VivoServerParameterConfig", "getWalkieTalkieRelayAdvMaxTimesPerDay e:" + e.getMessage());
                }
            }
            ttlFrequencyLimit = count < maxTimesPerDay;
        } catch (Exception e) {
            VLog.e(tag, "isTtlFrequencyLimit " + e.getMessage());
            ttlFrequencyLimit = false;
        }

        boolean isInterval;
        if (SystemClock.elapsedRealtime() - lastMeshSentTime > 60100L) {
            isInterval = true;
        } else {
            isInterval = false;
        }

        // The summary is logged only for a non-null queue; a null queue still reaches the decision
        // below and yields false.
        if (meshQueue != null) {
            StringBuffer sb = new StringBuffer();

            sb = sb.append("meshQueue.size: ");
            sb = sb.append(meshQueue.size());

            sb = sb.append(", relay:");
            sb = sb.append(relay);

            sb = sb.append(", thereAreLeastTwoDevicesAround:");
            sb = sb.append(dev);

            sb = sb.append(", turnOffWalkieTalkieState:");
            sb = sb.append(turnOffWalkieTalkieState);

            sb = sb.append(", openSuperPowerStatus:");
            sb = sb.append(openSuperPowerStatus);

            sb = sb.append(", ttlFrequencyLimit:");
            sb = sb.append(ttlFrequencyLimit);

            sb = sb.append(", interval:");
            sb = sb.append(SystemClock.elapsedRealtime() - this.lastMeshSentTime);

            sb = sb.append(", isInterval:");
            sb = sb.append(isInterval);

            VLog.d(tag, sb.toString());
        }

        // The daily-limit flag is reused as the overall result.
        if (relay && meshQueue != null && meshQueue.size() > 0 && dev && !turnOffWalkieTalkieState && !openSuperPowerStatus && ttlFrequencyLimit && isInterval) {
            ttlFrequencyLimit = true;
        } else {
            ttlFrequencyLimit = false;
        }

        if (ttlFrequencyLimit) {
            VLog.d("walkietalkiesdk_VivoResendQueue", "mesh yes");
        } else {
            VLog.d("walkietalkiesdk_VivoResendQueue", "mesh no");
        }

        return ttlFrequencyLimit;
    }


    /**
     * Drops a MAC from meshQueue and meshQueueAllData only, leaving the other queues unchanged.
     * Absent keys are skipped, and the sizes are logged either way.
     */
    public final void removeFromQueue(String mac) {
        int mesh = this.meshQueue.size();
        int allData = this.meshQueueAllData.size();
        VLog.d("walkietalkiesdk_VivoResendQueue", "mNeedMeshQueue size:" + mesh + ", mNeedMeshQueueAllData size: " + allData);
        if (this.meshQueue.containsKey(mac)) {
            this.meshQueue.remove(mac);
            mesh = this.meshQueue.size();
            VLog.d("walkietalkiesdk_VivoResendQueue", "mNeedMeshQueue removed size:" + mesh);
        }

        if (this.meshQueueAllData.containsKey(mac)) {
            this.meshQueueAllData.remove(mac);
            allData = this.meshQueueAllData.size();
            VLog.d("walkietalkiesdk_VivoResendQueue", "mNeedMeshQueueAllData removed size:" + allData);
        }
    }

    /**
     * The record goes into the resendQueue field itself, so the posted task removes entries from
     * that field as it sends them.
     */
    public final void enqueueCallHelpResend(DeviceInfo2 sosBean) {
        HashMap m = this.resendQueue;
        m.put(sosBean.getMacAddress(), sosBean);
        (new Handler(Looper.getMainLooper())).postDelayed(new ResendRunnable(this, m, 1), 1000L);
    }

    /**
     * Each call posts a new ResendRunnable 1000 ms later on the main looper. That runnable sends
     * one entry and calls back here, so a map of n entries takes about n seconds.
     */
    public final void scheduleResend(HashMap msgMap) {
        (new Handler(Looper.getMainLooper())).postDelayed(new ResendRunnable(this, msgMap, 0), 1000L);
    }


    public final void scheduleMeshResend(HashMap msgMap) {
        (new Handler(Looper.getMainLooper())).postDelayed(new ResendRunnable(this, msgMap, 2), 1000L);
    }


    /**
     * Decides how many queued entries to send now from the free broadcast slot count in
     * ParameterConfig. A value of -1 sends the whole queue. A positive value caps the send at
     * min(value, 5) minus the beans already pending in BluetoothAdvertiser. Any other value
     * schedules nothing.
     */
    public final void sendMeshBroadcasts(HashMap meshQueue) {
        if (meshQueue == null) {
            VLog.e("walkietalkiesdk_VivoResendQueue", "meshQueue is null");
        } else {
            Context context = this.context;
            int surplusBroadcastNum = ParameterConfig.getInstance(context).getSurplusBroadcastNum();

            VLog.d("walkietalkiesdk_VivoResendQueue", "surplusBroadcastNum: " + surplusBroadcastNum + ", meshQueue size: " + meshQueue.size());
            // A value of -1 applies no cap, so the whole queue is scheduled without splitting.
            if (surplusBroadcastNum == -1) {
                VLog.d("walkietalkiesdk_VivoResendQueue", "surplusBroadcastNum == -1");
                scheduleMeshResend(meshQueue);
            } else if (surplusBroadcastNum > 0) {
                int baseNextMeshValue = 0;
                int num = 0;
                HashMap nextMesh = this.sendQueue;
                HashMap mesh = this.overflowQueue;
                String key;

                // entries within the free broadcast slots are sent now, the rest are kept as overflow
                if (surplusBroadcastNum >= 5) {
                    // With at least 5 free slots the cap is 5; for example, 8 queued and 2 pending
                    // send the first 3 in HashMap iteration order and put the other 5 in
                    // overflowQueue.
                    if (meshQueue.size() > 5) {
                        // The copy is needed because the argument may be overflowQueue itself,
                        // which mesh.clear() empties two lines below.
                        HashMap source = new HashMap(meshQueue);
                        nextMesh.clear();
                        mesh.clear();
                        BluetoothAdvertiser.getInstance(context);
                        ConcurrentHashMap pendingBeans = BluetoothAdvertiser.pendingBeans;
                        if (pendingBeans != null) {
                            baseNextMeshValue = pendingBeans.size();
                        }

                        // This loop walks a copy of the parameter, like the branch below.
                        for (Object o : source.entrySet()) {

                            Map.Entry entry = (Map.Entry) o;
                            if (entry == null) {
                                VLog.d("walkietalkiesdk_VivoResendQueue", "directly send mesh error,entry is null");
                                break;
                            }

                            key = (String) entry.getKey();
                            DeviceInfo2 info2 = (DeviceInfo2) entry.getValue();
                            // If the pending beans meet or exceed the cap, the bound is zero or
                            // negative, so every entry goes to overflow and an empty sendQueue is
                            // scheduled, which the runnable ends at once.
                            if (num < 5 - baseNextMeshValue) {
                                nextMesh.put(key, info2);
                            } else {
                                mesh.put(key, info2);
                            }

                            ++num;
                        }

                        VLog.d("walkietalkiesdk_VivoResendQueue", "meshQueue.size() > VivoServerParameterConfig.MESH_MAX_SURPLUS_BROADCAST_NUM mesh :" + baseNextMeshValue);
                        scheduleMeshResend(nextMesh);
                        return;
                    }

                    VLog.d("walkietalkiesdk_VivoResendQueue", "meshQueue.size() <= VivoServerParameterConfig.MESH_MAX_SURPLUS_BROADCAST_NUM mesh");
                    // A queue that fits is scheduled as given, so the runnable removes entries
                    // from the caller's map, including overflowQueue when called from
                    // handleResendMessage.
                    scheduleMeshResend(meshQueue);
                } else {
                    // With fewer than 5 free slots, the slot count itself is the cap; for example,
                    // 3 slots, 4 queued and 1 pending send 2 now and keep 2 in overflow.
                    if (meshQueue.size() > surplusBroadcastNum) {
                        HashMap source = new HashMap(meshQueue);
                        nextMesh.clear();
                        mesh.clear();
                        BluetoothAdvertiser.getInstance(context);
                        ConcurrentHashMap pendingBeans = BluetoothAdvertiser.pendingBeans;
                        if (pendingBeans != null) {
                            baseNextMeshValue = pendingBeans.size();
                        }

                        for (Object o : source.entrySet()) {

                            Map.Entry entry = (Map.Entry) o;
                            if (entry == null) {
                                VLog.d("walkietalkiesdk_VivoResendQueue", "directly send mesh1 error,entry is null");
                                break;
                            }

                            key = (String) entry.getKey();
                            DeviceInfo2 info2 = (DeviceInfo2) entry.getValue();
                            if (num < surplusBroadcastNum - baseNextMeshValue) {
                                nextMesh.put(key, info2);
                            } else {
                                mesh.put(key, info2);
                            }

                            ++num;
                        }

                        VLog.d("walkietalkiesdk_VivoResendQueue", "meshQueue.size() > surplusBroadcastNum mesh\uff1a" + baseNextMeshValue);
                        scheduleMeshResend(nextMesh);
                        return;
                    }

                    VLog.d("walkietalkiesdk_VivoResendQueue", "meshQueue.size() <= surplusBroadcastNum mesh");
                    scheduleMeshResend(meshQueue);
                }
            } else {
                VLog.d("walkietalkiesdk_VivoResendQueue", "surplusBroadcastNum == 0");
            }
        }
    }

    /** 1029: the mesh is free again, the overflow queue is sent. */
    public final void handleResendMessage(Message message) {
        if (message.what != 1029) {
            VLog.d("walkietalkiesdk_VivoResendQueue", "what: " + message.what);
        } else {
            ResendQueue resendQueue = this;
            // Cleared as soon as the timer fires, whether or not any overflow remains.
            resendQueue.meshSending = false;
            VLog.d("walkietalkiesdk_VivoResendQueue", "mIsMesh: " + resendQueue.meshSending);
            if (resendQueue.overflowQueue.size() == 0) {
                VLog.d("walkietalkiesdk_VivoResendQueue", "mNeedOneMinuteLaterMeshQueue size = 0");
            } else if (resendQueue.isMeshSendAllowed(resendQueue.overflowQueue)) {
                resendQueue.sendMeshBroadcasts(resendQueue.overflowQueue);
            }
        }
    }
}
