/*
 * Stores single events per module and later sends them in batches. Events meant for immediate
 * upload are sent at once when allowed, or else stored. saveSingleEvent desensitises an event,
 * converts it to an EventEntity and saves it. reportSingleDataList reads a module's stored
 * entities, keeps those whose event config and network allow upload, and groups them into batches
 * by accumulated size and version info, passing each batch to BlankOperate.uploadSingleEvents.
 * Three static maps hold state shared per module: dbBusyModules blocks a second pass while one
 * runs, pendingUploads counts batches sent and not yet finished, and silentModules can make an
 * ordinary pass skip.
 */
package app.single;

import android.content.Context;
import android.os.Bundle;

import app.quality.QualityManager;
import app.collect.CountUtil;
import app.collect.EventReportUtil;
import app.collect.MapUtils2;
import app.collect.CounterUtils;
import app.collect.ParamsUtils;
import app.network.NetworkListener;
import app.storage.EventEntity;
import app.storage.StorageInfo;
import app.storage.StorageManager;
import app.ui.text.NetworkReceiver;
import app.workdb.SettingsObserver;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.b_2;
import com.vivo.vcodeimpl.config.d_2;
import com.vivo.vcodeimpl.core.f_2;
import com.vivo.vcodeimpl.core.l_2;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.desen.DesenManager;
import com.vivo.walkietalkie.biz_common.data.UploadCallbackHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 上报管理类
 */
public final class UploadManager implements NetworkListener {

    public static final String TAG = RuleUtil.genTag("SingleManager");

    /**
     * Guards both singleton creation and the check-and-set of dbBusyModules in
     * reportSingleDataList.
     */
    public static final Object LOCK = new Object();

    // 单例对象
    public static UploadManager INSTANCE;

    /**
     * TRUE from the moment a pass claims a module until finishReport sees the module's pending
     * count reach zero. A module absent from the map counts as not busy.
     */
    public static final ConcurrentHashMap<String, Boolean> dbBusyModules = new ConcurrentHashMap<>();

    /**
     * Per module, the number of batches handed to uploadSingleEvents. It is raised before each
     * send and lowered by finishReport.
     */
    public static final HashMap<String, Integer> pendingUploads = new HashMap<>();

    // 静默模块集合
    public static final ConcurrentHashMap<String, Boolean> silentModules = new ConcurrentHashMap<>();

    public final Context context;

    public UploadManager() {
        this.context = TrackerConfigImpl.getInstance().getContext();
        // Registers this instance for network changes, so that onNetworkChanged can clear
        // silentModules.
        NetworkReceiver.register(this);
    }

