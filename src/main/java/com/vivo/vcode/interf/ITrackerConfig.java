/*
 * Declares the settings and start-up calls that a host app uses to configure the reporting SDK.
 * These cover the SDK and build versions and context, first-launch events, session timeout,
 * batching, power and screen switches, region, and custom identifiers. The interface has no state
 * or call order of its own. Any such rules belong to whatever class implements it.
 */
package com.vivo.vcode.interf;

import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;

import java.util.ArrayList;

/**
 * The reporting SDK's settings and start-up, as the host app sees them.
 */
public interface ITrackerConfig {
    ArrayList<String> getFirstLaunchEvent();

    long getSessionTimeoutMillis();

    void init(long sdkVer, long buildVer, Context context);

    void initByComponent(ModuleInfo moduleInfo);

    boolean isActivityDurationAutoStatEnabled();

    boolean isFused();

    boolean isPowerSavingEnabled();

    boolean isScreenEnabled();

    boolean isTrackerEnabled();

    void setActivityDurationAutoStat(boolean enable);

    void setBatchParam(int flushInterval, int flushBatch);

    /**
     * The nine identifiers are all strings passed by position, so two swapped arguments still
     * compile and go unnoticed.
     */
    void setCustomIdentifier(String model, String clientVersion, String osVersion, String androidVersion,
                             String channelId, String processName, String product, String country, String appId);

    void setFirstLaunchEvent(ArrayList<String> list);

    void setOverSea(boolean isOverSea);

    void setPowerModule(int power);

    void setSessionTimeoutMillis(long timeoutMillis);

    void setTrackerEnable(boolean enable);

    void setUseEip(boolean useEip);
}
