/*
 * Chooses which file-table store backs the DAO. c() returns the wcdb-backed DAO when a_2.b() is
 * true, otherwise the sqlcipher one when a_2.a() is true, and otherwise the plain sqlite one. It
 * logs the choice each time it is called.
 */
package storage.file;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.interf.a_2;
import com.vivo.vcodeimpl.db.interf.c_2;
import com.vivo.vcodeimpl.db.interf.d_2;


public final class FileDao extends d_2 {
    public static final String TAG = RuleUtil.genTag("FileDao");

    @Override
    public final c_2 c() {
        c_2 obj;
        LogUtil.d(TAG, "start init file db");
        // The wcdb check comes first, so when both a_2.b() and a_2.a() hold, the sqlcipher branch
        // never runs.
        boolean isUseWcdbLib = a_2.b();
        if (isUseWcdbLib) {
            LogUtil.d(TAG, "start init file wcdb db!");
            obj = filedb2.FileDaoHolder.fileDao;
        } else {
            boolean isUseSqlcipherLib = a_2.a();
            if (isUseSqlcipherLib) {
                LogUtil.d(TAG, "start init file sqlcipher db!");
                obj = filedb.FileDaoHolder.fileDao;
            } else {
                LogUtil.d(TAG, "start init file sqlite db!");
                obj = filedb3.Daos.DAO;
            }
        }
        return obj;
    }
}
