/*
 * Holds the upgrade module's settings as static fields, so each value is shared across the whole
 * process rather than kept per instance. Callers set them through the nested Builder, whose
 * methods write straight into these fields through the static setters, usually after a debug log
 * line, and return the same Builder for chaining. Other code reads the values back through the
 * static getters, and several getters read the same field. The download path lives in the
 * PathManager singleton. Three flags live in the UpgradeConfig superclass and are reached through
 * its static methods.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.VivoOsUtils;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;

/**
 * @Description 升级模块的全局配置，接入方统一使用Builder方式设置
 */

public class UpgradeModleBuilder extends UpgradeConfig {
    /**
     * Null until setDialogListener is called; getsDialogListener returns whatever is stored, so
     * readers must allow for null.
     */
    private static DialogListener dialogListener = null;
    /**
     * Stored with no range check, so zero or a negative gap is kept exactly as passed.
     */
    private static int notifyProgressGap = 10;
    private static boolean vivoStyleDialog = true;
    private static boolean buriedPointEnabled = true;
    /**
     * This name is what getsCustomDialogStyle returns until setCustomDialogStyle replaces it; a
     * null passed there is stored as is.
     */
    private static String customDialogStyle = "vivo_upgrade_dialog_sytle";
    private static boolean customXml = false;
    private static boolean customLayout = false;
    private static boolean toastEnabled = true;
    /**
     * Starts at 7; setIgnoreDays stores any int, including zero or a negative count, without
     * checking it.
     */
    private static int ignoreDays = 7;
    /**
     * Chosen once, when the class is initialised: CUSTOM_NIGHT_MODE where VivoOsUtils.isVos2() is
     * true, otherwise SYSTEM_AUTO_REVERSE_NIGHT_MODE. Builder.setNightMode applies the same rule
     * to explicit requests, while the static setNightMode stores its argument unchanged.
     */
    private static NightMode nightMode =
            VivoOsUtils.isVos2() ? NightMode.CUSTOM_NIGHT_MODE : NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE;
    private static boolean removeExitSetupButton = false;
    private static boolean disableLaunchAppStore = false; // 是否禁止打开应用商店

    /**
     * Each flag in this group defaults to true except supportMaterialYou, which starts false and,
     * through the Builder, can only become true where ExtendUtils.isOverseas() is true.
     */
    private static boolean supportBigFont = true;
    private static boolean supportGlobalTheme = true; // 是否支持全局主题
    private static boolean useThemeMapping = true; // 是否使用主题映射
    private static boolean supportMaterialYou = false; // 是否支持material you
    private static boolean supportDisplaySize = true; // 是否支持显示大小调整
    private static boolean needUpgradeActivityInNewTask = true; // 是否需要在新的栈中启动更新弹窗

    // 是否允许静默下载，默认允许
    private static boolean allowSilentDownload = true;

    /**
     * @return NightMode
     */
    public static NightMode getNightMode() {
        return nightMode;
    }

    /**
     * 获取Vivo风格的弹窗是否开关
     *
     * @return vivoStyleDialog ,true表示开启，否则关闭
     */
    public static boolean issIsVivoStyleDialog() {
        return vivoStyleDialog;
    }

    /**
     * 获取下载进度回调步长
     *
     * @return notifyProgressGap
     */
    public static int getsNotifyProgressGap() {
        return notifyProgressGap;
    }

    /**
     * 获取自定义弹窗风格名字，默认为{@code vivo_upgrade_dialog_sytle}。
     *
     * @return 自定义弹窗风格名字
     */
    public static String getsCustomDialogStyle() {
        return customDialogStyle;
    }

    /**
     * 设置下载进度回调步长
     *
     * @return gap
     */
    public static int setNotifyProgressGap(int gap) {
        // Like the other static setters here, it returns the value it has just stored, so a caller
        // can assign and test in one expression.
        notifyProgressGap = gap;
        return gap;
    }

    /**
     * @param vivoStyle 统一的属性值，是否vivo OS风格
     * @return vivoStyle 统一的属性值，是否vivo OS风格
     */
    public static boolean setVivoStyleDialog(boolean vivoStyle) {
        vivoStyleDialog = vivoStyle;
        return vivoStyle;
    }

    /**
     * @param isEnabled 是否开启埋点
     * @return isEnabled
     */
    public static boolean setBuriedPointEnabled(boolean isEnabled) {
        buriedPointEnabled = isEnabled;
        return isEnabled;
    }

