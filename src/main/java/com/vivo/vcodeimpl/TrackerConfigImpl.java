/*
 * Holds the tracker's runtime switches and drives start-up of the tracking core. The constructor
 * stores the new object as the static instance, and init reads the context back through
 * getInstance, so init must run after construction. init brings up, in order: configuration, crash
 * handling, the module registry, fuse state, encryption, day-change tracking, common request
 * parameters, core state, duration events, the quality strategy and the status thread. Setters
 * called before init, such as setPowerModule and setUseEip, decide which quality strategy and
 * observer init sets up. The flags are volatile so changes made on one thread are seen on others.
 */
package com.vivo.vcodeimpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.y_2;

import quality.DefaultStrategy;
import quality.PowerSavingStrategy;
import app.quality.QualityManager;
import quality.TaskRunnable;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.io.SPUtils;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.ModuleUtil;
import com.vivo.vcodeimpl.config.ConfigLoader;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.core.BatchManager;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.core.MessageScheduler;
import com.vivo.vcodeimpl.core.ModuleRegistry;
import com.vivo.vcodeimpl.event.alert.FuseManager;
import com.vivo.vcodeimpl.event.exception.VCodeUncaughtExceptionHandler;
import com.vivo.vcodeimpl.event.session.duration.DurationEvent;
import com.vivo.vcodeimpl.security.MaoDunSecUtils;
import com.vivo.vcodeimpl.security.SecUtils;

import day.AnotherDayManager;
import day.AnotherDayManagerHolder;

import encrypt.EncryptTypeManager;

import app.flush.DataFlushManager;

import androidx.annotation.Keep;

import params.CommonParamsUtils;

import prefs.MemorySharedPreferences;

import secure.SecModeChecker;
import secure.SecModeCheckerHolder;

import app.settings.UserExperienceObserver;
import app.settings.ObserverHolder;

import status.MobileStatusManager;
import status.MobileStatusManagerHolder;

import time.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import launch.FirstLaunchConfig;
import launch.FirstLaunchConfigHolder;
import launch.FirstLaunchConfigListener;

@Keep
public final class TrackerConfigImpl implements ITrackerConfig
{
    private static final String TAG = RuleUtil.genTag(TrackerConfigImpl.class.getSimpleName());

    /**
     * Holds the last constructed instance; getInstance returns null until a constructor has run.
     */
    @SuppressLint("StaticFieldLeak")
    private static TrackerConfigImpl  sInstance;

    private final Context             mContext;
    private volatile boolean          mTrackerEnabled                = true;
    private volatile boolean          mUseEip                        = false;

    private volatile boolean          mPowerSavingEnabled            = false;
    private volatile boolean          mScreenEnabled                 = false;
    private final String              mModuleId;

    private volatile boolean          mActivityDurationAutoStat      = false;

    /**
     * Default session timeout of 30 000 ms; setSessionTimeoutMillis replaces it without any range
     * check.
     */
    private long                      mSessionTimeoutMillis          = 30 * 1000;
    private ArrayList<String>         mFirstLaunchEvent;

    /**
     * Taken from FirstLaunchConfigHolder at construction; setFirstLaunchEvent casts it to
     * FirstLaunchConfig to hand over the event list.
     */
    private final FirstLaunchConfigListener mFirstLaunchConfigListener;

    public TrackerConfigImpl(Context context)
    {
        sInstance = this;
        this.mContext = context;
        mModuleId = ModuleUtil.getMyModuleId(mContext);

        //初始化FirstLaunch配置监听器
        String launchTag = FirstLaunchConfig.TAG;
        mFirstLaunchConfigListener = FirstLaunchConfigHolder.INSTANCE;
    }

    public static TrackerConfigImpl getInstance()
    {
        return sInstance;
    }

    // 第号bit位是0还是1，代表配置是true还是false
    private boolean result(int number, int index)
    {
        // Shifts the chosen bit to the lowest position and tests it. For number 2, index 0 gives 2
        // % 2 = 0 (false) and index 1 gives 1 % 2 = 1 (true).
        int divisor = 2;
        int power = number >> index;
        return power % divisor == 1;
    }

    public Context getContext()
    {
        return mContext;
    }

    @Override
    public ArrayList<String> getFirstLaunchEvent()
    {
        return mFirstLaunchEvent;
    }

    public String getModuleId()
    {
        return mModuleId;
    }

    @Override
    public long getSessionTimeoutMillis()
    {
        return mSessionTimeoutMillis;
    }

