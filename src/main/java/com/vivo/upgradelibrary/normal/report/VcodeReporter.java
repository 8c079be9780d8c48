/*
 * ReportBase implementation for the Tracker SDK in which immediate, delayed and exposure reports
 * all become a VcodeEventTask handed to runOnUi. Identifier setup is lazy: the first task to run
 * calls initIdentifiers. That method registers a ModuleInfo with TrackerConfig and computes an
 * integer flag from region, user consent, device type and the identifiers the provider returns. It
 * then sets the flag for module "165" and marks the reporter initialized.
 */
package com.vivo.upgradelibrary.normal.report;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.interfaces.IUserConfig;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;

import java.util.Map;

public final class VcodeReporter extends ReportBase {

    @Override
    public void reportEvent(final String eventId, final String vcode,
            final String downloadLevel, final String installType,
            final String originLevel, final Map<String, String> others) {

        // reportEvent and reportDelayedEvent both collapse into reportAsync, so this reporter has
        // no separate immediate or delayed path.
        reportAsync(eventId, vcode, downloadLevel, installType, originLevel,
                others);
    }

    @Override
    public void reportDelayedEvent(final String eventId,
            final String vcode, final String downloadLevel,
            final String installType, final String originLevel,
            final Map<String, String> others) {

        reportAsync(eventId, vcode, downloadLevel, installType, originLevel,
                others);
    }

    /**
     * Does nothing unless the reporter is enabled and not yet initialized. The flag is set at the
     * end even when setIdentifier throws, so setup is attempted once.
     */
    public static void initIdentifiers(VcodeReporter reporter) {
        if (reporter.enabled && !reporter.identifiersInitialized) {

            ModuleInfo moduleInfo = new ModuleInfo("165",
                    String.valueOf(ModuleBridgeManager.getInstance().getSessionCode()),
                    ModuleBridgeManager.getInstance().getAppToken(), "com.vivo.upgradelibrary", 1);
            TrackerConfig.initByComponent(ModuleBridgeManager.getInstance().getApplication(), false, moduleInfo);

            // identifier flags handed to the vcode sdk
            int getImeiCode = 255;

            // Overseas results: the default 255 stays when a user config exists but the protocol
            // is not allowed. Consent with no provider or no IMEI gives 159, consent with an IMEI
            // gives 158, and a missing user config also gives 158.
            if (ExtendUtils.isOverseas()) {
                IUserConfig userConfig = ModuleBridgeManager.getInstance().getUserConfig();
                if (userConfig != null) {
                    if (userConfig.isUserAllowProtocol()) {
                        // A missing identifier provider is treated as having no IMEI.
                        if (ModuleBridgeManager.getInstance().getIdentifierProvider() == null
                                || TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierProvider().getImei())) {
                            getImeiCode = 159;
                        } else {
                            getImeiCode = 158;
                        }
                    }
                } else {
                    getImeiCode = 158;
                }

                try {
                    TrackerConfig.setIdentifier("165", getImeiCode);
                    UpgradeLog.debug("VcodeImpl", "has setOverseaIdentifiers , this is new sdk , set globe Identifiers");
                } catch (Throwable ignored) {
                    UpgradeLog.error("VcodeImpl", "has no setOverseaIdentifiers , this is old sdk");
                }
            } else {
                // Domestic results: with no identifier provider the flag stays 255. A tablet with
                // an SN gets 127, and a non-tablet with an IMEI gets 254. A VAID then subtracts 4,
                // so a tablet with SN and VAID ends at 123 and a phone with only a VAID ends at
                // 251.
                if (ModuleBridgeManager.getInstance().getIdentifierProvider() != null) {
                    // 如果是pad，使用SN
                    if ("tablet".equals(SystemUtils.getDeviceType())) {
                        if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierProvider().getSn())) {
                            getImeiCode = 127;
                        }
                    } else if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierProvider().getImei())) {
                        UpgradeLog.debug("VcodeImpl", "not oversea report, getImei ok");
                        getImeiCode = 254;
                    }

                    if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierProvider().getVaid())) {
                        getImeiCode -= 4;
                        UpgradeLog.debug("VcodeImpl", "not oversea report, getVaid ok");
                    }

                }

                try {
                    // A Throwable here is only logged, so the initialized flag below is still set.
                    TrackerConfig.setIdentifier("165", getImeiCode);
                    UpgradeLog.error("VcodeImpl", "has setIdentifiers , this is new sdk , set globe Identifiers");
                } catch (Throwable ignored) {
                    UpgradeLog.error("VcodeImpl", "has no setIdentifiers , this is old sdk");
                }
            }
            reporter.identifiersInitialized = true;
        }
    }

    @Override
    public void reportAsync(String eventId, String targetVerCode, String level, String installType, String originLevel, Map<String, String> others) {
        // Each call builds a new task that holds this reporter, so the task can trigger the lazy
        // identifier setup.
        runOnUi(new VcodeEventTask(this, eventId, targetVerCode, level, installType, originLevel, others));
    }

}