    /**
     * 单例
     *
     * @return manager实例
     */
    public static UploadManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new UploadManager();
                }
            }
        }

        return INSTANCE;
    }

    public static void saveSingleEvent(SingleEvent event) {
        final String moduleId = event.getModuleId();
        // SD卡可用空间判断
        if (!b_2.c().m()) {
            // SD空间不足
            LogUtil.e(TAG, "sdcard no enough space");
            // When b_2.c().m() is false, the event is not stored. It is counted as a discard of
            // kind 1 and reported through PCConnUtil with code 3.
            QualityManager.getInstance().recordDiscardInfo(
                    1, moduleId,
                    event.getEventId());
            PCConnUtil.eventReport(event.getRid(), 3,
                    "no left space");
            return;
        }
        // Desensitising runs before conversion, so the stored entity is built from the changed
        // event. ParamsUtils then works on the event's params and the new entity before the save.
        DesenManager.getInstance().deSensitization(event);
        final EventEntity eventEntity = BlankOperate.toEntity(event);
        // A null entity ends the call with PCConnUtil code 3 and nothing saved. Unlike the case
        // above, no discard is counted.
        if (eventEntity == null) {
            PCConnUtil.eventReport(event.getRid(), 3,
                    "event null");
            return;
        }
        ParamsUtils.applyParams(event.getParams(), eventEntity);
        String storageName = StorageInfo.NAME;
        StorageManager.INSTANCE.save(eventEntity);
    }

    /**
     * Maps an upload result code to a failure kind for QualityManager: 1→1, 300→9, 5→7, 6→8, 7→6.
     * Any other code, including 0, maps to 5.
     */
    public static void reportEventCode(UploadManager manager, String moduleId, int code) {
        switch (code) {
            case 1:
                QualityManager.getInstance().recordUploadFailure(
                        1, moduleId);
                break;
            case 300:
                QualityManager.getInstance().recordUploadFailure(
                        9, moduleId);
                break;
            case 5:
                QualityManager.getInstance().recordUploadFailure(
                        7, moduleId);
                break;
            case 6:
                QualityManager.getInstance().recordUploadFailure(
                        8, moduleId);
                break;
            case 7:
                QualityManager.getInstance().recordUploadFailure(
                        6, moduleId);
                break;
            default:
                QualityManager.getInstance().recordUploadFailure(
                        5, moduleId);
        }
    }

    /**
     * Reads ptime, ctime and cfgUpTime from the response's data object. If data is missing,
     * nothing happens. A missing or non-positive ptime or ctime skips only its own step.
     */
    public static void applyModuleConfig(UploadManager manager, JSONObject dataJson, String moduleId) {
        JSONObject response = dataJson.optJSONObject("data");
        if (response != null) {
            long cfgUpTime = response.optLong("cfgUpTime", 0);
            long ptime = response.optLong("ptime", 0);
            long ctime = response.optLong("ctime", 0);
            if (ptime > 0) {
                long savedPtime = b_2.c().c(moduleId);
                long ptimeStamp = b_2.c().i(moduleId);
                // The new ptime is passed on when the recorded value is 0, when it differs, or
                // when the time from b_2.c().i is more than 60000 ms old. For example, an
                // unchanged ptime stamped 30 s ago is left alone, but one stamped 90 s ago goes
                // through the update again.
                if (savedPtime == 0 || savedPtime != ptime
                        || (System.currentTimeMillis() - ptimeStamp) > 60000L) {
                    b_2.c().b(moduleId, ptime);
                    b_2.c().o(moduleId);
                }
            }
            if (ctime > 0) {
                long savedCtime = b_2.c().b(moduleId);
                long ctimeStamp = b_2.c().h(moduleId);
                // Same rule for ctime, compared with b_2.c().b(moduleId) and the time from
                // b_2.c().h.
                if (savedCtime == 0 || savedCtime != ctime
                        || (System.currentTimeMillis() - ctimeStamp) > 60000L) {
                    b_2.c().a(moduleId, ctime);
                    b_2.c().n(moduleId);
                }
            }
            long moduleCfgUpTime = b_2.c().d(moduleId);
            // Only a strictly greater cfgUpTime triggers the refresh, and nothing is refreshed
            // when f_2.c finds no ModuleInfo for the module.
            if (cfgUpTime > moduleCfgUpTime) {
                // 更新模块配置
                final ModuleInfo moduleInfo = f_2.c(moduleId);
                if (moduleInfo != null) {
                    b_2.c().b(moduleInfo, false);
                }
            }
        }
    }

    /**
     * Each call clears the module in storage and lowers the pending count. The busy flag is freed
     * only when the count reaches zero, that is, once finishReport has run as many times as
     * batches were counted.
     */
    public static void finishReport(String moduleId) {
        String storageName = StorageInfo.NAME;
        StorageManager.INSTANCE.clearModule(moduleId);
        CounterUtils.decrement(pendingUploads, moduleId);
        if (CounterUtils.getCount(pendingUploads, moduleId) == 0) {
            dbBusyModules.put(moduleId, Boolean.FALSE);
        }
    }

    /**
     * 数据库有单条事件
     *
     * @param moduleId 模块ID
     */
    public final void reportSingleDataList(String moduleId, boolean fromDirectEvent) {

        LogUtil.i(TAG, "reportSingleDataFromDB moduleId: " + moduleId);

        // The one-pass limit comes from setting the flag back to false, so the next ordinary pass
        // runs. A skipped pass never takes the busy flag.
        if (!fromDirectEvent && (Boolean) MapUtils2.getOrDefault(silentModules, moduleId, Boolean.FALSE)) {
            // 静默模块，不进行上传
            // fromDirectEvent 如果是快速事件触发进行的写入上传，不受静默模块影响
            silentModules.put(moduleId, false);
            return;
        }

        final ModuleConfig moduleConfig;
        synchronized (LOCK) {
            // The busy check, the config check and claiming the module all happen together under
            // LOCK, so two passes for one module cannot both get past this block. If d_2.a returns
            // false, the method returns before the claim and the module stays free.
            if ((Boolean) MapUtils2.getOrDefault(dbBusyModules, moduleId, Boolean.FALSE)) {
                // 如果当前正在操作数据库，则放弃相应操作
                LogUtil.i(TAG, "reportSingleDataFromDB: db is busy");
                return;
            }

            // 获取module config
            moduleConfig = b_2.c().e(moduleId);
            if (!d_2.a(moduleConfig)) {
                return;
            }

            // lock DB before it's safely released
            dbBusyModules.put(moduleId, Boolean.TRUE);
        }

        // 上报之前判断事件网络映射是否满足
        String storageName = StorageInfo.NAME;
        // From here on, every exit must go through finishReport or a counted upload; otherwise the
        // module stays marked busy and later passes return early.
        final List<EventEntity> entityList =
                StorageManager.INSTANCE.getLimitedEvents(moduleId);
        // An empty result means nothing to send. Outside direct-event passes, a module already
        // present in silentModules is marked silent, so its next ordinary pass is skipped. Modules
        // not yet in the map are not added.
        if (entityList == null || entityList.size() <= 0) {
            LogUtil.i(TAG, "get single db list is empty!");

            if (!fromDirectEvent) {
                // 静默模块，不进行上传
                // fromDirectEvent 如果是快速事件触发进行的写入上传，不受静默模块影响
                synchronized (silentModules) {
                    if (silentModules.get(moduleId) != null) {
                        silentModules.put(moduleId, true);
                    }
                }
            }

            finishReport(moduleId);
            return;
        }

        final List<EventEntity> matchedEntities = new ArrayList<>();
        for (int i = 0; i < entityList.size(); i++) {
            final EventEntity event = entityList.get(i);
            final String eventId = event.getEventId();

            final ModuleConfig.EventConfig eventConfig = moduleConfig.a(eventId);
            // Entities with no event config, or whose config's u() is false, are dropped without a
            // record. Only a network mismatch is counted, as an upload failure of kind 2, once per
            // entity.
            if (eventConfig == null || !eventConfig.u()) {
                continue;
            }

            if (!d_2.a(context, moduleId, eventId)) {
                // 缓存的事件和网络不匹配，记录失败
                // 当前网络类型不允许上报
                QualityManager.getInstance().recordUploadFailure(2,
                        moduleId);
            } else {
                matchedEntities.add(event);
            }
        }

        LogUtil.d(TAG, "single db list size: " + entityList.size()
                + " tmp list size: " + matchedEntities.size());

        if (matchedEntities.size() == 0) {
            // 数据库中所有事件均未匹配，可以认为无数据需要上报
            finishReport(moduleId);
            return;
        }

        // 若数据库所有事件小于限制条数的10%
        if (!fromDirectEvent
                && entityList.size() < (int) (moduleConfig.b().A() * 0.1)) {
            LogUtil.i(TAG, "get single db list size smaller than 0.1 of trigger size!");
            finishReport(moduleId);
            return;
        }

        // list is the batch being built. versionInfo is the version that batch belongs to: it
        // starts as the module's current version, or, if that is null, the first parsed entity
        // version.
        final ArrayList list = new ArrayList<>();
        VersionInfo versionInfo = EventReportUtil.getVersionInfo(moduleId);
        // 缓存中有上报事件被替换掉了
        boolean isReplaced = false;
        // 是否不限于WiFi上报
        boolean netType = false;
        // 是否已经达限制条数
        boolean hasThresholdLimit = false;

        int dataLength = 0;
        // 记录是否上报
        boolean hasExecuteUpload = false;
        for (int i = 0; i < matchedEntities.size(); i++) {
            // Checked before every entity. Leaving here ends the pass through finishReport only
            // if no batch was sent yet; otherwise the sent uploads release the module.
            if (l_2.b().e()
                    || !l_2.b().f()
                    || !l_2.b().g()) {// saver mode
                LogUtil.i(TAG, "sigle report break by power saving or eip");
                if (!hasExecuteUpload) {
                    finishReport(moduleId);
                }
                return;
            }
            final EventEntity entity = matchedEntities.get(i);
            VersionInfo eventVersion;

            // A missing or unparsable versionJson gives a null version, and an entity with a null
            // version never splits a batch.
            try {
                final String eventVersionJson = entity.versionJson;
                if (eventVersionJson != null) {
                    eventVersion = JsonUtil.json2versionInfo(eventVersionJson);
                } else {
                    eventVersion = null;
                }
            } catch (Exception ex) {
                LogUtil.e(TAG, "parse version info error " + ex);
                eventVersion = null;
            }

            if (versionInfo == null) {
                versionInfo = eventVersion;
            }

            // 添加上报版本信息是否改变的判断，若改变则只保存上一个版本信息下的数据
            if (eventVersion != null && !eventVersion.equals(versionInfo)) {
                // An entity with a different version does not join the batch. It forces the batch
                // to be sent under the old version and then starts the next batch.
                isReplaced = true;
            } else {
                list.add(entity);

                // Once any entity in the batch reaches its count limit, hasThresholdLimit stays
                // true for the whole batch and the check is not repeated.
                if (!hasThresholdLimit) {
                    // 计数阈值的判断
                    ModuleConfig.EventConfig config = moduleConfig.a(entity.getEventId());
                    if (config != null) {
                        hasThresholdLimit = CountUtil.isCountReached(
                                moduleConfig.b().t(),
                                config.p());
                    }
                }
                // netType becomes true as soon as one entity's config has s() false, and stays
                // true for the batch.
                if (!netType) {
                    // WIFI事件的判断
                    ModuleConfig.EventConfig config = moduleConfig.a(entity.getEventId());
                    if (config != null) {
                        netType = config.s() ? false : true;
                    }
                }

                long bytes = entity.bytes;
                // An entity with bytes 0 is measured by the byte length of its data string.
                if (bytes == 0) {
                    bytes = entity.data.getBytes().length;
                }

                dataLength += bytes;
            }

            // 大小未达到阈值且版本未变更，继续填充数据
            if (!d_2.a(dataLength) && !isReplaced) {
                continue;
            }

            // 初始化versionInfo
            // 上报消息
            if (versionInfo == null) {
                versionInfo = EventReportUtil.getVersionInfo(moduleId);
            }
            // The upload and its callback get this copy, so clearing list below does not touch the
            // batch being sent.
            final ArrayList<EventEntity> postList = new ArrayList<>(list);
            // 等于list大小
            LogUtil.i(TAG, "upload filled data count = :" + list.size());
            final String url = moduleConfig.b().v();
            versionInfo = new VersionInfo(versionInfo);
            // The pending count is raised and hasExecuteUpload set before the send. Later exits
            // therefore leave the release to the finishReport calls that balance the counted
            // batches.
            CounterUtils.increment(pendingUploads, moduleId);
            hasExecuteUpload = true;
            LogUtil.d(TAG, "reportSingleDataList");
            BlankOperate.uploadSingleEvents(new UploadCallbackHolder(UploadManager.this, postList, moduleId),
                    versionInfo, moduleId, url, postList, hasThresholdLimit, netType);

            // 发送完成之后，需要重新刷新
            list.clear();
            // 版本信息变更之后清空dataLength和list，再加入本次数据
            if (isReplaced) {
                // After a version change, the entity that caused it becomes the first member of
                // the new batch, and versionInfo takes that entity's version.
                list.add(entity);
            }
            dataLength = 0;
            versionInfo = eventVersion;
            isReplaced = false;
            hasThresholdLimit = false;
            netType = false;
        }

        // 2.数据未上报完，list中还有，此刻需要拼接在一起上报
        if (list.size() > 0) {
            if (versionInfo == null) {
                versionInfo = EventReportUtil.getVersionInfo(moduleId);
            }
            final ArrayList<EventEntity> postList = new ArrayList<>(list);
            LogUtil.i(TAG, "upload append data count: " + list.size());
            final String url = moduleConfig.b().v();
            versionInfo = new VersionInfo(versionInfo);
            CounterUtils.increment(pendingUploads, moduleId);
            hasExecuteUpload = true;
            LogUtil.d(TAG, "reportSingleDataList");
            BlankOperate.uploadSingleEvents(new UploadCallbackHolder(UploadManager.this, postList, moduleId),
                    versionInfo, moduleId, url, postList, hasThresholdLimit, netType);

            // 发送完成之后，需要重新刷新
            list.clear();
        }

        matchedEntities.clear();
        // The module is released here only when no batch was sent.
        if (!hasExecuteUpload) {
            finishReport(moduleId);
        }
    }

    /**
     * 立即上报事件
     *
     * @param event 需要上报的事件
     */
    public final void reportSingleImmediate(SingleEvent event) {
        final String moduleId = event.getModuleId();
        final ModuleConfig moduleConfig = b_2.c().
                e(moduleId);
        // Delay 条件判断
        if (moduleConfig == null) {
            // 没有模块配置
            LogUtil.e(TAG, "single imme -> delay. config is null "
                    + event.getEventId());
            // Each fallback before the entity is built stores the event for a later batch pass and
            // reports code 1 to PCConnUtil. Only the network mismatch below also counts an upload
            // failure.
            getInstance().saveSingleEvent(event);
            PCConnUtil.eventReport(event.getRid(), 1,
                    "module config null");
            return;
        }
        final ModuleConfig.EventConfig eventConfig = moduleConfig.a(
                event.getEventId());
        if (eventConfig == null) {
            // 事件配置未找到
            LogUtil.d(TAG, "single event config null! immediate -> delay "
                    + event.getEventId());
            getInstance().saveSingleEvent(event);
            PCConnUtil.eventReport(event.getRid(), 1,
                    "event config null");
            return;
        }
        LogUtil.d(TAG, "onSingleImmediateEvent moduleId:" + moduleId
                + "eventID : " + event.getEventId() + " netType: " + eventConfig.h());
        if (!d_2.a(moduleConfig)) {
            // 模块配置被关闭
            LogUtil.d(TAG, "module report switch close! immediate -> delay "
                    + event.getEventId());
            getInstance().saveSingleEvent(event);
            PCConnUtil.eventReport(event.getRid(), 1,
                    "report switch close");
            return;
        }
        if (!d_2.a(context, moduleId, event.getEventId())) {
            // 当前网络类型不允许上报
            LogUtil.d(TAG, "event network not match! immediate -> delay "
                    + event.getEventId());
            getInstance().saveSingleEvent(event);
            PCConnUtil.eventReport(event.getRid(), 1,
                    "net no match");
            QualityManager.getInstance().recordUploadFailure(
                    2, moduleId);
            return;
        }
        // The fallback below passes this already desensitised event to saveSingleEvent, which runs
        // desensitisation again.
        DesenManager.getInstance().deSensitization(event);
        final EventEntity eventEntity = BlankOperate.toEntity(event);
        if (eventEntity == null) {
            PCConnUtil.eventReport(event.getRid(), 3,
                    "event is null");
            return;
        }
        // The batch loop also checks l_2.b().e(); this path checks only f() and g().
        if (!l_2.b().f()
                || !l_2.b().g()) {// Power saving mode
            LogUtil.i(TAG, "single imm break by screen off or eip");
            getInstance().saveSingleEvent(event);
            PCConnUtil.eventReport(event.getRid(), 1, "screen off");
            return;
        }

        // The single-entity list goes to the module config's w() URL, while batches use v(). The
        // callback is a SettingsObserver built with this event, its entity and the value 6.
        boolean countLimit = CountUtil.isCountReached(
                moduleConfig.b().t(),
                eventConfig.p());
        // netType is the negation of s(), the same rule the batch loop applies per event.
        final boolean netType = !eventConfig.s();
        final ArrayList list = new ArrayList(1);
        list.add(eventEntity);
        final String url = moduleConfig.b().w();
        final VersionInfo version = EventReportUtil.getVersionInfo(moduleId);
        BlankOperate.uploadSingleEvents(new SettingsObserver(this, event, moduleId, eventEntity, 6),
                version, moduleId, url, list, countLimit, netType);
    }

    @Override
    public final void onNetworkChanged(Bundle bundle) {
        // getInt returns 0 when the key is absent, so only an explicit type 1 clears
        // silentModules; any other type leaves it unchanged.
        int networkType = bundle.getInt("network_type");
        if (networkType == 1) {

            // 可上报，清空静默
            synchronized (silentModules) {
                silentModules.clear();
            }
        }
    }

}