    @Override
    public void init(long sdkVer, long buildVer, Context context)
    {
        // The trace section opened here is closed by TraceUtil.end at the very end of init.
        TraceUtil.begin(TAG, "init");
        long start = System.currentTimeMillis();

        // AIE packages set the original mode from whether this is their main process; other
        // packages run the general process check.
        if (SystemUtil.isAIEPackage(context))
        {
            SystemUtil.setUseOriginal(SystemUtil.isAIEMainProcess(context));
        }
        else
        {
            SystemUtil.checkProcess(context);
        }

        ConfigManager.getInstance().init(context, true);

        if (!TestUtil.isTestMode())
        {
            // The uncaught exception handler is installed only outside test mode.
            VCodeUncaughtExceptionHandler.getInstance().init();
        }

        // 加载moduleId
        long moduleIdBegin = System.currentTimeMillis();
        // Modules are loaded before the common parameters block, which iterates the registered
        // module ids.
        ModuleRegistry.loadModules();
        LogUtil.i(TAG, "moduleId init cost = "
                + (System.currentTimeMillis() - moduleIdBegin));

        FuseManager.getInstance().init();

        String encryptTag = EncryptTypeManager.TAG;
        int secMode = SecModeChecker.sMode;
        SecModeChecker secModeChecker = SecModeCheckerHolder.INSTANCE;
        Context secContext = TrackerConfigImpl.getInstance().getContext();
        // The encryption type is read from the "modules" preferences, defaulting to 1, and uses an
        // in-memory store when memory optimization is on. A value of 2 from either the stored type
        // or readEncryptType selects MaoDunSecUtils; anything else initializes SecUtils.
        EncryptTypeManager.encryptType = SPUtils.getInt(SystemUtil.isMemoryOptimization(secContext)
                ? new MemorySharedPreferences("modules")
                : secContext.getSharedPreferences("modules", 0), "app_encrypt_type", 1);
        if (EncryptTypeManager.encryptType == 2 || EncryptTypeManager.readEncryptType() == 2)
        {
            MaoDunSecUtils.init();
        }
        else
        {
            SecUtils.init();
        }

        // 初始化跨天逻辑组件
        String dayTag = AnotherDayManager.TAG;
        AnotherDayManager anotherDayManager = AnotherDayManagerHolder.INSTANCE;
        Context dayContext = TrackerConfigImpl.getInstance().getContext();
        // This receiver reports manual clock, time-zone and date changes to the day manager. Today
        // is recorded so a later day can be detected.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter.addAction("android.intent.action.DATE_CHANGED");
        dayContext.registerReceiver(new y_2(6, anotherDayManager), filter, 2);
        anotherDayManager.today = TimeUtil.currentDay();
        MessageScheduler.getInstance().register("AnotherDayManager", 2, null);
        LogUtil.d(AnotherDayManager.TAG, "AnotherDayManager init");
        VCodeUncaughtExceptionHandler.getInstance().registerAnotherDayListener();

        // 初始化通用数据
        CommonParamsUtils.sdkVersion = sdkVer;
        CommonParamsUtils.implVersion = buildVer;
        MessageScheduler.getInstance().register("CommonParamsUtils", 3, null);
        Context paramsContext = TrackerConfigImpl.getInstance().getContext();
        // Screen size is measured only while the width is still 0. If no window manager or display
        // is found, the metrics stay 0 and the next init tries again.
        if (CommonParamsUtils.screenWidth == 0)
        {
            WindowManager windowManager = (WindowManager) paramsContext.getSystemService("window");
            DisplayMetrics metrics = new DisplayMetrics();
            if (windowManager != null)
            {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null)
                {
                    defaultDisplay.getMetrics(metrics);
                }
            }
            CommonParamsUtils.screenHeight = metrics.heightPixels;
            CommonParamsUtils.screenWidth = metrics.widthPixels;
        }
        HashMap commonParams = CommonParamsUtils.COMMON_PARAMS;
        commonParams.put("adro", SystemUtil.getAndroidVer());
        commonParams.put("prd", SystemUtil.getPDName());
        commonParams.put("model", SystemUtil.getModelName());
        commonParams.put("model2", SystemUtil.getModel2Name());
        commonParams.put("cm", SystemUtil.getCountryCode(paramsContext));
        commonParams.put("svs", SystemUtil.getSoftwareVersion());
        // Resolution is stored as width*height, for example "1080*2400".
        commonParams.put("p", CommonParamsUtils.screenWidth + "*" + CommonParamsUtils.screenHeight);
        commonParams.put("rom", SystemUtil.getRomVersion());
        commonParams.put("custom", SystemUtil.getCustomName());
        commonParams.put("sdk", String.valueOf(CommonParamsUtils.sdkVersion));
        commonParams.put("implVer", String.valueOf(CommonParamsUtils.implVersion));
        commonParams.put("ps", SystemUtil.getProcessName(paramsContext));
        commonParams.put("tier", String.valueOf(SystemUtil.getTier()));
        commonParams.put("osn", SystemUtil.getOsName());
        commonParams.put("osv", SystemUtil.getOsVersion());
        commonParams.put("dType", SystemUtil.getDeviceType());
        CommonParamsUtils.updateParams();
        List<String> moduleIds = ModuleRegistry.getModuleIds();
        // Each registered module gets its own parameters added; a null id list adds none.
        if (moduleIds != null)
        {
            for (String moduleId : moduleIds)
            {
                CommonParamsUtils.addModuleParams(ModuleRegistry.getModule(moduleId));
            }
        }
        LogUtil.d(CommonParamsUtils.TAG, "CommonParamsUtils init");

