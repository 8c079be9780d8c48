/*
 * Runs one prepared Room query and converts the result, using queryIndex both to choose the row
 * type and to choose how the database is reached through owner. Indexes 0 to 3 cast owner to a
 * different holder type, take its database field, and convert at most the first row into a single
 * object or null. Every other index treats owner as a WorkInfoRelationCallback and reads all rows
 * inside a transaction. It first collects the key column into two maps, passes those maps to the
 * callback, rewinds, and then builds a list of WorkInfoPojo. The query is released only in
 * finalize, so repeated calls reuse it.
 */
package com.vivo.walkietalkie.biz_common.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.WorkInfo;

import dbquery.QueryRunner;
import dbutil.DbUtils;
import workmodel.WorkInfoPojo;
import workmodel.WorkInfoRelationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class WalkieQueryCallable implements Callable<Object> {
    public final int queryIndex;
    /**
     * Its runtime type must match what the chosen branch casts it to; otherwise call() fails with
     * ClassCastException before any query runs.
     */
    public final Object owner;
    public final RoomSQLiteQuery query;

    public WalkieQueryCallable(Object ownerObj, RoomSQLiteQuery currentQuery, int queryIndex) {
        this.queryIndex = queryIndex;
        this.owner = ownerObj;
        this.query = currentQuery;
    }

    @Override
    public final void finalize() {
        // Every branch releases the query in the same way, so the query is given up at garbage
        // collection whatever the queryIndex.
        switch (this.queryIndex) {
            case 0:
                query.release();
                return;
            case 1:
                query.release();
                return;
            case 2:
                query.release();
                return;
            case 3:
                query.release();
                return;
            default:
                query.release();
                return;
        }
    }

    // queryIndex selects which owner type holds the database and which row type is read
    @Override
    public final Object call() {
        // Left null in case 0 and case 1 when the cursor is empty, so those branches return null
        // for no rows.
        Object result1 = null;
        Object result2;
        String id;
        switch (this.queryIndex) {
            case 0: {
                // The owner's target field is cast to WalkieTalkieDatabase_Impl, so that field
                // must hold that exact database type.
                Cursor connectCursor = QueryRunner.query((WalkieTalkieDatabase_Impl) ((MultiPurposeCallback) this.owner).target, query, false);
                try {
                    int indexDeviceId = DbUtils.getColumnIndexOrThrow(connectCursor, "device_id");
                    int indexConnectStatus = DbUtils.getColumnIndexOrThrow(connectCursor, "connect_status");
                    if (connectCursor.moveToFirst()) {
                        result2 = new ConnectStatusInfo(connectCursor.getString(indexDeviceId), connectCursor.getInt(indexConnectStatus));
                    } else {
                        // No row matched, so the null from result1 is returned.
                        result2 = result1;
                    }
                    return result2;
                } finally {
                    connectCursor.close();
                }
            }
            case 1: {
                Cursor draftCursor = QueryRunner.query((WalkieTalkieDatabase_Impl) ((DraftDao) this.owner).database, query, false);
                try {
                    int indexDraftId = DbUtils.getColumnIndexOrThrow(draftCursor, "draft_id");
                    int indexContent = DbUtils.getColumnIndexOrThrow(draftCursor, "content");
                    int indexTimestamp = DbUtils.getColumnIndexOrThrow(draftCursor, "timestamp");
                    // Only the first row becomes a DraftInfo, and any further rows are ignored.
                    if (draftCursor.moveToFirst()) {
                        String draftId = draftCursor.getString(indexDraftId);
                        String content = draftCursor.getString(indexContent);
                        long timestamp = draftCursor.getLong(indexTimestamp);
                        result1 = new DraftInfo(draftId, content, timestamp);
                    }
                    return result1;
                } finally {
                    draftCursor.close();
                }
            }
            case 2: {
                Cursor ownerCursor = QueryRunner.query((WalkieTalkieDatabase_Impl) ((ThreadLocalHolder) this.owner).storage, query, false);
                try {
                    int indexDeviceId = DbUtils.getColumnIndexOrThrow(ownerCursor, "user_device_id");
                    int indexConnectStatus = DbUtils.getColumnIndexOrThrow(ownerCursor, "connect_status");
                    int indexIntercomStatus = DbUtils.getColumnIndexOrThrow(ownerCursor, "intercom_status");
                    int indexOtherDeviceId = DbUtils.getColumnIndexOrThrow(ownerCursor, "other_device_id");
                    int indexDisconnectReason = DbUtils.getColumnIndexOrThrow(ownerCursor, "disconnect_reason");
                    OwnerInfo ownerInfo = null;
                    if (ownerCursor.moveToFirst()) {
                        String deviceId = ownerCursor.getString(indexDeviceId);
                        int connectStatus = ownerCursor.getInt(indexConnectStatus);
                        int intercomStatus = ownerCursor.getInt(indexIntercomStatus);
                        String otherDeviceId = ownerCursor.getString(indexOtherDeviceId);
                        int disconnectReason = ownerCursor.getInt(indexDisconnectReason);
                        // The constructor takes the three int columns first and the two device IDs
                        // last. This order differs from the column lookups above and must match
                        // OwnerInfo's parameters.
                        ownerInfo = new OwnerInfo(connectStatus, intercomStatus, disconnectReason, deviceId, otherDeviceId);
                    }
                    return ownerInfo;
                } finally {
                    ownerCursor.close();
                }
            }
            case 3: {
                Cursor cursor = QueryRunner.query((WalkieTalkieDatabase_Impl) ((MultiTaskHelper) this.owner).payload, query, false);
                try {
                    int indexDeviceId = DbUtils.getColumnIndexOrThrow(cursor, "user_device_id");
                    // Despite the variable's name, this is the position of the intercom_timestamp
                    // column, read as a long.
                    int indexConfiguration = DbUtils.getColumnIndexOrThrow(cursor, "intercom_timestamp");
                    UserConfiguration userConfiguration = null;
                    if (cursor.moveToFirst()) {
                        userConfiguration = new UserConfiguration(cursor.getString(indexDeviceId), cursor.getLong(indexConfiguration));
                    }
                    return userConfiguration;
                } finally {
                    cursor.close();
                }
            }
            default: {
                WorkInfoRelationCallback callback = (WorkInfoRelationCallback) this.owner;
                RoomDatabase database = callback.database;
                // The transaction spans both passes over the cursor and both callback calls.
                // Success is marked only after the whole list is built, so an exception anywhere
                // ends the transaction unsuccessfully through the outer finally.
                database.beginTransaction();
                try {
                    Cursor cursor = QueryRunner.query(database, query, true);
                    try {
                        HashMap<String, ArrayList<String>> map = new HashMap<>();
                        HashMap<String, ArrayList<Data>> map2 = new HashMap<>();
                        // First pass: each distinct value of column 0 gets one empty tag list and
                        // one empty progress list. Duplicate keys reuse the entry already created.
                        while (cursor.moveToNext()) {
                            String key = cursor.getString(0);
                            if (map.get(key) == null) {
                                map.put(key, new ArrayList<>());
                            }
                            String key2 = cursor.getString(0);
                            if (map2.get(key2) == null) {
                                map2.put(key2, new ArrayList<>());
                            }
                        }
                        // Rewinds to before the first row so the second loop starts again at row
                        // one. Without it, the second loop would see no rows.
                        cursor.moveToPosition(-1);
                        // Both maps are handed to the callback before the second pass reads them
                        // back by key.
                        callback.fetchTags(map);
                        callback.fetchProgress(map2);

                        ArrayList<WorkInfoPojo> list = new ArrayList<>(cursor.getCount());
                        // Columns are read by fixed position 0 to 21, so the query's SELECT order
                        // must match these indices exactly.
                        while (cursor.moveToNext()) {
                            if (cursor.isNull(0)) {
                                id = null;
                            } else {
                                id = cursor.getString(0);
                            }
                            WorkInfo.State state = DbUtils.intToState(cursor.getInt(1));

                            byte[] blob = null;
                            if (!cursor.isNull(2)) {
                                blob = cursor.getBlob(2);
                            }
                            // A key with no entry gets a fresh empty list, so every WorkInfoPojo
                            // receives non-null tags and progress.
                            ArrayList<String> tags = map.get(cursor.getString(0));
                            if (tags == null) {
                                tags = new ArrayList<>();
                            }
                            ArrayList<Data> progress = map2.get(cursor.getString(0));
                            if (progress == null) {
                                progress = new ArrayList<>();
                            }
                            // Columns 6 to 9 become booleans, where any nonzero value is true.
                            // Columns 2 and 12 are blobs that pass null when the stored value is
                            // NULL.
                            list.add(new WorkInfoPojo(id, state, Data.fromByteArray(blob),
                                                      cursor.getLong(13), cursor.getLong(14), cursor.getLong(15),
                                                      new Constraints(DbUtils.intToNetworkType(cursor.getInt(5)),
                                                                      cursor.getInt(6) != 0, cursor.getInt(7) != 0,
                                                                      cursor.getInt(8) != 0, cursor.getInt(9) != 0,
                                                                      cursor.getLong(10), cursor.getLong(11),
                                                                      DbUtils.byteArrayToSetOfTriggers(cursor.isNull(12) ? null : cursor.getBlob(12))),
                                                      cursor.getInt(3), DbUtils.intToBackoffPolicy(cursor.getInt(16)),
                                                      cursor.getLong(17), cursor.getLong(18), cursor.getInt(19), cursor.getInt(4),
                                                      cursor.getLong(20), cursor.getInt(21),
                                                      tags,
                                                      progress));

                        }
                        // Marked successful only after every row has been converted, immediately
                        // before returning.
                        database.setTransactionSuccessful();
                        return list;
                    } finally {
                        cursor.close();
                    }
                } finally {
                    // Runs even after an exception, and only after the inner finally has already
                    // closed the cursor.
                    database.endTransaction();
                }
            }
        }
    }
}
