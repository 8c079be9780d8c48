/*
 * Describes the SQLite file-event database: its file name, the columns each per-module table gets,
 * how a module id becomes a table name, and how older databases are migrated. Module tables are
 * found by the "file_event_" prefix, so onUpgrade and onDowngrade reach every one of them.
 * onDowngrade drops all such tables. onUpgrade starts at the step for the old version and falls
 * through each later step, appending the columns added in versions 4, 5 and 6. FileDao builds this
 * helper with version 6, so that number and the last upgrade step must change together.
 */
package filedb2;

import util.LogFormatter;

import androidx.preference.CommonCalls;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.wcdb.interf.WcdbHelper;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 事件数据库
 */
public final class FileDBHelper extends WcdbHelper {

    /**
     * Shared with FileDao, which logs under this tag when it builds the helper.
     */
    public static final String TAG = RuleUtil.genTag("WCDBFileDBHelper");

    @Override
    public final String getDBName() {
        // FileDao passes this same file name to SystemUtil.getProcessDBName, so the two strings
        // must stay equal.
        return "VCodeFileEvent.db";
    }

    /**
     * FileDao passes a name from SystemUtil.getProcessDBName and the version 6.
     */
    public FileDBHelper(String str, int i) {
        super(str, i);
    }

    @Override
    public final LinkedHashMap columnArgs() {
        // A LinkedHashMap keeps the columns in the order they are put, so the column order stays
        // fixed.
        LinkedHashMap linkedHashMap = new LinkedHashMap(8);
        linkedHashMap.put("event_id", "TEXT");
        linkedHashMap.put("url", "TEXT");
        linkedHashMap.put("start_time", "LONG");
        linkedHashMap.put("file_retry", "INTEGER DEFAULT 0");
        // UNIQUE rejects a second row with the same file_id, and updateRetry relies on this to
        // change at most one row.
        linkedHashMap.put("file_id", "TEXT UNIQUE");
        linkedHashMap.put("delay_time", "INTEGER DEFAULT 0");
        linkedHashMap.put("params", "TEXT");
        linkedHashMap.put("rid", "TEXT");
        // Soft-delete flag: insertFileEvent writes 0, and queryEvents returns only rows that are
        // still 0.
        linkedHashMap.put("deleted", "INTEGER DEFAULT 0");
        return linkedHashMap;
    }

    @Override
    public final String getTableName(String str) {
        // The "file_event_" prefix here must match the one onUpgrade and onDowngrade search for,
        // or tables go unmigrated.
        return CommonCalls.join("file_event_", str);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Creates no table and only logs; onDowngrade calls it after dropping every module table.
        LogUtil.d(TAG, "create new File DB");
    }

    @Override
    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // A downgrade drops all module tables and loses any cached events; when no such table
        // exists, nothing is dropped and onCreate is not called.
        List<String> allTablesName = getAllTablesName(sQLiteDatabase, "file_event_");
        if (!(allTablesName == null || allTablesName.size() == 0)) {
            for (String dropTable : allTablesName) {
                dropTable(sQLiteDatabase, dropTable);
            }
            onCreate(sQLiteDatabase);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", oldVersion, LogFormatter.append(newVersion, ", newVersion: ")));
        // each step falls through to the later ones
        switch (oldVersion) {
            case 1:
                // Version 1 data is discarded with dropDb before the later steps run.
                dropDb(sQLiteDatabase);
                // fall through
            case 2:
            // Versions 2 and 3 share this step, which adds deleted so that the deleted filter in
            // queryEvents works on older tables.
            case 3: {
                LogUtil.d(TAG, "upgradeToVersion4");
                List<String> allTablesName = getAllTablesName(sQLiteDatabase, "file_event_");
                if (!(allTablesName == null || allTablesName.size() == 0)) {
                    for (String str : allTablesName) {
                        appendColumn(sQLiteDatabase, str, "deleted", "INTEGER", "0");
                    }
                }
            }
            // fall through
            case 4: {
                // Adds delay_time, which the delay filter in queryEvents compares against, and
                // params.
                LogUtil.d(TAG, "upgradeToVersion5");
                List<String> allTablesName2 = getAllTablesName(sQLiteDatabase, "file_event_");
                if (!(allTablesName2 == null || allTablesName2.size() == 0)) {
                    for (String str2 : allTablesName2) {
                        appendColumn(sQLiteDatabase, str2, "delay_time", "INTEGER", "0");
                        appendColumn(sQLiteDatabase, str2, "params", "TEXT");
                    }
                }
            }
            // fall through
            case 5: {
                // Adds rid, which queryEvents reads. Example: oldVersion 4 runs the version 5 and
                // 6 steps, while oldVersion 5 runs only this one.
                LogUtil.d(TAG, "upgradeToVersion6");
                List<String> allTablesName3 = getAllTablesName(sQLiteDatabase, "file_event_");
                if (allTablesName3 != null && allTablesName3.size() != 0) {
                    for (String appendColumn : allTablesName3) {
                        appendColumn(sQLiteDatabase, appendColumn, "rid", "TEXT");
                    }
                }
            }
                break;
            // Version 6, the current one, and any other value need no change.
            default:
                break;
        }
    }
}
