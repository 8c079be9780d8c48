/*
 * Implements UpgradeListener by turning each upgrade-flow callback into an analytics event and
 * forwarding it to one ReportBase picked in the constructor. The constructor checks which
 * analytics SDK classes can be loaded. The VivoDataReport classes win, then TrackerConfig, and
 * otherwise a no-op reporter is used. Callbacks build an extra parameter map keyed d_param1 to
 * d_param4. They then choose between reportExposure, which goes to the reporter's reportAsync, and
 * reportEvent, which goes to the reporter's reportEvent. init passes the Application straight to
 * the chosen reporter.
 */
package com.vivo.upgradelibrary.normal.report;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.listener.UpgradeListener;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.vcode.TrackerConfig;

import java.util.HashMap;
import java.util.Map;

public final class ReportManager implements UpgradeListener {
    /**
     * Assigned in every constructor branch, including NoopReporter when no SDK loads, so it is
     * never null after construction.
     */
    private ReportBase reporter;

    public ReportManager() {
        // Any value other than REPORT_VIVOREPORT or REPORT_VIVOCODE falls through to NoopReporter.
        int type = checkReportClasses();
        if (type == REPORT_VIVOREPORT) { // vivo report sdk
            UpgradeLog.debug("ReportManager", "use ReportImpl");
            reporter = new VivoReporter();
        } else if (type == REPORT_VIVOCODE) { // vivocode sdk
            UpgradeLog.debug("ReportManager", "use VcodeImpl");
            reporter = new VcodeReporter();
        } else { // no report sdk in package
            UpgradeLog.debug("ReportManager", "no reportSdk return null");
            reporter = new NoopReporter();
        }
    }

    @Override
    public void reportClick(String eventId, String vcode, String downloadLevel,
                            String installType, String originLevel, Map<String, String> others) {
        // Click reports use the reporter's delayed path. VivoReporter handles it on the calling
        // thread and flushes, while VcodeReporter treats it like any other async event.
        reporter.reportDelayedEvent(eventId, vcode, downloadLevel,
                installType, originLevel, others);
    }

    @Override
    public void reportEvent(String eventId, String vcode, String downloadLevel,
                            String installType, String originLevel, Map<String, String> others) {
        // Plain events go to the reporter's reportEvent. VivoReporter queues a task for runOnUi,
        // and VcodeReporter falls back to reportAsync.
        reporter.reportEvent(eventId, vcode, downloadLevel,
                installType, originLevel, others);
    }

    @Override
    public void recordFlag(String enter, String typee, boolean isSync) {
        // The app directory, type and entry point fill d_param1, d_param2 and d_param4, and
        // d_param3 stays unset. isSync picks the exposure path, which is the reporter's
        // reportAsync, over reportEvent.
        Map<String, String> others = new HashMap<String, String>();
        String path = ModuleBridgeManager.getInstance().getAppDir();
        others.put("d_param1", path);
        others.put("d_param2", typee);
        others.put("d_param4", enter);
        if (isSync) {
            reportExposure("00021|165", "", "", "", "", others);
        } else {
            reportEvent("00021|165", "", "", "", "", others);
        }
    }

    /**
     * Returns REPORT_VIVOREPORT when both VivoDataReport and SingleEvent can be referenced, else
     * REPORT_VIVOCODE when TrackerConfig.setIdentifier can be called, else REPORT_NONE. The
     * getSimpleName comparisons only force the classes to load; their result just gates log lines.
     */
    private static int checkReportClasses() {
        // a missing sdk class surfaces as a Throwable here
        try {
            if (!"".equals(VivoDataReport.class.getSimpleName())) {
                UpgradeLog.info("ReportManager", "report class find");
            }
            if (!"".equals(SingleEvent.class.getSimpleName())) {
                UpgradeLog.info("ReportManager", "report event class find");
            }
            return REPORT_VIVOREPORT;
        } catch (Throwable th) {
            UpgradeLog.error("ReportManager", "report class not find");
            try {
                UpgradeLog.info("ReportManager", "report class find");
                UpgradeLog.info("ReportManager", "report event class find");
                // This call both proves TrackerConfig and its setIdentifier method are usable and
                // sets the starting flag 255 for module "165". If the class or method is missing,
                // it throws and the result is REPORT_NONE.
                TrackerConfig.setIdentifier("165", 255);
                return REPORT_VIVOCODE;
            } catch (Throwable th1) {
                UpgradeLog.error("ReportManager", "vcode class not find or version old");
                return REPORT_NONE;
            }
        }
    }

    @Override
    public void notifyStatus(int status, int originlevel, String vercode, String isDialog, String downloadWay) {
        // The status travels in the downloadLevel slot and originlevel in the originLevel slot,
        // and the report always goes through the exposure path. Example: status 3 and originlevel
        // 10 give downloadLevel "3" and originLevel "10".
        Map<String, String> others = new HashMap<String, String>();
        others.put("d_param1", isDialog);
        others.put("d_param2", downloadWay);
        reportExposure("00016|165", vercode, Integer.toString(status), "", String.valueOf(originlevel), others);
    }

