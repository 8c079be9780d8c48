// Stand-in for the cloud backup host SDK (com.evmerel.cloud.backupsdk), which ships with the backup app:
// the data-format version a module writes into its backup summary.
package com.evmerel.cloud.backupsdk.commondatabean.data;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCompatInfo implements IJson<DataCompatInfo> {
    private static final String RESOLVE_VERSION = "mResolveVersion";

    private int mResolveVersion;

    public int getResolveVersion() {
        return mResolveVersion;
    }

    @Override
    public DataCompatInfo toData(JSONObject o) {
        mResolveVersion = JsonParserUtil.getInt(RESOLVE_VERSION, o, 0);
        return this;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        return new JSONObject().put(RESOLVE_VERSION, mResolveVersion);
    }

    public static class Builder {
        private final DataCompatInfo mInfo = new DataCompatInfo();

        public Builder setResolveVersion(int resolveVersion) {
            mInfo.mResolveVersion = resolveVersion;
            return this;
        }

        public DataCompatInfo build() {
            return mInfo;
        }
    }
}
