/*
 * Keeps one SQLite table per module for cached entities, and holds in memory, per module, a count
 * of all rows and a count of rows whose delay time is positive, so callers can skip work on empty
 * tables. Subclasses supply the database helper, the tag, the row-level insert, update and query,
 * the hooks that run after inserts, and the upload action. This base class wraps them with table
 * creation, count bookkeeping and failure reporting. Inserts, deletes and table setup read and
 * write the counts inside the shared lock, so the cached values move in step with the rows. A
 * cached count of zero is treated as unknown and triggers a COUNT(*) query. Rows that cannot be
 * deleted are flagged with deleted = 1 and purged on a later call to clearDeletedRecords.
 */
package data.cache;

import util.LogFormatter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import app.quality.QualityManager;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.ModuleRegistry;
import com.vivo.vcodeimpl.db.interf.CacheEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.collect.CountUtil;

import app.caldeto.DbHelper;

import app.util2.ReflectUtils;

public abstract class EntityCache {

    /**
     * This is set by calling getTag() from a field initializer, which runs before the subclass's
     * own fields and constructor body, so getTag must not depend on subclass state.
     */
    public final String tag = getTag();
    /**
     * This is set by calling createDbHelper() during base-class construction, before any subclass
     * field is set, so createDbHelper must not depend on subclass state either.
     */
    public final DbHelper dbHelper = createDbHelper();
    // 保存对应表的记录数
    public final Map counts = Collections.synchronizedMap(new ConcurrentHashMap());
    // 保存对应表内的已存入数据库的延时事件记录数
    public final Map delayCounts = Collections.synchronizedMap(new ConcurrentHashMap());

    /**
     * The count maps are synchronized one call at a time, but sequences such as read count,
     * delete, then write count minus deleted must not interleave between threads; this lock keeps
     * them atomic.
     */
    public final Object lock = new Object();

    // count a num, after count execute upload
    public final AtomicInteger uploadCount = new AtomicInteger(0);

    public abstract DbHelper createDbHelper();

    public abstract String getTag();

    /**
     * Updates one row through the subclass's updateRow and changes no counts, because an update
     * neither adds nor removes rows. Failures are only logged, with no discard recorded.
     */
    public final void updateEntity(CacheEntity cacheEntity) {
        LogUtil.d(tag, "update " + cacheEntity.getType() + ", " + "moduleId = " + cacheEntity.getModuleId());
        cacheEntity.checkValid(getTag());
        String tableName = dbHelper.getTableName(cacheEntity.getModuleId());

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(tag, "delete entity error, get db null");
                return;
            }

            // getCachedCount may itself run a COUNT(*) query here, so a zero really means the
            // table is empty or could not be counted.
            final int curCount = getCachedCount(cacheEntity.getModuleId());
            if (curCount == 0) {// 该表不存在或者没有数据
                LogUtil.i(tag,"table not exist or empty");
                return;
            }

