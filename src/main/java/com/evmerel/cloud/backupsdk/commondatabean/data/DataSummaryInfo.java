/*
 * Holds the summary of one module's backup data (module id, total size, record count, whether
 * attachments go with it, and a nested DataCompatInfo) and maps it to and from a JSONObject keyed
 * by the field names. toData parses it, including the nested compat object, toJsonObj writes it
 * back, and checkValid decides whether a parsed summary is usable. The nested Builder sets fields
 * on a single instance, and build hands that instance out directly.
 */
package com.evmerel.cloud.backupsdk.commondatabean.data;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSummaryInfo implements IJson<DataSummaryInfo> {
    private static final String MODULE_ID = "mModuleId";
    /*总数据大小*/
    private static final String DATA_SIZE = "mDataSize";
    /**
     * 数据个数
     */
    private static final String DATA_COUNT = "mDataCount";
    /**
     * 标记是否有附件传递
     */
    private static final String HAS_ATTACHMENT = "mHasAttachment";
    /**
     * 数据兼容信息
     */
    private static final String DATA_COMPAT_INFO = "mDataCompatInfo";

    private int mModuleId;
    private long mDataSize;
    private int mDataCount;
    private boolean mHasAttachment;
    private DataCompatInfo mDataCompatInfo;

    @Override
    public DataSummaryInfo toData(JSONObject o) {
        // Null input returns this unchanged, so a fresh instance keeps its defaults of 0, 0, 0,
        // false and null.
        if (o == null) {
            return this;
        }
        // Missing numeric keys fall back to 0, which checkValid rejects.
        mModuleId = JsonParserUtil.getInt(MODULE_ID, o, 0);
        mDataSize = JsonParserUtil.getLong(DATA_SIZE, o, 0L);
        mDataCount = JsonParserUtil.getInt(DATA_COUNT, o, 0);
        mHasAttachment = JsonParserUtil.getBoolean(HAS_ATTACHMENT, o);
        // The nested object is parsed through DataCompatInfo's own toData, so each parse replaces
        // the compat reference with a new instance.
        mDataCompatInfo = new DataCompatInfo().toData(JsonParserUtil.getObject(DATA_COMPAT_INFO, o));
        return this;
    }

    public boolean checkValid() {
        // Every number must be positive, and the compat info must be present with a resolve
        // version above 0. For example, a summary with size 2048 and count 0 is invalid.
        return mModuleId > 0 && mDataSize > 0 &&
                mDataCount > 0 && mDataCompatInfo != null && mDataCompatInfo.getResolveVersion() > 0;
    }

    public DataCompatInfo getDataCompatInfo() {
        return mDataCompatInfo;
    }

    public int getDataCount() {
        return mDataCount;
    }

    public long getDataSize() {
        return mDataSize;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public boolean isHasAttachment() {
        return mHasAttachment;
    }

    public void setDataCompatInfo(DataCompatInfo dataCompatInfo) {
        mDataCompatInfo = dataCompatInfo;
    }

    public void setDataCount(int dataCount) {
        mDataCount = dataCount;
    }

    public void setDataSize(long dataSize) {
        mDataSize = dataSize;
    }

    public void setHasAttachment(boolean hasAttachment) {
        mHasAttachment = hasAttachment;
    }

    public void setModuleId(int moduleId) {
        mModuleId = moduleId;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        JSONObject o = new JSONObject();
        o.put(MODULE_ID, mModuleId);
        o.put(DATA_SIZE, mDataSize);
        o.put(DATA_COUNT, mDataCount);
        o.put(HAS_ATTACHMENT, mHasAttachment);
        // The compat key is written only when it is set, so a summary built without it serialises
        // to four keys.
        if (mDataCompatInfo != null) {
            o.put(DATA_COMPAT_INFO, mDataCompatInfo.toJsonObj());
        }
        return o;
    }

    /**
     * Each setter changes the one DataSummaryInfo created in the constructor and returns the
     * builder for chaining.
     */
    public static class Builder {
        private final DataSummaryInfo mDataSummaryInfo;

        public Builder() {
            mDataSummaryInfo = new DataSummaryInfo();
        }

        public DataSummaryInfo build() {
            // Returns the same instance each time, so setter calls made after build still change
            // the object already handed out.
            return mDataSummaryInfo;
        }

        public Builder setDataCompatInfo(DataCompatInfo dataCompatInfo) {
            mDataSummaryInfo.setDataCompatInfo(dataCompatInfo);
            return this;
        }

        public Builder setDataCount(int dataCount) {
            mDataSummaryInfo.setDataCount(dataCount);
            return this;
        }

        public Builder setDataSize(long dataSize) {
            mDataSummaryInfo.setDataSize(dataSize);
            return this;
        }

        public Builder setHasAttachment(boolean hasAttachment) {
            mDataSummaryInfo.setHasAttachment(hasAttachment);
            return this;
        }

        public Builder setModuleId(int moduleId) {
            mDataSummaryInfo.setModuleId(moduleId);
            return this;
        }
    }
}
