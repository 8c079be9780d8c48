/*
 * ReportBase implementation for the VivoDataReport SDK. reportEvent and reportAsync wrap an event
 * in a task and hand it to runOnUi. reportDelayedEvent works on the calling thread: it checks the
 * enabled and buried-point settings, sets up identifiers on first use, queues a delayed single
 * event and flushes. setupIdentifiers initializes the SDK for module "165" with the session code
 * and builds an integer flag from region, user consent, device type and the provider's
 * identifiers. That flag is passed both to VivoDataReport and to an AppIdConfig.
 */
package com.vivo.upgradelibrary.normal.report;

import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.IUserConfig;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;

import java.util.HashMap;
import java.util.Map;

public final class VivoReporter extends ReportBase {
    /**
     * Public entry that lets other classes run the lazy setup, with the same enabled and once-only
     * guards.
     */
    public static void initIdentifiers(VivoReporter reporter) {
        reporter.setupIdentifiers();
    }

    @Override
    public final void reportEvent(String eventId, String targetVerCode, String level, String install, String originLevel, Map<String, String> map) {
        // Each call wraps the event in a new ImmediateEventTask that holds this reporter and hands
        // it to runOnUi.
        runOnUi(new ImmediateEventTask(this, eventId, targetVerCode, level, install, originLevel, map));
    }

