/*
 * Stores file events in per-module SQLite tables and decides after each insert whether to start an
 * upload or trim the cache. createDbHelper opens FileDBHelper at version 6. insertEvent and
 * updateEvent turn a FileDbEntity into row values, and queryEvents turns rows that are due back
 * into entities for upload. After a single insert, afterInsert reports the outcome. On Wi-Fi with
 * uploads allowed and no upload delay, it uploads once the module's non-deleted count reaches its
 * upload count; otherwise maybeDeleteExpireData removes expired and excess rows under the shared
 * lock and refreshes the counts and deletedCounts caches.
 */
package filedb2;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.db.interf.CacheEntity;
import com.vivo.vcodeimpl.db.interf.DbDao;
import com.vivo.vcodeimpl.db.wcdb.interf.WCDBBaseDao;
import com.vivo.vcodeimpl.db.wcdb.interf.WcdbHelper;

import app.collect.CountUtil;
import app.collect.MapUtils2;
import app.quality.QualityManager;
import storage.file.FileDbEntity;
import app.single.UploadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uses tag, lock, dbHelper, counts, deletedCounts, getCount and getDeletedCount from its
 * supertypes.
 */
public final class FileDao extends WCDBBaseDao implements DbDao {
    @Override
    public final void afterInsert(SQLiteDatabase sQLiteDatabase, CacheEntity cacheEntity, int i) {
        // i is the insert result, and the cast assumes every cache entity given to this DAO is a
        // FileDbEntity.
        FileDbEntity fileDbEntity = (FileDbEntity) cacheEntity;
        // A positive row id means the insert succeeded; zero or a negative value is treated as
        // failure.
        if (i > 0) {
            // Status 1 reports a stored event and status 4 a failed one, the same codes that
            // afterBatchInsert uses.
            PCConnUtil.eventReport(fileDbEntity.getRid(), 1, null);
            // All five conditions must hold before an upload is considered; if any fails, the
            // cache is trimmed instead.
            if (NetworkUtils.isWifi() && ConfigSwitch.isEnabled() && !CoreStateManager.getInstance().isRestricted() && CoreStateManager.getInstance().isReady() && CoreStateManager.getInstance().isUploadAllowed()) {
                ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(fileDbEntity.getModuleId());
                // With no module config, nothing follows: no upload and no trimming.
                if (config != null) {
                    ModuleConfig.EventConfig eventConfig = config.getEventConfig(fileDbEntity.getEventId());
                    // Events with no event config or with an upload delay are not uploaded here;
                    // delayed rows stay out of queryEvents until their delay passes, so the cache
                    // is only trimmed.
                    if (eventConfig == null) {
                        maybeDeleteExpireData(sQLiteDatabase, fileDbEntity);
                    } else if (eventConfig.getUploadDelay() > 0) {
                        maybeDeleteExpireData(sQLiteDatabase, fileDbEntity);
                    } else {
                        String moduleId = fileDbEntity.getModuleId();
                        ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
                        if (moduleConfig == null) {
                            LogUtil.e(tag, "may upload file data error, config is null");
                        } else if (getCount(moduleId) - getDeletedCount(moduleId) >= moduleConfig.getCommonConfig().getUploadCount()) {
                            LogUtil.d(tag, "trigger upload data");
                            UploadManager.getInstance().upload(moduleId, false);
                        }
                    }
                }
            } else {
                maybeDeleteExpireData(sQLiteDatabase, fileDbEntity);
            }
        } else {
            LogUtil.e(tag, "insert file error!!!");
            PCConnUtil.eventReport(fileDbEntity.getRid(), 4, "insert error");
            // A failed insert is also recorded as a discard with code 3.
            QualityManager.getInstance().recordDiscardInfo(3, fileDbEntity.getModuleId(), fileDbEntity.getEventId());
        }
    }

    @Override
    public final void afterBatchInsert(SQLiteDatabase sQLiteDatabase, String str, int i, List list) {
        // An empty list is reported as an error even when the count is positive.
        if (i <= 0 || CountUtil.isEmpty(list)) {
            reportEvents(list, 4, "insert error");
        } else {
            reportEvents(list, 1, null);
        }
    }

