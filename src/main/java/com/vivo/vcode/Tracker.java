/*
 * Two paths share SqliteSingleDao: onSingleEvent checks an event, fills in its module and rid, and
 * writes one row; manualReport reads a batch per stored module and starts one SingleUploadRequest
 * each, deleting rows only in the success callback. Both need TrackerConfig.init first, since the
 * context comes from there, and both register the module with TrackerConfig so uploads can carry a
 * version.
 */
package com.vivo.vcode;

import android.content.Context;
import android.text.TextUtils;

import app.http.RequestCallback;
import app.single.SingleUploadRequest;
import app.storage.EventEntity;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.db.sqlite.single.SqliteSingleDao;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The reporting SDK's entry for events: each single event is stored at once; manualReport uploads
 * what is stored, module by module, and deletes what the server acknowledged.
 */
public final class Tracker {
    private static final String TAG = RuleUtil.genTag("Tracker");
    /** Most events one upload carries. */
    private static final int UPLOAD_BATCH = 100;

    private Tracker() {
    }

    /**
     * Stores the event. An event without a module belongs to the module its id names
     * ("MODULE|NUMBER"). Dropped (logged) before init, with an illegal id, or when its module is off.
     */
    public static void onSingleEvent(SingleEvent event) {
        Context context = TrackerConfig.getContext();
        if (context == null || event == null) {
            LogUtil.w(TAG, "onSingleEvent before init or null event");
            return;
        }
        String eventId = event.getEventId();
        if (!RuleUtil.isLegalEventId(eventId)) {
            LogUtil.w(TAG, "illegal eventId " + eventId);
            return;
        }
        // indexOf > 0 needs a non-empty prefix before the first bar: "A12|301" gives module "A12",
        // while "|301" or an id with no bar leaves the module null.
        if (event.getModuleId() == null && eventId.indexOf('|') > 0) {
            event.setModuleId(eventId.substring(0, eventId.indexOf('|')));
        }
        // Registration comes before the enabled check, so a disabled but legal module is still
        // entered in TrackerConfig's registry.
        TrackerConfig.registerModule(event.getModuleId());
        if (!ConfigSwitch.isModuleEnabled(event.getModuleId())) {
            LogUtil.w(TAG, "module disabled or illegal: " + event.getModuleId());
            return;
        }
        // A rid the caller set is kept; only a missing or empty one gets a random UUID.
        if (TextUtils.isEmpty(event.getRid())) {
            event.setRid(UUID.randomUUID().toString());
        }
        EventEntity entity = new EventEntity();
        entity.moduleId = event.getModuleId();
        entity.eventId = eventId;
        entity.rid = event.getRid();
        // The timestamp is taken here, at the moment of storing.
        entity.eventTime = System.currentTimeMillis();
        entity.no = String.valueOf(NetworkUtils.getNetWorkType());
        entity.ms = "";
        entity.data = JsonUtil.singleEvent2json(event);
        // A null JSON skips the insert and a negative insert result counts as failure; either way
        // the event is only logged and lost.
        if (entity.data == null || SqliteSingleDao.getInstance(context).insert(entity) < 0) {
            LogUtil.e(TAG, "store event failed " + eventId);
        }
    }

    /** Uploads the stored events of every module now. */
    public static void manualReport() {
        Context context = TrackerConfig.getContext();
        if (context == null) {
            LogUtil.w(TAG, "manualReport before init");
            return;
        }
        String url = ModuleConfigManager.getSingleUploadUrl();
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "no report server set");
            return;
        }
        SqliteSingleDao dao = SqliteSingleDao.getInstance(context);
        // One upload carries at most UPLOAD_BATCH events per module, so a module with 250 stored
        // needs several manualReport calls to empty.
        for (String moduleId : dao.queryModules()) {
            final ArrayList<EventEntity> events = dao.query(moduleId, UPLOAD_BATCH);
            if (events.isEmpty()) {
                continue;
            }
            // Registering first gives a module known only from the database a default ModuleInfo
            // with the app's version, so version is null only for an illegal id.
            TrackerConfig.registerModule(moduleId);
            ModuleInfo info = TrackerConfig.getModuleInfo(moduleId);
            VersionInfo version = info == null ? null : new VersionInfo(info.getVersionName(), info.getVersionCode());
            new SingleUploadRequest(new RequestCallback() {
                @Override
                public void onSuccess(Object parsedResult) {
                    // Only the rows actually sent are deleted, so events stored while the upload
                    // ran stay for the next report.
                    dao.delete(events);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // Nothing is deleted here, so the same rows are queried and sent again by the
                    // next manualReport.
                    LogUtil.w(TAG, "upload " + moduleId + " failed " + errCode + " " + errMsg + "; kept for the next report");
                }
            }, version, moduleId, url, events, false, false).start();
        }
    }
}
