/*
 * Stores file-upload records in one SQLite table per module. After each insert it either starts an
 * upload or trims that table. insertRow turns a FileDbEntity into a row, and onRowInserted acts on
 * the insert result. queryRows rebuilds entities whose delay has passed, and updateRow saves retry
 * counts by file_id. Trimming runs under the inherited lock and rewrites the inherited per-module
 * counts and delayCounts. Later checks of cached counts therefore see the trimmed sizes.
 */
package filedb3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.collect.CountUtil;
import app.collect.MapUtils2;
import app.quality.QualityManager;
import app.upload.FileManager;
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

import data.cache.EntityCache;

import java.util.ArrayList;
import java.util.List;

import app.caldeto.DbHelper;
import storage.file.FileDbEntity;

public final class FileDao extends EntityCache implements DbDao {
    @Override
    public final void checkUpload(String str) {
    }

    /**
     * Collects event_id from each row after the cursor's current position, and returns null for a
     * null cursor. The array is sized to the full row count, but rows with an empty event_id take
     * no slot, so unused slots stay null at the end: rows "a", "", "b" give ["a", "b", null].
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
    public final DbHelper createDbHelper() {
        // Uses a per-process database file at schema version 6, the last step that
        // FileDbHelper.onUpgrade migrates to.
        FileDbHelper fileDbHelper = new FileDbHelper(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), "VCodeFileEvent.db"), 6);
        LogUtil.d(FileDbHelper.TAG, "FileDBHelper 6");
        return fileDbHelper;
    }

    @Override
    public final String getTag() {
        return RuleUtil.genTag("SqliteFileDao");
    }

    @Override
    public final int insertRow(SQLiteDatabase sQLiteDatabase, String str, CacheEntity cacheEntity) {
        FileDbEntity fileEntity = (FileDbEntity) cacheEntity;
        ContentValues contentValues = new ContentValues();
        contentValues.put("event_id", fileEntity.getEventId());
        contentValues.put("start_time", Long.valueOf(fileEntity.getEventTime()));
        contentValues.put("file_id", fileEntity.fileId);
        contentValues.put("file_retry", Integer.valueOf(fileEntity.retryTimes));
        contentValues.put("url", fileEntity.url);
        contentValues.put("delay_time", Long.valueOf(fileEntity.getDelayTime()));
        contentValues.put("rid", fileEntity.getRid());
        // A null or empty params map is stored as an empty string rather than as JSON.
        if (fileEntity.params != null && !fileEntity.params.isEmpty()) {
            contentValues.put("params", MapUtils2.mapToJsonObject(fileEntity.params).toString());
        } else {
            contentValues.put("params", "");
        }
        // New rows start with deleted = 0, the only value queryRows selects.
        contentValues.put("deleted", (Integer) 0);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure; onRowInserted treats
        // only a positive result as success.
        int insert = (int) sQLiteDatabase.insert(str, null, contentValues);
        contentValues.clear();
        return insert;
    }

    /**
     * Does nothing until the module's cached count reaches the configured maximum. It then drops
     * rows older than the cutoff and, if the table is still full, drops the oldest rows by _id.
     * The ids of dropped rows are reported after the lock is released, and any exception is logged
     * and swallowed.
     */
    public final void maybeDeleteExpired(SQLiteDatabase sQLiteDatabase, FileDbEntity fileEntity) {
        ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(fileEntity.getModuleId());
        if (config == null) {
            LogUtil.e(this.tag, "may delete file data error, config is null");
            return;
        }
        Cursor cursor = null;
        try {
            String[] eventIds;
            // Reading the count, deleting and writing the count back share one lock, so other
            // sections holding it cannot interleave.
            synchronized (this.lock) {
                int cachedCount = getCachedCount(fileEntity.getModuleId());
                if (cachedCount < config.getCommonConfig().getMaxCacheCount()) {
                    return;
                }
                String moduleId = fileEntity.getModuleId();
                String tableName = ((FileDbHelper) this.dbHelper).getTableName(moduleId);
                // records older than 15 days
                long currentTimeMillis = System.currentTimeMillis() - 1296000000L;
                // The ids are read with the same condition just before the delete, so they name
                // the rows the delete removes.
                cursor = sQLiteDatabase.query(tableName, new String[]{"event_id"}, "start_time <= ?", new String[]{String.valueOf(currentTimeMillis)}, null, null, null);
                eventIds = getEventIds(cursor);
                int delete = sQLiteDatabase.delete(tableName, "start_time <= ?", new String[]{String.valueOf(currentTimeMillis)});
                // If nothing expired, the ids read above are dropped, so only deleted rows get
                // reported.
                if (delete > 0) {
                    cachedCount -= delete;
                    LogUtil.d(this.tag, "del expire count = " + delete + ", curCount = " + cachedCount);
                } else {
                    eventIds = null;
                }
                if (cachedCount >= config.getCommonConfig().getMaxCacheCount()) {
                    // Removes the excess over the maximum plus a tenth of the maximum, oldest _id
                    // first. Example: a maximum of 1000 with 1050 rows left gives a limit of 50 +
                    // 100 = 150, leaving 900.
                    String str = "_id in (select _id from " + tableName + " order by _id limit " + ((cachedCount - config.getCommonConfig().getMaxCacheCount()) + ((int) (config.getCommonConfig().getMaxCacheCount() * 0.1))) + ")";
                    // The first cursor is closed before it is replaced, because finally closes
                    // only the last one.
                    IoUtil.closeQuietly(cursor);
                    cursor = sQLiteDatabase.query(tableName, new String[]{"event_id"}, str, null, null, null, null);
                    String[] eventIds2 = getEventIds(cursor);
                    int delete2 = sQLiteDatabase.delete(tableName, str, null);
                    if (delete2 > 0) {
                        eventIds = CountUtil.merge(eventIds, eventIds2);
                        cachedCount -= delete2;
                        LogUtil.d(this.tag, "delCount = " + delete2 + ", curCount = " + cachedCount);
                    }
                }
                // The adjusted count and a fresh count of delayed rows replace this module's
                // cached values; eventIds may still be null when the report below is sent.
                this.counts.put(moduleId, cachedCount);
                this.delayCounts.put(moduleId, countDelayedRecords(sQLiteDatabase, moduleId));
            }
            QualityManager.getInstance().recordDiscardWithParams(fileEntity.getModuleId(), eventIds);
        } catch (Exception e) {
            LogUtil.e(this.tag, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Reports status 1 when the result i is positive and the list is non-empty; otherwise it
     * reports status 4 with an insert error.
     */
    @Override
    public final void onBatchInserted(SQLiteDatabase sQLiteDatabase, String str, int i, List list) {
        if (i > 0 && !CountUtil.isEmpty(list)) {
            reportEvent(list, 1, null);
        } else {
            reportEvent(list, 4, "insert error");
        }
    }

    /**
     * A positive i means the row was written; on failure the rid is reported with status 4 and a
     * discard with code 3 is recorded. An upload check runs only on Wi-Fi with the switch on and
     * the core state unrestricted, upload-enabled and ready. Otherwise, or when the event has no
     * config or a level above 0, the table is trimmed. A missing module config leads to neither.
     */
    @Override
    public final void onRowInserted(SQLiteDatabase sQLiteDatabase, CacheEntity cacheEntity, int i) {
        FileDbEntity fileEntity = (FileDbEntity) cacheEntity;
        if (i > 0) {
            PCConnUtil.eventReport(fileEntity.getRid(), 1, null);
            if (NetworkUtils.isWifi() && ConfigSwitch.isEnabled() && !CoreStateManager.getInstance().isRestricted()
                    && CoreStateManager.getInstance().isUploadEnabled() && CoreStateManager.getInstance().isReady()) {
                ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(fileEntity.getModuleId());
                if (config != null) {
                    ModuleConfig.EventConfig eventConfig = config.getEventConfig(fileEntity.getEventId());
                    if (eventConfig == null) {
                        maybeDeleteExpired(sQLiteDatabase, fileEntity);
                    } else if (eventConfig.getLevel() > 0) {
                        maybeDeleteExpired(sQLiteDatabase, fileEntity);
                    } else {
                        // At level 0 or below, an upload starts once the rows not held back by a
                        // delay reach the batch size. Example: 120 cached minus 30 delayed gives
                        // 90, which does not trigger an upload against a batch size of 100.
                        String moduleId = fileEntity.getModuleId();
                        ModuleConfig config2 = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
                        if (config2 == null) {
                            LogUtil.e(this.tag, "may upload file data error, config is null");
                        } else if (getCachedCount(moduleId) - getDelayedCount(moduleId) >= config2.getCommonConfig().getUploadBatchSize()) {
                            LogUtil.d(this.tag, "trigger upload data");
                            FileManager.getInstance().reportFileDataFromDB(moduleId, false);
                        }
                    }
                }
            } else {
                maybeDeleteExpired(sQLiteDatabase, fileEntity);
            }
        } else {
            LogUtil.e(this.tag, "insert file error!!!");
            PCConnUtil.eventReport(fileEntity.getRid(), 4, "insert error");
            QualityManager qualityManager = QualityManager.getInstance();
            qualityManager.recordDiscardInfo(3, fileEntity.getModuleId(), fileEntity.getEventId());
        }
    }

    /**
     * Loads rows from table str for module str2 that are not flagged deleted and whose delay has
     * elapsed, newest start_time first. Returns null, not an empty list, when no row matches.
     */
    @Override
    public final ArrayList queryRows(SQLiteDatabase sQLiteDatabase, String str, String str2) {
        ArrayList arrayList = null;
        Cursor cursor = null;
        try {
            ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(str2);
            // The limit is the upload batch size but never below 100: a batch of 50 gives 100, a
            // batch of 200 gives 200, and a missing config gives 100. Because of abs(), a row also
            // qualifies when its start_time lies in the future by at least its delay.
            cursor = sQLiteDatabase.query(str, null, "deleted =? and abs ( ? - start_time ) >= delay_time", new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())}, null, null, "start_time desc", String.valueOf((config != null && 100 <= config.getCommonConfig().getUploadBatchSize()) ? config.getCommonConfig().getUploadBatchSize() : 100));
            if (cursor != null && cursor.moveToFirst()) {
                LogUtil.d(this.tag, "query FileDbEntity, cursor.count = " + cursor.getCount());
                arrayList = new ArrayList();
                do {
                    // The module id comes from the argument, not a column, because each module has
                    // its own table.
                    FileDbEntity fileEntity = new FileDbEntity(0);
                    fileEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    fileEntity.setModuleId(str2);
                    fileEntity.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                    fileEntity.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                    fileEntity.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    fileEntity.retryTimes = cursor.getInt(cursor.getColumnIndex("file_retry"));
                    fileEntity.fileId = cursor.getString(cursor.getColumnIndex("file_id"));
                    fileEntity.url = cursor.getString(cursor.getColumnIndex("url"));
                    fileEntity.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                    fileEntity.params = MapUtils2.jsonToMap(cursor.getString(cursor.getColumnIndex("params")));
                    arrayList.add(fileEntity);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed even when reading throws; the exception itself still reaches
            // the caller.
            IoUtil.closeQuietly(cursor);
        }
        return arrayList;
    }

    /**
     * Hands the upload for module str straight to FileManager, passing z through unchanged.
     */
    @Override
    public final void upload(String str, boolean z) {
        FileManager.getInstance().reportFileDataFromDB(str, z);
    }

    /**
     * Saves only the retry count, matched on file_id. FileDbHelper declares file_id UNIQUE, so at
     * most one row changes; returns the number of rows updated.
     */
    @Override
    public final int updateRow(SQLiteDatabase sQLiteDatabase, String str, CacheEntity cacheEntity) {
        FileDbEntity fileEntity = (FileDbEntity) cacheEntity;
        ContentValues contentValues = new ContentValues();
        contentValues.put("file_retry", Integer.valueOf(fileEntity.retryTimes));
        return sQLiteDatabase.update(str, contentValues, "file_id = ? ", new String[]{fileEntity.fileId});
    }

    @Override
    public final void onTableClear(String str) {
    }
}
