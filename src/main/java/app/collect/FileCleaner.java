/*
 * Prunes the module file directory under the app's files dir. clearInvalidFiles stores the current
 * time in preferences as file_clear_time, passes that time to deleteExpiredFiles, and reports the
 * number of files dropped to QualityManager. deleteExpiredFiles first removes files whose
 * modification time is more than seven days from the base time, then trims what is left to the
 * first 1000 entries of a fresh listing. buildFileName adds the current time to a module-prefixed
 * name.
 */
package app.collect;

import util.LogFormatter;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.io.File;

import app.quality.QualityManager;
import vcode.prefs.VcodePrefs;

public abstract class FileCleaner {
    public static final String TAG = RuleUtil.genTag("FsUploadUtil");

    /**
     * 删除修改时间与 lastCalcAliveTime 相差超过 7 天的文件；
     * 剩余文件数超过 maxSize 时，删除列表中第 maxSize 个之后的文件
     *
     * @param dir               要清除的文件夹
     * @param lastCalcAliveTime 计算过期时间的基准时间
     * @return 删除的文件数
     */
    public static int deleteExpiredFiles(File dir, long lastCalcAliveTime) {
        if (!dir.exists()) {
            LogUtil.e(TAG, "deleteFileByCreateDate: invalid parameters");
            return 0;
        }
        int deletedCount = 0;

        try {
            // 1000*60*60*24*7 = 604,800,000 ms, which fits in an int, so the int product does not
            // overflow before it is widened to long.
            long invalidTime = 1000 * 60 * 60 * 24 * 7;
            long maxSize = 1000;
            LogUtil.d(TAG, "invalidTime = " + invalidTime + ", maxSize = " + maxSize);

            File[] files = dir.listFiles();

            if (files == null) {
                return deletedCount;
            }

            for (File file : files) {
                long lastModified = file.lastModified();
                LogUtil.d(TAG, "lastModified = " + lastModified + ", fileName = " + file.getName());
                // Because of Math.abs, a file modified more than seven days after the base time is
                // also deleted, for example one dated 8 days ahead.
                if (Math.abs(lastCalcAliveTime - lastModified) > invalidTime) {
                    file.delete();
                    // The counter grows whether or not delete() reports success.
                    deletedCount++;
                }
            }
            // Listing again reflects the deletions above. File.listFiles gives no ordering
            // guarantee, so which files fall past index maxSize depends on the file system.
            files = dir.listFiles();
            if (files == null || files.length == 0) {
                return deletedCount;
            }

            int activeSize = files.length;
            if (activeSize > maxSize) {
                // With 1200 files remaining, indices 1000 to 1199 are deleted and 1000 files are
                // left.
                for (int i = (int) maxSize; i < activeSize; i++) {
                    files[i].delete();
                    deletedCount++;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "deleteFileByCreateDate error! " + e.getMessage());
        }
        return deletedCount;
    }

    public static String getModuleFileDir() {
        return TrackerConfigImpl.getInstance().getContext().getFilesDir() + "/vcode/module_file";
    }


    public static String buildFileName(String moduleId, String fileName) {
        StringBuilder stringBuilder = LogFormatter.builderOf(moduleId, "_");
        // The time and fileName follow whatever prefix LogFormatter.builderOf builds from moduleId
        // and "_", so names from the same module differ by millisecond.
        stringBuilder.append(System.currentTimeMillis()).append("_").append(fileName);
        return stringBuilder.toString();
    }

    public static void clearInvalidFiles(String moduleId) {
        try {
            String dirPath = getModuleFileDir();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                return;
            }
            long lastCalcAliveTime = System.currentTimeMillis();
            // The time is written before deletion starts, so it is saved even if the cleanup later
            // throws.
            VcodePrefs.prefs.edit().putLong("file_clear_time", lastCalcAliveTime).apply();
            int discardCount = deleteExpiredFiles(dir, lastCalcAliveTime);
            // A discard count of 0 is still reported.
            QualityManager.getInstance().recordDiscardDetail(
                    moduleId,
                    1,
                    discardCount,
                    null);
        } catch (Exception e) {
            LogUtil.e(TAG, "deleteInvalidFile error ", e);
        }
    }

}
