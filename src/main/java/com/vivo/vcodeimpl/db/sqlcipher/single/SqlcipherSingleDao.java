/*
 * Stores single events in a SQLCipher table per module and reads them back for upload, filtered by
 * the current network type, the deleted flag and each row's delay. After a single or batch insert,
 * handleInsertResult or onBatchInserted reports the outcome, then either starts an upload through
 * triggerUploadIfFull or trims the table through deleteExpiredData. Trimming runs under the
 * inherited dbLock and refreshes the inherited countMap and eventIdsMap, which the upload check
 * reads through getCurrentCount. Settings such as maxCount, uploadLimit and per-event realtime
 * come from ModuleConfigManager, and a missing module config skips both upload and trimming.
 */
package com.vivo.vcodeimpl.db.sqlcipher.single;

import android.content.ContentValues;
import android.text.TextUtils;

import app.quality.QualityManager;

import app.collect.CountUtil;

import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.db.interf.DbDao;
import com.vivo.vcodeimpl.db.sqlcipher.interf.SqlcipherBaseDao;

import app.single.UploadManager;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import entity.EventEntity;

/**
 * Singleton DAO over SqlcipherSingleDbHelper; dbHelper, dbLock, TAG, countMap and eventIdsMap come
 * from SqlcipherBaseDao.
 */
public class SqlcipherSingleDao extends SqlcipherBaseDao<EventEntity, SqlcipherSingleDbHelper> implements DbDao<EventEntity> {

    /**
     * Returns the one instance held by SingletonHolder, which is created when that holder class is
     * first initialised, so JVM class-init rules make creation thread-safe.
     */
    public static SqlcipherSingleDao getInstance() {
        return SqlcipherSingleDao.SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final SqlcipherSingleDao instance = new SqlcipherSingleDao();

        public static SqlcipherSingleDao getInstance() {
            return instance;
        }
    }

    @Override
    public SqlcipherSingleDbHelper createDbHelper() {
        return new SqlcipherSingleDbHelper();
    }

    /**
     * Copies the entity into columns and always writes deleted = 0 so that queryEvents can select
     * the row. Returns the row id from db.insert narrowed to int; a value above 0 is what
     * handleInsertResult treats as success.
     */
    @Override
    public int insert(SQLiteDatabase db, String module, final EventEntity entity) {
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
        values.put("deleted", 0);
        values.put("versionInfo", entity.getVersionInfo());
        values.put("delay_time", entity.getDelayTime());
        values.put("te", entity.getTimeExc());
        int ret = (int) db.insert(module, null, values);
        values.clear();
        return ret;
    }

    /**
     * Limit changes need no action here because deleteExpiredData reads maxCount from the module
     * config on every call.
     */
    @Override
    public void onTableLimitChanged(String tableName, int limit) {

    }

    @Override
    public void onLimitChanged(int limit) {

    }

    /**
     * Writes nothing and reports 0 rows changed.
     */
    @Override
    public int update(SQLiteDatabase db, String module, final EventEntity entity) {
        LogUtil.w(TAG, "update not impl!!");
        return 0;

    }

