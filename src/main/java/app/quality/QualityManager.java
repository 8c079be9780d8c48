/*
 * Keeps per-module daily quality counters (crypt, param, config, module and upload failures,
 * discards, event triggers, upload successes, network traffic) in memory and persists them through
 * per-module caches. Each record method resolves a merged module to the app module, updates the
 * QualityInfo or DiscardDetailInfo under the shared lock, then calls scheduleSave, which queues at
 * most one delayed message per pending module id. flush and persistModuleInfo write the in-memory
 * objects to their caches with fresh storage counts and config values. On a day change, in-memory
 * state is dropped. processQualityFiles and processDiscardFiles turn cached files into single
 * events and then clear them.
 */
package app.quality;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.LruCache;

import com.tencent.mmkv.MMKV;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcode.interf.net.INetworkTraffic;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.cache.CacheFile;
import com.vivo.vcodecommon.cache.CacheImpl;
import com.vivo.vcodecommon.cache.CacheUtil;
import com.vivo.vcodecommon.cache.ICache;
import com.vivo.vcodecommon.cache.MMKVCacheImpl;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.core.MessageScheduler;
import com.vivo.vcodeimpl.core.ModuleRegistry;
import com.vivo.vcodeimpl.core.TaskExecutor;
import com.vivo.vcodeimpl.date.AnotherDayListener;
import com.vivo.vcodeimpl.db.trace.TraceDatabase;
import com.vivo.vcodeimpl.event.alert.AlertManager;
import com.vivo.vcodeimpl.event.quality.bean.DiscardDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.NetworkUsedInfo;
import com.vivo.vcodeimpl.event.quality.bean.ParamFailureDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;

import app.collect.CountUtil;
import storage.event.StorageInfo;
import storage.event.StorageManager;
import storage.file.FileDao;
import storage.file.FileDaoHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that also receives day-change, network-traffic and process-kill notifications, so
 * state can be reset, counted and flushed from those hooks.
 */
public final class QualityManager implements AnotherDayListener, INetworkTraffic, IKillProcess {
    public static QualityManager instance;
    public static final String TAG = RuleUtil.genTag("QualityManager");
    /**
     * Debounce delay in milliseconds for scheduleSave: 10000 in inner test mode, otherwise 60000,
     * raised to 600000 by the constructor for AIE packages outside test mode.
     */
    public static long sDelayTime = TestUtil.isInnerTestMode() ? 10000L : 60000L;
    public QualityCallback callback;
    /**
     * Guards the four maps below and every QualityInfo or DiscardDetailInfo taken from them;
     * pendingModuleIds uses its own monitor instead.
     */
    public final Object lock = new Object();
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AlertManager alertManager = new AlertManager();
    /**
     * Live counters per module id; the 30 is only an initial capacity, not a limit.
     */
    public ArrayMap qualityInfoMap = new ArrayMap(30);
    public ArrayMap discardInfoMap = new ArrayMap(30);
    /**
     * Caches used to persist each module's QualityInfo, kept at most 30 entries; when an entry is
     * evicted, persistModuleInfo builds a new cache for that module.
     */
    public LruCache qualityCacheMap = new LruCache(30);
    public LruCache discardCacheMap = new LruCache(30);
    /**
     * Volatile so the unsynchronized early-return checks in each method see changes from
     * setEnabled without taking the lock.
     */
    public volatile boolean enabled = true;
    /**
     * Module ids that already have a delayed save message queued; scheduleSave uses it to send at
     * most one message per module until the list is cleared.
     */
    public final ArrayList pendingModuleIds = new ArrayList();

    /**
     * Double-checked creation: the fast path returns without locking, and the class monitor makes
     * sure only one instance is built when several threads race.
     */
    public static QualityManager getInstance() {
        if(instance != null) {
            return instance;
        }
        synchronized(QualityManager.class) {
            if(instance == null) {
                instance = new QualityManager();
            }
            return instance;
        }
    }

