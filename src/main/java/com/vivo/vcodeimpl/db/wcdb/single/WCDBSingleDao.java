/*
 * Stores event entities one row per event in per-module WCDB tables, and after each insert either
 * asks UploadManager for an upload or trims the table. insert and afterInsert (or afterBatchInsert
 * for a batch) run as a pair: the row id from insert decides whether the save is reported as a
 * success or a discard. When the device checks pass and the event's config allows it,
 * uploadIfNeeded compares stored rows against the batch size; otherwise deleteExpireData trims the
 * table. deleteExpireData runs under the shared lock and refreshes countMap and eventIdsMap. query
 * returns rows for the current network level, newest first.
 */
package com.vivo.vcodeimpl.db.wcdb.single;

import android.content.ContentValues;
import android.text.TextUtils;

import app.quality.QualityManager;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.db.interf.DbDao;
import com.vivo.vcodeimpl.db.wcdb.interf.WCDBBaseDao;

import app.collect.CountUtil;

import app.single.UploadManager;

import java.util.ArrayList;
import java.util.List;

import entity.EventEntity;

/**
 * 单条数据上传
 */
public class WCDBSingleDao extends WCDBBaseDao<EventEntity, WCDBSingleDbHelper> implements DbDao<EventEntity>  {
    /**
     * Holder idiom: the JVM creates mInstance only when SingletonHolder is first loaded, so the
     * first getInstance call builds the single shared dao.
     */
    public static class SingletonHolder {
        private static final WCDBSingleDao mInstance = new WCDBSingleDao();

        public static WCDBSingleDao getInstance() {
            return mInstance;
        }
    }

    public static WCDBSingleDao getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public String getTag() {
        return RuleUtil.genTag("WCDBSingleDao");
    }

    @Override
    public WCDBSingleDbHelper createDbHelper() {
        return new WCDBSingleDbHelper();
    }

    @Override
    public void onDbChanged(int count) {

    }

    @Override
    public void onCountChanged(String module, int count) {

    }

    /**
     * Maps entity fields to column names that query reads back; te is written here but only read
     * by deleteExpireData's where clause.
     */
    @Override
    public int insert(SQLiteDatabase db, String tableName, EventEntity entity) {
        ContentValues values = new ContentValues();
        values.put("event_id", entity.getEventId());
        values.put("event_time", entity.getEventTime());
        values.put("st", entity.getStartTime());
        values.put("size", entity.getSize());
        values.put("no", entity.getNo());
        values.put("ms", entity.getMs());
        values.put("event_json", entity.getEventJson());
        values.put("net_limit", entity.getNetLimit());
        values.put("rid", entity.getRid());
        // Every new row starts with deleted = 0, which query requires for a row to be returned.
        values.put("deleted", 0);
        values.put("versionInfo", entity.getVersionInfo());
        values.put("delay_time", (long) entity.getDelayTime());
        values.put("te", entity.getTimeExc());

        // The long row id is narrowed to int; under the SQLiteDatabase insert contract a failed
        // insert gives -1, which afterInsert treats as an error because it only accepts ids above
        // 0.
        int id = (int) db.insert(tableName, null, values);
        values.clear();
        return id;
    }

    /**
     * Single rows are never updated; callers always get 0 rows changed.
     */
    @Override
    public int update(SQLiteDatabase db, String s, EventEntity entity) {
        //single不需要更新
        LogUtil.w(TAG, "update not impl!!");
        return 0;
    }

    /**
     * Reports the save result first, then either considers an upload or trims; when the device
     * checks pass but no module or event config exists, nothing further happens, not even a trim.
     */
    @Override
    public void afterInsert(SQLiteDatabase db, EventEntity entity, int id) {
        if (id > 0) {
            PCConnUtil.eventReport(entity.getRid(), 1, null);
            //保存成功
            if (NetworkUtils.isAvailable() && ConfigSwitch.isEnabled() && !CoreStateManager.getInstance().isLowPower() && CoreStateManager.getInstance().isScreenOn() && CoreStateManager.getInstance().isNetworkReady()) {
                ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(entity.getModuleId());
                if(config == null){
                    return;
                }
                ModuleConfig.EventConfig eventConfig = config.getEventConfig(entity.getEventId());
                if (eventConfig == null) {
                    return;
                }
                //命中了限频规则
                if (eventConfig.getUploadState() > 0) {
                    return;
                }
                uploadIfNeeded(entity.getModuleId());
            } else {
                deleteExpireData(db, entity.getModuleId());
            }
        } else {
            LogUtil.e(TAG, "insert single error!!!");
            PCConnUtil.eventReport(entity.getRid(), 4, "db error");
            QualityManager.getInstance().recordDiscard(3, entity.getModuleId(), entity.getEventId());
        }
    }

