/*
 * Holds one event that carries a binary payload with a file name, module and event IDs, a start
 * time in epoch milliseconds and optional string parameters. Constructors fill the fields, and
 * getters and setters expose them without checks or copies; the record ID is set only through
 * setRid.
 */
package com.vivo.vcode.bean;

import androidx.annotation.Keep;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;

import java.util.Map;

@Keep
public class DataEvent {
    private String mRid;
    private String mModuleId;
    private String mEventId;
    private long mStartTime;
    private String mFileName;
    private byte[] mData;
    private Map<String, String> mParams;

    /**
     * Goes through the five-argument constructor with the current time, so the module ID starts
     * null and the parameters stay null.
     */
    public DataEvent(String eventId, String fileName, byte[] data) {
        this(null, eventId, System.currentTimeMillis(), fileName, data);
    }

    /**
     * Unlike the start-time constructors, this one reads the clock directly and runs no start-time
     * check.
     */
    public DataEvent(String moduleId, String eventId, String fileName, byte[] data) {
        mModuleId = moduleId;
        mEventId = eventId;
        mStartTime = System.currentTimeMillis();
        mFileName = fileName;
        // The array reference is kept as given, so later changes the caller makes to it show up in
        // this event.
        mData = data;
        mParams = null;
    }

    public DataEvent(String moduleId, String eventId, String fileName, byte[] data, Map<String, String> params) {
        this(moduleId, eventId, fileName, data);
        mParams = params;
    }

    public DataEvent(String moduleId, String eventId, long startTime, String fileName, byte[] data) {
        mModuleId = moduleId;
        mEventId = eventId;
        // A start time that RuleUtil.isLegalStartTime rejects is replaced by the current time
        // instead of failing.
        if (RuleUtil.isLegalStartTime(startTime)) {
            mStartTime = startTime;
        } else {
            mStartTime = System.currentTimeMillis();
        }
        mFileName = fileName;
        mData = data;
        mParams = null;
    }
    public DataEvent(String moduleId, String eventId, long startTime, String fileName, byte[] data, Map<String, String> params) {
        this(moduleId, eventId, startTime, fileName, data);
        mParams = params;
    }

    public byte[] getData() {
        return mData;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public String getRid() {
        return mRid;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setData(byte[] data) {
        mData = data;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    public void setRid(String rid) {
        mRid = rid;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    @Override
    public String toString() {
        // A null payload is reported as size 0.
        return StringUtil.concat(
                "dataEvent[eventId:", mEventId,
                " fileName:", mFileName,
                ", size", (mData != null ? mData.length : 0), "]");
    }
}
