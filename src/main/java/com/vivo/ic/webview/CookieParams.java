/*
 * Defines the webview cookie names as string constants, each beginning with "vvc_", plus a list
 * naming which of them are written as HttpOnly. The list is filled once, when the class is
 * initialized, so any read through the class sees it already populated.
 */
package com.vivo.ic.webview;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members, so nothing here depends on an instance.
 */
public class CookieParams
{

    public static final String ELAPSEDTIME = "vvc_elapsedtime";
    public static final String APP_VERSION = "vvc_app_version";
    public static final String OS_VERSION = "vvc_os_version";
    public static final String MODEL = "vvc_model";
    public static final String AC = "vvc_ac";
    public static final String AN = "vvc_an";
    public static final String U_ID = "vvc_u";
    public static final String PN = "vvc_pn";
    /**
     * The constant name and its cookie string differ, so code matching raw cookie names must look
     * for "vvc_r".
     */
    public static final String TOKEN = "vvc_r";
    public static final String S = "vvc_s";
    public static final String STATUS = "vvc_status";
    // 国家码
    public static final String COUNTRY_CODE = "vvc_cc";
    public static final String AV = "vvc_av";
    public static final String ENCODE = "vvc_encode";
    public static final String LOCALE = "vvc_locale";
    public static final String VAID = "vvc_vaid";
    // 账号id
    public static final String OPEN_ID = "vvc_openid";
    public static final String P = "vvc_p";
    public static final String VVC_Q = "vvc_q";
    public static final String VVC_N = "vvc_n";
    public static final String VVC_HAS = "vvc_has";

    public static final String IMEI = "vvc_imei";
    public static final String OAID = "vvc_oaid";
    public static final String VVC_BLUR_MATERIAL = "vvc_blur_material";
    public static final String VVC_BLUR_REALTIME_STATE = "vvc_blur_realtimestate";
    public static final String VVC_OS_STYLE = "vvc_os_style";
    public static final String VVC_NAVIGATION_BAR_HEIGHT = "vvc_navigation_bar_height";
    public static final String VVC_NAVIGATION_BAR_TYPE = "vvc_navigation_bar_type";
    public static final String GAID = "vvc_gaid";
    /**
     * Maps to "vvc_app_name", separate from APP_VERSION's "vvc_app_version".
     */
    public static final String APP_VERSION_NAME = "vvc_app_name";
    public static final String AAID = "vvc_aaid";
    // 系统设置的字体大小倍率
    public static final String FONT_SYSTEM_SIZE_MULTIPLE = "vvc_sysFontScaleRatio";
    // 应用能支持的最大字体大小倍率
    public static final String FONT_MAX_SIZE_MULTIPLE = "vvc_maxFontScaleRatio";
    // 应用内设置的字体大小倍率
    public static final String FONT_APP_SIZE_MULTIPLE = "vvc_appFontScaleRatio";
    public static final String ID_LIMITED = "vvc_id_limited";

    // 以 HttpOnly 方式写入的 cookie 名
    public static List<String> HTTP_ONLY_COOKIES = new ArrayList<String>();

    static {
        // After initialization the list holds these two names in this order, TOKEN ("vvc_r") then
        // VVC_N ("vvc_n"); ArrayList keeps duplicates, so adding a name twice leaves two entries.
        HTTP_ONLY_COOKIES.add(TOKEN);
        HTTP_ONLY_COOKIES.add(VVC_N);
    }

}
