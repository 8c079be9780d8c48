/*
 * Saves the file payload of a delayed event to disk and records it as a database row with a random
 * delay, then later uploads the stored files of one module one at a time. After a successful
 * upload the file is deleted, a single event carrying the row's id and upload result is reported,
 * and the row is removed. Two static per-module maps coordinate passes: one marks a pass as
 * running, the other lets a pass that is not a click request be skipped once. Each upload is
 * followed by a wait of up to 16 seconds on a lock, so files go out one after another unless the
 * lock is notified sooner.
 */
package app.upload;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.collect.FileCleaner;
import app.collect.MapUtils2;
import app.quality.QualityManager;
import app.ui.text.CircleSearchSmearConfig;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.walkietalkie.biz_common.data.MultiPurposeCallback;

import network.NetworkListener;

import storage.file.FileDaoHolder;
import storage.file.FileDbEntity;

import vcode.prefs.VcodePrefs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class FileManager implements NetworkListener {

    public static final String logTag = RuleUtil
            .genTag("FileManager");
    public static FileManager instance;
    /**
     * Taken from the tracker configuration when the manager is constructed; used for the per-event
     * network permission check.
     */
    public final Context context = TrackerConfigImpl.getInstance().getContext();
    /**
     * The upload loop waits on this lock after starting each upload; a notify on it ends the wait
     * early.
     */
    public final Object waitLock = new Object();
    /**
     * Module id to Boolean; true while a report pass for that module is running, and a missing key
     * reads as false.
     */
    public static final ConcurrentHashMap reportBusy =
            new ConcurrentHashMap();
    /**
     * Module id to Boolean; true makes the next non-click pass return at once and reset the flag
     * to false. All entries are cleared when the network type changes to 1.
     */
    public static final ConcurrentHashMap networkBlocked = new ConcurrentHashMap();

    /**
     * Space is checked before the file name is built and again after any cleanup. Security, IO and
     * other errors each record their own discard code, and an empty save result means no database
     * row is written.
     */
    public static void onFileDelayEvent(DataEvent event, boolean isNeedRetry) {
        if (!ModuleConfigManager.getInstance().hasEnoughSpace()) {
            LogUtil.e(logTag, "sdcard no enough space");
            QualityManager.getInstance().recordDiscardInfo(1,
                    event.getModuleId(), event.getEventId());
            return;
        }

        String fileName = FileCleaner.buildFileName(event.getModuleId(), event.getFileName());
        String moduleId = event.getModuleId();
        byte[] data = event.getData();
        String eventId = event.getEventId();
        String tag = FileCleaner.TAG;
        String saveResult = "";
        boolean hasSpace = true;
        ByteArrayInputStream stream = null;
        try {
            // clean up old files when the last cleanup is more than 8 hours away
            if (Math.abs(VcodePrefs.preferences.getLong("file_clear_time", 0L)
                    - System.currentTimeMillis()) > 28800000L) {
                FileCleaner.clearExpiredFiles(moduleId);
            }
            if (!ModuleConfigManager.getInstance().hasEnoughSpace()) {
                hasSpace = false;
                QualityManager.getInstance().recordDiscardInfo(1, moduleId, eventId);
                LogUtil.e(tag, "copyFile error no left space < 300M");
            } else {
                stream = new ByteArrayInputStream(data);
                saveResult = FileUtil.copyFile(stream,
                        new File(FileCleaner.getModuleFileDir()), fileName);
            }
        } catch (SecurityException e) {
            QualityManager.getInstance().recordDiscardInfo(5, moduleId, eventId);
            LogUtil.e(tag, "copyFile error " + e.getMessage());
        } catch (IOException e) {
            QualityManager.getInstance().recordDiscardOne(53, moduleId);
            LogUtil.e(tag, "copyFile error " + e.getMessage());
        } catch (Exception e) {
            QualityManager.getInstance().recordDiscardInfo(100, moduleId, eventId);
            LogUtil.e(tag, "copyFile error " + e.getMessage());
        } finally {
            // The stream is still null when space ran out, so this close must accept null.
            IoUtil.closeQuietly(stream);
        }
        if (hasSpace) {
            LogUtil.i(tag, "copyFile saveResult = " + saveResult);
        }

        if (TextUtils.isEmpty(saveResult)) {
            LogUtil.e(logTag, "onFileDelayEvent copy file fail.");
            return;
        }

        // The retry field starts at 1 or 0, and the URL stays null, so the upload loop treats the
        // row as not yet uploaded.
        FileDbEntity fileEntity = createSingleEvent(event, null,
                isNeedRetry ? 1 : 0, fileName);

        FileDaoHolder.dao.insert(fileEntity);
    }

    /**
     * Order matters: the file is deleted, success is recorded, the single event is built from the
     * row's params and URL, and only then is the row removed.
     */
    public static void deleteFileEvent(FileManager fileManager, String moduleId,
                                       FileDbEntity FileDbEntity) {
        String fileName = FileDbEntity.fileId;
        String filePath = FileCleaner.getModuleFileDir() + "/" + fileName;
        LogUtil.d(logTag, "deleteFile filePath = " + filePath);

        FileUtil.deleteFile(new File(filePath));

        QualityManager.getInstance().recordUploadSuccess(moduleId, 1,
                new String[]{FileDbEntity.getEventId()});

        reportSingleEvent(FileDbEntity);

        FileDaoHolder.dao.delete(FileDbEntity);
    }

    public static FileManager getInstance() {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }
        return instance;
    }


    /**
     * The delay in hours comes from the "_vcode_regular_report" param, and a positive hours value
     * in the event config overrides it. The result is clamped to 0..12, then replaced by a random
     * number of milliseconds below that many hours. Example: 12 hours gives nextInt(43200000), so
     * just under 12 hours at most; an unparsable param with no config gives 0.
     */
    public static FileDbEntity createSingleEvent(DataEvent event,
                                                 String netResult,
                                                 int retryTimes,
                                                 String fileName) {
        FileDbEntity FileDbEntity;
        // An event with no rid gets an entity built from 0 instead.
        if (TextUtils.isEmpty(event.getRid())) {
            FileDbEntity = new FileDbEntity(0);
        } else {
            FileDbEntity = new FileDbEntity(event.getRid());
        }
        FileDbEntity.setModuleId(event.getModuleId());
        FileDbEntity.fileId = fileName;
        FileDbEntity.setEventId(event.getEventId());
        FileDbEntity.setEventTime(event.getStartTime());
        FileDbEntity.url = netResult;
        FileDbEntity.retryTimes = retryTimes;

        Map<String, String> param = event.getParams();
        FileDbEntity.params = param;

        ModuleConfig.EventConfig eventConfig =
                ModuleConfigManager.getInstance().getEventConfig(event.getModuleId(), event.getEventId());
        int delayTime = 0;
        if (param != null && param.containsKey("_vcode_regular_report")) {
            try {
                String delayTimeStr = param.get("_vcode_regular_report");
                if (delayTimeStr != null) {
                    delayTime = Integer.parseInt(delayTimeStr);
                }
            } catch (NumberFormatException exception) {
                LogUtil.e(logTag, "parse delay time error!");
            }
        }

        if (eventConfig != null && eventConfig.getRegularReportHours() > 0) {
            delayTime = eventConfig.getRegularReportHours();
        }

        if (delayTime < 0) {
            delayTime = 0;
        } else if (delayTime > 12) {
            delayTime = 12;
        }

        if (delayTime > 0) {
            Random random = new Random();
            delayTime = random.nextInt(delayTime * 60 * 60 * 1000);
        }

        LogUtil.d(logTag, "set " + event.getEventId() + " delay " + delayTime);

        FileDbEntity.setDelayTime(delayTime);

        return FileDbEntity;
    }

    /**
     * Writes false rather than removing the key, which reads the same through getOrDefault.
     */
    public static void clearReportBusy(String moduleId) {
        reportBusy.put(moduleId, false);
    }

    /**
     * Adds the row id as "__vcode_fid" and the stored URL as "uriId"; when the row has no params a
     * new map is used, and it is not stored back on the row.
     */
    public static void reportSingleEvent(FileDbEntity singleEvent) {
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(logTag, "report single" +
                    " id = " + singleEvent.getId() + ", uri = " + singleEvent.url);
        }

        Map params = singleEvent.params;
        if (params == null) {
            params = new HashMap();
        }

        params.put("__vcode_fid", String.valueOf(singleEvent.getId()));
        params.put("uriId", singleEvent.url);
        SingleEvent dataEvent = new SingleEvent(
                singleEvent.getModuleId(),
                singleEvent.getEventId(),
                singleEvent.getEventTime(),
                0,
                params);

        dataEvent.setRid(singleEvent.getRid());

        TrackerImpl.getInstance().onSingleEvent(dataEvent);
    }

    public FileManager() {
        CircleSearchSmearConfig.register(this);
    }

    /**
     * The gates run in order: the one-shot network block (click requests skip it), a pass already
     * running, then the module switch. The busy flag is set before the query, and every return
     * after that clears it. Rows whose event is disabled or whose network use is denied are left
     * out; non-click passes also need at least 30% of the trigger size.
     */
    public final void reportFileDataFromDB(String moduleId, boolean isClickRequest) {
        String tag = FileManager.logTag;
        LogUtil.i(tag, "reportFileDataFromDB moduleId: " + moduleId);
        // The block is used up here, so only one pass is skipped.
        if (!isClickRequest && (Boolean) MapUtils2.getOrDefault(networkBlocked,
                moduleId, false)) {
            networkBlocked.put(moduleId, false);
            return;
        }

        if ((Boolean) MapUtils2.getOrDefault(reportBusy, moduleId, false)) {
            LogUtil.i(tag, "reportFileDataFromDB db is busy");
            return;
        }

        ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
        if (!ConfigSwitch.isModuleEnabled(config)) {
            return;
        }

        reportBusy.put(moduleId, true);

        List<FileDbEntity> fileDBEntityList = FileDaoHolder.dao
                .queryByModuleId(moduleId);

        if (fileDBEntityList == null || fileDBEntityList.isEmpty()) {
            LogUtil.d(tag, "doReportFileDataFromDB db is empty");
            if (!isClickRequest) {
                // Only modules that already have an entry are flagged; the lock matches the one
                // used when the map is cleared.
                synchronized (networkBlocked) {
                    if (networkBlocked.get(moduleId) != null) {
                        networkBlocked.put(moduleId, true);
                    }
                }
            }

            clearReportBusy(moduleId);
            return;
        }

        LogUtil.d(tag, "doReportFileDataFromDB list size: " +
                fileDBEntityList.size());

        ArrayList<FileDbEntity> sortedArrayList = new ArrayList<>();

        for (FileDbEntity everyFileEntity : fileDBEntityList) {
            String everyEventId = everyFileEntity.getEventId();
            ModuleConfig.EventConfig eventConfig = ModuleConfigManager
                    .getInstance().getEventConfig(moduleId, everyEventId);
            if (eventConfig == null || !eventConfig.isEnabled()) {
                LogUtil.i(logTag,
                        "event config is null or no enabled, eventId: " + everyEventId);
                continue;
            }

            if (!ConfigSwitch.isNetworkAllowed(this.context,
                    moduleId, everyEventId)) {
                QualityManager.getInstance().recordUploadFailure(2, moduleId);
                continue;
            }
            sortedArrayList.add(everyFileEntity);
        }

        if (sortedArrayList.size() == 0) {
            clearReportBusy(moduleId);
            return;
        }

        LogUtil.d(logTag, "forceUpload: " + isClickRequest);
        if (!isClickRequest) {
            int arrayListSize = sortedArrayList.size();
            int threshold = config.getUploadConfig().getTriggerSize();
            // The cast truncates. Example: trigger size 10 gives 3, so 2 rows wait; size 5 gives
            // 1.5, which becomes 1.
            int realThreshold = (int) (threshold * 0.3);
            if (arrayListSize < realThreshold) {
                LogUtil.i(logTag, "get db list size smaller than 0.30 of trigger size!");
                clearReportBusy(moduleId);
                return;
            }
        }

        // 3.doSend
        int maxRetrys = config.getUploadConfig().getMaxRetries();
        MultiPurposeCallback multiPurposeCallback = null;
        for (FileDbEntity fileDbEntity : sortedArrayList) {
            // Power and permission states are checked before every file, so a pass can stop
            // partway through the list.
            if (CoreStateManager.getInstance().isPowerSaving()
                    || !CoreStateManager.getInstance().isReportAllowed()
                    || !CoreStateManager.getInstance().isUploadAllowed()) {
                LogUtil.i(logTag, "file report break by power saving");
                clearReportBusy(moduleId);
                return;
            }

            String fileName = fileDbEntity.fileId;
            String filePath = FileCleaner.getModuleFileDir() + "/" + fileName;
            LogUtil.d(FileManager.logTag, "upload filePath = " + filePath);

            File file = new File(filePath);
            // A row with a URL has been uploaded before; its file is deleted, but the row stays
            // and is skipped.
            if (!TextUtils.isEmpty(fileDbEntity.url)) {
                LogUtil.d(FileManager.logTag, "has upload before, delete file! " + filePath);
                FileUtil.deleteFile(file);
                continue;
            }

            if (!file.exists()) {
                LogUtil.d(FileManager.logTag, "file no exists, filePath = " +
                        filePath);
                QualityManager.getInstance().recordDiscardOne(51, moduleId);
                QualityManager.getInstance().recordDiscardInfo(5,
                        moduleId, fileDbEntity.getEventId());
                FileDaoHolder.dao.delete(fileDbEntity);
                continue;
            }

            if (!file.canRead()) {
                LogUtil.d(FileManager.logTag, "file can no read filePath = " + filePath);
                QualityManager.getInstance().recordDiscardOne(52, moduleId);
                QualityManager.getInstance().recordDiscardInfo(5,
                        moduleId, fileDbEntity.getEventId());
                FileDaoHolder.dao.delete(fileDbEntity);
                continue;
            }

            // The test is strict, so a row whose retry count equals the maximum is still uploaded.
            if (fileDbEntity.retryTimes > maxRetrys) {
                LogUtil.i(FileManager.logTag, "file upload too many retries = " +
                        fileDbEntity.retryTimes);
                QualityManager.getInstance().recordDiscardInfo(6,
                        moduleId, fileDbEntity.getEventId());
                FileUtil.deleteFile(file);
                FileDaoHolder.dao.delete(fileDbEntity);
                continue;
            }

            byte[] fileData = FileUtil.readFileData(file);
            // A failed read leaves both the file and the row for a later pass.
            if (fileData == null) {
                LogUtil.i(FileManager.logTag, "readFileData null, skip!");
                continue;
            }

            // One callback is reused and pointed at the current row, which holds up only because
            // each upload is followed by the wait below.
            if (multiPurposeCallback == null) {
                multiPurposeCallback = new MultiPurposeCallback(8,
                        this, fileDbEntity);
            } else {
                multiPurposeCallback.target = fileDbEntity;
            }
            String fileEventId = fileDbEntity.getEventId();
            // the upload name is the part of the stored name after the second '_'
            char[] nameChars = fileName.toCharArray();
            // Example: "12_abc_photo.jpg" stops at the second '_' (index 6); the increment gives
            // 7, so the name is "photo.jpg". With fewer than two underscores, or one as the last
            // character, the index reaches the length or beyond and the fallback name is used.
            int index = 0;
            int underscoreCount = 0;
            for (; index < nameChars.length; index++) {
                if (nameChars[index] == '_') {
                    underscoreCount++;
                }
                if (underscoreCount == 2) {
                    break;
                }
            }
            index++;
            String fileShortName;
            if (index < fileName.length()) {
                fileShortName = fileName.substring(index);
            } else {
                fileShortName = "temp_get_name_error";
            }
            LogUtil.d(FileCleaner.TAG, "getFileName = " + fileShortName);
            FileUploader.uploadFile(moduleId, fileEventId, fileData,
                    fileShortName, multiPurposeCallback);
            // 子线程堵塞，同步发送
            try {
                synchronized ((Object) this.waitLock) {
                    // Waits at most 16000 ms; an interrupt or other error is logged and the loop
                    // goes on to the next file.
                    waitLock.wait(1000L * 16);
                }
            } catch (Exception e) {
                LogUtil.w(logTag, "wait error " + e.getMessage());
            }
        }

        clearReportBusy(moduleId);
    }

    @Override
    public final void onNetworkChanged(Bundle b) {
        int netType = b.getInt("network_type");
        // Network type 1 clears every module's block flag, so the next non-click pass for any
        // module is not skipped.
        if (netType == 1) {
            synchronized (networkBlocked) {
                networkBlocked.clear();
            }
        }
    }
}
