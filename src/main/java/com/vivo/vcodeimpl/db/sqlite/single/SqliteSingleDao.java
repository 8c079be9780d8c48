/*
 * Keeps events on disk in one SQLite table until their upload succeeds. A single process-wide
 * helper is created lazily. insert stores each event with its JSON. queryModules finds which
 * modules have pending rows, query hands out the oldest rows of one module, and delete removes
 * them after upload. Every data method is synchronized on the one instance, so the methods never
 * interleave.
 */
package com.vivo.vcodeimpl.db.sqlite.single;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.storage.EventEntity;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The single-event store on plain SQLite (the store the SDK takes where neither the SQLCipher nor
 * the WCDB library loads): one row per event until its upload is acknowledged.
 */
public final class SqliteSingleDao extends SQLiteOpenHelper {
    private static final String TAG = RuleUtil.genTag("SqliteSingleDao");
    private static final String TABLE = "single_event";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SqliteSingleDao instance;

    private SqliteSingleDao(Context context) {
        // Raising this version runs onUpgrade, which drops every stored event.
        super(context, "VCodeSingleEvent.db", null, 1);
    }

    public static SqliteSingleDao getInstance(Context context) {
        if (instance == null) {
            synchronized (SqliteSingleDao.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and later contexts are ignored. The
                    // application context keeps the singleton from holding an activity.
                    instance = new SqliteSingleDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, module_id TEXT NOT NULL, "
                + "event_id TEXT NOT NULL, rid TEXT, event_time INTEGER, no TEXT, ms TEXT, event_json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Pending events are discarded rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** The row id, or -1 when the row could not be written. */
    public synchronized long insert(EventEntity entity) {
        ContentValues values = new ContentValues();
        values.put("module_id", entity.moduleId);
        values.put("event_id", entity.eventId);
        values.put("rid", entity.rid);
        values.put("event_time", entity.eventTime);
        values.put("no", entity.no);
        values.put("ms", entity.ms);
        values.put("event_json", entity.data);
        // SQLiteDatabase.insert returns -1 instead of throwing when the row can't be written.
        // entity.id is set to that -1 too.
        long id = getWritableDatabase().insert(TABLE, null, values);
        entity.id = id;
        return id;
    }

    public synchronized List<String> queryModules() {
        List<String> modules = new ArrayList<>();
        // The distinct query gives each module once, in no guaranteed order.
        try (Cursor cursor = getReadableDatabase().query(true, TABLE, new String[]{"module_id"},
                null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                modules.add(cursor.getString(0));
            }
        }
        return modules;
    }

    /** The oldest stored events of one module, at most limit of them. */
    public synchronized ArrayList<EventEntity> query(String moduleId, int limit) {
        ArrayList<EventEntity> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"_id", "module_id", "event_id", "rid", "event_time", "no", "ms", "event_json"},
                "module_id = ?", new String[]{moduleId}, null, null, "_id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                EventEntity entity = new EventEntity();
                entity.id = cursor.getLong(0);
                entity.moduleId = cursor.getString(1);
                entity.eventId = cursor.getString(2);
                entity.rid = cursor.getString(3);
                entity.eventTime = cursor.getLong(4);
                entity.no = cursor.getString(5);
                entity.ms = cursor.getString(6);
                entity.data = cursor.getString(7);
                list.add(entity);
            }
        }
        return list;
    }

    public synchronized void delete(List<EventEntity> entities) {
        SQLiteDatabase db = getWritableDatabase();
        // All deletes commit together. If one throws, setTransactionSuccessful is skipped and
        // endTransaction rolls every delete back.
        db.beginTransaction();
        try {
            for (EventEntity entity : entities) {
                // An id that is no longer stored deletes nothing and raises no error.
                db.delete(TABLE, "_id = ?", new String[]{String.valueOf(entity.id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The count is the number of entities passed in, not the number of rows actually removed.
        LogUtil.d(TAG, "deleted " + entities.size() + " uploaded events");
    }
}
