/*
 * Runs one background pass that hands cached event files from earlier periods to QualityManager
 * for reporting. The kind field chooses the cache: the "quality" cache for kind 0 and the
 * "discard" cache for any other kind. Each pass first reports the regular previous files. Then, in
 * an AIE package with memory optimization on, it reports the memory-variant previous files,
 * passing along the count returned by the first pass so the second continues from it. The tag only
 * travels into the report calls and log lines.
 */
package app.quality;

import android.content.Context;

import com.vivo.vcode.fbe.DirectBootCompat;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.cache.CacheFile;
import com.vivo.vcodecommon.cache.CacheUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.util.List;

public final class EventRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 reports quality files, and every other value reports discard
     * files.
     */
    public final int kind;
    public final QualityManager owner;
    public final String tag;

    public EventRunnable(QualityManager qualityManager, String tag, int kind) {
        this.kind = kind;
        this.owner = qualityManager;
        this.tag = tag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                QualityManager owner = this.owner;
                Context context = TrackerConfigImpl.getInstance().getContext();
                String patternName = SystemUtil.getPatternName(context);
                int reportedCount = 0;
                // The final false asks for the regular previous files; the memory pass below
                // repeats the lookup with true.
                List<CacheFile> previousFiles = CacheUtil.getPreviousFile(context, "quality", patternName, false);
                boolean aiePackage = SystemUtil.isAIEPackage(context);
                String logTag = QualityManager.TAG;
                String tag = this.tag;
                if (previousFiles != null && previousFiles.size() != 0) {
                    // The returned count is kept so the memory pass starts from it instead of from
                    // zero; if there are no regular files it stays 0.
                    reportedCount = owner.reportQualityFiles(tag, previousFiles, 0, false);
                } else if (!aiePackage) {
                    LogUtil.e(logTag, "QualityEvent end caused by no previous files" + tag);
                }
                // Runs whether or not regular files were found, which is why the missing-files log
                // above is left out for AIE packages.
                if (aiePackage && SystemUtil.isMemoryOptimization(DirectBootCompat.getGlobalContext())) {
                    List<CacheFile> memoryFiles = CacheUtil.getPreviousFile(context, "quality",
                            SystemUtil.getPatternName(context), true);
                    // Only null ends the memory pass here; an empty list is still handed to
                    // reportQualityFiles.
                    if (memoryFiles == null) {
                        LogUtil.e(logTag, "QualityEvent end caused by no previous_m files" + tag);
                    } else {
                        owner.reportQualityFiles(tag, memoryFiles, reportedCount, true);
                    }
                }
                return;
            }
            default: {
                QualityManager owner = this.owner;
                Context context = TrackerConfigImpl.getInstance().getContext();
                String patternName = SystemUtil.getPatternName(context);
                int reportedCount = 0;
                // Same flow as the quality branch, but it reads the "discard" cache and calls
                // reportDiscardFiles.
                List<CacheFile> previousFiles = CacheUtil.getPreviousFile(context, "discard", patternName, false);
                boolean aiePackage = SystemUtil.isAIEPackage(context);
                String logTag = QualityManager.TAG;
                String tag = this.tag;
                if (previousFiles != null && previousFiles.size() != 0) {
                    reportedCount = owner.reportDiscardFiles(tag, previousFiles, 0, false);
                } else if (!aiePackage) {
                    LogUtil.e(logTag, "QualityEvent DiscardEvent end caused by no previous files" + tag);
                }
                if (aiePackage && SystemUtil.isMemoryOptimization(DirectBootCompat.getGlobalContext())) {
                    List<CacheFile> memoryFiles = CacheUtil.getPreviousFile(context, "discard",
                            SystemUtil.getPatternName(context), true);
                    if (memoryFiles == null) {
                        LogUtil.e(logTag, "QualityEvent DiscardEvent end caused by no previous_m files" + tag);
                    } else {
                        owner.reportDiscardFiles(tag, memoryFiles, reportedCount, true);
                    }
                }
                return;
            }
        }
    }
}
