package com.vivo.walkietalkie.biz_common.background;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.location.LocationWorker;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Schedules the walkie-talkie background notifications as unique WorkManager jobs and watches the
 * work by tag.
 */
public final class WalkieTalkieWorkerManager {
    public final Application application;
    public final WorkManager workManager;

    public String sosContent = "";

    public WalkieTalkieWorkerManager(Application application) {
        this.application = application;
        // Both observers below and every enqueue go through this one WorkManager instance.
        workManager = WorkManager.getInstance(application);
        new LinkedHashSet<>();

        LogUtils.debug("WalkieTalkieWorkerManager", "init");

        // Finished work is no longer kept for these observers.
        workManager.pruneWork();
        // Registers observers on the "sos_notification" and "background_location" work tags, so
        // changes to work with those tags reach this manager. LiveData is observed on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            workManager.getWorkInfosByTagLiveData("sos_notification").observeForever(infos -> onWorkChanged("sos_notification", infos));
            workManager.getWorkInfosByTagLiveData("background_location").observeForever(infos -> onWorkChanged("background_location", infos));
        });
    }

    private void onWorkChanged(String tag, List<WorkInfo> infos) {
        for (WorkInfo info : infos) {
            LogUtils.debug("WalkieTalkieWorkerManager", tag + " work " + info.getId() + " state " + info.getState());
        }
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
        // Input data is checked when it is built, so only value types that Data accepts may be put
        // in the map.
        Data data = new Data.Builder().putAll(inputData).build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ConnectNotificationWorker.class)
                .addTag("disconnect_notification")
                .setInputData(data)
                .build();
        // The unique name and the tag are both "disconnect_notification"; keep them matched so the
        // job and its observers stay paired.
        workManager.enqueueUniqueWork("disconnect_notification", ExistingWorkPolicy.REPLACE, workRequest);
    }

    /**
     * The SOS text is read from sosContent when this is called, so set that field first; when it
     * is empty the worker gets "".
     */
    public void notifySos() {
        LogUtils.debug("WalkieTalkieWorkerManager", "sosNotify");
        Map<String, Object> inputData = new HashMap<>();
        inputData.put("sos_content", sosContent);
        Data data = new Data.Builder().putAll(inputData).build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SOSNotificationWorker.class)
                .addTag("sos_notification")
                .setInputData(data)
                .build();
        // Uses the same name as the observed tag, so the observer set up in the constructor sees
        // this job.
        workManager.enqueueUniqueWork("sos_notification", ExistingWorkPolicy.REPLACE, workRequest);
    }

    /**
     * Starts the background location worker (unique name and tag "background_location"); it runs
     * for five minutes from now, and a new start replaces a running one.
     */
    public void enqueueBackgroundLocationWork() {
        LogUtils.debug("WalkieTalkieWorkerManager", "enqueueBackgroundLocationWork");
        Data data = new Data.Builder().putLong("start_background_time", System.currentTimeMillis()).build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LocationWorker.class)
                .addTag("background_location")
                .setInputData(data)
                .build();
        workManager.enqueueUniqueWork("background_location", ExistingWorkPolicy.REPLACE, workRequest);
    }
}
