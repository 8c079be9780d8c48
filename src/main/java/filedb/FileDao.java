/*
 * Stores file-upload events in per-module tables of an encrypted SQLCipher database, and after
 * each insert decides whether to start an upload or prune the table. An insert goes through
 * insertFile into insertRecord. handleInsertResult then either asks UploadManager to upload once
 * enough uncached rows have built up, or calls deleteExpiredData. That method removes old rows,
 * then the oldest surplus rows, once the module's cache limit is reached. queryReadyFiles reads
 * back rows whose delay has passed, newest first, as FileDbEntity objects. Per-module counts and
 * sizes live in base-class maps and are rewritten after pruning under the base-class lock.
 */
package filedb;

import android.content.ContentValues;
import android.text.TextUtils;

import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.db.interf.CacheEntity;
import com.vivo.vcodeimpl.db.interf.DbDao;
import com.vivo.vcodeimpl.db.sqlcipher.interf.SqlCipherDbHandle;
import com.vivo.vcodeimpl.db.sqlcipher.interf.SqlcipherBaseDao;

import app.collect.CountUtil;
import app.collect.MapUtils2;
import app.quality.QualityManager;

import storage.file.FileDbEntity;

import app.single.UploadManager;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class FileDao extends SqlcipherBaseDao implements DbDao {


    @Override
    public final SqlCipherDbHandle createDbHandle() {
        // Opening at version 6 makes FileDbHelper.onUpgrade run its steps up to upgradeToVersion6
        // on older files.
        FileDbHelper dbHelper = new FileDbHelper(
                SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeFileEvent.db"),
                6
        );
        LogUtil.d(FileDbHelper.TAG, "FileDBHelper 6");
        return dbHelper;
    }

    @Override
    public final String getTag() {
        return RuleUtil.genTag("SqlcipherFileDao");
    }

    @Override
    public final int insertFile(SQLiteDatabase db, String tableName, CacheEntity entity) {
        // The cast assumes only FileDbEntity reaches this DAO; any other CacheEntity throws
        // ClassCastException.
        FileDbEntity fileEntity = (FileDbEntity) entity;
        return insertRecord(db, tableName, fileEntity);
    }

    @Override
    public final void onTableChanged(String tableName) {
        //nothing to do in the implement.
    }

    @Override
    public final void onTableRemoved(String tableName) {
        //nothing to do in the implement.
    }

    @Override
    public final void onTableUpgraded(String tableName, int oldVersion) {
        //nothing to do in the implement.
    }

    @Override
    public final void onLimitChanged(int limitCount) {
        //nothing to do in the implement.
    }

    @Override
    public final int updateRetry(SQLiteDatabase db, String tableName, CacheEntity entity) {
        // Matches by file_id, which the schema declares UNIQUE, so the result is the number of
        // rows changed, 0 or 1.
        return updateRetryCount(db, tableName, (FileDbEntity) entity);
    }

    @Override
    public final void handleInsertResult(SQLiteDatabase db, CacheEntity entity, int ret) {
        FileDbEntity fileEntity = (FileDbEntity) entity;
        // ret is the row id from insertRecord, so zero or -1 means the insert failed.
        if (ret > 0) {
            PCConnUtil.eventReport(fileEntity.getRid(), 1, null);
            // An upload can start right away only with Wi-Fi, uploads allowed, and the core
            // initialized, enabled and not restricted; in any other state the row waits and the
            // table is only pruned.
            if (NetworkUtils.isWifi() && ConfigSwitch.isUploadAllowed()
                    && !CoreStateManager.getInstance().isRestricted() && CoreStateManager.getInstance().isInitialized()
                    && CoreStateManager.getInstance().isEnabled()) {
                ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(entity.getModuleId());
                // With no module config, nothing further happens: no pruning and no upload.
                if (config != null) {
                    ModuleConfig.EventConfig eventConfig = config.getEventConfig(entity.getEventId());
                    // An event with no config of its own, or with a delay, is never uploaded at
                    // once; its insert only triggers pruning.
                    if (eventConfig == null) {
                        deleteExpiredData(db, fileEntity);
                        return;
                    }
                    if (eventConfig.getDelayTime() > 0) {
                        deleteExpiredData(db, fileEntity);
                        return;
                    }
                    String moduleId = fileEntity.getModuleId();
                    ModuleConfig config1 = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
                    if (config1 == null) {
                        LogUtil.e(TAG, "may upload file data error, config is null");
                        return;
                    }
                    int totalCount = getCount(moduleId);
                    // An upload starts when the rows not yet counted as cached reach the batch
                    // size. For example, 130 rows with 20 cached and an upload count of 100 gives
                    // 110 >= 100, so an upload is triggered.
                    if ((totalCount - getCachedCount(moduleId)) >= config1.getCacheConfig().getUploadCount()) {
                        LogUtil.d(TAG, "trigger upload data");
                        UploadManager.getInstance().triggerUpload(moduleId, false);
                    }
                }
            } else {
                deleteExpiredData(db, fileEntity);
            }
        } else {
            LogUtil.e(TAG, "insert file error!!!");
            // A failed insert is reported with code 4 and recorded as a discard of category 3 for
            // this module and event.
            PCConnUtil.eventReport(fileEntity.getRid(), 4, "insert error");
            QualityManager.getInstance().recordDiscardInfo(3, fileEntity.getModuleId(), fileEntity.getEventId());
        }
    }//end of handleInsertResult

    @Override
    public final List<FileDbEntity> queryReadyFiles(SQLiteDatabase db, String tableName,
                                                    String moduleId) {
        Cursor cursor = null;
        try {
            // Ready rows are those not marked deleted whose distance from now is at least their
            // delay_time; because of abs, a start_time that far in the future also qualifies.
            final String querySelection = "deleted =? and abs ( ? - start_time ) >= delay_time";
            ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
            // The fetch limit is 100, or the module's upload count if that is larger. An upload
            // count of 50 still fetches 100, while one of 250 fetches 250.
            int limitDataFetch = 100;
            if (config != null && 100 <= config.getCacheConfig().getUploadCount())
                limitDataFetch = config.getCacheConfig().getUploadCount();
            // Arguments bind in order: 0 for deleted, then the current time in milliseconds, both
            // as strings.
            cursor = db.query(tableName, null, querySelection,
                    new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())}, null, null,
                    "start_time desc", String.valueOf(limitDataFetch));
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(TAG, "query FileDbEntity, cursor.count = " + cursor.getCount());
                List<FileDbEntity> result = new ArrayList<>();
                do {
                    FileDbEntity en = new FileDbEntity();
                    en.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    // The module id is not a column; it is taken from the caller, whose table
                    // belongs to that module.
                    en.setModuleId(moduleId);
                    en.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    en.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    en.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    en.setRetryTimes(cursor.getInt(cursor.getColumnIndex("file_retry")));
                    en.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                    en.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    en.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    // Params are stored as JSON text by insertRecord and turned back into a map
                    // here.
                    en.setParams(MapUtils2.jsonToMap(
                            cursor.getString(cursor.getColumnIndex("params"))));
                    result.add(en);
                } while (cursor.moveToNext());
                return result;
            }
        } finally {
            // The cursor is closed on every path, including exceptions from the query or column
            // reads.
            IoUtil.closeQuietly(cursor);
        }
        // Null rather than an empty list when the cursor is null or has no rows.
        return null;
    }

    @Override
    public final void reportBatchResult(SQLiteDatabase db, String moduleId, int ret, List<? extends CacheEntity> list) {
        // Success needs both a positive result and a non-empty list; a null or empty list is
        // reported with code 4 even when ret is positive.
        if (ret > 0 && !CountUtil.isEmpty(list)) {
            reportResult(list,
                    1, null);
        } else {
            reportResult(list,
                    4, "insert error");
        }
    }

    @Override
    public final void triggerUpload(String moduleId, boolean switchChange) {
        UploadManager.getInstance().triggerUpload(moduleId, switchChange);
    }

    /**
     * Collects non-empty event_id values into an array sized by the cursor's row count. Skipped
     * rows leave null slots at the end, and a null cursor yields null.
     */
    public static String[] readEventIds(Cursor cursor) {
        if (null == cursor) {
            return null;
        }
        String[] deleteIds = new String[cursor.getCount()];
        int index = 0;
        String eventId;
        // moveToNext starts from the cursor's current position, so a freshly queried cursor is
        // read from its first row.
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                eventId = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(eventId)) {
                    deleteIds[index] = eventId;
                    index++;
                }
            }
        }
        return deleteIds;
    }

    /**
     * Returns the new row id cast to int, or -1 when the insert fails, for example on a repeated
     * file_id.
     */
    public static int insertRecord(SQLiteDatabase db, String tableName, FileDbEntity entity) {
        ContentValues cv = new ContentValues();
        cv.put("event_id", entity.getEventId());
        cv.put("start_time", entity.getEventTime());
        cv.put("file_id", entity.getFileId());
        cv.put("file_retry", entity.getRetryTimes());
        cv.put("url", entity.getUrl());
        cv.put("delay_time", entity.getDelayTime());
        cv.put("rid", entity.getRid());
        // A null or empty params map is stored as an empty string; any other map is stored in its
        // JSON form.
        if (null == entity.getParams() || entity.getParams().isEmpty()) {
            cv.put("params", "");
        } else {
            cv.put("params", MapUtils2.mapToJsonObject(entity.getParams()).toString());
        }
        // New rows always start unmarked, so queryReadyFiles can return them once their delay has
        // passed.
        cv.put("deleted", 0);
        int id = (int) db.insert(tableName, null, cv);
        cv.clear();
        return id;
    }

    /**
     * Writes only the retry count, finding the row by file_id rather than _id.
     */
    public static int updateRetryCount(SQLiteDatabase db, String tableName, FileDbEntity entity) {
        int ret;
        ContentValues cv = new ContentValues();
        cv.put("file_retry", entity.getRetryTimes());
        ret = db.update(tableName, cv,
                "file_id = ? ", new String[]{entity.getFileId()});
        return ret;
    }

    /**
     * Prunes the module's table once its count reaches the configured maximum. Rows older than the
     * cutoff go first; if the count is still at the maximum, the lowest _id rows go next. It then
     * stores the new count and size and reports the removed event ids as discards.
     */
    public final void deleteExpiredData(SQLiteDatabase db, FileDbEntity entity) {
        ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(entity.getModuleId());
        if (config == null) {
            LogUtil.e(TAG, "may delete file data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            String[] deleteIds;
            // The count check, both deletes and the cache writes all run under the base-class
            // lock, so the stored count matches what was deleted.
            synchronized (lock) {
                int currentCount;
                int maxCount;
                String moduleId;
                String tableName;
                currentCount = getCount(entity.getModuleId());
                maxCount = config.getCacheConfig().getMaxCacheCount();
                // Below the maximum, nothing is deleted and no discard is recorded.
                if (currentCount < maxCount) {
                    return;
                }
                moduleId = entity.getModuleId();
                tableName = ((FileDbHelper) dbHandle).getTableName(moduleId);

                /* 删除超过ExpiredTime的数据 */

                final String eventExpiredQuery = "start_time <= ?";
                // 1296000000 ms is 15 days, so rows whose start_time is at least 15 days old are
                // purged first.
                long deleteTime = System.currentTimeMillis() - 1296000000L;
                String[] queries = {String.valueOf(deleteTime)};
                cursor = db.query(tableName, new String[]{"event_id"}, eventExpiredQuery, queries,
                        null, null, null);

                // The ids must be read before the delete, because the rows are gone afterwards.
                deleteIds = readEventIds(cursor);
                int expirationCount = db.delete(tableName, eventExpiredQuery, queries);
                if (expirationCount > 0) {
                    currentCount -= expirationCount;
                    LogUtil.d(TAG, "del expire count = " + expirationCount + ", curCount = " + currentCount);
                } else {
                    // If nothing was deleted, the ids read are dropped so no discard is reported
                    // for them.
                    deleteIds = null;
                }

                /*  删除 表中超过限制的数据 */
                if (currentCount >= config.getCacheConfig().getMaxCacheCount()) {
                    // Removes the surplus plus 10% of the maximum, lowest _id first. For example,
                    // a maximum of 1000 with 1050 rows gives a limit of 1050 - 1000 + 100 = 150,
                    // which leaves 900 rows.
                    String sql = "_id in (select _id from "
                            + tableName + " order by _id limit " +
                            (currentCount - config.getCacheConfig().getMaxCacheCount()
                                    + (int) (config.getCacheConfig().getMaxCacheCount() * 0.1)) + ")";
                    // The first cursor is closed before the variable is reused, since finally only
                    // closes the last one.
                    IoUtil.closeQuietly(cursor);
                    cursor = db.query(tableName, new String[]{"event_id"}, sql,
                            null, null, null, null);

                    String[] deleteIds2 = readEventIds(cursor);
                    int delCount = db.delete(tableName, sql, null);
                    if (delCount > 0) {
                        // Ids from both deletes are merged so a single discard report covers them.
                        deleteIds = CountUtil.merge(deleteIds, deleteIds2);
                        currentCount -= delCount;
                        LogUtil.d(TAG, "delCount = " + delCount + ", curCount = " + currentCount);
                    }
                }
                // The cache gets the computed count rather than a re-query, so it relies on the
                // delete counts being exact.
                moduleCounts.put(moduleId, currentCount);
                moduleSizes.put(moduleId, queryTableSize(db, moduleId));
            }
            // The discard report runs outside the lock; deleteIds may be null when no expired rows
            // were removed.
            QualityManager.getInstance().recordDiscardWithParams(entity.getModuleId(), deleteIds);
        } catch (Exception e) {
            // Query or delete errors are logged and swallowed; if one comes before the cache
            // update, the cached count is left unchanged.
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

}