    /**
     * Reads the context at construction, so the AIE delay override applies only if the tracker
     * config already has a context at that moment.
     */
    public QualityManager() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        if(context != null && !TestUtil.isInnerTestMode()) {
            sDelayTime = SystemUtil.isAIEPackage(context) ? 600000L : sDelayTime;
        }
    }

    /**
     * Adds 1 to bucket 0 of the crypt-failure info; when onIncrease reports no change, the method
     * returns before any save is queued.
     */
    public final void recordCryptFailure(String moduleId) {
        if(!enabled) {
            return;
        }
        if(!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onCryptFailed moduleId invalid! " + moduleId);
            return;
        }
        // Merged modules share one record under the app module id, so every later map lookup and
        // save uses that id.
        if(ModuleRegistry.isMergedModule(moduleId)) {
            moduleId = ModuleRegistry.getAppModuleId();
        }
        synchronized(lock) {
            boolean updated = getOrCreateQualityInfo(moduleId).getCryptFailureInfo().onIncrease(0, 1L);
            if(!updated) {
                return;
            }
        }
        scheduleSave(moduleId);
    }

    /**
     * Counts one param failure per value (three values add 3 to bucket 1), then stores the values
     * themselves under key 20 in the discard details unless that info reports sizeOver.
     */
    public final void recordParamFailure(String moduleId, String[] values) {
        if(!enabled) {
            return;
        }
        if(!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onParamFailed moduleId invalid! " + moduleId);
            return;
        }
        if(ModuleRegistry.isMergedModule(moduleId)) {
            moduleId = ModuleRegistry.getAppModuleId();
        }
        synchronized(lock) {
            QualityInfo qInfo = getOrCreateQualityInfo(moduleId);
            boolean updated = qInfo.getParamFailureInfo().onIncrease(1, values.length);
            if(!updated) {
                return;
            }
            DiscardDetailInfo discardDetail = getOrCreateDiscardInfo(moduleId);
            if(!discardDetail.sizeOver()) {
                discardDetail.onIncrease(20, values);
            }
        }
        scheduleSave(moduleId);
    }

    /**
     * The success sum is added even when count is zero, and the reasons go under key 102 in the
     * discard details with no size check; a save is always queued afterwards.
     */
    public final void recordUploadSuccess(String moduleId, int count, String[] reasons) {
        if(!enabled) {
            return;
        }
        if(!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onUploadSuccess moduleId invalid! " + moduleId);
            return;
        }
        if(ModuleRegistry.isMergedModule(moduleId)) {
            moduleId = ModuleRegistry.getAppModuleId();
        }
        synchronized(lock) {
            QualityInfo qInfo = getOrCreateQualityInfo(moduleId);
            // Example: a stored sum of 5 and count 3 leave 8.
            qInfo.setUploadSuccessSum(qInfo.getUploadSuccessSum() + count);
            DiscardDetailInfo discard = getOrCreateDiscardInfo(moduleId);
            discard.onIncrease(102, reasons);
        }
        scheduleSave(moduleId);
    }

    /**
     * Discard of one item with a single parameter kept as its detail.
     */
    public final void recordDiscardInfo(int event, String moduleId, String param) {
        recordDiscardDetail(moduleId, event, 1L, new String[]{param});
    }

    /**
     * Discards under bucket 0 and counts one per reason, so three reasons add 3.
     */
    public final void recordDiscardWithParams(String moduleId, String[] reasons) {
        recordDiscardDetail(moduleId, 0, reasons.length, reasons);
    }

    /**
     * Discard of one item with no detail strings, so only the counter changes.
     */
    public final void recordDiscardOne(int event, String moduleId) {
        recordDiscardDetail(moduleId, event, 1L, null);
    }

    /**
     * Unlike the other recorders, the module id is not passed through isLegalModuleId before use;
     * eventType picks the bucket that gets the increment.
     */
    public final void recordConfigFailure(String moduleId, int eventType) {
        if(!enabled) {
            return;
        }
        if(ModuleRegistry.isMergedModule(moduleId)) {
            moduleId = ModuleRegistry.getAppModuleId();
        }
        synchronized(lock) {
            QualityInfo q = getOrCreateQualityInfo(moduleId);
            boolean updated = q.getConfigFailureInfo().onIncrease(eventType, 1L);
            if(!updated) {
                return;
            }
        }
        scheduleSave(moduleId);
    }

    /**
     * Bulk discard under bucket 3 with no detail strings.
     */
    public final void recordDiscardCount(String moduleId, long count) {
        recordDiscardDetail(moduleId, 3, count, null);
    }

    /**
     * The second argument is the module id; erroCode picks the bucket in the module-failure info.
     */
    public final void recordModuleFailure(int erroCode, String code) {
        if(!enabled) {
            return;
        }
        if(ModuleRegistry.isMergedModule(code)) {
            code = ModuleRegistry.getAppModuleId();
        }
        synchronized(lock) {
            QualityInfo qInfo = getOrCreateQualityInfo(code);
            boolean updated = qInfo.getModuleFailureInfo().onIncrease(erroCode, 1L);
            if(!updated) {
                return;
            }
        }
        scheduleSave(code);
    }

    public final void recordUploadFailure(int eventType, String moduleId) {
        if(!enabled) {
            return;
        }
        if(!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onUploadFailed moduleId invalid! " + moduleId);
            return;
        }
        if(ModuleRegistry.isMergedModule(moduleId)) {
            moduleId = ModuleRegistry.getAppModuleId();
        }
        synchronized(lock) {
            QualityInfo qInfo = getOrCreateQualityInfo(moduleId);
            boolean updated = qInfo.getUploadFailureInfo().onIncrease(eventType, 1L);
            if(!updated) {
                return;
            }
        }
        scheduleSave(moduleId);
    }

    /**
     * Bumps the trigger counter and keeps the event name under key 101 in the discard details,
     * without the sizeOver check the param path uses.
     */
    public final void recordEventTrigger(String moduleId, String event) {
        if(!enabled) {
            return;
        }
        if(!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onEventTrigger moduleId invalid! " + moduleId);
            return;
        }
        if(ModuleRegistry.isMergedModule(moduleId)) {
            moduleId = ModuleRegistry.getAppModuleId();
        }
        synchronized(lock) {
            QualityInfo qInfo = getOrCreateQualityInfo(moduleId);
            qInfo.onEventTriggerIncrease();
            DiscardDetailInfo discardDetail = getOrCreateDiscardInfo(moduleId);
            discardDetail.onIncrease(101, new String[]{event});
        }
        scheduleSave(moduleId);
    }

    /**
     * Records one FsTd occurrence in the module's QualityInfo; as in recordFsCum, a save is queued
     * no matter what the call changed.
     */
    public final void recordFsTd(String moduleId) {
        if(!enabled) {
            return;
        }
        if(!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onFsTd moduleId invalid! " + moduleId);
            return;
        }
        if(ModuleRegistry.isMergedModule(moduleId)) {
            moduleId = ModuleRegistry.getAppModuleId();
        }
        synchronized(lock) {
            QualityInfo qInfo = getOrCreateQualityInfo(moduleId);
            qInfo.onFsTd();
        }
        scheduleSave(moduleId);
    }

    public final void recordFsCum(String moduleId) {
        if(!enabled) {
            return;
        }
        if(!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onFsCum moduleId invalid! " + moduleId);
            return;
        }
        if(ModuleRegistry.isMergedModule(moduleId)) {
            moduleId = ModuleRegistry.getAppModuleId();
        }
        synchronized(lock) {
            QualityInfo qualityInfo = getOrCreateQualityInfo(moduleId);
            qualityInfo.onFsCum();
        }
        scheduleSave(moduleId);
    }

    /**
     * Synchronized on the instance rather than on lock; it only submits two report tasks, with
     * types 0 and 1, so the trace markers bracket the submission and not the work itself.
     */
    public final synchronized void reportQualityEvent(String reason) {
        if(!this.enabled) {
            return;
        }
        // Nothing is queued while the EIP state is closed; the counters stay in memory and in
        // cache.
        if(!CoreStateManager.getInstance().isEipOpen()) {
            LogUtil.i(TAG, "quality stop ,eip not open");
            return;
        }
        TraceUtil.begin(TAG, "QualityEvent ".concat(reason));
        TaskExecutor.getInstance().execute(new QualityReportTask(this, reason, 0));
        TaskExecutor.getInstance().execute(new QualityReportTask(this, reason, 1));
        TraceUtil.end(TAG, "QualityEvent ".concat(reason));
    }

    /**
     * Common path for every discard recorder: the counter is always bumped, and detail strings are
     * kept only when the counter changed, reasons is non-empty, and the detail info is not yet
     * sizeOver.
     */
    public final void recordDiscardDetail(String moduleId, int eventType, long count, String[] reasons) {
        if(!enabled) {
            return;
        }
        if(!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onDiscard moduleId invalid! " + moduleId);
            return;
        }
        if(ModuleRegistry.isMergedModule(moduleId)) {
            moduleId = ModuleRegistry.getAppModuleId();
        }
        synchronized(lock) {
            QualityInfo qInfo = getOrCreateQualityInfo(moduleId);
            boolean updated = qInfo.getDiscardInfo().onIncrease(eventType, count);
            if(updated && reasons != null && reasons.length > 0) {
                DiscardDetailInfo discard = getOrCreateDiscardInfo(moduleId);
                if(!discard.sizeOver()) {
                    discard.onIncrease(eventType, reasons);
                }
            }
        }
        // Unlike the failure recorders, the save is queued even when onIncrease reported no
        // change.
        scheduleSave(moduleId);
    }

    /**
     * Attributes traffic to whichever module is current; if none is registered, the bytes are
     * dropped.
     */
    @Override
    public final void onTrafficUsed(long bytes, int event, boolean isWifi) {
        if(!enabled) {
            return;
        }
        LogUtil.d(TAG, StringUtil.concat("onTrafficUsed usedBytes:", Long.valueOf(bytes), ", type:", Integer.valueOf(event),
                ", isWifi:", Boolean.valueOf(isWifi)));
        String moduleId = ModuleRegistry.getCurrentModuleId();
        if(moduleId == null) {
            return;
        }
        onTrafficUsedModule(event, bytes, moduleId, isWifi);
    }

    /**
     * Traffic is counted twice when the resolved module is not the app module: once for the module
     * and once for the app. For example, module A (not merged) with app B adds the bytes to both
     * A's and B's counters.
     */
    public final void onTrafficUsedModule(int event, long bytes, String moduleId, boolean isWifi) {
        if(!enabled) {
            return;
        }
        LogUtil.d(TAG, StringUtil.concat("onTrafficUsed moduleId ", moduleId, " usedBytes:", Long.valueOf(bytes), ", type:",
                Integer.valueOf(event), ", isWifi:", Boolean.valueOf(isWifi)));
        if(!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onTrafficUsed moduleId invalid! " + moduleId);
            return;
        }
        // The caller's moduleId is kept for the log line while appModuleId holds the resolved id
        // used for storage.
        String appModuleId = moduleId;
        if(ModuleRegistry.isMergedModule(moduleId)) {
            appModuleId = ModuleRegistry.getAppModuleId();
        }
        synchronized(lock) {
            QualityInfo mQuality = getOrCreateQualityInfo(appModuleId);
            updateTrafficUsed(appModuleId, mQuality, bytes, event, isWifi);

            String appId = ModuleRegistry.getAppModuleId();
            if(appId != null && !TextUtils.equals(appModuleId, appId)) {
                QualityInfo appQuality = getOrCreateQualityInfo(appId);
                updateTrafficUsed(appId, appQuality, bytes, event, isWifi);
            }
        }
    }

    /**
     * Runs inside the lock held by onTrafficUsedModule. It picks the Wi-Fi or mobile-data counters
     * and their thresholds for the module, applies the increment, and checks the total threshold
     * before the file threshold, so a single call raises at most one alert. The alert fires on
     * every update while a counter stays at or above its threshold.
     */
    public final void updateTrafficUsed(String moduleId, QualityInfo qInfo, long usedBytes, int type, boolean isWifi) {
        if(!enabled) {
            return;
        }
        long threshold;
        long fileThreshold;
        NetworkUsedInfo used;
        if(isWifi) {
            used = qInfo.getWifiUsed();
            threshold = ConfigSwitch.getWifiThreshold(moduleId);
            fileThreshold = ConfigSwitch.getFileWifiThreshold(moduleId);
        } else {
            used = qInfo.getDataUsed();
            threshold = ConfigSwitch.getDataThreshold(moduleId);
            fileThreshold = ConfigSwitch.getFileDataThreshold(moduleId);
        }
        boolean updated = used.onIncrease(type, usedBytes);
        if(!updated) {
            return;
        }
        // Example: Wi-Fi threshold 100 and total 120 set reason 1 and skip the file check; total
        // 80 with file bytes above the file threshold set reason 3. Mobile data uses 0 and 2.
        if(used.getTotal() >= threshold) {
            qInfo.setAlertReason(isWifi ? 1 : 0);
            alertManager.onAlert(qInfo, moduleId);
        } else if(used.getFile() >= fileThreshold) {
            qInfo.setAlertReason(isWifi ? 3 : 2);
            alertManager.onAlert(qInfo, moduleId);
        }
        scheduleSave(moduleId);
    }

    /**
     * Lazily loads a module's discard details from its cache on first use and keeps both the
     * object and its cache for later persistence. A null name, or any exception along the way,
     * returns a fresh object that is not stored, so increments made on it are never saved.
     */
    public final DiscardDetailInfo getOrCreateDiscardInfo(String qualityInfoName) {
        try {
            if(qualityInfoName == null) {
                return new DiscardDetailInfo();
            } else {
                if(discardInfoMap == null) {
                    discardInfoMap = new ArrayMap();
                }
                DiscardDetailInfo discardInfo = (DiscardDetailInfo) discardInfoMap.get(qualityInfoName);
                if(discardInfo != null) {
                    return discardInfo;
                }
                // A null cache leaves discardInfo null, so a new empty instance is used; an
                // existing cache's stored content resumes the counts.
                ICache<DiscardDetailInfo> cache = createDiscardCache(qualityInfoName);
                if(cache != null) {
                    discardInfo = cache.read();
                }
                if(discardInfo == null) {
                    discardInfo = new DiscardDetailInfo();
                }

                if(discardCacheMap == null) {
                    discardCacheMap = new LruCache(30);
                }
                discardCacheMap.put(qualityInfoName, cache);
                discardInfoMap.put(qualityInfoName, discardInfo);

                return discardInfo;
            }
        } catch(Exception e) {
            LogUtil.e(TAG, "discard error ", e);
            return new DiscardDetailInfo();
        }
    }

    /**
     * Builds the cache for a module's QualityInfo, named "<moduleId>_quality". For AIE packages,
     * an empty full name yields null; an MMKV-backed cache is used only when memory optimization
     * is on and MMKV reports that file as valid. Every other case falls through to a file-backed
     * CacheImpl at the current file.
     */
    public static ICache<QualityInfo> createQualityCache(String moduleId) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        String cacheName = StringUtil.concat(moduleId, "_", "quality");
        if(SystemUtil.isAIEPackage(context)) {
            String excludeToday = CacheUtil.getRuleExcludeToday();
            String cacheFullName = CacheUtil.getFullName(context, cacheName, excludeToday);
            if(TextUtils.isEmpty(cacheFullName)) {
                return null;
            }
            if(SystemUtil.isMemoryOptimization(context) && MMKV.isFileValid(cacheFullName)) {
                return new MMKVCacheImpl(QualityInfo.class, cacheFullName);
            }
        }
        String excludeToday1 = CacheUtil.getRuleExcludeToday();
        File file = CacheUtil.getCurrentFile(context, cacheName, excludeToday1);
        return new CacheImpl(QualityInfo.class, file);
    }

    /**
     * Same selection as createQualityCache, but named "<moduleId>_discard" and typed for
     * DiscardDetailInfo.
     */
    public static ICache<DiscardDetailInfo> createDiscardCache(String moduleId) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        String cacheName = StringUtil.concat(moduleId, "_", "discard");
        if(SystemUtil.isAIEPackage(context)) {
            String excludeToday = CacheUtil.getRuleExcludeToday();
            String fullName = CacheUtil.getFullName(context, cacheName, excludeToday);
            if(TextUtils.isEmpty(fullName)) {
                return null;
            }
            if(SystemUtil.isMemoryOptimization(context) && MMKV.isFileValid(fullName)) {
                return new MMKVCacheImpl(DiscardDetailInfo.class, fullName);
            }
        }
        String excludeToday1 = CacheUtil.getRuleExcludeToday();
        File currentFile = CacheUtil.getCurrentFile(context, cacheName, excludeToday1);
        return new CacheImpl(DiscardDetailInfo.class, currentFile);
    }

    /**
     * With a null id, every module in qualityInfoMap is persisted while the lock is held; modules
     * that only have discard details are skipped, because persistModuleInfo returns before the
     * discard part when no QualityInfo exists.
     */
    public final void flush(String moduleId) {
        if(!enabled) {
            return;
        }
        synchronized(lock) {
            if(moduleId == null) {
                Iterator qualityInfoIter = qualityInfoMap.keySet().iterator();
                while(qualityInfoIter.hasNext()) {
                    String code = (String) qualityInfoIter.next();
                    persistModuleInfo(code);
                }
            } else {
                persistModuleInfo(moduleId);
            }
        }
    }

    /**
     * Debounces writes: the first call for a module adds it to the pending list and sends one
     * message of type 101 carrying the id after sDelayTime, and later calls return while the id is
     * still listed. Nothing in this method removes the id, and it stays listed even when no
     * message could be obtained.
     */
    public final void scheduleSave(String moduleId) {
        if(!enabled) {
            return;
        }
        boolean isProcessed = false;
        synchronized(pendingModuleIds) {
            if(pendingModuleIds.contains(moduleId)) {
                isProcessed = true;
            } else {
                pendingModuleIds.add(moduleId);
            }
        }
        if(isProcessed) {
            return;
        }
        Message msg = MessageScheduler.getInstance().obtainMessage("QualityManager");
        if(msg == null) {
            LogUtil.d(TAG, " msg null , no delay save ");
            return;
        }
        msg.what = 101;
        msg.obj = moduleId;
        MessageScheduler.getInstance().sendMessageDelayed("QualityManager", msg, sDelayTime);
    }

    /**
     * Order matters: the cache day switches first, pending ids and queued 101 messages are handled
     * next, the callback gets the previous day, and only then are the in-memory maps emptied. The
     * next getOrCreate call therefore builds new caches after CacheUtil.onDayChanged.
     */
    @Override
    public final void onAnotherDay(String previousDay) {
        CacheUtil.onDayChanged();
        synchronized(pendingModuleIds) {
            pendingModuleIds.clear();
        }
        MessageScheduler.getInstance().dispatch("QualityManager", 2, Integer.valueOf(101));
        if(this.enabled) {
            callback.onDayChanged(previousDay);
        }
        synchronized(lock) {
            if(qualityCacheMap != null && qualityCacheMap.size() > 0) {
                qualityCacheMap.evictAll();
            }
            if(qualityInfoMap != null && qualityInfoMap.size() > 0) {
                qualityInfoMap.clear();
            }
            if(discardInfoMap != null && discardInfoMap.size() > 0) {
                discardInfoMap.clear();
            }
            if(discardCacheMap != null && discardCacheMap.size() > 0) {
                discardCacheMap.evictAll();
            }
        }
        // The sizes are read after the lock is released, so concurrent recorders may already have
        // added entries again.
        if(TestUtil.isInnerTestMode()) {
            LogUtil.i(TAG, " update day , mCacheMap size : " + qualityCacheMap.size() + " mQualityInfoMap size : " + qualityInfoMap.size() + " mDisCardInfoMap size : " + discardInfoMap.size() + " mDiscardCacheMap size : " + discardCacheMap.size());
        }
    }

    /**
     * Callers hold lock. The first access for a module reads its cached QualityInfo, so counts
     * resume from what was last written, and the cache is kept for persistModuleInfo. A null name
     * gets a new object that is never stored, so its updates are lost.
     */
    public final QualityInfo getOrCreateQualityInfo(String qualityInfoName) {
        if(qualityInfoName == null) {
            return new QualityInfo();
        }

        if(qualityInfoMap == null) {
            qualityInfoMap = new ArrayMap();
        }

        QualityInfo qualityInfo = (QualityInfo) qualityInfoMap.get(qualityInfoName);
        if(qualityInfo != null) {
            return qualityInfo;
        }

        ICache<QualityInfo> cache = createQualityCache(qualityInfoName);
        if(cache != null) {
            qualityInfo = cache.read();
        }
        if(qualityInfo == null) {
            qualityInfo = new QualityInfo();
        }

        if(qualityCacheMap == null) {
            qualityCacheMap = new LruCache(30);
        }
        qualityCacheMap.put(qualityInfoName, cache);
        qualityInfoMap.put(qualityInfoName, qualityInfo);
        return qualityInfo;
    }

    /**
     * Without a callback this returns before doing anything, so no flush happens. Otherwise the
     * callback stops, pending saves are cancelled, and all modules are written synchronously by
     * flush.
     */
    @Override
    public final void onKillProcess() {
        QualityCallback c = this.callback;
        if(c == null) {
            return;
        }
        c.stop();
        synchronized(pendingModuleIds) {
            pendingModuleIds.clear();
        }
        MessageScheduler.getInstance().removeMessages("QualityManager", 101);
        flush(null);
    }

    /**
     * Repeated calls with the current value do nothing. Disabling stops the callback and clears
     * pending ids; enabling only restarts the callback.
     */
    public final void setEnabled(boolean enabled) {
        if(this.enabled == enabled) {
            return;
        }
        LogUtil.i(TAG, " quality change " + enabled);
        this.enabled = enabled;
        if(!this.enabled) {
            QualityCallback c = this.callback;
            if(c != null) {
                c.stop();
            }
            synchronized(pendingModuleIds) {
                pendingModuleIds.clear();
            }
            MessageScheduler.getInstance().removeMessages("QualityManager", 102);
        } else {
            QualityCallback c = this.callback;
            if(c != null) {
                c.start();
            }
        }
    }

    /**
     * Called with lock held. It stamps the module ids, a storage-count snapshot and the module's
     * current config values onto the QualityInfo before writing it, then writes the discard
     * details if any exist. The app id is set only for modules other than the app itself.
     */
    public final void persistModuleInfo(String moduleId) {
        if(!enabled) {
            return;
        }
        if(TextUtils.isEmpty(moduleId)) {
            return;
        }
        QualityInfo qualityInfo = (QualityInfo) qualityInfoMap.get(moduleId);
        if(qualityInfo == null) {
            return;
        }
        // The cache may have been evicted from the 30-entry LruCache, so it is rebuilt here and
        // put back.
        ICache<QualityInfo> cache = (ICache) qualityCacheMap.get(moduleId);
        if(cache == null) {
            cache = createQualityCache(moduleId);
            if(qualityCacheMap == null) {
                qualityCacheMap = new LruCache(30);
            }
            qualityCacheMap.put(moduleId, cache);
        }

        qualityInfo.setModuleId(moduleId);
        String appCode = ModuleRegistry.getAppModuleId();
        if(appCode != null && !TextUtils.equals(moduleId, appCode)) {
            qualityInfo.setAppModuleId(appCode);
        }

        int traceCount = TraceDatabase.getInstance().getCount(moduleId);
        String storageName = StorageInfo.NAME;
        int oldFileCount = StorageManager.instance.getCount(moduleId);
        String fileDaoName = FileDao.NAME;
        // Example: 4 trace rows, 2 entries in StorageManager and 1 from FileDaoHolder give a
        // storage sum of 7.
        qualityInfo.setCurrentStorageSum(traceCount + oldFileCount + FileDaoHolder.instance.getCount(moduleId));
        qualityInfo.setDelayUploadTime(ConfigSwitch.getDelayUploadTime(moduleId));
        qualityInfo.setTriggerUploadSize(ConfigSwitch.getTriggerUploadSize(moduleId));
        qualityInfo.setSaveNumThreshold(ConfigSwitch.getSaveNumThreshold(moduleId));
        qualityInfo.setFrequent(ConfigSwitch.getFrequent(moduleId));
        qualityInfo.setDataThreshold(ConfigSwitch.getDataThreshold(moduleId));
        qualityInfo.setWifiThreshold(ConfigSwitch.getWifiThreshold(moduleId));
        qualityInfo.setFileDataThreshold(ConfigSwitch.getFileDataThreshold(moduleId));
        qualityInfo.setFileWifiThreshold(ConfigSwitch.getFileWifiThreshold(moduleId));
        if(cache != null) {
            cache.write(qualityInfo);
        }

        DiscardDetailInfo disCard = (DiscardDetailInfo) discardInfoMap.get(moduleId);
        if(disCard == null) {
            return;
        }
        ICache<DiscardDetailInfo> discardCache = (ICache) discardCacheMap.get(moduleId);
        if(discardCache == null) {
            discardCache = createDiscardCache(moduleId);
            if(discardCacheMap == null) {
                discardCacheMap = new LruCache(30);
            }
            discardCacheMap.put(moduleId, discardCache);
        }
        if(discardCache != null) {
            discardCache.write(disCard);
        }
    }

    /**
     * Turns cached QualityInfo files into single events; count is carried across calls and
     * returned so callers can chain lists. Power saving or a disabled state stops the loop before
     * the current file is cleared, leaving it and the rest untouched. A module that is missing or
     * not loaded also skips to the next file without clearing it. Otherwise the file is cleared
     * whether it was reported, unreadable or rejected.
     */
    public final int processQualityFiles(String appId, List files, int count, boolean isMmkv) {
        Iterator fileIter = files.iterator();

        while(fileIter.hasNext()) {
            CacheFile tempFile = (CacheFile) fileIter.next();
            if(CoreStateManager.getInstance().isPowerSaving()) {
                LogUtil.i(TAG, "read quality file break by power saving");
                return count;
            }
            File file = tempFile.getFile();
            if(file == null) {
                continue;
            }

            // files beyond the threshold are only cleared, not reported
            ++count;
            // Example: entering with count 9999, the first file makes 10000 and is still reported;
            // the next makes 10001 and is only cleared.
            boolean reachThreshold = count > 10000;
            LogUtil.i(TAG, StringUtil.concat("Process:", file.getAbsolutePath(), " reachThreshold:", Boolean.valueOf(reachThreshold)));

            ICache<QualityInfo> cache;
            if(isMmkv) {
                // MMKV caches are opened by file name alone, file caches by the full File.
                cache = new MMKVCacheImpl(QualityInfo.class, file.getName());
            } else {
                cache = new CacheImpl(QualityInfo.class, file);
            }
            if(!reachThreshold) {
                if(!this.enabled) {
                    return count;
                }
                QualityInfo qualityInfo = cache.read();
                if(qualityInfo == null) {
                    LogUtil.i(TAG, "Read qInfo is null" + appId + " remove");
                } else {
                    Map map = JsonUtil.quality2map(qualityInfo);
                    if(map == null || map.size() == 0) {
                        LogUtil.w(TAG, "params size is zero, skip".concat(appId));
                    } else {
                        // appId is stored under "reason" in every reported map.
                        map.put("reason", appId);
                        String moduleCode = tempFile.getModuleId();
                        if(TextUtils.isEmpty(moduleCode) || ModuleRegistry.getModule(moduleCode) == null) {
                            LogUtil.i(TAG, moduleCode + " is not process or not load, continue");
                            continue;
                        }
                        String qualityEventCode = CommonEventUtil.getQualityEventId(moduleCode);
                        ModuleConfigManager cm = ModuleConfigManager.getInstance();
                        ModuleConfig mConfig = cm.getModuleConfig(moduleCode);
                        // A module with no config at all is still reported; only a config that
                        // exists but lacks the quality event drops the file.
                        if(mConfig != null && mConfig.getEventConfig(qualityEventCode) == null) {
                            LogUtil.i(TAG, moduleCode + " quality config null, remove");
                        } else {
                            long currTime = System.currentTimeMillis();
                            map.put("vcode_operation_type", "2");
                            SingleEvent single = new SingleEvent(moduleCode, qualityEventCode, currTime, 0L, map);
                            TrackerImpl.getInstance().onSingleEvent(single);
                        }
                    }
                }
            }
            cache.clear();
        }
        return count;
    }

    /**
     * Same loop, counting and clearing rules as processQualityFiles, applied to DiscardDetailInfo
     * files. Each file becomes one event whose params may hold "ts" (trigger sums), "uss" (upload
     * success sums), "lsp" (parsed parameter failures) and "d" (the remaining detail fields), all
     * as JSON strings.
     */
    public final int processDiscardFiles(String appId, List files, int count, boolean isMmkv) {
        Iterator fileIter = files.iterator();

        while(fileIter.hasNext()) {
            CacheFile tempFile = (CacheFile) fileIter.next();
            if(CoreStateManager.getInstance().isPowerSaving()) {
                LogUtil.i(TAG, "read quality file break by power saving");
                return count;
            }
            File file = tempFile.getFile();
            if(file == null) {
                continue;
            }

            // files beyond the threshold are only cleared, not reported
            ++count;
            boolean reachThreshold = count > 10000;
            LogUtil.i(TAG, StringUtil.concat("Process:", file.getAbsolutePath(), " dis reachThreshold:", Boolean.valueOf(reachThreshold)));
            ICache<DiscardDetailInfo> cache;
            if(isMmkv) {
                cache = new MMKVCacheImpl(DiscardDetailInfo.class, file.getName());
            } else {
                cache = new CacheImpl(DiscardDetailInfo.class, file);
            }
            if(!reachThreshold) {
                if(!this.enabled) {
                    return count;
                }

                DiscardDetailInfo discardDetailInfo = cache.read();
                if(discardDetailInfo == null) {
                    LogUtil.w(TAG, "Read disInfo is null" + appId + " remove");
                } else {
                    HashMap errorParams = new HashMap();
                    String triggerSum = JsonUtil.map2jsonStr(discardDetailInfo.getEventTriggerSum());
                    if(!TextUtils.isEmpty(triggerSum)) {
                        errorParams.put("ts", triggerSum);
                    }

                    String successSum = JsonUtil.map2jsonStr(discardDetailInfo.getUploadSuccessSum());
                    if(!TextUtils.isEmpty(successSum)) {
                        errorParams.put("uss", successSum);
                    }

                    Map paramMap = discardDetailInfo.getParams();
                    if(paramMap != null && paramMap.size() > 0) {
                        ArrayList failureDetailInfoList = new ArrayList();
                        for(Object convertType : paramMap.keySet()) {
                            if(!(convertType instanceof String)) {
                                LogUtil.e(TAG, " discard type error ,no String");
                                continue;
                            }
                            String eventType = (String) convertType;
                            if(!TextUtils.isEmpty(eventType)) {
                                // With a limit of 4, a fifth or later part stays inside the last
                                // piece. For example, "a&b&c" gives three fields, "a&b&c&d&e"
                                // gives a, b, c and "d&e", and keys with one or two parts are
                                // ignored.
                                String[] split = eventType.split("&", 4);
                                if(split.length == 3) {
                                    failureDetailInfoList.add(new ParamFailureDetailInfo(split[0], split[1], split[2],
                                            CountUtil.getValue(paramMap, eventType).longValue()));
                                }
                                if(split.length == 4) {
                                    failureDetailInfoList.add(new ParamFailureDetailInfo(split[0], split[1], split[2], split[3],
                                            CountUtil.getValue(paramMap, eventType).longValue()));
                                }
                            }
                        }

                        String listJson = JsonUtil.paramFailureDetailInfo2json(failureDetailInfoList);
                        // "lsp" is added whenever the params map is non-empty, even if no key
                        // split into three or four parts and the list is empty.
                        errorParams.put("lsp", listJson);
                    }

                    // The three sub-maps are nulled on the in-memory copy so that "d" carries only
                    // the remaining fields and none of the data already placed under ts, uss and
                    // lsp.
                    discardDetailInfo.setEventTriggerSum(null);
                    discardDetailInfo.setUploadSuccessSum(null);
                    discardDetailInfo.setParams(null);
                    String discardJson = JsonUtil.discardDetailInfo2json(discardDetailInfo);
                    if(!TextUtils.isEmpty(discardJson)) {
                        errorParams.put("d", discardJson);
                    }

                    // A file whose every section serialized to empty is skipped but still cleared
                    // below.
                    if(errorParams.size() == 0) {
                        LogUtil.w(TAG, "params size is zero, skip".concat(appId));
                    } else {
                        String moduleCode = tempFile.getModuleId();
                        if(TextUtils.isEmpty(moduleCode) || ModuleRegistry.getModule(moduleCode) == null) {
                            LogUtil.i(TAG, moduleCode + " is not process or not load, continue");
                            continue;
                        }
                        String eventCode = CommonEventUtil.getDiscardEventId(moduleCode);
                        ModuleConfigManager cm = ModuleConfigManager.getInstance();
                        ModuleConfig mConfig = cm.getModuleConfig(moduleCode);
                        if(mConfig != null && mConfig.getEventConfig(eventCode) == null) {
                            LogUtil.i(TAG, moduleCode + " discard config null, remove");
                        } else {
                            long currTime = System.currentTimeMillis();
                            errorParams.put("vcode_operation_type", "2");
                            SingleEvent single = new SingleEvent(moduleCode, eventCode, currTime, 0L, errorParams);
                            TrackerImpl.getInstance().onSingleEvent(single);
                        }
                    }
                }
            }

            cache.clear();
        }

        return count;
    }
}