    @Override
    public void onUpdateInfo(AppUpdateInfo info, String content) {
        // A null info sends nothing.
        if (info == null) {
            return;
        }
        Map<String, String> others = new HashMap<String, String>();
        others.put("d_param1", content);
        info.getPkgName();
        // Level 10 goes through the exposure path and every other level uses reportEvent.
        // onUpdateResult and onUpdateDismiss use the same split.
        if (info.level == 10) {
            reportExposure("00015|165", String.valueOf(info.vercode), String.valueOf(info.level),
                    ExtendUtils.getUpdateType(info), String.valueOf(info.originalLevel), others);
        } else {
            reportEvent("00015|165", String.valueOf(info.vercode), String.valueOf(info.level),
                    ExtendUtils.getUpdateType(info), String.valueOf(info.originalLevel), others);
        }
    }

    @Override
    public void onUpdateInstall(AppUpdateInfo info, String isDialog, InstallRequest request) {
        // request must be non-null because its target version is read directly. info and isDialog
        // are passed to ExtendUtils unchecked.
        ExtendUtils.reportEventWithSilentInfo("00014|165", info, isDialog, request.getTargetVersion());
    }

    @Override
    public void onUpdateResult(AppUpdateInfo info, boolean isWaitingToTry, String isDialog, String downloadWay, String method) {
        // This branch reports even when info is null, since info is only handed on to
        // ExtendUtils.reportDlgEvent. The key isWaitingToTry holds the method string, not the
        // boolean.
        if (isWaitingToTry) {
            Map<String, String> others = new HashMap<>();
            others.put("isWaitingToTry", method);
            ExtendUtils.reportDlgEvent("00013|165", info, others);
        } else {
            if (info == null) {
                return;
            }
            Map<String, String> others = new HashMap<String, String>();
            others.put("d_param1", isDialog);
            others.put("d_param2", downloadWay);
            // d_param3 carries the download URL taken from info.
            others.put("d_param3", info.durl);

            if (info.level == 10) {
                reportExposure("00012|165", String.valueOf(info.vercode), String.valueOf(info.level),
                        ExtendUtils.getUpdateType(info), String.valueOf(info.originalLevel), others);
            } else {
                reportEvent("00012|165", String.valueOf(info.vercode), String.valueOf(info.level),
                        ExtendUtils.getUpdateType(info), String.valueOf(info.originalLevel), others);
            }
        }
    }

    @Override
    public void onUpdateDismiss(AppUpdateInfo info, String toast) {
        if (info == null) {
            return;
        }
        Map<String, String> others = new HashMap<String, String>();
        others.put("d_param1", toast);
        if (info.level == 10) {
            // Dismissal always reports install type "2" rather than ExtendUtils.getUpdateType,
            // with the toast text in d_param1.
            reportExposure("00033|165", String.valueOf(info.vercode), String.valueOf(info.level),
                    "2", String.valueOf(info.originalLevel), others);
        } else {
            reportEvent("00033|165", String.valueOf(info.vercode), String.valueOf(info.level),
                    "2", String.valueOf(info.originalLevel), others);
        }
    }

    @Override
    public void reportFlag(String typee, String eventId, String vercode, String level, boolean isSync) {
        // A null or empty eventId sends nothing. Otherwise the id is reported inside d_param2 of
        // the fixed event "00001|165".
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        Map<String, String> others = new HashMap<>();
        others.put("d_param1", typee);
        others.put("d_param2", eventId);
        others.put("d_param3", vercode);
        others.put("d_param4", level);
        PackageInfoManager.getInstance().getPackageName();
        if (isSync) {
            reportExposure("00001|165",
                    "", "", "", "", others);
        } else {
            reportEvent("00001|165",
                    "","", "", "", others);
        }
    }

    @Override
    public void reportExposure(String eventId, String vcode,
                            String downloadLevel, String installType,
                            String originLevel, Map<String, String> others) {
        // For both SDK reporters this wraps the event in a task and hands it to the reporter's
        // runOnUi.
        reporter.reportAsync(eventId, vcode, downloadLevel,
                installType, originLevel, others);
    }

    @Override
    public void runOnUi(Runnable runnable) {
        reporter.runOnUi(runnable);
    }

    /**
     * Return codes of checkReportClasses, used only to choose the reporter in the constructor.
     */
    private static final int REPORT_NONE = 0;
    private static final int REPORT_VIVOREPORT = 1;
    private static final int REPORT_VIVOCODE = 2;

    @Override
    public void init(Application application) {
        reporter.init(application);
    }
}
