package com.vivo.upgradelibrary;

/**
 * Process-wide switches the Builder sets (UpgradeModleBuilder extends this): show the update only
 * on mobile data, allow installing from unknown sources, report events overseas.
 */
public class UpgradeConfig {
    /**
     * Static, so one value holds for the whole process and every builder shares it. All three
     * start false.
     */
    private static boolean displayOnlyOnMobile = false;
    private static boolean installIgnoreUnknown = false;
    private static boolean reportBuried = false;

    public static boolean isDisplayOnlyOnMobile() {
        return displayOnlyOnMobile;
    }

    public static void setDisplayOnlyOnMobile(boolean value) {
        displayOnlyOnMobile = value;
    }

    public static boolean isInstallIgnoreUnknown() {
        return installIgnoreUnknown;
    }

    public static void setsIsInstallIgnoreUnknown(boolean value) {
        installIgnoreUnknown = value;
    }

    public static boolean issIsReportBuried() {
        return reportBuried;
    }

    public static void setsIsReportBuried(boolean value) {
        reportBuried = value;
    }
}
