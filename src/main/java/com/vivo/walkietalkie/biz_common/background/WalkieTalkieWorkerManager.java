package com.vivo.walkietalkie.biz_common.background;

import android.app.Application;

import androidx.work.Data;
import androidx.work.impl.WorkManagerImpl;

import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.data.n_2;
import com.vivo.walkietalkie.FunctionObserver;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import p3.o_2;

/**
 * Schedules the walkie-talkie background notifications as unique WorkManager jobs and watches the
 * work by tag.
 */
public final class WalkieTalkieWorkerManager {
    public final Application application;
    public final WorkManagerImpl workManager;

    public String sosContent = "";

    public WalkieTalkieWorkerManager(Application application) {
        this.application = application;
        // Both observers below and every enqueue go through this one WorkManager instance.
        workManager = WorkManagerImpl.y0(application);
        new LinkedHashSet<>();

        LogUtils.debug("WalkieTalkieWorkerManager", "init");

        workManager.q.a(new q3.d_2(workManager));
        // Registers observers on the "sos_notification" and "background_location" work tags, so
        // changes to work with those tags reach this manager.
        workManager.z0("sos_notification").f(new FunctionObserver(3, new WalkieTalkieWorkerManager$1(this)));

        workManager.z0("background_location").f(new FunctionObserver(3, new WalkieTalkieWorkerManager$2(this)));
    }

    /**
     * Builds one disconnect notification job; enqueuing under the same unique name as an earlier
     * job lets the existing-work policy decide what happens to it.
     */
    public void notifyDisconnect(int connectedState, int reason, String deviceId, boolean weakSingle) {
        LogUtils.debug("WalkieTalkieWorkerManager", "disconnectNotify : " + deviceId + " connectState " + connectedState
                + " reason " + reason + " weakSingle " + weakSingle);
        Map<String, Object> inputData = new HashMap<>();
        inputData.put("device_id", deviceId);
        inputData.put("weak_signal", weakSingle);
        inputData.put("disconnect_reason", reason);
        inputData.put("connected_state", connectedState);
        Data data = new Data(inputData);
        // Input data is checked before it is handed to the worker, so only value types that Data
        // accepts may be put in the map.
        Data.c(data);
        n_2 builder = new n_2(ConnectNotificationWorker.class);
        ((Set) builder.c_3).add("disconnect_notification");
        ((o_2) builder.b).e = data;
        builder.h();
        androidx.work.r_2 workRequest = builder.b();
        // The unique name and the tag are both "disconnect_notification"; keep them matched so the
        // job and its observers stay paired.
        workManager.c("disconnect_notification", workRequest).L0();
    }

    /**
     * The SOS text is read from sosContent when this is called, so set that field first; when it
     * is empty the worker gets "".
     */
    public void notifySos() {
        LogUtils.debug("WalkieTalkieWorkerManager", "sosNotify");
        Map<String, Object> inputData = new HashMap<>();
        inputData.put("sos_content", sosContent);
        Data data = new Data(inputData);
        Data.c(data);
        n_2 builder = new n_2(SOSNotificationWorker.class);
        ((Set) builder.c_3).add("sos_notification");
        ((o_2) builder.b).e = data;
        builder.h();
        androidx.work.r_2 workRequest = builder.b();
        // Uses the same name as the observed tag, so the observer set up in the constructor sees
        // this job.
        workManager.c("sos_notification", workRequest).L0();
    }
}