    private void setupIdentifiers() {
        // Does nothing unless enabled and not yet initialized. The flag is set at the end
        // whichever optional SDK calls threw, so setup is attempted once.
        if (enabled && !identifiersInitialized) {
            VivoDataReport.getInstance().initBySDK(ModuleBridgeManager.getInstance().getContext(), "165", Integer.toString(ModuleBridgeManager.getInstance().getSessionCode()));
            // identifier flags handed to the report sdk
            int getImeiCode = 0;
            // Overseas starts at 385 and stays there when the user config is null or an IMEI is
            // present. It drops to 384 when the protocol is accepted but there is no provider or
            // no IMEI, and to 0 when the protocol is not accepted.
            if (ExtendUtils.isOverseas()) {
                getImeiCode = 385;
                IUserConfig userConfig = ModuleBridgeManager.getInstance().getUserConfig();
                if (userConfig == null) {
                    UpgradeLog.debug("ReportImpl", "oversea config is null");
                } else {
                    UpgradeLog.debug("ReportImpl", "oversea config is not null");
                    if (userConfig.isUserAllowProtocol()) {
                        UpgradeLog.debug("ReportImpl", "oversea config is allow");
                        if (ModuleBridgeManager.getInstance().getIdentifierProvider() == null || TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierProvider().getImei())) {
                            getImeiCode = 384;
                        }
                    } else {
                        getImeiCode = 0;
                    }
                }
                try {
                    VivoDataReport.getInstance().setOverseaIdentifiers("165", getImeiCode);
                    UpgradeLog.debug("ReportImpl", "has setOverseaIdentifiers , this is new sdk , set globe Identifiers");
                } catch (Throwable uoe) {
                    UpgradeLog.error("ReportImpl", "has no setOverseaIdentifiers , this is old sdk");
                }
                // Each SDK call has its own try block. An SDK lacking setOverseaIdentifiers can
                // still receive the AppIdConfig, and the reverse also holds.
                try {
                    AppIdConfig appIdConfig = new AppIdConfig.Builder().setOverseaIdentifiers(getImeiCode).setDefaultIdentifiersEnable(false).build();
                    VivoSDKTracker.setAppIdConfig("165", appIdConfig);
                    UpgradeLog.debug("ReportImpl", "has setDefaultIdentifiersEnable , this is new sdk >3.0.0.3, set globe Identifiers");
                } catch (Throwable uoe) {
                    UpgradeLog.error("ReportImpl", "has no setDefaultIdentifiersEnable , this is old sdk");
                }
            } else {
                // Domestic starts at 0 and stays 0 without a provider. A tablet with an SN gets
                // 512, a non-tablet with an IMEI ORs in 0x1, and a VAID then ORs in 32. Example: a
                // phone with IMEI and VAID gives 0 | 1 | 32 = 33, and a tablet with SN and VAID
                // gives 512 | 32 = 544.
                if (ModuleBridgeManager.getInstance().getIdentifierProvider() != null) {
                    // 如果是pad，使用SN，如果是手机使用IMEI
                    if ("tablet".equals(SystemUtils.getDeviceType())) {
                        // Each provider lookup is wrapped separately, so a Throwable from one only
                        // skips that flag bit.
                        try {
                            if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierProvider().getSn())) {
                                getImeiCode = 512;
                            }
                        } catch (Throwable uoe) {
                            UpgradeLog.error("ReportImpl", "has no sn , this is not pad sdk ");
                        }
                    } else {
                        try {
                            if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierProvider().getImei())) {
                                getImeiCode |= 0x1;
                                UpgradeLog.debug("ReportImpl", "not oversea report, getImei ok");
                            }
                        } catch (Throwable uoe) {
                            UpgradeLog.error("ReportImpl", "has no imei , this is old sdk");
                        }
                    }
                    try {
                        if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierProvider().getVaid())) {
                            getImeiCode |= 32;
                            UpgradeLog.debug("ReportImpl", "not oversea report, getVaid ok");
                        }
                    } catch (Throwable uoe) {
                        UpgradeLog.error("ReportImpl", "has no vaid , this is old sdk");
                    }
                }
                try {
                    VivoDataReport.getInstance().setIdentifiers("165", getImeiCode);
                    UpgradeLog.debug("ReportImpl", "has setIdentifiers , this is new sdk , set globe Identifiers");
                } catch (Throwable uoe) {
                    UpgradeLog.error("ReportImpl", "has no setIdentifiers , this is old sdk");
                }
                try {
                    // The same computed flag goes into the AppIdConfig with default identifiers
                    // turned off, mirroring the overseas branch.
                    AppIdConfig appIdConfig = new AppIdConfig.Builder().setIdentifiers(getImeiCode).setDefaultIdentifiersEnable(false).build();
                    VivoSDKTracker.setAppIdConfig("165", appIdConfig);
                    UpgradeLog.debug("ReportImpl", "has setDefaultIdentifiersEnable , this is new sdk >3.0.0.3 , set globe Identifiers");
                } catch (Throwable uoe) {
                    UpgradeLog.error("ReportImpl", "has no setDefaultIdentifiersEnable , this is old sdk");
                }
            }
            identifiersInitialized = true;
        }
    }

    @Override
    public final void reportDelayedEvent(String eventId, String targetVerCode, String level, String install, String originLevel, Map<String, String> map) {
        // Disabled reporting (no application, or event reporting turned off through the builder)
        // or an empty event id drops the event before any SDK work is done.
        if (!enabled || !UpgradeModleBuilder.isBuriedPointEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // Setup runs before the event is queued, so the first delayed event also performs
        // initBySDK for module "165".
        if (!identifiersInitialized) {
            setupIdentifiers();
        }
        // The module id is passed here rather than inside the event. A Throwable from flush is
        // only logged, after the event has already been queued.
        VivoDataReport.getInstance().onSingleDelayEventBySDK("165", buildSingleEvent(eventId, targetVerCode, level, install, originLevel, map));
        try {
            VivoDataReport.getInstance().flush("165");
        } catch (Throwable uoe) {
            UpgradeLog.error("ReportImpl", "old version ,do not have flush methord!");
        }
    }

    @Override
    public final void reportAsync(String eventId, String targetVerCode, String level, String install, String originLevel, Map<String, String> map) {
        // Exposure events go through an AsyncEventTask and runOnUi, unlike reportDelayedEvent,
        // which calls the SDK directly.
        runOnUi(new AsyncEventTask(this, eventId, targetVerCode, level, install, originLevel, map));
    }

    /**
     * Public wrapper so callers outside this class can build events with the same standard
     * parameter keys.
     */
    public static SingleEvent buildSingleEvent(String eventId,
            String targetVerCode, String level, String install,
            String originLevel, Map map) {
        return createSingleEvent(eventId, targetVerCode, level, install, originLevel, map);
    }

    /**
     * Writes into the caller's map when one is given, so its contents change. Null targetVerCode,
     * level and originLevel become empty strings, while install is stored as given. The event
     * takes the current time in milliseconds as a string and "0" as its third argument.
     */
    private static SingleEvent createSingleEvent(String eventId,
            String targetVerCode, String level, String install,
            String originLevel, Map<String, String> map) {

        if (null == map) {
            map = new HashMap<String, String>();
        }
        map.put("sdkVersion", Integer.toString(ModuleBridgeManager.getInstance().getSessionCode()));
        if (targetVerCode == null) {
            targetVerCode = "";
        }
        map.put("targetVerCode", targetVerCode);
        if (level == null) {
            level = "";
        }
        map.put("level", level);
        String manufacturerValue = SystemUtils.getManufacturer();
        map.put("mfr", manufacturerValue);
        map.put("install", install);
        if (originLevel == null) {
            originLevel = "";
        }
        map.put("originLevel", originLevel);
        // deviceType is added only when not overseas and osName only when overseas; osVersion is
        // always added.
        if (!ExtendUtils.isOverseas()) {
            map.put("deviceType", SystemUtils.getDeviceType());
        }
        if (ExtendUtils.isOverseas()) {
            map.put("osName", VivoOsUtils.getOsNameOrDefault());
        }
        map.put("osVersion", String.valueOf(VivoOsUtils.getRomVersion()));
        SingleEvent se = new SingleEvent(eventId,
                String.valueOf(System.currentTimeMillis()), "0", map);
        return se;
    }
}
