/*
 * Holds the result of one update query: the new version's code and name, full and patch download
 * addresses, sizes, hashes, update level, silent-install settings and dialog flags, mostly as
 * public fields filled in by other code. Subclasses supply newInstance and downGradeLevel.
 * getRealSize picks the size matching the download that will be used, and the Sha256 accessors
 * read and write the md5 fields. The toString methods here and in the nested classes build
 * one-line log text joined by a single static separator.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import util.LogFormatter;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.bean.PushUpdateInfo;

import java.util.List;

public abstract class AppUpdateInfo {
    /**
     * Static, so it is shared by every instance and by both nested toString methods; the String
     * constructor overwrites it, which changes the log format of all existing and future objects
     * at once.
     */
    protected static String separator = ", ";
    protected String thParam;
    protected boolean jumpToStore;
    /**
     * Defaults to -1 until a query result is stored, e.g. through the int constructor.
     */
    public int stat = -1; // 查询状态
    public String msg = null; // 查询提示信息
    public String filename = null; // 服务器上包名
    public int vercode = 0; // 新版本code
    public String vername = null; // 新版本name
    public String durl = null; // 服务器上apk地址
    /**
     * A non-empty value here makes getRealSize report patchSize instead of size.
     */
    public String patch = null; // 补丁下载地址
    public int size = -1; // apk大小
    public int patchSize = -1; // 补丁大小
    public int level = -1; // 更新等级
    public int originalLevel = -1; //原始的level等级
    public String description = null; // 描述信息
    public int patchVersion = -1;
    /**
     * Printed through its own toString inside the outer toString; when null, the text "null" is
     * printed.
     */
    public PatchProperty patchProperties = null;// 补丁属性信息
    public boolean needUpdate = false;
    public boolean willShowDialog = false;
    public boolean haveToasted = false;  // 是否被主动弹出Toast
    public boolean userMode = false;  // 是否用户模式打开信息
    /**
     * 升级状态标志
     */
    public int modeFlag = 0;
    public boolean isSlient = false;
    private String pkgName;
    /**
     * 静默安装配置
     */
    public SilentInstallConfig sic;
    public int allowSiUpdate = 0;
    public int silentUpgradeNetConfig = 0;
    public long silentCurrentDownTime;
    public long silentDownloadTime;
    public int silentDownUpgradeReason;

    public int showSilentGuide;
    public int showAppstoreGuide;
    public int appstoreUpdate;
    public String md5 = null; // md5值
    public String patchMd5 = null; // patchMd5 值

    public int directDownload = 0; //是否支持直接下载包
    public boolean isInstallOptimal;  //是否针对安装做优化

    public PushUpdateInfo mPushUpdateInfo;

    /**
     * 获取是否直接跳转应用商店
     */
    public final boolean isJumpToStore() {
        return jumpToStore;
    }

    /**
     * 设置是否能跳转应用商店
     */
    public void setJumpToStore(boolean jumpToStore) {
        this.jumpToStore = jumpToStore;
    }

    public final String getThParam() {
        return thParam;
    }

    public void setThParam(String thParam) {
        this.thParam = thParam;
    }

    public AppUpdateInfo() {
    }

    public AppUpdateInfo(int stat) {
        this.stat = stat;
    }

    /**
     * The argument is not kept per instance: it replaces the static separator used between fields
     * by every toString in this class and its nested classes.
     */
    public AppUpdateInfo(String bannedChars) {
        separator = bannedChars;
    }

    public abstract void downGradeLevel(int position);

    public abstract AppUpdateInfo newInstance();

    /**
     * Returns the full apk size when patch is null or empty, otherwise the patch size; e.g. patch
     * "" with size 5000 gives 5000, and a patch address with patchSize 800 gives 800. Either one
     * is -1 when unset, widened to -1L.
     */
    public long getRealSize() {
        return TextUtils.isEmpty(patch) ? size : patchSize;
    }

    /**
     * Alias for patchMd5: the SHA-256 setter and getter use the same field, so toString prints
     * this value under the patchMd5 label.
     */
    public String getPatchSha256() {
        return patchMd5;
    }

    public void setPatchSha256(String patchSha256) {
        patchMd5 = patchSha256;
    }

    /**
     * Alias for md5, the same way getPatchSha256 aliases patchMd5.
     */
    public String getSha256() {
        return md5;
    }

    public void setSha256(String sha256) {
        md5 = sha256;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * 返回补丁属性信息
     *
     */
    public static class PatchProperty {
        /**
         * 新apk版本号
         */
        public int newVersionCode;
        /**
         * 旧apk版本号
         */
        public int oldVersionCode;
        /**
         * 补丁文件大小
         */
        public long patchSize;
        /**
         * patch文件校验值
         */
        public long patchSha256;
        /**
         * 需要打补丁的旧文件校验值
         */
        public long oldSha256;

        /**
         * Joins the five values with the shared separator; the two sha256 longs are printed under
         * Md5 labels. The builder is finished by LogFormatter with the separator and a closing
         * bracket.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(60).append("[");
            sb.append("newVersionCode:").append(newVersionCode).append(separator);
            sb.append("oldVersionCode:").append(oldVersionCode).append(separator);
            sb.append("patchSize:").append(patchSize).append(separator);
            sb.append("patchMd5Hash:").append(patchSha256).append(separator);
            sb.append("oldMd5Hash:").append(oldSha256);
            return LogFormatter.appendAndToString(separator, "]", sb);
        }
    }

    /**
     * 静默配置
     */
    public static class SilentInstallConfig {
        public boolean condition = true; // 安装时机条件状态
        public int regainCount = 0; // 条件不符合时重试条件检测次数
        public int regainTime = 0; // 重试的间隔时间
        public List<InstallTime> insTime; // 安装时机列表
        /**
         * 静默下安装可选安装项
         */
        public static class InstallTime {
            /**
             * 安装时机
             */
            public int insTiming;
            /**
             * 安装时机的附加值
             */
            public int insExtra;
        }

        /**
         * Prints the retry settings and, only when insTime is non-null, every entry inside
         * parentheses; a null entry prints null for both values instead of failing, and an empty
         * list gives "()".
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(60);
            sb.append("[condition:").append(condition).append(separator);
            sb.append("regainCount:").append(regainCount).append(separator);
            sb.append("regainTime:").append(regainTime).append(separator);
            if (insTime != null) {
                sb.append("(");
                for (InstallTime insTime : insTime) {
                    // The loop variable shadows the list field, so inside the loop insTime is the
                    // single entry.
                    sb.append("insTime:").append(insTime == null ? null : insTime.insTiming).append(separator);
                    sb.append("insExtra:").append(insTime == null ? null : insTime.insExtra).append(separator);
                }
                sb.append(")");
            }
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Log summary of the query result; not every public field appears, e.g. needUpdate, modeFlag
     * and the silent download times are left out, and sic is printed through its own toString or
     * as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(200).append("[");
        sb.append("stat:").append(stat).append(separator);
        sb.append("msg:").append(msg).append(separator);
        sb.append("filename:").append(filename).append(separator);
        sb.append("vercode:").append(vercode).append(separator);
        sb.append("vername:").append(vername).append(separator);
        sb.append("durl:").append(durl).append(separator);
        sb.append("patch:").append(patch).append(separator);
        sb.append("patchProperties:").append(patchProperties).append(separator);
        sb.append("size:").append(size).append(separator);
        sb.append("md5:").append(getSha256()).append(separator);
        sb.append("patchSize:").append(patchSize).append(separator);
        sb.append("patchMd5:").append(getPatchSha256()).append(separator);
        sb.append("level:").append(level).append(separator);
        sb.append("description:").append(description).append(separator);
        sb.append("isSlient:").append(isSlient).append(separator);
        sb.append("isInstallOptimal:").append(isInstallOptimal).append(separator);
        sb.append("appstoreUpdate:").append(appstoreUpdate).append(separator);
        sb.append("isJumpToStore:").append(jumpToStore).append(separator);
        sb.append("th_param:").append(thParam).append(separator);
        sb.append("showSilentGuide:").append(showSilentGuide).append(separator);
        sb.append("sic:").append(sic == null ? null : sic.toString());
        return LogFormatter.appendAndToString(separator, "]", sb);
    }
}