    /**
     * @return 是否开启埋点
     */
    public static boolean isBuriedPointEnabled() {
        return buriedPointEnabled;
    }

    /**
     * 设置自定义弹窗风格名字
     *
     * @param style 自定义弹窗风格名字
     * @return style
     */
    public static String setCustomDialogStyle(String style) {
        customDialogStyle = style;
        return style;
    }

    /**
     * @return 是否是自定义XML
     */
    public static boolean issCustomXML() {
        return customXml;
    }

    /**
     * @param isCustom 是否是自定义布局
     * @return isCustom
     */
    public static boolean setCustomLayout(boolean isCustom) {
        customLayout = isCustom;
        return isCustom;
    }

    /**
     * 是否是自定义布局
     */
    public static boolean issIsCustomLayout() {
        return customLayout;
    }

    /**
     * @return 弹窗回调接口
     */
    public static DialogListener getsDialogListener() {
        return dialogListener;
    }

    /**
     * @param listener 弹窗回调接口
     * @return listener
     */
    public static DialogListener setDialogListener(DialogListener listener) {
        // The new reference replaces any earlier listener; passing null clears it.
        dialogListener = listener;
        return listener;
    }

    /**
     * @return sDownloadPath 下载路径
     */
    public static String getsDownloadPath() {
        // Reads from the PathManager singleton on every call instead of a field here, so it
        // returns whatever that singleton currently holds, including a path set by
        // Builder.setDownloadFilePath.
        return PathManager.getInstance().getDownloadPath();
    }

    /**
     * @return sIsToastEnabled 是否支持Toast开关
     */
    public static boolean issToastEnabled() {
        return toastEnabled;
    }

    /**
     * @param isopen 是否支持Toast
     * @return isopen
     */
    public static boolean setToastEnabled(boolean isopen) {
        toastEnabled = isopen;
        return isopen;
    }

    /**
     * 设置弹窗忽略更新的天数
     */
    public static int setIgnoreDays(int days) {
        // The value is stored as passed; no lower or upper bound is applied.
        ignoreDays = days;
        return days;
    }

    /**
     * 获取弹窗忽略更新的天数
     */
    public static int getsIgnoreDays() {
        return ignoreDays;
    }

    /**
     * 设置夜间模式
     *
     * @param mode 夜间模式参数
     * @return 夜间模式
     */
    public static NightMode setNightMode(NightMode mode) {
        // Returns the field after the assignment, which is the same value as mode.
        nightMode = mode;
        return nightMode;
    }

    /**
     * 去除取消按钮
     *
     * @param isRemove true为去除
     * @return isRemove
     */
    public static boolean setRemoveExitSetupButton(boolean isRemove) {
        removeExitSetupButton = isRemove;
        return isRemove;
    }

    /**
     * 去除取消按钮
     *
     * @return isRemoveExitSetupButton
     */
    public static boolean getIsReomveExitSetupButton() {
        return removeExitSetupButton;
    }

    /**
     * 设置是否禁止打开应用商店
     *
     * @param isDisable true为禁止
     * @return isDisable
     */
    public static boolean setDisableLaunchAppStore(boolean isDisable) {
        // Returns the field rather than the argument, but right after the assignment the two are
        // equal.
        disableLaunchAppStore = isDisable;
        return disableLaunchAppStore;
    }

    /**
     * @return isDisableLaunchAppStore
     */
    public static boolean getIsDisableLaunchAppStore() {
        return disableLaunchAppStore;
    }

    /**
     * 设置是否支持大字体
     *
     * @param isSupport 是否支持大字体
     * @return isSupport
     */
    public static boolean setSupportBigFont(boolean isSupport) {
        supportBigFont = isSupport;
        return isSupport;
    }

    /**
     * 设置弹窗是否支持全局主题
     *
     * @param isSupport 是否支持全局主题
     * @return isSupport
     */
    public static boolean setSupportGlobalTheme(boolean isSupport) {
        supportGlobalTheme = isSupport;
        return isSupport;
    }

    /**
     * 设置是否使用主题映射
     *
     * @param alias 是否使用主题映射
     * @return alias
     */
    public static boolean setUseThemeMapping(boolean alias) {
        useThemeMapping = alias;
        return alias;
    }

