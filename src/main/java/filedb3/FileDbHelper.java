/*
 * Describes and migrates the per-module file_event_ tables. getColumns gives each column with its
 * SQL type in a fixed order, and getTableName builds a module's table name from that prefix.
 * onUpgrade walks every table with the prefix and adds the columns later versions introduced,
 * while onDowngrade drops them all. The database getters return null instead of throwing
 * SQLException, so callers must check for null.
 */
package filedb3;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.CommonCalls;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.caldeto.DbHelper;
import util.LogFormatter;

public final class FileDbHelper extends DbHelper {
    public static final String TAG = RuleUtil.genTag("SqliteFileDBHelper");

    @Override // app.caldeto.DbHelper
    public final LinkedHashMap getColumns() {
        // LinkedHashMap keeps the column order as inserted. file_id is UNIQUE, which lets
        // FileDao.updateRow match a single row by it, and deleted defaults to 0.
        LinkedHashMap linkedHashMap = new LinkedHashMap(8);
        linkedHashMap.put("event_id", "TEXT");
        linkedHashMap.put("url", "TEXT");
        linkedHashMap.put("start_time", "LONG");
        linkedHashMap.put("file_retry", "INTEGER DEFAULT 0");
        linkedHashMap.put("file_id", "TEXT UNIQUE");
        linkedHashMap.put("delay_time", "INTEGER DEFAULT 0");
        linkedHashMap.put("params", "TEXT");
        linkedHashMap.put("rid", "TEXT");
        linkedHashMap.put("deleted", "INTEGER DEFAULT 0");
        return linkedHashMap;
    }

    @Override // app.caldeto.DbHelper
    public final String getTableName(String str) {
        // Table names share the file_event_ prefix that the upgrade and downgrade steps search
        // for.
        return CommonCalls.join("file_event_", str);
    }

    @Override // app.caldeto.DbHelper
    public final SQLiteDatabase getReadableDatabase() {
        // A failed open is logged and yields null rather than propagating the SQLException.
        try {
            return super.getReadableDatabase();
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    /**
     * Follows the same null-on-SQLException rule as the readable getter.
     */
    @Override // app.caldeto.DbHelper
    public final SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    @Override // app.caldeto.DbHelper
    public final void onOpen(SQLiteDatabase sQLiteDatabase) {
        super.onOpen(sQLiteDatabase);
        LogUtil.d(TAG, "onOpen");
    }

    @Override // app.caldeto.DbHelper
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", i, LogFormatter.join(i2, ", newVersion: ")));
        // Each step falls through to the later ones
        switch (i) {
            // Because the cases fall through in order, an old version runs every later step. From
            // version 3, for example, deleted is added, then delay_time and params, then rid.
            case 1:
                upgradeFromVersion1(sQLiteDatabase);
            case 2:
            case 3: {
                LogUtil.d(TAG, "upgradeToVersion4");
                ArrayList tables = DbHelper.getTableNames(sQLiteDatabase, "file_event_");
                // A missing or empty table list skips only this step; control still falls through
                // to the next one.
                if (tables != null && tables.size() != 0) {
                    Iterator it = tables.iterator();
                    while (it.hasNext()) {
                        DbHelper.addColumn(sQLiteDatabase, (String) it.next(), "deleted", "INTEGER");
                    }
                }
            }
            case 4: {
                LogUtil.d(TAG, "upgradeToVersion5");
                ArrayList tables = DbHelper.getTableNames(sQLiteDatabase, "file_event_");
                if (tables != null && tables.size() != 0) {
                    Iterator it = tables.iterator();
                    while (it.hasNext()) {
                        String table = (String) it.next();
                        DbHelper.ensureColumn(sQLiteDatabase, table, "delay_time", "INTEGER");
                        DbHelper.addColumn(sQLiteDatabase, table, "params", "TEXT");
                    }
                }
            }
            case 5: {
                LogUtil.d(TAG, "upgradeToVersion6");
                ArrayList tables = DbHelper.getTableNames(sQLiteDatabase, "file_event_");
                // This return just ends the chain, since this is the last step.
                if (tables == null || tables.size() == 0) {
                    return;
                }
                Iterator it = tables.iterator();
                while (it.hasNext()) {
                    DbHelper.addColumn(sQLiteDatabase, (String) it.next(), "rid", "TEXT");
                }
                return;
            }
            // Versions 6 and above, or any value not listed, need no migration.
            default:
                return;
        }
    }

    @Override // app.caldeto.DbHelper
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Only logs; no table is created here.
        LogUtil.d(TAG, "create new File DB");
    }

    @Override // app.caldeto.DbHelper
    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Any downgrade discards all file data: every file_event_ table is dropped, then onCreate,
        // which only logs, is called. When no such table exists, nothing is dropped and onCreate
        // is skipped.
        ArrayList tables = DbHelper.getTableNames(sQLiteDatabase, "file_event_");
        if (tables != null && tables.size() != 0) {
            Iterator it = tables.iterator();
            while (it.hasNext()) {
                DbHelper.dropTable(sQLiteDatabase, (String) it.next());
            }
            onCreate(sQLiteDatabase);
        }
    }

    public FileDbHelper(String str, int i) {
        super(str, i);
    }
}