    @Override
    public final WcdbHelper createDbHelper() {
        // Version 6 must match the last step in FileDBHelper.onUpgrade.
        FileDBHelper fileDBHelper = new FileDBHelper(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeFileEvent.db"), 6);
        LogUtil.d(FileDBHelper.TAG, "FileDBHelper 6");
        return fileDBHelper;
    }

    /**
     * Returns the new row id narrowed to int. _id is left to SQLite, deleted always starts at 0,
     * and a repeated file_id breaks the UNIQUE constraint.
     */
    public static int insertFileEvent(SQLiteDatabase sQLiteDatabase, String str, FileDbEntity fileDbEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("event_id", fileDbEntity.getEventId());
        contentValues.put("start_time", Long.valueOf(fileDbEntity.getEventTime()));
        contentValues.put("file_id", fileDbEntity.getFileId());
        contentValues.put("file_retry", Integer.valueOf(fileDbEntity.getRetryTimes()));
        contentValues.put("url", fileDbEntity.getUrl());
        contentValues.put("delay_time", Long.valueOf(fileDbEntity.getDelayTime()));
        contentValues.put("rid", fileDbEntity.getRid());
        Map params = fileDbEntity.getParams();
        // Null or empty params are stored as an empty string, which queryEvents later passes to
        // jsonToMap.
        if (params == null || params.isEmpty()) {
            contentValues.put("params", "");
        } else {
            contentValues.put("params", MapUtils2.mapToJsonObject(fileDbEntity.getParams()).toString());
        }
        contentValues.put("deleted", Integer.valueOf(0));
        int insert = (int) sQLiteDatabase.insert(str, null, contentValues);
        contentValues.clear();
        return insert;
    }

    /**
     * These lifecycle hooks do nothing for file events.
     */
    @Override
    public final void onTableDropped(String str) {
    }

    @Override
    public final void onDbOpened(String str) {
    }

    @Override
    public final void onVersionChanged(int i) {
    }

    @Override
    public final void onDbUpgraded(String str, int i) {
    }

    @Override
    public final int insertEvent(SQLiteDatabase sQLiteDatabase, String str, CacheEntity cacheEntity) {
        // Any other entity type throws ClassCastException here.
        return insertFileEvent(sQLiteDatabase, str, (FileDbEntity) cacheEntity);
    }

    @Override
    public final int updateEvent(SQLiteDatabase sQLiteDatabase, String str, CacheEntity cacheEntity) {
        return updateRetry(sQLiteDatabase, str, (FileDbEntity) cacheEntity);
    }

    /**
     * Writes only file_retry, matched by file_id; because file_id is UNIQUE, at most one row
     * changes, and the return value is that count.
     */
    public static int updateRetry(SQLiteDatabase sQLiteDatabase, String str, FileDbEntity fileDbEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_retry", Integer.valueOf(fileDbEntity.getRetryTimes()));
        return sQLiteDatabase.update(str, contentValues, "file_id = ? ", new String[]{fileDbEntity.getFileId()});
    }

    /**
     * Does nothing while the module holds fewer rows than its max cache count. Otherwise it
     * deletes expired rows, then the oldest rows if the table is still at or over the limit, and
     * reports the removed event ids as discarded.
     */
    public final void maybeDeleteExpireData(SQLiteDatabase sQLiteDatabase, FileDbEntity fileDbEntity) {
        ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(fileDbEntity.getModuleId());
        if (config == null) {
            LogUtil.e(tag, "may delete file data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            String[] eventIds;
            // Holding the lock keeps the count, the deletes and the cache updates from
            // interleaving with other work on the same lock.
            synchronized (lock) {
                int curCount = getCount(fileDbEntity.getModuleId());
                // Returning here still runs the finally block, which closes a null cursor.
                if (curCount < config.getCommonConfig().getMaxCacheCount()) {
                    return;
                }
                String moduleId = fileDbEntity.getModuleId();
                String tableName = ((FileDBHelper) dbHelper).getTableName(moduleId);
                // records older than 15 days are expired
                long expireTime = System.currentTimeMillis() - 1296000000L;
                // Event ids are read with the same cutoff before the delete, so the removed events
                // can be reported.
                cursor = sQLiteDatabase.query(tableName, new String[]{"event_id"}, "start_time <= ?",
                        new String[]{String.valueOf(expireTime)}, null, null, null);
                eventIds = getEventIds(cursor);
                int delete = sQLiteDatabase.delete(tableName, "start_time <= ?", new String[]{String.valueOf(expireTime)});
                if (delete > 0) {
                    curCount -= delete;
                    LogUtil.d(tag, "del expire count = " + delete + ", curCount = " + curCount);
                } else {
                    // When nothing expired, no ids from this step are reported.
                    eventIds = null;
                }
                // Example: a max cache of 1000 and 1050 rows left after expiry give a limit of
                // 1050 - 1000 + 100 = 150, so the 150 lowest _id rows go and 900 remain.
                if (curCount >= config.getCommonConfig().getMaxCacheCount()) {
                    // still over the limit: drop the oldest rows plus 10% of the limit
                    String where = "_id in (select _id from " + tableName + " order by _id limit "
                            + (curCount - config.getCommonConfig().getMaxCacheCount()
                            + (int) (config.getCommonConfig().getMaxCacheCount() * 0.1)) + ")";
                    // The first cursor must be closed before the variable is reused, since finally
                    // closes only the last one.
                    IoUtil.closeQuietly(cursor);
                    cursor = sQLiteDatabase.query(tableName, new String[]{"event_id"}, where, null, null, null, null);
                    String[] eventIds2 = getEventIds(cursor);
                    int delCount = sQLiteDatabase.delete(tableName, where, null);
                    if (delCount > 0) {
                        eventIds = CountUtil.concat(eventIds, eventIds2);
                        curCount -= delCount;
                        LogUtil.d(tag, "delCount = " + delCount + ", curCount = " + curCount);
                    }
                }
                // The cached count is set to the computed value; the deleted count is queried
                // again because removed rows may have been soft-deleted ones.
                counts.put(moduleId, curCount);
                deletedCounts.put(moduleId, queryDeletedCount(sQLiteDatabase, moduleId));
            }
            // Discards are reported outside the lock.
            QualityManager.getInstance().recordDiscardWithParams(fileDbEntity.getModuleId(), eventIds);
        } catch (Exception e) {
            LogUtil.e(tag, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Returns up to max(100, upload count) non-deleted rows whose delay has passed, newest first,
     * or null when none match.
     */
    @Override
    public final List queryEvents(SQLiteDatabase sQLiteDatabase, String tableName, String moduleId) {
        Cursor cursor = null;
        try {
            ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
            // Example: an upload count of 50 keeps the batch at 100, while 250 raises it to 250.
            int i = 100;
            if (config != null && 100 <= config.getCommonConfig().getUploadCount()) {
                i = config.getCommonConfig().getUploadCount();
            }
            // Example: start_time 10,000, delay_time 5,000 and now 14,000 give 4,000 < 5,000, so
            // the row is skipped; abs means a start_time in the future is measured the same way.
            cursor = sQLiteDatabase.query(tableName, null, "deleted =? and abs ( ? - start_time ) >= delay_time", new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())}, null, null, "start_time desc", String.valueOf(i));
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            LogUtil.d(tag, "query FileDbEntity, cursor.count = " + cursor.getCount());
            ArrayList arrayList = new ArrayList();
            do {
                FileDbEntity fileDbEntity = new FileDbEntity();
                fileDbEntity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                fileDbEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                // The module id is not a column and comes from the caller.
                fileDbEntity.setModuleId(moduleId);
                fileDbEntity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                fileDbEntity.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                fileDbEntity.setRetryTimes(cursor.getInt(cursor.getColumnIndex("file_retry")));
                fileDbEntity.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                fileDbEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                // delay_time is read as int, though insertFileEvent writes it as long.
                fileDbEntity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                fileDbEntity.setParams(MapUtils2.jsonToMap(cursor.getString(cursor.getColumnIndex("params"))));
                arrayList.add(fileDbEntity);
            } while (cursor.moveToNext());
            return arrayList;
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    @Override
    public final void triggerUpload(String str, boolean z) {
        UploadManager.getInstance().upload(str, z);
    }

    /**
     * Starts with moveToNext, so the cursor must still be before its first row, as it is right
     * after query. The array has one slot per row, and rows with an empty event_id are skipped,
     * which leaves trailing null slots.
     */
    public static String[] getEventIds(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String[] strArr = new String[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String string = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(string)) {
                    strArr[i] = string;
                    i++;
                }
            }
        }
        return strArr;
    }

    @Override
    public final String getDaoTag() {
        return RuleUtil.genTag("WCDBFileDao");
    }
}