    /**
     * 是否支持material you.
     *
     * @param themeable 是否支持material you
     * @return themeable
     */
    public static boolean setSupportMaterialYou(boolean themeable) {
        supportMaterialYou = themeable;
        return themeable;
    }

    /**
     * 设置是否支持显示大小调整.
     */
    public static boolean setSupportDisplaySize(boolean isSupport) {
        supportDisplaySize = isSupport;
        return isSupport;
    }

    /**
     * 是否在新的task
     *
     * @param isSupport 是否在新的task
     * @return isSupport
     */
    public static boolean setNeedUpgradeActivityInNewTask(boolean isSupport) {
        needUpgradeActivityInNewTask = isSupport;
        return isSupport;
    }

    /**
     * 设置静默下载
     *
     * @param allow true为允许
     * @return allow
     */
    public static boolean setAllowSilentDownload(boolean allow) {
        allowSilentDownload = allow;
        return allow;
    }

    /**
     * 静默下载是否启用
     *
     * @return allowSilentDownload
     */
    public static boolean isAllowSilentDownload() {
        return allowSilentDownload;
    }

    public static boolean isDisplayOnlyOnMobile() {
        // The UpgradeConfig qualifier is required. This static method hides the superclass method
        // with the same signature, so an unqualified call here would call itself and recurse until
        // the stack overflows. The same holds for the two methods below.
        return UpgradeConfig.isDisplayOnlyOnMobile();
    }

    public static boolean isInstallIgnoreUnknown() {
        return UpgradeConfig.isInstallIgnoreUnknown();
    }

    public static boolean issIsReportBuried() {
        return UpgradeConfig.issIsReportBuried();
    }

    /**
     * 是否支持全局主题.
     *
     * @return supportGlobalTheme
     */
    public static boolean isGlobalThemeSupported() {
        // isGlobalThemeSupported and isSupportGlobalTheme read the same field, so they always
        // return the same value.
        return supportGlobalTheme;
    }

    /**
     * 是否支持全局主题.
     *
     * @return supportGlobalTheme
     */
    public static boolean isSupportGlobalTheme() {
        return supportGlobalTheme;
    }

    /**
     * 是否使用主题映射.
     *
     * @return useThemeMapping
     */
    public static boolean isUseThemeMapping() {
        return useThemeMapping;
    }

    /**
     * 是否支持显示大小调整.
     */
    public static boolean isSupportDisplaySize() {
        return supportDisplaySize;
    }

    /**
     * 是否支持大字体.
     *
     * @return 是否支持大字体
     */
    public static boolean isSupportBigFont() {
        return supportBigFont;
    }

    /**
     * 是否允许静默下载.
     *
     * @return 静默下载启用是否允许
     */
    public static boolean getAllowSilentDownloadEnable() {
        // Reads the same field as isAllowSilentDownload, so the two getters always agree.
        return allowSilentDownload;
    }

    /**
     * 是否支持material you.
     *
     * @return 是否支持material you
     */
    public static boolean isSupportMaterialYou() {
        return supportMaterialYou;
    }

    /**
     * 弹窗升级是否在新的栈中启动.
     *
     * @return 是否在新的栈中启动
     */
    public static boolean issNeedUpgradeActivityInNewTask() {
        return needUpgradeActivityInNewTask;
    }

    /**
     * Builder has no fields, and each method writes the shared static state at once, so there is
     * no build step. Two Builder instances change the same settings, and when an option is set
     * twice the later call wins.
     */
    public static class Builder {
        /**
         * 是否支持ToastEnabled，默认是有Toast
         *
         * @param isEnable true为弹出Toast
         * @return Builder
         */
        public Builder setIsToastEnabled(boolean isEnable) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsToastEnabled  :" + isEnable + "=============");
            // This unqualified call reaches the outer static setter only because Builder has no
            // method of that name. Builder methods whose names match an outer setter qualify the
            // call with UpgradeModleBuilder instead.
            setToastEnabled(isEnable);
            return this;
        }

