/*
 * Describes the encrypted file-event database: one table per module under the file_event_ prefix,
 * the column set, and the upgrade and downgrade steps. Databases are opened through
 * SqlCipherHelper, and an open failure returns null instead of throwing, so callers must check the
 * result.
 */
package filedb;

import app.sqlcipher.SqlCipherHelper;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.sqlcipher.interf.SqlCipherDbHandle;

import java.util.LinkedHashMap;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public final class FileDbHelper extends SqlCipherDbHandle {

    public static final String TAG = RuleUtil.genTag("SqlcipherFileDBHelper");

    public FileDbHelper(String dbName, int version) {
        super(dbName, version);
    }


    @Override
    public final String getTableName(String moduleId) {
        // For example, module "42" maps to "file_event_42"; the upgrade and downgrade steps find
        // all tables by this prefix.
        return "file_event_" + moduleId;
    }


    @Override
    public final LinkedHashMap<String, String> columnArgs() {
        // LinkedHashMap keeps insertion order, so columns are declared in this order; the UNIQUE
        // on file_id makes a second insert with the same id fail.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(8);
        map.put("event_id", "TEXT");
        map.put("url", "TEXT");
        map.put("start_time", "LONG");
        map.put("file_retry", "INTEGER DEFAULT 0");
        map.put("file_id", "TEXT UNIQUE");
        map.put("delay_time", "INTEGER DEFAULT 0");
        map.put("params", "TEXT");
        map.put("rid", "TEXT");
        map.put("deleted", "INTEGER DEFAULT 0");
        return map;
    }

    @Override
    public final String getDBName() {
        return "VCodeFileEvent.db";
    }

    @Override
    public final SQLiteDatabase getReadableDatabase() {
        try {
            // A SQLException is logged and turned into a null return.
            return SqlCipherHelper.openReadableDatabase(mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        try {
            return SqlCipherHelper.openWritableDatabase(mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        LogUtil.d(TAG, "create new File DB");
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade drops every module table; onCreate only logs, so no table is rebuilt here.
        final List<String> tables = getAllTablesName(db, "file_event_");
        if (tables == null || tables.size() == 0) {
            return;
        }
        for (String table : tables) {
            dropTable(db, table);
        }
        onCreate(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", oldVersion, ", newVersion: " + newVersion));
        // Cases fall through, so an old version runs every later step in order. Version 3 runs
        // steps 4, 5 and 6, and version 1 runs dropDb first and then all three. Version 6 or
        // higher matches no case.
        switch (oldVersion) {
            case 1:
                dropDb(db);
            case 2:
            case 3:
                upgradeToVersion4(db);
            case 4:
                upgradeToVersion5(db);
            case 5:
                upgradeToVersion6(db);
            default:
        }
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        List<String> tables = getAllTablesName(db, "file_event_");
        if (tables != null && tables.size() != 0) {
            for (String table : tables) {
                // Existing rows get deleted = 0, so queryReadyFiles still sees them.
                appendColumn(db, table, "deleted", "INTEGER", "0");
            }
        }
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> tables = getAllTablesName(db, "file_event_");
        if (tables != null && tables.size() != 0) {
            for (String table : tables) {
                // A delay_time default of 0 makes older rows ready at once; params is added
                // without a default.
                appendColumn(db, table, "delay_time", "INTEGER", "0");
                appendColumn(db, table, "params", "TEXT");
            }
        }
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> tables = getAllTablesName(db, "file_event_");
        if (tables != null && tables.size() != 0) {
            for (String table : tables) {
                // rid is added with no default, so older rows have no rid.
                appendColumn(db, table, "rid", "TEXT");
            }
        }
    }

}
