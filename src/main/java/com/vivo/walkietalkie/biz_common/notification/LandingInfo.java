/*
 * Mutable holder for a package name, a type string and a deep-link flag; the TYPE_ constants list
 * the type values this class defines.
 */
package com.vivo.walkietalkie.biz_common.notification;

class LandingInfo {

    public String mPkgName;
    public String mType;

    /**
     * 应用内：app
     * 桌面小程序：quickApp
     * h5：当前h5
     */
    public static final String TYPE_APP = "app";
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_QUICK_APP = "quickApp";

    /**
     * 微信小程序
     */
    public static final String TYPE_WECHAT_APPLET = "applet";

    public boolean isDeepLink;

    public LandingInfo() {}
}
