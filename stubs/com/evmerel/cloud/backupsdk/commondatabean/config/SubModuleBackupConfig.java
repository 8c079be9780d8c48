// Stand-in for the cloud backup host SDK (com.evmerel.cloud.backupsdk), which ships with the backup app:
// a module's registration for backup.
package com.evmerel.cloud.backupsdk.commondatabean.config;

public class SubModuleBackupConfig {
    private int mModuleId;
    private String mBizTag;
    private String mPkgName;
    private String mModuleName;
    private int mSupportCode;

    public int getModuleId() {
        return mModuleId;
    }

    public String getBizTag() {
        return mBizTag;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public int getSupportCode() {
        return mSupportCode;
    }

    public static class Builder {
        private final SubModuleBackupConfig mConfig = new SubModuleBackupConfig();

        public Builder setModuleId(int moduleId) {
            mConfig.mModuleId = moduleId;
            return this;
        }

        public Builder setBizTag(String bizTag) {
            mConfig.mBizTag = bizTag;
            return this;
        }

        public Builder setPkgName(String pkgName) {
            mConfig.mPkgName = pkgName;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            mConfig.mModuleName = moduleName;
            return this;
        }

        public Builder setSupportCode(int supportCode) {
            mConfig.mSupportCode = supportCode;
            return this;
        }

        public SubModuleBackupConfig build() {
            return mConfig;
        }
    }
}
