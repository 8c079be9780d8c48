/*
 * Each run handles one queue step: mode 0 sends a resend entry, mode 1 a call-help entry and any
 * other mode a mesh relay entry. Every mode takes the first entry in the map's iteration order,
 * removes it and posts a new step through ResendQueue one second later, until the map is empty. A
 * failing send is logged and its entry is still removed, so it is not retried. The mesh path also
 * restarts the 1029 timer, sets meshSending, reports a relay event and updates the daily count
 * that isMeshSendAllowed reads.
 */
package walkietalkie.bluetooth.gatt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.vivo.walkietalkiesdk.bean.DeviceInfo2;
import trace.EventReporter;
import app.util2.ReflectUtils;
import vivo.util.VLog;

import java.util.HashMap;
import java.util.Map;

public final class ResendRunnable implements Runnable {
    public final ResendQueue queue;
    /**
     * Entries are removed from the map the scheduler passed in, which may be one of ResendQueue's
     * own fields.
     */
    public final HashMap queueMap;

    /**
     * 0 comes from scheduleResend, 1 from enqueueCallHelpResend, and 2 from scheduleMeshResend,
     * which the default branch handles.
     */
    public final int mode;

    public ResendRunnable(ResendQueue queue, HashMap queueMap, int mode) {
        this.mode = mode;
        this.queue = queue;
        this.queueMap = queueMap;
    }

    @Override
    public final void run() {
        Map.Entry entry;
        HashMap map;
        switch (this.mode) {
            case 0:
                map = this.queueMap;
                if (map == null) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "startResend map is null");
                    return;
                }