        // Registers the observer when setUseEip(true) was called before init.
        if (mUseEip)
        {
            String observerTag = UserExperienceObserver.TAG;
            ObserverHolder.observer.registerObserver();
        }

        long moduleInitBegin = System.currentTimeMillis();
        CoreStateManager.getInstance().init();
        LogUtil.i(TAG, "core init cost = "
                + (System.currentTimeMillis() - moduleInitBegin));

        DurationEvent.getInstance().init();

        // 初始化QualityManager
        QualityManager qualityManager = QualityManager.getInstance();
        MessageScheduler.getInstance().register("QualityManager", 2, new TaskRunnable(0, qualityManager));
        // The strategy depends on setPowerModule having run before init; a later power change does
        // not swap the strategy here.
        if (TrackerConfigImpl.getInstance().isPowerSavingEnabled())
        {
            qualityManager.strategy = new PowerSavingStrategy();
        }
        else
        {
            qualityManager.strategy = new DefaultStrategy();
        }
        // The chosen strategy is started only when the manager is already active.
        if (qualityManager.active)
        {
            qualityManager.strategy.start();
        }

        String flushTag = DataFlushManager.TAG;
        DataFlushManager.registerListener(qualityManager);

        String anotherDayTag = AnotherDayManager.TAG;
        AnotherDayManagerHolder.INSTANCE.registerListener(qualityManager);

        // The manager is marked initialized only after it is registered for flush and day-change
        // events.
        qualityManager.initialized.set(true);
        LogUtil.d(QualityManager.TAG,
                "QualityManager inited");

        // 初始化AIE
        MobileStatusManager statusManager = MobileStatusManagerHolder.INSTANCE;
        String statusTag = MobileStatusManager.TAG;
        Context statusContext = TrackerConfigImpl.getInstance().getContext();
        int statusSwitch;
        try
        {
            // Flag 128 asks for meta-data so metaData can be read. A missing package, info or
            // bundle all lead to -1.
            ApplicationInfo applicationInfo = statusContext.getPackageManager()
                    .getApplicationInfo("com.vivo.aiengine", 128);
            if (applicationInfo != null)
            {
                BaseBundle metaData = applicationInfo.metaData;
                if (metaData != null)
                {
                    // A missing key reads as 0, so only an explicit 1 starts the status thread.
                    statusSwitch = metaData.getInt("system_status_service_switch");
                }
                else
                {
                    statusSwitch = -1;
                }
            }
            else
            {
                statusSwitch = -1;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.e(statusTag, "aie not support mobile status");
            statusSwitch = -1;
        }
        if (statusSwitch == 1)
        {
            MessageScheduler.getInstance().register("statusThread", 1, new TaskRunnable(2, statusManager));
            // The status task first runs one second after it is registered.
            MessageScheduler.getInstance().sendDelayed("statusThread", 1, 1000L);
        }
        else
        {
            LogUtil.e(statusTag, "failed! aie not support mobile status");
        }

        LogUtil.i(TAG, "init cost = "
                + (System.currentTimeMillis() - start));

        // ConfigLoader starts after the cost log, so its time is not counted in the reported init
        // cost.
        ConfigLoader.getInstance().init(context);
        TraceUtil.end(TAG, "init");
    }

