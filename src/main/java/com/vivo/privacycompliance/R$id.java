/*
 * Holds Android id resources for views in the privacy layouts and dialogs, one static int each, in
 * a class whose private constructor means it is never instantiated.
 */
package com.vivo.privacycompliance;

public final class R$id {
    public static int accessibility_app_content = 2131296290;
    /**
     * Five of these names have a twin ending in Center, such as appIcon and appIconCenter, and
     * each twin has its own value one above the plain name's.
     */
    public static int appCenter = 2131296373;
    public static int appContent = 2131296374;
    public static int appCustomContent = 2131296375;
    public static int appCustomContentCenter = 2131296376;
    public static int appIcon = 2131296377;
    public static int appIconCenter = 2131296378;
    public static int appImag = 2131296379;
    public static int appImagCenter = 2131296380;
    public static int appName = 2131296381;
    public static int appNameCenter = 2131296382;
    public static int appSlogan = 2131296383;
    public static int appSloganCenter = 2131296384;
    /**
     * The base_fun and full_fun ids form two matching sets of button, container, desc and title,
     * four ids each.
     */
    public static int base_fun_button = 2131296404;
    public static int base_fun_container = 2131296405;
    public static int base_fun_desc = 2131296406;
    public static int base_fun_title = 2131296407;
    public static int bottom_space_navigationbar = 2131296439;
    public static int buttonArea = 2131296449;
    public static int checkboxArea = 2131296474;
    public static int empty_barrier = 2131296612;
    public static int full_fun_button = 2131296649;
    public static int full_fun_container = 2131296650;
    public static int full_fun_desc = 2131296651;
    public static int full_fun_title = 2131296652;
    public static int negativeButton = 2131296974;
    public static int operationArea = 2131297018;
    public static int positiveButton = 2131297148;
    /**
     * privacyState, privacyState_dialog and privacy_state look alike but are three separate ids
     * with different values.
     */
    public static int privacyContent = 2131297158;
    public static int privacyState = 2131297159;
    public static int privacyStateContent = 2131297160;
    public static int privacyState_dialog = 2131297161;
    public static int privacy_compliance_content = 2131297162;
    public static int privacy_compliance_root = 2131297163;
    public static int privacy_state = 2131297164;
    public static int retain_dialog_title = 2131297197;
    public static int scrollerContent = 2131297239;

    private R$id() {
    }
}