                // An empty map ends the chain, and no further task is posted.
                if (map.size() == 0) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "resend queue sending completed");
                    return;
                }

                ResendQueue resendOwner = this.queue;
                entry = (Map.Entry) map.entrySet().iterator().next();
                if (entry == null) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "startResend entry is null");
                    return;
                }

                DeviceInfo2 resendBean = (DeviceInfo2) entry.getValue();
                if (resendBean == null) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "startResend bean is null");
                    return;
                }

                // The record is marked as resent before it is packed and sent.
                resendBean.setResendCount(1);

                try {
                    resendOwner.sender.packageAndSend(resendBean.getBroType(), resendBean);
                } catch (Exception e) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "startResend e:" + e.getMessage());
                }

                // The first key is read again; it belongs to the entry sent above, since the map
                // did not change in between.
                map.remove((String) ((Map.Entry) map.entrySet().iterator().next()).getKey());
                resendOwner.scheduleResend(map);
                break;
            case 1:
                map = this.queueMap;
                if (map == null) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "startCallHelpOrHeartbeatResend map is null");
                    return;
                }

                if (map.size() == 0) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "resend queue sending completed");
                    return;
                }

                ResendQueue callHelpOwner = this.queue;
                entry = (Map.Entry) map.entrySet().iterator().next();
                if (entry == null) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "start help or heart Resend entry is null");
                    return;
                }

                DeviceInfo2 callHelpBean = (DeviceInfo2) entry.getValue();
                if (callHelpBean == null) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "start help or heart Resend bean is null");
                    return;
                }

                // This mode sets no resend count before sending.
                try {
                    callHelpOwner.sender.packageAndSend(callHelpBean.getBroType(), callHelpBean);
                } catch (Exception e) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "startCallHelpOrHeartbeatResend e:" + e.getMessage());
                }

                map.remove((String) ((Map.Entry) map.entrySet().iterator().next()).getKey());
                // Follow-up steps go through scheduleResend, so entries after the first are sent
                // by mode 0 and get a resend count of 1.
                callHelpOwner.scheduleResend(map);
                break;
            default:
                map = this.queueMap;
                if (map == null) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "mesh map is null");
                    return;
                }

                if (map.size() == 0) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "mesh queue sending completed");
                    return;
                }

                ResendQueue meshOwner = this.queue;
                // Any pending 1029 is removed first so that only one timer stands, firing 60100 ms
                // after the latest mesh send. The timer restarts even when the entry below turns
                // out to be null.
                if (meshOwner.handler.hasMessages(1029)) {
                    meshOwner.handler.removeMessages(1029);
                }

                meshOwner.handler.sendEmptyMessageDelayed(1029, 60100L);
                meshOwner.meshSending = true;
                entry = (Map.Entry) map.entrySet().iterator().next();
                if (entry == null) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "mesh entry is null");
                    return;
                }

                DeviceInfo2 meshBean = (DeviceInfo2) entry.getValue();
                if (meshBean == null) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "mesh bean is null");
                    return;
                }

                meshBean.setResendCount(1);

                try {
                    meshOwner.sender.packageAndSend(meshBean.getBroType(), meshBean);
                } catch (Exception e) {
                    VLog.d("walkietalkiesdk_VivoResendQueue", "mesh e:" + e.getMessage());
                }

                // After the send attempt, the record stores a length derived from its name,
                // advertising data and broadcast type.
                meshBean.setAdvDataLength(BtUtils.getAdvDataLength(meshBean.getName(), meshBean.getAdvData(), meshBean.getBroType()));
                Context reportContext = EventReporter.getInstance(meshOwner.context).context;
                DeviceInfo2 session = CallHelpManager.getInstance(reportContext).currentSession;
                HashMap event = new HashMap();
                event.put("mac", ReflectUtils.formatMac(CallHelpManager.getInstance(reportContext).getDeviceAddress()));
                event.put("bro_type", String.valueOf(meshBean.getBroType()));
                event.put("name", meshBean.getName());
                // Session fields are added only when a current session exists; the remaining
                // fields come from the relayed record.
                if (session != null) {
                    event.put("hdm", String.valueOf(session.getHdmFlag()));
                    event.put("type", String.valueOf(session.getIntercomStatus()));
                    event.put("state", String.valueOf(session.getState()));
                    event.put("devices_type", session.getDevicesType());
                }

                event.put("distance", String.valueOf(CallHelpManager.getDistance(reportContext, meshBean.getLatitude(), meshBean.getLongitude())));
                event.put("TTL", String.valueOf(meshBean.getTtl()));
                event.put("bro_len", String.valueOf(meshBean.getBroadcastLength()));
                event.put("SDK", String.valueOf(meshBean.getSdkVersion()));
                event.put("other_state", String.valueOf(meshBean.getState()));
                event.put("start_time", String.valueOf(meshBean.getStartTime()));
                event.put("power", String.valueOf(meshBean.getPower()));
                event.put("bro_rank", String.valueOf(meshBean.getBroadcastRank()));
                event.put("other_mac", ReflectUtils.formatMac(meshBean.getMacAddress()));
                event.put("up_time", String.valueOf(meshBean.getUpTime()));
                event.put("other_devices_type", meshBean.getDevicesType());
                VLog.d("walkietalkiesdk_VivoBroadcastEvent", "reportingRelayBle " + event);
                PreferenceStore.getContextInstance(reportContext).reportSingleEvent("A841|10001", 0L, event);
                String key = (String) ((Map.Entry) map.entrySet().iterator().next()).getKey();
                PreferenceStore limitStore = meshOwner.limitStore;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                SharedPreferences.Editor timeEditor = (SharedPreferences.Editor) limitStore.reportCallback;
                // The time and the count are written through separate apply calls. Each mesh send
                // adds 1 to the stored count and restarts the 24 h window that isMeshSendAllowed
                // measures from this time.
                timeEditor.putLong("oneDayLimitTime", elapsedRealtime);
                timeEditor.apply();
                int count = ((SharedPreferences) meshOwner.limitStore.resultHolder).getInt("oneDayLimitFrequency", 0);
                SharedPreferences.Editor countEditor = (SharedPreferences.Editor) meshOwner.limitStore.reportCallback;
                countEditor.putInt("oneDayLimitFrequency", count + 1);
                countEditor.apply();
                map.remove(key);
                meshOwner.scheduleMeshResend(map);
        }

    }
}
