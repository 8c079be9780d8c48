// Stand-in for the cloud backup host SDK (com.evmerel.cloud.backupsdk), which ships with the backup app:
// a module's answer whether it takes part in a restore (supportCode 1 yes, 0 no, negative refused).
package com.evmerel.cloud.backupsdk.commondatabean.config;

public class SubModuleRestoreConfig {
    private int mModuleId;
    private String mModuleName;
    private int mSupportCode;

    public int getModuleId() {
        return mModuleId;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public int getSupportCode() {
        return mSupportCode;
    }

    public static class Builder {
        private final SubModuleRestoreConfig mConfig = new SubModuleRestoreConfig();

        public Builder setModuleId(int moduleId) {
            mConfig.mModuleId = moduleId;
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

        public SubModuleRestoreConfig build() {
            return mConfig;
        }
    }
}
