/*
 * Describes one attachment file (its name, source absolute path, download absolute path, byte size
 * and MD5) and converts it to and from a JSONObject. toData fills an instance from parsed JSON,
 * and toJsonObj writes the same five keys back, so the two must stay in step when a field is
 * added. checkValid is the check a caller can apply after parsing.
 */
package com.evmerel.cloud.backupsdk.commondatabean.data;

import android.text.TextUtils;

import com.evmerel.cloud.backupsdk.interfaces.IJson;
import com.evmerel.cloud.backupsdk.utils.JsonParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentInfo implements IJson<AttachmentInfo> {
    /**
     * These key strings are the stored format, so renaming one stops JSON written with the old key
     * from being read.
     */
    private static final String ATTACHMENT_NAME = "mAttachmentName";
    private static final String ATTACHMENT_ABS_PATH = "mAttachmentAbsPath";
    private static final String DOWNLOAD_ATTACHMENT_ABS_PATH = "mDownloadAttachmentAbsPath";
    private static final String ATTACHMENT_SIZE = "mAttachmentSize";
    /**
     * The MD5 is stored under "mMD5", not under its field name mAttachmentMd5.
     */
    private static final String ATTACHMENT_MD5 = "mMD5";
    private String mAttachmentName;
    private String mAttachmentAbsPath;
    private String mDownloadAttachmentAbsPath;
    private long mAttachmentSize;
    private String mAttachmentMd5;

    @Override
    public AttachmentInfo toData(JSONObject o) {
        // A null object leaves every field as it was and still returns this, so chained calls keep
        // working.
        if (o == null) {
            return this;
        }
        mAttachmentName = JsonParserUtil.getString(ATTACHMENT_NAME, o);
        mAttachmentAbsPath = JsonParserUtil.getString(ATTACHMENT_ABS_PATH, o);
        mDownloadAttachmentAbsPath = JsonParserUtil.getString(DOWNLOAD_ATTACHMENT_ABS_PATH, o);
        // An absent size reads as 0, which makes checkValid fail.
        mAttachmentSize = JsonParserUtil.getLong(ATTACHMENT_SIZE, o, 0L);
        mAttachmentMd5 = JsonParserUtil.getString(ATTACHMENT_MD5, o);
        return this;
    }

    public boolean checkValid() {
        // Only the name, the source path and a positive size are required; the download path and
        // MD5 may be empty. For example, a parsed object with size 0 is invalid even when both
        // paths are set.
        return !TextUtils.isEmpty(mAttachmentName) && !TextUtils.isEmpty(mAttachmentAbsPath) && mAttachmentSize > 0;
    }

    public String getAttachmentAbsPath() {
        return mAttachmentAbsPath;
    }

    public String getAttachmentMd5() {
        return mAttachmentMd5;
    }

    public String getAttachmentName() {
        return mAttachmentName;
    }

    public long getAttachmentSize() {
        return mAttachmentSize;
    }

    public String getDownloadAttachmentAbsPath() {
        return mDownloadAttachmentAbsPath;
    }

    public void setAttachmentAbsPath(String attachmentAbsPath) {
        mAttachmentAbsPath = attachmentAbsPath;
    }

    public void setAttachmentMd5(String md5) {
        mAttachmentMd5 = md5;
    }

    public void setAttachmentName(String attachmentName) {
        mAttachmentName = attachmentName;
    }

    public void setAttachmentSize(long attachmentSize) {
        mAttachmentSize = attachmentSize;
    }

    public void setDownloadAttachmentAbsPath(String downloadAttachmentAbsPath) {
        mDownloadAttachmentAbsPath = downloadAttachmentAbsPath;
    }

    @Override
    public JSONObject toJsonObj() throws JSONException {
        JSONObject o = new JSONObject();
        // JSONObject.put with a null value removes the key, so null string fields are left out of
        // the output rather than written as null.
        o.put(ATTACHMENT_NAME, mAttachmentName);
        o.put(ATTACHMENT_ABS_PATH, mAttachmentAbsPath);
        o.put(DOWNLOAD_ATTACHMENT_ABS_PATH, mDownloadAttachmentAbsPath);
        o.put(ATTACHMENT_SIZE, mAttachmentSize);
        o.put(ATTACHMENT_MD5, mAttachmentMd5);
        return o;
    }

    @Override
    public String toString() {
        return "AttachmentInfo{" +
                "mAttachmentName='" + mAttachmentName + '\'' +
                ", mAttachmentAbsPath='" + mAttachmentAbsPath + '\'' +
                ", mDownloadAttachmentAbsPath='" +
                    mDownloadAttachmentAbsPath + '\'' +
                ", mAttachmentSize=" + mAttachmentSize +
                ", mAttachmentMd5='" + mAttachmentMd5 + '\'' +
                '}';
    }
}