            final int ret = updateRow(db, tableName, cacheEntity);
            if (ret > 0) {
                LogUtil.d(tag,"update success ! count = " + ret);
            } else {
                LogUtil.i(tag,"update fail !");
            }
            LogUtil.d(tag,"update id = " + cacheEntity.getId() + ", update " + (ret > 0) + ", "
                    + cacheEntity.getModuleId() + " curCount= " + curCount);
        } catch (Exception e) {
            LogUtil.e(tag,"Could not delete data in table " + tableName + " , " + "id = " + cacheEntity.getId(), e);
        }
    }

    /**
     * Deletes one row by _id and returns how many rows were removed, or -1 when the database is
     * unavailable, the module's count is zero, or an exception occurs. On success the count drops
     * by the number deleted, for example 5 to 4, and the delayed count drops too when the entity
     * has a positive delay time.
     */
    public final int deleteEntity(CacheEntity cacheEntity) {
        LogUtil.d(tag, "delete " + cacheEntity.getType() + ", " + cacheEntity.getModuleId());
        cacheEntity.checkValid(getTag());
        String tableName = dbHelper.getTableName(cacheEntity.getModuleId());

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(tag, "delete entity error, get db null");
                return -1;
            }

            synchronized (lock) {
                int curCount = getCachedCount(cacheEntity.getModuleId());
                if (curCount == 0) {// 该表不存在或者没有数据
                    LogUtil.i(tag,"table not exist or empty");
                    return -1;
                }

                final int ret = db.delete(tableName, "_id =? ",
                        new String[] {String.valueOf(cacheEntity.getId())});
                if (ret > 0) {
                    curCount -= ret;
                    counts.put(cacheEntity.getModuleId(), curCount);
                    if (cacheEntity.getDelayTime() > 0) {
                        final int delayCount = getDelayedCount(cacheEntity.getModuleId());
                        delayCounts.put(cacheEntity.getModuleId(), delayCount- ret);
                    }
                } else {
                    // When no row matched the id, the row is flagged deleted = 1 so that
                    // clearDeletedRecords can purge it later, and the discard is recorded.
                    markDeleted(db, tableName, cacheEntity);
                    QualityManager.getInstance().recordDiscardOne(16, cacheEntity.getModuleId());
                }
                LogUtil.d(tag, "delete id= " + ret + ", del " + (ret > 0) + ", "
                        + cacheEntity.getModuleId() + " curCount= " + curCount);
                return ret;
            }
        } catch (Exception e) {
            LogUtil.e(tag,"Could not delete data in table " + tableName + " , " + "id = " + cacheEntity.getId(), e);
            QualityManager.getInstance().recordDiscardOne(16, cacheEntity.getModuleId());
        }
        return -1;
    }

    /**
     * Sets deleted = 1 on the entity's row, and a zero result only logs a warning. Counts are left
     * alone, so flagged rows still count toward counts until they are purged.
     */
    public final void markDeleted(SQLiteDatabase db, String tableName, CacheEntity entity) {
        ContentValues values = new ContentValues(1);
        values.put("deleted", 1);
        int ret = db.update(tableName, values, "_id =?",
                new String[]{String.valueOf(entity.getId())});
        if (ret <= 0) {
            LogUtil.w(tag, "markDeletedFlag fail " + entity.getEventId());
        }
    }

    /**
     * Returns what the subclass's queryRows reads, or null when the database cannot be opened, the
     * module's count is zero, or queryRows throws (the exception is caught and logged). Callers
     * must therefore treat null separately from an empty list.
     */
    public final List queryEntities(final String moduleId) {
        LogUtil.d(tag, "query entities " + moduleId);

        ArrayList result = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.i(tag,"Get db error");
                return null;
            }

            if (getCachedCount(moduleId) == 0) {
                LogUtil.i(tag,"table not exist or empty");
                return null;
            }

            final String tbName = dbHelper.getTableName(moduleId);
            result = queryRows(db, tbName, moduleId);
            LogUtil.d(tag, "query entities " + moduleId + " result.size = " + (result == null ? 0 : result.size())
                            + ", " + moduleId + " curCount= " + getCachedCount(moduleId)) ;
        } catch (Exception e) {
            LogUtil.e(tag,"query error " + moduleId + e.getMessage());
        }
        return result;
    }

    public abstract ArrayList queryRows(SQLiteDatabase db, String tbName, String moduleId);

    /**
     * Seeds the cache for a module. If the table is missing, it is created and both counts are set
     * to 0; otherwise both counts are loaded with COUNT(*) queries. Holding the lock keeps another
     * thread's insert from slipping in between the existence check and createTable.
     */
    public final void initTable(final String moduleId) {
        LogUtil.d(tag, "init db " + moduleId);
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.e(tag, "open db error!!! return.");
                return;
            }

            final String tbName = dbHelper.getTableName(moduleId);

            synchronized (lock) {
                if (!DbHelper.isTableExists(db, tbName) ) {
                    dbHelper.createTable(db, tbName);
                    counts.put(moduleId, 0);
                    delayCounts.put(moduleId, 0);
                } else {
                    int count = countRows(db, moduleId);
                    counts.put(moduleId, count);
                    int delayCount = countDelayedRecords(db, moduleId);
                    delayCounts.put(moduleId, delayCount);
                }
            }
        } catch (Exception e) {
            LogUtil.e(tag, "init table error " + moduleId, e);
        }
    }

    /**
     * Counts every row in the module's table, flagged rows included. It returns 0 when db is null
     * or the query throws, and after a failed query it hands the table to
     * dbHelper.handleQueryError. The cursor is closed in finally on every path.
     */
    public final int countRows(SQLiteDatabase db, String moduleId) {
        int count = 0;
        if (db == null) {
            return 0;
        }

        Cursor c = null;
        final String tbName = dbHelper.getTableName(moduleId);
        try {
            c = db.query(tbName, new String[]{"COUNT(*)"},
                    null, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                count = c.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.e(DbHelper.TAG, "get count error from " + tbName + ", " + e.getMessage());
            dbHelper.handleQueryError(db, tbName);
        } finally {
            IoUtil.closeQuietly(c);
        }
        return count;
    }

    /**
     * Works like countRows but counts only rows with delay_time > 0, which is the value kept in
     * delayCounts.
     */
    public final int countDelayedRecords(SQLiteDatabase db, String moduleId) {
        int count = 0;
        if (db == null) {
            return 0;
        }

        Cursor c = null;
        final String tbName = dbHelper.getTableName(moduleId);
        try {
            c = db.query(tbName, new String[]{"COUNT(*)"},
                    "delay_time > 0", null,
                    null, null, null);
            if (c != null && c.moveToFirst()) {
                count = c.getInt(0);
            }
        } catch (Exception e) {
            LogUtil.e(DbHelper.TAG, "get reguCount error from " + tbName + ", " + e.getMessage());
            dbHelper.handleQueryError(db, tbName);
        } finally {
            IoUtil.closeQuietly(c);
        }
        return count;
    }

    /**
     * Inserts one entity and first creates its table when the cached count is zero and the table
     * is absent. A row id greater than 0 counts as success: the id is written back with setId, the
     * module count goes up by one, and the delayed count goes up when the delay time is positive.
     * When the database cannot be opened, or on any exception, the loss is reported through
     * PCConnUtil.eventReport and QualityManager.
     */
    public final void insertEntity(CacheEntity entity) {
        ReflectUtils.i(tag, "insert " + entity.getType() + ", " + entity.getModuleId() + ", " + entity.getEventId());
        entity.checkValid(getTag());
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (null == db) {
                LogUtil.e(tag, "insert get db error!!" + entity.getEventId());

                PCConnUtil.eventReport(entity.getRid(), 4, "db error");
                QualityManager.getInstance().recordDiscardInfo(15, entity.getModuleId(), entity.getEventId());
                return;
            }

            final String tableName = dbHelper.getTableName(entity.getModuleId());
            int rowID;
            synchronized (lock) {
                // A zero here has already been rechecked with COUNT(*) by getCachedCount, so the
                // table-existence check only runs for tables that are empty or missing.
                int curCount = getCachedCount(entity.getModuleId());
                if (curCount == 0) {
                    if (!DbHelper.isTableExists(db, tableName)) {
                        dbHelper.createTable(db, tableName);
                        counts.put(entity.getModuleId(), 0);
                        delayCounts.put(entity.getModuleId(), 0);
                    }
                }
                // Read before insertRow so that the increment starts from the value before this
                // row: with 2 delayed rows, inserting a delayed entity stores 3.
                int delayCurCount = getDelayedCount(entity.getModuleId());
                rowID = insertRow(db, tableName, entity);
                boolean isSuccess = rowID > 0;
                if (isSuccess) {
                    curCount++;
                    entity.setId(rowID);
                    counts.put(entity.getModuleId(), curCount);
                    if (entity.getDelayTime() > 0L) {
                        delayCounts.put(entity.getModuleId(), delayCurCount + 1);
                    }
                }
                ReflectUtils.i(tag, "insert id= " + rowID + ", insert " + isSuccess + ", " + entity.getModuleId() + " curCount= " + curCount);
            }
            // Runs outside the lock, so subclass work does not hold up other cache operations. It
            // also receives the row id when the insert failed, so implementations must check for
            // values of 0 or below.
            onRowInserted(db, entity, rowID);
        } catch (Exception e) {
            LogUtil.e(tag,e.getMessage());

            PCConnUtil.eventReport(entity.getRid(), 4, "db error");
            QualityManager.getInstance().recordDiscardInfo(3, entity.getModuleId(), entity.getEventId());
        }
    }

    public abstract void onRowInserted(SQLiteDatabase db, CacheEntity entity, int rowID);

    public abstract int insertRow(SQLiteDatabase db, String tableName, CacheEntity entity);

    public abstract int updateRow(SQLiteDatabase db, String tableName, CacheEntity entity);

    /**
     * Returns the cached row count for a module. When CountUtil.getCount reports 0, the value is
     * refreshed with countRows first, so a truly empty table costs one COUNT(*) query on every
     * call.
     */
    public final int getCachedCount(String moduleId) {
        if ( CountUtil.getCount(counts,moduleId) == 0) {
            counts.put(moduleId, countRows(dbHelper.getWritableDatabase(), moduleId) );
        }
        return CountUtil.getCount(counts,moduleId);
    }

    /**
     * Works like getCachedCount for delayed rows, refreshing from countDelayedRecords whenever the
     * cached value reads as 0.
     */
    public final int getDelayedCount(String moduleId) {
        if ( CountUtil.getCount(delayCounts,moduleId) == 0) {
            delayCounts.put(moduleId, countDelayedRecords(dbHelper.getWritableDatabase(), moduleId) );
        }
        return CountUtil.getCount(delayCounts,moduleId);
    }

    /**
     * Inserts a list inside one transaction under the lock. Each entity goes into the table of its
     * own module id, while the app module id is used only for logging and failure reporting. Rows
     * whose insert returns an id of 0 or below are skipped without failing the batch. Elements
     * must be CacheEntity, because any other type throws, which rolls back the whole batch.
     */
    public final void insertEntities(List entities) {
        String moduleId = ModuleRegistry.getAppModuleId();
        if (moduleId == null) {
            moduleId = "";
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (null == db) {
                LogUtil.e(tag, "insert get db error!!" + moduleId);
                reportEvent(entities, 4, "db error");
                QualityManager.getInstance().recordDiscardOne(15, moduleId);
                return;
            }
            // These tallies are keyed by module id and hold the successful inserts: resBatchA
            // counts all rows and resBatchB counts delayed rows. They are merged into the maps
            // only after commit.
            final ArrayMap<String,Integer> resBatchA = new ArrayMap<>();
            final ArrayMap<String,Integer> resBatchB = new ArrayMap<>();
            int successCount = 0;

            synchronized (lock) {
                db.beginTransaction();
                for (Object request : entities) {
                    CacheEntity cacheEntity = (CacheEntity) request;
                    String tableName = cacheEntity.getModuleId();
                    int rowId = insertRow(db, dbHelper.getTableName(tableName), cacheEntity);
                    if (rowId > 0) {
                        cacheEntity.setId(rowId);
                        successCount++;
                        Integer total = resBatchA.get(tableName);
                        if (total == null) {
                            total = 0;
                        }
                        total = total + 1;
                        resBatchA.put(tableName, total);

                        if (cacheEntity.getDelayTime() > 0L) {
                            Integer reguTotal = resBatchB.get(tableName);
                            if (reguTotal == null) {
                                reguTotal = 0;
                            }
                            reguTotal = reguTotal + 1;
                            resBatchB.put(tableName, reguTotal);
                        }
                    }
                }
                // Marking the transaction successful and then ending it commits the batch. If an
                // exception is thrown before this point, endTransaction in finally runs without
                // the success mark and rolls back every insert, and the loss is recorded for the
                // whole list size.
                db.setTransactionSuccessful();
                if (db.inTransaction()) {
                    db.endTransaction();
                }

                // Merging after the commit means the count maps never include rows that were
                // rolled back.
                mergeBatchCounts(db, resBatchA, resBatchB);
                LogUtil.d(tag, "insert count= " + entities.size() + ", success " + successCount);
            }
            // Receives the number of successful inserts, not the list size, and runs outside the
            // lock.
            onBatchInserted(db, moduleId, successCount, entities);

        } catch (Exception e) {
            LogUtil.e(tag,e.getMessage());
            reportEvent(entities, 4, "db error");
            QualityManager.getInstance().recordDiscardDetail(moduleId, 3, entities.size(), null);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    public abstract void onBatchInserted(SQLiteDatabase db, String moduleId, int count, List entities);

    /**
     * Adds the batch tallies to the cached counts: a module with a cached value of 7 and 3 new
     * rows ends at 10. When no value is cached, the tally is not added; getCachedCount recounts
     * the table instead, and that recount already includes the committed rows. If the recount is
     * still zero and the table is missing, the table is created with both counts at zero.
     */
    public final void mergeBatchCounts(SQLiteDatabase db,
                                       ArrayMap<String, Integer> resBatchA,
                                       ArrayMap<String, Integer> resBatchB) {
        if (resBatchA.size() > 0) {
            if (TestUtil.isTestMode()) {
                LogUtil.d(tag, " batch count : " + JsonUtil.map2json(resBatchA));
            }
            final Set<Map.Entry<String,Integer>> entrys = resBatchA.entrySet();
            for (Map.Entry<String, Integer> entry : entrys) {
                final String tableId = entry.getKey();
                Integer total = entry.getValue();
                Integer curCont = (Integer)counts.get(tableId);
                if (curCont == null) {
                    int curCount = getCachedCount(tableId);
                    if (curCount == 0) {
                        final String tableName = dbHelper.getTableName(tableId);
                        if (!DbHelper.isTableExists(db, dbHelper.getTableName(tableId))) {
                            dbHelper.createTable(db, tableName);
                            counts.put(tableId, 0);
                            delayCounts.put(tableId, 0);
                        }
                    }
                } else {
                    counts.put(tableId, curCont + total);
                }
            }
        }
        if (resBatchB.size() > 0) {
            if (TestUtil.isTestMode()) {
                LogUtil.d(tag, " batch count : " + JsonUtil.map2Str(resBatchB));
            }
            final Set<Map.Entry<String,Integer>> entrys = resBatchB.entrySet();
            for (Map.Entry<String, Integer> entry : entrys) {
                final String tableId = entry.getKey();
                Integer total = entry.getValue();
                Integer curCont = (Integer)delayCounts.get(tableId);
                // With no cached delayed count, the value is refreshed from the table, which
                // already holds the new rows, so the tally is not added on top.
                if (curCont == null) {
                    getDelayedCount(tableId);
                } else {
                    delayCounts.put(tableId, curCont + total);
                }
            }
        }
    }

    /**
     * Call it after delete data in table.
     * @param tableName table name
     */
    public void checkUpload(String tableName) {
        // Does nothing without a network. The argument is used as the key both for
        // ModuleConfigManager and for the count cache, and a missing config or a zero cached count
        // returns without uploading.
        if (NetworkUtils.isAvailable()) {
            final ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getConfig(tableName);
            if (moduleConfig == null) {
                LogUtil.e(tag, "onDeleteBatchComplete upload single data error, config is null");
                return;
            }

            int curCount = getCachedCount(tableName);
            if (curCount == 0) {
                LogUtil.i(tag,"uploadCount is not enough or curCount is empty");
                return;
            }

            boolean multiRecord;
            // Every call raises the counter, and the call that reaches 10 resets it and skips the
            // upload. Calls 1 to 9 upload, call 10 resets the counter, and call 11 uploads again
            // with the counter at 1. multiRecord is true when the cached count is at least the
            // configured upload threshold.
            int count = uploadCount.incrementAndGet();
            if (count >= 10) {
                uploadCount.set(0);
                LogUtil.i(tag,"upload count is reach the limit");
                return;
            } else {
                multiRecord = curCount >= moduleConfig.getUploadConfig().getUploadThreshold();
            }

            upload(tableName, multiRecord);
        }
    }

    public abstract void upload(String tableName, boolean multiRecord);

    /**
     * Deletes the listed entities' rows with one DELETE and returns the number of rows removed, or
     * -1 when the database is unavailable, the cached count is zero, or an exception occurs. Ids
     * are taken from non-null entities with a nonzero id, and delayCount counts those with a
     * positive delay time.
     */
    public final int deleteEntities(String moduleId, List entities) {
        final String tableName = dbHelper.getTableName(moduleId);

        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                LogUtil.w(tag, "delete entity error, get db null");
                return -1;
            }

            synchronized (lock) {
                int curCount = getCachedCount(moduleId);
                final int delayCurCount = getDelayedCount(moduleId);
                if (curCount == 0) {//  table not exist or empty
                    LogUtil.w(tag,"table not exist or empty");
                    return -1;
                }

                final int listSize = entities.size();
                final String[] args = new String[listSize];

                int currIndex = 0, delayCount = 0;
                for (Object e : entities) {
                    CacheEntity cacheEntity = (CacheEntity) e;
                    if (cacheEntity != null && cacheEntity.getId() != 0) {
                        args[currIndex++] = String.valueOf(cacheEntity.getId());
                        if (cacheEntity.getDelayTime() > 0) {
                            delayCount++;
                        }
                    }
                }

                // Builds one placeholder per list element: for three entities the clause is "_id
                // in (?,?,?)", because the final comma is removed before the closing bracket.
                StringBuilder sql = new StringBuilder("_id in ");
                sql.append("(");
                for (int i = 0; i < listSize; i++) {
                    sql.append("?").append(",");
                }
                sql.delete(sql.length() - 1,sql.length());
                sql.append(")");

                final int dbCount = db.delete(tableName, sql.toString(), args);
                if (dbCount > 0) {
                    // When fewer rows are removed than entities were passed, it cannot tell which
                    // delayed rows went, so the delayed count is recounted from the table.
                    // Previously flagged rows are then purged, and the given entities are flagged
                    // for a later purge.
                    if (entities.size() != dbCount) {
                        LogUtil.w(tag, "some records can not be deleted!");
                        if (delayCount > 0) {
                            int cnt = countDelayedRecords(db, moduleId);
                            delayCounts.put(moduleId, cnt);
                        }
                        clearDeletedRecords(db, tableName, moduleId, entities);
                        QualityManager.getInstance().recordDiscardOne(16, moduleId);
                    } else {
                        if (delayCount > 0) {
                            // On a full delete the delayed count drops by the number of delayed
                            // entities: 4 cached minus 2 leaves 2.
                            delayCounts.put(moduleId, delayCurCount - delayCount);
                        }
                    }
                    // counts drops by the number of rows actually deleted in both the partial and
                    // the full case; for example, 10 cached and 3 deleted stores 7.
                    curCount -= dbCount;
                    counts.put(moduleId, curCount);
                } else {
                    clearDeletedRecords(db, tableName, moduleId, entities);
                    QualityManager.getInstance().recordDiscardOne(16, moduleId);
                }
                final boolean isSuccess = dbCount > 0;
                LogUtil.d(tag, "deleteBatch count= " + dbCount + ", delete "
                        + isSuccess + ", " + moduleId + " curCount= " + curCount);
                return dbCount;
            }
        } catch (Exception e) {
            LogUtil.e(tag,"Could not delete entities in table " + tableName + " , " + "list size = " + entities.size(), e);
            QualityManager.getInstance().recordDiscardOne(16, moduleId);
        }
        return -1;
    }

    /**
     * Removes the rows whose deleted field is 1, then sets the deleted flag
     * on the given entities so that a later call clears them.
     * @param db sqlite database
     * @param tbName table name in sql
     * @param moduleId module id of the table
     * @param entities entities to set the deleted flag on.
     */
    public final void clearDeletedRecords(final SQLiteDatabase db, final String tbName,
                                          String moduleId, final List entities) {
        // The count is read before the purge so it can be lowered by the number of rows removed.
        // Because purging runs before flagging, the rows flagged in this call survive until the
        // next call.
        final int curCount = getCachedCount(moduleId);
        int delCount = db.delete(tbName, "deleted =?",
                new String[]{String.valueOf(1)});
        LogUtil.d(tag, LogFormatter.concat(delCount , "clearDeletedRecords "));
        if (delCount > 0) {
            counts.put(moduleId, curCount - delCount);
        }
        for (Object e : entities) {
            markDeleted(db, tbName, (CacheEntity)e);
        }
    }

    /**
     * Sends one PCConnUtil.eventReport per entity, each with its own rid and the given code and
     * op, but only while PCConnUtil reports a connection and CountUtil does not report the list as
     * empty.
     */
    public final void reportEvent(List rspList, final int code, final String op) {
        if (PCConnUtil.isConnection()) {
            if (!CountUtil.isEmpty(rspList)) {
                for (Object request : rspList) {
                    CacheEntity cacheEntity = (CacheEntity) request;
                    PCConnUtil.eventReport(cacheEntity.getRid(), code, op);
                }
            }
        }
    }
}