        /**
         * 是否支持material you
         *
         * @param isEnable true为支持material you
         * @return Builder
         */
        public Builder setIsSupportMaterialYou(boolean isEnable) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsSupportMaterialYou  :" + isEnable + "=============");
            // The requested value is used only where ExtendUtils.isOverseas() is true; otherwise
            // false is stored. For example, setIsSupportMaterialYou(true) on a non-overseas build
            // still leaves isSupportMaterialYou() returning false.
            if (ExtendUtils.isOverseas()) {
                setSupportMaterialYou(isEnable);
            } else {
                setSupportMaterialYou(false);
            }
            return this;
        }

        /**
         * 是否支持显示大小调整
         *
         * @param isEnable 是否支持显示大小调整
         * @return Builder
         */
        public Builder setIsSupportDisplaySize(boolean isEnable) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= sIsSupportDisplaySize  :" + isEnable + "=============");
            setSupportDisplaySize(isEnable);
            return this;
        }

        /**
         * 是否支持全局主题
         *
         * @param isEnable true为支持
         * @return Builder
         */
        public Builder setIsSupportGlobalTheme(boolean isEnable) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsSupportThemeChangeAboveOS20  :" + isEnable
                    + "=============");
            setSupportGlobalTheme(isEnable);
            return this;
        }

        /**
         * 设置是否使用主题映射
         *
         * @param isUseThemeMapping 是否使用主题映射
         * @return Builder
         */
        public Builder setIsUseThemeMapping(boolean isUseThemeMapping) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setThemeMapping  :" + isGlobalThemeSupported() + "=============");
            setUseThemeMapping(isUseThemeMapping);
            return this;
        }

        /**
         * 是否支持BigFont
         *
         * @param isSupportBigFont true为支持BigFont
         * @return Builder
         */
        public Builder setIsSupportBigFont(boolean isSupportBigFont) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsSupportBigFont  :" + isSupportBigFont + "=============");
            setSupportBigFont(isSupportBigFont);
            return this;
        }

        /**
         * 是否支持从"不明来源应用"安装软件下载
         *
         * @param isInstallIgnoreUnknownSource true支持
         * @return Builder
         */
        public Builder setInstallIgnoreUnknownSource(boolean isInstallIgnoreUnknownSource) {
            // Writes through the static setter inherited from UpgradeConfig, which
            // issInstallIgnoreUnknown later reads back; unlike most Builder methods, it logs
            // nothing first.
            setsIsInstallIgnoreUnknown(isInstallIgnoreUnknownSource);
            return this;
        }

        /**
         * 设置夜间模式
         *
         * @param nightMode 夜间模式
         * @return Builder
         */
        public Builder setNightMode(NightMode nightMode) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setNightMode  :" + nightMode + "=============");
            // Only the parameter is reassigned. On VOS2 devices a SYSTEM_AUTO_REVERSE_NIGHT_MODE
            // request becomes CUSTOM_NIGHT_MODE, matching the field's initial value. Any other
            // mode passes through unchanged, and null is stored as null because the comparison
            // fails.
            if (VivoOsUtils.isVos2() && nightMode == NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE) {
                nightMode = NightMode.CUSTOM_NIGHT_MODE;
            }
            // The class qualifier is required. Inside Builder, an unqualified
            // setNightMode(nightMode) resolves to this Builder method itself and would recurse.
            // The same reason applies to the qualified calls in setNotifyProgressGap,
            // setDialogListener, setIgnoreDays, setBuriedPointEnabled and setVivoStyleDialog
            // below.
            UpgradeModleBuilder.setNightMode(nightMode);
            return this;
        }

        /**
         * 是否允许静默下载
         *
         * @param isAllow 是否允许静默下载
         * @return Builder
         */
        public Builder setIsAllowSilentDownload(boolean isAllow) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsAllowSilentDownload  :" + getAllowSilentDownloadEnable()
                    + "=============");
            // Stores the argument unchanged; no device or region check applies to this flag.
            setAllowSilentDownload(isAllow);
            return this;
        }

        /**
         * Setting the download notification progress gap
         *
         * @param gap 进度条刷新步长
         * @return Builder
         **/
        public Builder setNotifyProgressGap(int gap) {
            UpgradeLog.debug("UpgradeModleBuilder", "=============  setNotifyProgressGap :" + gap + "=============");
            UpgradeModleBuilder.setNotifyProgressGap(gap);
            return this;
        }

        /**
         * 设置下载安装状态回调
         *
         * @param listener 下载状态回调接口
         * @return Builder
         **/
        public Builder setDialogListener(DialogListener listener) {
            UpgradeLog.debug("UpgradeModleBuilder", "=============  setDialogListener :" + listener + "=============");
            UpgradeModleBuilder.setDialogListener(listener);
            return this;
        }

        /**
         * 设置下载路径
         *
         * @param path 应用的下载路径
         * @return Builder
         **/
        public Builder setDownloadFilePath(String path) {
            UpgradeLog.debug("UpgradeModleBuilder", "=============  setDownloadFilePath :" + path + "=============");
            // The path goes to the PathManager singleton rather than to a field of this class, and
            // nothing here checks it for null or empty.
            PathManager.getInstance().setDownloadPath(path);
            return this;
        }

        /**
         * 设置是否仅在移动网络下显示
         *
         * @param displayOnlyOnMobile 是否仅在移动网络下显示
         * @return Builder
         **/
        public Builder setIsDisplayOnlyOnMobile(boolean displayOnlyOnMobile) {
            // Goes to the static setter inherited from UpgradeConfig; isDisplayOnlyOnMobile reads
            // the value back from there.
            setDisplayOnlyOnMobile(displayOnlyOnMobile);
            return this;
        }

        /**
         * 设置弹窗取消按钮忽略更新提示的天数
         *
         * @param days 天数
         * @return Builder
         */
        public Builder setIgnoreDays(int days) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIgnoreDays  :" + days + "=============");
            UpgradeModleBuilder.setIgnoreDays(days);
            return this;
        }

        /**
         * 设置是否开启埋点
         *
         * @param isEnable 是否支持埋点，true表示支持，false表示不支持
         * @return Builder
         */
        public Builder setBuriedPointEnabled(boolean isEnable) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setBuriedPointEnabled  :" + isEnable + "=============");
            UpgradeModleBuilder.setBuriedPointEnabled(isEnable);
            return this;
        }

        /**
         * 自定义弹窗的XML
         *
         * @param style 自定义弹窗的XML
         * @return Builder
         */
        public Builder setCustomDialogStyleXml(String style) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setCustomDialogStyleXml :" + style + " =============");
            // Sets the dialog style name that getsCustomDialogStyle returns; the customXml flag is
            // not changed.
            setCustomDialogStyle(style);
            return this;
        }

        /**
         * 是否支持自定义布局
         *
         * @param isEnable 是否支持自定义布局
         * @return Builder
         */
        public Builder setIsCustomLayout(boolean isEnable) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= setIsCustomLayout  :" + isEnable + "=============");
            // Only the customLayout flag changes, and issIsCustomLayout reads it back; the style
            // name set by setCustomDialogStyleXml is independent.
            setCustomLayout(isEnable);
            return this;
        }

        /**
         * 是否开启上报境外
         *
         * @param isEnable 是否开启上报境外，TRUE为开启
         * @return Builder
         */
        public Builder setSupportReportOverSea(boolean isEnable) {
            // Stored through the inherited UpgradeConfig setter and read back by
            // issIsReportBuried; nothing is logged.
            setsIsReportBuried(isEnable);
            return this;
        }

        /**
         * 支持下载弹窗vivo Style的开关设置
         *
         * @param isEnable 支持下载弹窗vivo Style的开关
         * @return Builder
         */
        public Builder setVivoStyleDialog(boolean isEnable) {
            UpgradeLog.debug("UpgradeModleBuilder", "=============  setVivoStyleDialog :" + isEnable + "=============");
            UpgradeModleBuilder.setVivoStyleDialog(isEnable);
            return this;
        }

        /**
         * 是否在新的任务栈中打开更新界面
         *
         * @param newTask 是否在新的任务栈中打开更新界面
         * @return Builder
         */
        public Builder setIsNeedUpgradeActivityInNewTask(boolean newTask) {
            UpgradeLog.debug("UpgradeModleBuilder", "============= sIsSupportDisplaySize  :" + newTask + "=============");
            // Stores the argument; issNeedUpgradeActivityInNewTask returns it.
            setNeedUpgradeActivityInNewTask(newTask);
            return this;
        }

        /**
         * 去除取消按钮
         *
         * @param isRemove true为去除
         * @return Builder
         */
        public Builder setIsReomveExitSetupButton(boolean isRemove) {
            // The flag is read back through getIsReomveExitSetupButton.
            setRemoveExitSetupButton(isRemove);
            return this;
        }

        /**
         * 设置是否禁止打开应用商店
         *
         * @param isDisable true为禁止
         * @return Builder
         */
        public Builder setIsDisableLaunchAppStore(boolean isDisable) {
            // The flag is read back through getIsDisableLaunchAppStore; like the call above,
            // nothing is logged.
            setDisableLaunchAppStore(isDisable);
            return this;
        }
    }
}
