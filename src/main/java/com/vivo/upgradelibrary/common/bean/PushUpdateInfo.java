/*
 * Carries the fields read from one push upgrade message, all as strings. PushChainRequest fills in
 * the type, package name and both version codes from the message JSON and attaches the result to
 * the update info, and every field stays null until its setter runs.
 */
package com.vivo.upgradelibrary.common.bean;

/**
 * 推送类型升级信息
 *
 */
public class PushUpdateInfo {

    private String type;

    private String pkgName;

    /**
     * Kept as text rather than a number, so the value is stored as read from the message, without
     * parsing.
     */
    private String baseVersionCode;

    private String targetVersionCode;

    private String extraData;

    public final String getType() {
        return type;
    }

    public final String getPkgName() {
        return pkgName;
    }

    public final String getBaseVersionCode() {
        return baseVersionCode;
    }

    public final String getTargetVersionCode() {
        return targetVersionCode;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public final void setBaseVersionCode(String baseVersionCode) {
        this.baseVersionCode = baseVersionCode;
    }

    public final void setTargetVersionCode(String targetVersionCode) {
        this.targetVersionCode = targetVersionCode;
    }

    public final void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