    /**
     * Returns null when the network type maps to -1 or when no row matches, otherwise a list of up
     * to the row limit ordered newest first.
     */
    @Override
    public List<EventEntity> queryEvents(SQLiteDatabase db, String tableName, String moduleId) {
        List<EventEntity> entityList = null;
        Cursor cursor = null;
        try {
            int curNetworkType = getNetworkType();
            if (curNetworkType == -1) {
                LogUtil.e(TAG, "cur network unavailable!, query return null!");
                return null;
            }
            ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
            // A row qualifies when its net_limit is at most the current type, it is not deleted,
            // and at least delay_time ms separate now from event_time. The row limit is the
            // module's uploadLimit when that is at least 100, else 100, so a limit of 50 becomes
            // 100 and 300 stays 300.
            cursor = db.query(tableName, null, "net_limit <= ? and deleted =? and abs ( ? - event_time ) >= delay_time",
                    new String[]{String.valueOf(curNetworkType), String.valueOf(0), String.valueOf(System.currentTimeMillis())}, null, null,
                    "event_time desc", String.valueOf(moduleConfig != null && 100 <= moduleConfig.getSetting().getUploadLimit() ? moduleConfig.getSetting().getUploadLimit() : 100));

            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(TAG, "query singleEntity, cursor.count = " + cursor.getCount());
                entityList = new ArrayList<>(cursor.getCount());
                do {
                    EventEntity entity = new EventEntity();
                    entity.setModuleId(moduleId);
                    entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    entity.setEventTime(cursor.getLong(cursor.getColumnIndex("event_time")));
                    entity.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                    // getColumnIndex gives -1 for a missing column, so st is read only when
                    // present; the other columns are read without this check.
                    int startTimeIndex = cursor.getColumnIndex("st");
                    if (startTimeIndex != -1) {
                        entity.setStartTime(cursor.getLong(startTimeIndex));
                    }
                    entity.setNo(cursor.getString(cursor.getColumnIndex("no")));
                    entity.setMs(cursor.getString(cursor.getColumnIndex("ms")));
                    entity.setEventJson(cursor.getString(cursor.getColumnIndex("event_json")));
                    entity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    entity.setNetLimit(cursor.getInt(cursor.getColumnIndex("net_limit")));
                    entity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    entity.setVersionInfo(cursor.getString(cursor.getColumnIndex("versionInfo")));
                    entity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    entityList.add(entity);
                } while (cursor.moveToNext());
            }
        } finally {
            // Runs on every path, including the early null return, where cursor is still null.
            IoUtil.closeQuietly(cursor);
        }
        return entityList;
    }

    @Override
    public String getTag() {
        return RuleUtil.genTag("SqlcipherSingleDao");
    }

    /**
     * Only a rawId above 0 counts as a successful insert. On success, an upload is considered only
     * when the network is available, the switch is on, the core is unrestricted, ready and
     * upload-enabled. Then realtime ≤ 0 checks the upload threshold, while positive realtime, an
     * unknown event, or any failed gate trims the table instead. With no module config nothing
     * further happens.
     */
    @Override
    public void handleInsertResult(SQLiteDatabase db, final EventEntity entity, int rawId) {
        if (rawId > 0) {
            PCConnUtil.eventReport(entity.getRid(), 1, null);
            if (NetworkUtils.isAvailable() && ConfigSwitch.isEnabled() && !CoreStateManager.getInstance().isRestricted() && CoreStateManager.getInstance().isReady() && CoreStateManager.getInstance().isUploadEnabled()) {
                ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(entity.getModuleId());
                if (config == null) {
                    return;
                }
                ModuleConfig.EventConfig eventConfig = config.getEventConfig(entity.getEventId());
                if (eventConfig != null) {
                    int realTime = eventConfig.getRealtime();
                    if (realTime <= 0) {
                        triggerUploadIfFull(entity.getModuleId());
                    } else {
                        deleteExpiredData(db, entity.getModuleId());
                    }
                } else {
                    deleteExpiredData(db, entity.getModuleId());
                }
            } else {
                deleteExpiredData(db, entity.getModuleId());
            }
        } else {
            PCConnUtil.eventReport(entity.getRid(), 4, "insert error");
            LogUtil.e(TAG, "insert single error!!!");
            // Discards record reason code 3, the same code onBatchInserted passes for a failed
            // batch.
            QualityManager.getInstance().recordDiscardInfo(3, entity.getModuleId(), entity.getEventId());
        }
    }

    /**
     * Trims the module's table after a failed upload; a null database or any exception is only
     * logged.
     */
    @Override
    public void onUploadFailed(String module) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(TAG, "onUploadSingleFail get db null!");
                return;
            }
            deleteExpiredData(db, module);
        } catch (Exception e) {
            LogUtil.e(TAG, "onUploadSingleFail get db error! " + e.getMessage());
        }
    }

    /**
     * Expects a fresh cursor positioned before the first row. The array is sized to the row count,
     * and rows with an empty event_id are skipped, so those slots stay null at the end: three rows
     * with one empty id give [a, b, null].
     */
    private String[] collectEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String[] ret = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(eventId)) {
                    ret[index] = eventId;
                    index++;
                }
            }
        }
        return ret;
    }

    /**
     * Does nothing unless the current count has reached maxCount. Then it deletes in two passes,
     * first rows older than the cutoff, then the oldest rows by _id if still full. The event ids
     * are queried before each delete so the discarded ids can be reported afterwards.
     */
    private void deleteExpiredData(SQLiteDatabase db, String module) {
        int curCount;
        ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(module);
        if (config == null) {
            LogUtil.e(TAG, "may delete single data error, config is null");
            return;
        }
        Cursor cursor = null;
        String[] deleteIds = null;
        try {
            synchronized (dbLock) {
                curCount = getCurrentCount(module);
                if (curCount < config.getSetting().getMaxCount()) {
                    return;
                }
                LogUtil.d(TAG, "delete expireData!!!");
                String tableName = dbHelper.getTableName(module);
                // events older than 15 days, except those with te = 1
                String expireTime = String.valueOf(System.currentTimeMillis() - 1296000000L);
                cursor = db.query(tableName, new String[]{"event_id"},
                        "event_time <= ? and te <> 1", new String[]{expireTime},
                        null, null, null);
                // Ids are kept only if the delete removed something; otherwise deleteIds stays
                // null.
                String[] expiredIds = collectEventIds(cursor);
                int delCount = db.delete(tableName, "event_time <= ? and te <> 1",
                        new String[]{expireTime});
                if (delCount > 0) {
                    curCount -= delCount;
                    LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                    deleteIds = expiredIds;
                }
                if (curCount >= config.getSetting().getMaxCount()) {
                    LogUtil.i(TAG, "table " + module + " is full! delete more!!!");
                    // The second pass removes the excess over maxCount plus a margin of 10% of
                    // maxCount capped at 100. For example, maxCount 1000 and curCount 1050 give 50
                    // + min(100, 100) = 150 rows, leaving 900; maxCount 500 gives a margin of 50.
                    String whereClause = "_id in (select _id from " + tableName + " order by _id limit " + (curCount - config.getSetting().getMaxCount() + Math.min((int) (config.getSetting().getMaxCount() * 0.1F), 100)) + ")";
                    // Closes the first cursor before the variable is reused; the finally block
                    // closes only the second one.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName, new String[]{"event_id"},
                            whereClause, null, null, null, null);
                    String[] deleteIdsFull = collectEventIds(cursor);
                    delCount = db.delete(tableName, whereClause, null);
                    if (delCount > 0) {
                        deleteIds = CountUtil.concat(deleteIds, deleteIdsFull);
                        curCount -= delCount;
                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }
                // Stores the count computed from the delete results rather than re-counting, then
                // reloads the cached event ids for the module.
                this.countMap.put(module, curCount);
                this.eventIdsMap.put(module, queryEventIds(db, module));
            }
            // Runs outside the lock, and only when trimming actually went past the count check.
            QualityManager.getInstance().recordDiscardWithParams(module, deleteIds);
        } catch (Exception e) {
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Passes through network types 1 and 0 unchanged and maps every other value to -1, which
     * queryEvents treats as no usable network.
     */
    private int getNetworkType() {
        int ret;
        switch (NetworkUtils.getNetWorkType()) {
            case 1:
                ret = 1;
                break;
            case 0:
                ret = 0;
                break;
            default:
                ret = -1;
                break;
        }
        return ret;
    }

    /**
     * True as soon as one entity's event config has realtime exactly 0; an empty or null list
     * gives false. config must be non-null.
     */
    public boolean hasReportableEvent(ModuleConfig config, List<EventEntity> events) {
        if (CountUtil.isEmpty(events)) {
            return false;
        }
        for (EventEntity entity : events) {
            ModuleConfig.EventConfig eventConfig = config.getEventConfig(entity.getEventId());
            if (eventConfig != null && eventConfig.getRealtime() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a non-realtime upload when the count minus rows already uploading reaches
     * uploadLimit. For example, a count of 120 with 20 uploading and a limit of 100 gives 100 ≥
     * 100, which triggers.
     */
    public void triggerUploadIfFull(String module) {
        ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(module);
        if (config == null) {
            LogUtil.e(TAG, "may upload single data error, config is null");
            return;
        }
        int curCount = getCurrentCount(module);
        if (curCount - getUploadingCount(module) >= config.getSetting().getUploadLimit()) {
            LogUtil.d(TAG, "trigger upload data");
            UploadManager.getInstance().startUpload(module, false);
        }
    }

    /**
     * A count of 0 or less, or an empty entity list, counts as failure. Every entity is then
     * reported with code 4 and the whole batch size is recorded as discarded.
     */
    @Override
    public void onBatchInserted(SQLiteDatabase db, String moduleId, int count, List<EventEntity> entities) {
        if (count <= 0 || CountUtil.isEmpty(entities)) {
            LogUtil.e(TAG, "insert single error!!!");
            reportEvents(entities, 4, "insert error");
            QualityManager.getInstance()
                    .recordDiscardDetail(moduleId, 3, entities.size(), null);
            return;
        }
        reportEvents(entities, 1, null);
        // These are the same gates as in handleInsertResult, and any failing gate leads only to
        // trimming.
        if (!NetworkUtils.isAvailable() || !ConfigSwitch.isEnabled()
                || CoreStateManager.getInstance().isRestricted()
                || !CoreStateManager.getInstance().isReady()
                || !CoreStateManager.getInstance().isUploadEnabled()) {
            deleteExpiredData(db, moduleId);
            return;
        }
        ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
        if (config == null) {
            return;
        }
        // When any entity in the batch has realtime 0, an upload is considered, as for a single
        // insert; otherwise the table is only trimmed.
        if (hasReportableEvent(config, entities)) {
            triggerUploadIfFull(moduleId);
        } else {
            deleteExpiredData(db, moduleId);
        }
    }

    /**
     * Passes the realtime flag straight to UploadManager without checking counts or gates.
     */
    @Override
    public void triggerUpload(String module, boolean isReal) {
        UploadManager.getInstance().startUpload(module, isReal);
    }
}
