/*
 * Holds one trace event with module and event IDs, a start time in epoch milliseconds, a parameter
 * map and a separate pierce parameter map. Parameters given to a constructor are copied, while the
 * setters store the maps they receive by reference.
 */
package com.vivo.vcode.bean;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class TraceEvent {
    private String mRid;
    private String mModuleId;
    private String mEventId;
    private long mStartTime;
    private Map<String, String> mParams;
    private Map<String, String> mPierceParams;

    /**
     * Leaves the IDs and parameters null and fills in only the start time.
     */
    public TraceEvent() {
        mStartTime = System.currentTimeMillis();
    }

    /**
     * The given start time is stored without any validity check and replaces the current time set
     * by the delegated constructor.
     */
    public TraceEvent(String moduleId, String eventId, long startTime, Map<String, String> params) {
        this(moduleId, eventId, params);
        mStartTime = startTime;
    }

    public TraceEvent(String eventId, Map<String, String> params) {
        this(null, eventId, params);
    }

    public TraceEvent(String moduleId, String eventId, Map<String, String> params) {
        mModuleId = moduleId;
        mEventId = eventId;
        assignmentParams(params);
        mStartTime = System.currentTimeMillis();
    }

    private void assignmentParams(Map<String, String> params) {
        // A null or empty map leaves mParams unset, so getParams returns null in that case.
        if (params != null && !params.isEmpty()) {
            mParams = new HashMap<>(params);
        }
    }

    public String getEventId() {
        return mEventId;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public Map<String, String> getPierceParams() {
        return mPierceParams;
    }

    public String getRid() {
        return mRid;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    /**
     * This map is set only here and is never copied, so the caller's map is the one kept.
     */
    public void setPierceParams(Map<String, String> pierceParams) {
        mPierceParams = pierceParams;
    }

    public void setRid(String rid) {
        mRid = rid;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    @Override
    public String toString() {
        return "TraceEvent{" +
                "mModuleId='" + mModuleId + '\'' +
                ", mEventId='" + mEventId + '\'' +
                ", mParams=" + mParams +
                ", mPierceParams=" + mPierceParams +
                ", mStartTime=" + mStartTime +
                '}';
    }
}
