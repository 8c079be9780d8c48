/*
 * Carries one analytics event for the Tracker SDK and sends it when run. run drops the event if
 * its id is empty or buried-point reporting is off. Otherwise it sets up the owning
 * VcodeReporter's identifiers on first use and builds a SingleEvent. The event's map gets
 * sdkVersion, targetVerCode, level, mfr, install, originLevel and osVersion, plus deviceType or
 * osName depending on the overseas flag.
 */
package com.vivo.upgradelibrary.normal.report;

import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;

import java.util.HashMap;
import java.util.Map;

final class VcodeEventTask implements Runnable {
    final VcodeReporter owner;
    final String eventId;
    final String targetVerCode;
    final String level;
    final String install;
    final String originLevel;
    /**
     * Raw map from the caller. createSingleEvent writes the standard keys into this same instance,
     * so a caller's map is changed when the task runs.
     */
    final Map params;

    public VcodeEventTask(VcodeReporter vcodeReporter, String eventId, String targetVerCode, String level, String install, String originLevel, Map params) {
        this.owner = vcodeReporter;
        this.eventId = eventId;
        this.targetVerCode = targetVerCode;
        this.level = level;
        this.install = install;
        this.originLevel = originLevel;
        this.params = params;
    }

    @Override
    public void run() {
        // An empty event id, or event reporting turned off through the builder, drops the event
        // before identifier setup runs.
        if (TextUtils.isEmpty(eventId) || !UpgradeModleBuilder.isBuriedPointEnabled()) {
            return;
        }

        // initIdentifiers checks this flag again together with the owner's enabled flag. A
        // disabled owner therefore stays uninitialized, yet the event below is still sent.
        if (!owner.identifiersInitialized) {
            VcodeReporter.initIdentifiers(owner);
        }

        UpgradeLog.info("VcodeImpl", "onSingleEvent");
        SingleEvent singleEvent = createSingleEvent(eventId, targetVerCode, level, install, originLevel, params);
        Tracker.onSingleEvent(singleEvent);

    }

    /**
     * Null targetVerCode, level and originLevel become empty strings, but install is stored as
     * given, even if null. Example: level null and originLevel "5" give level "" and originLevel
     * "5". The event gets module id "165", the current time in milliseconds and 0L.
     */
    private static SingleEvent createSingleEvent(
            String eventId, String targetVerCode, String level,
            String install, String originLevel, Map params) {
        Map<String, String> map = params;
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
        if (!ExtendUtils.isOverseas()) {
            map.put("deviceType", SystemUtils.getDeviceType());
        }
        if (ExtendUtils.isOverseas()) {
            map.put("osName", VivoOsUtils.getOsNameOrDefault());
        }
        map.put("osVersion", String.valueOf(VivoOsUtils.getRomVersion()));
        SingleEvent singleEvent = new SingleEvent("165", eventId, System.currentTimeMillis(), 0L, map);
        return singleEvent;
    }
}