    /**
     * Same flow as afterInsert for a batch, except that the batch goes on to an upload check when
     * at least one event is uploadable.
     */
    @Override
    public void afterBatchInsert(SQLiteDatabase db, String module, int id, List<EventEntity> entities) {
        if (id > 0 && !CountUtil.isEmpty(entities)) {
            //保存成功
            reportBatch(entities, 1, null);
            if (NetworkUtils.isAvailable() && ConfigSwitch.isEnabled() && !CoreStateManager.getInstance().isLowPower() && CoreStateManager.getInstance().isScreenOn() && CoreStateManager.getInstance().isNetworkReady()) {
                ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(module);
                if(config == null){
                    return;
                }
                // When some event in the batch is uploadable an upload is considered, as on the
                // single-insert path; when none is, only the table is trimmed.
                if (hasUploadableEvent(config, entities)) {
                    uploadIfNeeded(module);
                } else{
                    deleteExpireData(db, module);
                }
            } else {
                deleteExpireData(db, module);
            }
        } else {
            LogUtil.e(TAG, "insert single error!!!");

            reportBatch(entities, 4, "insert error");
            QualityManager.getInstance().recordBatchDiscard(module, 3, entities.size(), null);
        }
    }

    /**
     * Events without an event config are skipped; only an upload state of exactly 0 counts, so a
     * batch whose configured events are all rate-limited returns false.
     */
    public boolean hasUploadableEvent(ModuleConfig config, List<EventEntity> entities) {
        if (CountUtil.isEmpty(entities)) {
            return false;
        }
        for (EventEntity entity : entities) {
            ModuleConfig.EventConfig eventConfig = config.getEventConfig(entity.getEventId());
            if (eventConfig == null) {
                continue;
            }
            if (eventConfig.getUploadState() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the flag straight through to UploadManager, unlike uploadIfNeeded, which always
     * passes false.
     */
    @Override
    public void triggerUpload(String module, boolean b) {
        UploadManager.getInstance().upload(module, b);
    }

    /**
     * Returns null both when no network level applies and when no row matches, never an empty
     * list.
     */
    @Override
    public List<EventEntity> query(SQLiteDatabase db, String tableName, String module) {
        Cursor cursor = null;
        try {
            int netType = getNetworkLevel();
            // getNetworkLevel gives -1 for any network type other than 0 or 1.
            if (netType == -1) {
                //无合适的网络
                LogUtil.e(TAG, "cur network unavailable!, query return null!");
                return null;
            }
            ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(module);
            // A row qualifies when its net_limit is at or below the current level (at level 0 only
            // net_limit 0 rows), it is not deleted, and at least delay_time has passed since
            // event_time. The limit is the batch size when it is 100 or more, otherwise 100: batch
            // size 50 gives 100, 250 gives 250.
            cursor = db.query(tableName, null, "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time",
                    new String[]{String.valueOf(netType), "0", String.valueOf(System.currentTimeMillis())},
                    null, null, "event_time desc", String.valueOf(moduleConfig != null && 100 <= moduleConfig.getStorageConfig().getBatchSize() ? moduleConfig.getStorageConfig().getBatchSize() : 100));
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(TAG, "query singleEntity, cursor.count = " + cursor.getCount());
                List<EventEntity> eventEntityList = new ArrayList<>(cursor.getCount());
                do {
                    EventEntity eventEntity = new EventEntity();
                    eventEntity.setModuleId(module);
                    eventEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    eventEntity.setEventTime(cursor.getLong(cursor.getColumnIndex("event_time")));
                    eventEntity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                    // st is read only if the column exists; otherwise the entity keeps its default
                    // start time.
                    int start = cursor.getColumnIndex("st");
                    if(start != -1){
                        eventEntity.setStartTime(cursor.getLong(start));
                    }
                    eventEntity.setNo(cursor.getString(cursor.getColumnIndex("no")));
                    eventEntity.setMs(cursor.getString(cursor.getColumnIndex("ms")));
                    eventEntity.setEventJson(cursor.getString(cursor.getColumnIndex("event_json")));
                    eventEntity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    eventEntity.setNetLimit(cursor.getInt(cursor.getColumnIndex("net_limit")));
                    eventEntity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    eventEntity.setVersionInfo(cursor.getString(cursor.getColumnIndex("versionInfo")));
                    eventEntity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    eventEntityList.add(eventEntity);
                } while (cursor.moveToNext());
                return eventEntityList;
            }
        } finally {
            IoUtil.closeQuietly(cursor);
        }
        return null;
    }

    @Override
    public void onModuleReady(String moduleId) {
        super.onModuleReady(moduleId);
    }

    /**
     * After a failed upload only trimming is attempted; failures to open the database are logged,
     * not thrown.
     */
    @Override
    public void onUploadSingleFail(String module) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(TAG, "onUploadSingleFail get db null!");
                return;
            }
            deleteExpireData(db, module);
        } catch (Exception e) {
            LogUtil.e(TAG, "onUploadSingleFail get db error! " + e.getMessage());
        }
    }

    /**
     * Does nothing while the cached count is below the module's max count. Step 1 drops rows older
     * than 15 days (1,296,000,000 ms) whose te is not 1; step 2 drops the oldest rows by _id if
     * the table is still full.
     */
    private void deleteExpireData(SQLiteDatabase db, String module) {
        ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(module);
        if (config == null) {
            LogUtil.e(TAG, "may delete single data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            //超出最大条数限制，需要删除过期的数据
            String where = "event_time <= ? and te <> 1";
            String[] eventIds;
            // Counting, deleting and refreshing the cached maps happen under one lock so other
            // users of countMap and eventIdsMap see them change together.
            synchronized (lock) {
                int count = getCount(module);
                if (count < config.getStorageConfig().getMaxCount()) {
                    return;
                }
                //1.先删除15天前的数据
                LogUtil.d(TAG, "delete expireData!!!");
                String tableName = dbHelper.getTableName(module);
                long expireTime = System.currentTimeMillis() - 15 * 24 * 60 * 60 * 1000L;
                // Event ids are read with the same where clause before the delete, because
                // afterwards the rows are gone and the discard record would have no ids.
                cursor = db.query(tableName, new String[]{"event_id"},  where,
                        new String[] {String.valueOf(expireTime)}, null, null, null);
                String[] expEvents = getEventIds(cursor);
                int delCount = db.delete(tableName, where, new String[] {String.valueOf(expireTime)});
                int curCount = count;
                if(delCount > 0) {
                    curCount -= delCount;
                    LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                    eventIds = expEvents;
                } else{
                    eventIds = null;
                }

                //2.超过最大上限，删除部分数据
                if (curCount >= config.getStorageConfig().getMaxCount()) {
                    LogUtil.i(TAG, "table " + module + " is full! delete more!!!");
                    // Deletes down to below the limit with some headroom: with max 500 and 520
                    // rows, delta = 50 and excess = 520 - 500 + 50 = 70, leaving 450. With max
                    // 2000, delta is capped at 100. This step ignores te.
                    int delta = Math.min((int) (config.getStorageConfig().getMaxCount() * 0.1f), 100);
                    int excess = curCount - config.getStorageConfig().getMaxCount() + delta;

                    where = "_id in (select _id from " + tableName + " order by _id limit " + excess + ")";
                    // The step-1 cursor is closed before the variable is reused; only the last
                    // cursor is closed in the finally block.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName, new String[]{"event_id"}, where, null, null, null, null);
                    String[] expEvents2 = getEventIds(cursor);
                    delCount = db.delete(tableName, where, null);
                    if (delCount > 0) {
                        eventIds = CountUtil.merge(eventIds, expEvents2);
                        curCount -= delCount;
                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }
                // Both caches are rebuilt from the counts here, so later getCount calls see the
                // trimmed size without a new count query.
                countMap.put(module, curCount);
                eventIdsMap.put(module, loadEventIds(db, module));
            }
            // Recorded outside the lock; eventIds is null when step 1 deleted nothing, so the
            // array passed on depends on both steps.
            QualityManager.getInstance().recordDiscardWithParams(module, eventIds);
        } catch (Exception e) {
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    private int getNetworkLevel() {
        int netWorkType = NetworkUtils.getNetWorkType();
        if(netWorkType == 0){
            return 0;
        }else if(netWorkType == 1){
            return 1;
        }
        return -1;
    }

    /**
     * Uploads only when rows not already pending reach the batch size: 120 stored, 30 pending,
     * batch 100 gives 90, so no upload.
     */
    public void uploadIfNeeded(String module) {
        ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(module);
        if (config == null) {
            LogUtil.e(TAG, "may upload single data error, config is null");
            return;
        }
        int count = getCount(module) - getPendingCount(module);
        if (count < config.getStorageConfig().getBatchSize()) {
            return;
        }
        LogUtil.d(TAG, "trigger upload data");
        //触发上报
        UploadManager.getInstance().upload(module, false);
    }

    private String[] getEventIds(Cursor cursor){
        if(cursor == null){
            return null;
        }
        // Sized to the full row count, but empty event ids are skipped, so trailing slots can stay
        // null.
        String[] ids = new String[cursor.getCount()];
        int i = 0;
        // A fresh cursor sits before the first row, so moveToNext starts at row one.
        while(cursor.moveToNext()){
            if(cursor.getColumnCount() > 0){
                String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if(!TextUtils.isEmpty(eventId)){
                    ids[i] = eventId;
                    i++;
                }
            }
        }
        return ids;
    }
}
