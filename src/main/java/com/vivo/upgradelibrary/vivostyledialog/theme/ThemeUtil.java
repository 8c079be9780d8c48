/*
 * Chooses one dialog theme for the process on first request and returns that same DialogTheme
 * afterwards. Checks run in order: a non-empty BaseUpgradeDialog.sLastMessage or a negative ROM
 * version gives a theme with a null style name; ROM 3.0 and above, or 2.51, gets the
 * Light.Dialog.Alert style; older ROMs probe which alert style resource exists, and this probe may
 * update VersionUtil's cached version.
 */
package com.vivo.upgradelibrary.vivostyledialog.theme;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.moduleui.dialog.BaseUpgradeDialog;
import com.vivo.upgradelibrary.vivostyledialog.version.VersionUtil;

public final class ThemeUtil {
    private static byte[] lock = new byte[0];
    /**
     * Set once under the lock and never cleared, so the Context and message state seen by the
     * first call fix the theme for later callers.
     */
    private static DialogTheme themeUtil = null;

    public static DialogTheme getThemeUtil(Context context) {
        synchronized (lock) {
            if (themeUtil == null) {
                // A value of -1 here means the version property was missing or could not be
                // parsed.
                float version = VersionUtil.getRomVersion();
                UpgradeLog.info("VivoThemeUtil", "system version = " + version);
                if(!TextUtils.isEmpty(BaseUpgradeDialog.sLastMessage)){
                    UpgradeLog.warn("VivoThemeUtil","use FreeStyleDialog!!!!!");
                    themeUtil = new DialogTheme(context, null);
                }else if (version < 0) { // 非vivo设备
                    UpgradeLog.warn("VivoThemeUtil", "no vivo phone!!!!!");
                    themeUtil = new DialogTheme(context, null);
                } else if (VersionUtil.isRom30Above()) {
                    UpgradeLog.info("VivoThemeUtil", "new ThemeUtilForRom30Above()");
                    themeUtil = new DialogTheme(context, "vivo:style/Theme.Vigour.Light.Dialog.Alert");
                } else if (VersionUtil.isRom251()) { // 特殊2.5版本特殊处理
                    UpgradeLog.info("VivoThemeUtil", "ROM2.5.1, new ThemeUtilForRom251()");
                    themeUtil = new DialogTheme(context, "vivo:style/Theme.Vigour.Light.Dialog.Alert");
                } else {
                    // getIdentifier gives 0 for an unknown name, so the test below means only the
                    // Light.Dialog.Alert style exists.
                    int origin_theme = context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
                    int vigour_theme = context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
                    // 只有Vigour主题资源时按ROM2.5.1处理
                    if (origin_theme <= 0 && vigour_theme > 0) {
                        // Caches 2.51 in VersionUtil, so later isRom251 calls return true.
                        VersionUtil.forceRom251();
                        themeUtil = new DialogTheme(context, "vivo:style/Theme.Vigour.Light.Dialog.Alert");
                        UpgradeLog.info("VivoThemeUtil", "2.5 resource not found, new ThemeUtilForRom251()");
                    } else {
                        themeUtil = new DialogTheme(context, "vivo:style/Theme.bbk.AlertDialog");
                        UpgradeLog.info("VivoThemeUtil", "new ThemeUtilForRom25()");
                    }
                }
            }
        }
        return themeUtil;
    }
}