    @Override
    public void initByComponent(ModuleInfo moduleInfo)
    {
        // A null module, an illegal id or an empty version code is rejected with only an error
        // log.
        if (moduleInfo == null
                || !RuleUtil.isLegalModuleId(moduleInfo.getModuleId())
                || TextUtils.isEmpty(moduleInfo.getVersionCode()))
        {
            LogUtil.e(TAG, "VCode core init module error! moduleInfo invalid!");
            return;
        }

        // 组件化方式初始化走的是有网逻辑
        if (moduleInfo.getType() == 2)
        {
            // Type 2 modules are refused and never reach CoreStateManager.
            LogUtil.e(TAG, "vcode sdk not support no-net sdk yet!");
            return;
        }

        // An id already in the registry is skipped, so each module is initialized once; a null id
        // list lets the module through.
        if (ModuleRegistry.getModuleIds() != null
                && ModuleRegistry.getModuleIds().contains(moduleInfo.getModuleId()))
        {
            LogUtil.i(TAG, "module " + moduleInfo.getModuleId() + " has init before!");
            return;
        }

        CoreStateManager.getInstance().initModule(moduleInfo);
    }

    @Override
    public boolean isActivityDurationAutoStatEnabled()
    {
        // Automatic duration stats need both this switch and the tracker switch to be on.
        return mActivityDurationAutoStat
                && mTrackerEnabled;
    }

    @Override
    public boolean isFused()
    {
        return FuseManager.getInstance().isFusing();
    }

    @Override
    public boolean isPowerSavingEnabled()
    {
        if (mPowerSavingEnabled)
        {
            LogUtil.d(TAG, "isPowerSavingEnabled:true");
        }

        return mPowerSavingEnabled;
    }

    @Override
    public boolean isScreenEnabled()
    {
        if (mScreenEnabled)
        {
            LogUtil.d(TAG, "mScreenEnabled:true");
        }

        return mScreenEnabled;
    }

    @Override
    public boolean isTrackerEnabled()
    {
        if (!mTrackerEnabled)
        {
            LogUtil.d(TAG, "isTrackerEnabled:false");
        }

        return mTrackerEnabled;
    }

    public boolean isUseEip()
    {
        return mUseEip;
    }

    @Override
    public void setActivityDurationAutoStat(boolean enable)
    {
        mActivityDurationAutoStat = enable;
    }

    @Override
    public void setBatchParam(int flushInterval, int flushBatch)
    {
        BatchManager.getInstance().setBatchParam(flushInterval, flushBatch);
    }

    @Override
    public void setCustomIdentifier(String model, String clientVersion,
                                    String osVersion, String androidVersion, String channelId,
                                    String processName, String product, String country, String appId)
    {

    }

    @Override
    public void setFirstLaunchEvent(ArrayList<String> list)
    {
        // A null or empty list is ignored with a warning and the earlier list stays. A valid list
        // is stored by reference both in the first-launch config and in this field, so later
        // changes the caller makes to it are seen by both.
        if (list != null && list.size() > 0) {
            if (mFirstLaunchConfigListener != null) {
                ((FirstLaunchConfig) mFirstLaunchConfigListener)
                        .firstLaunchList = list;
            }
            mFirstLaunchEvent = list;
        } else {
            LogUtil.w(TAG, "setFirstLaunchEvent invalid params");
        }
    }

    @Override
    public void setOverSea(boolean isOverSea)
    {
        // Only turns overseas mode on; passing false leaves the earlier setting unchanged.
        if (isOverSea)
        {
            SystemUtil.setOverSea();
        }
    }

    @Override
    public void setPowerModule(int power)
    {
        // Bit 0 sets screen tracking and bit 1 power saving. Power 3 enables both; power 1 enables
        // only screen tracking.
        mScreenEnabled = result(power, 0);
        mPowerSavingEnabled = result(power, 1);
    }

    @Override
    public void setSessionTimeoutMillis(long timeoutMillis)
    {
        mSessionTimeoutMillis = timeoutMillis;
    }


    @Override
    public void setTrackerEnable(boolean enable)
    {
        mTrackerEnabled = enable;
    }

    @Override
    public void setUseEip(boolean useEip)
    {
        mUseEip = useEip;
        // Enabling registers the observer at once. Disabling unregisters it under the observer's
        // lock, and only if it is registered, so repeated disables do nothing further.
        if (mUseEip)
        {
            String observerTag = UserExperienceObserver.TAG;
            ObserverHolder.observer.registerObserver();
        }
        else
        {
            String observerTag = UserExperienceObserver.TAG;
            UserExperienceObserver observer = ObserverHolder.observer;
            synchronized (observer)
            {
                if (observer.registered)
                {
                    observer.resolver.unregisterContentObserver(observer.observer);
                    observer.registered = false;
                }
            }
        }

    }


}
