/*
 * Holds one timed event with module and event IDs, a start time and a duration in milliseconds,
 * and an optional string parameter map. The constructors funnel into the five-argument one, which
 * checks the start time and copies the parameters. The map is then guarded by this object's lock
 * in its accessors, and the needDesen flag is kept as an entry inside that same map.
 */
package com.vivo.vcode.bean;

import androidx.annotation.Keep;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;

import java.util.HashMap;
import java.util.Map;

import app.collect.MapUtils2;

@Keep
public class SingleEvent {
    private String mRid;
    private String mModuleId;
    private String mEventId;
    private long mStartTime;
    private long mDuration;
    private Map<String, String> mParams;

    public SingleEvent(){
        this.mStartTime = System.currentTimeMillis();
    }

    public SingleEvent(String eventId, long duration, Map<String, String> params) {
        this(eventId, System.currentTimeMillis(), duration, params);
    }

    public SingleEvent(String eventId, String stringStartTime, String stringDuration, Map<String, String> params) {
        // Both strings are parsed with 0 passed as the second argument, and the resulting start
        // time still goes through the start-time check below.
        this(eventId, StringUtil.parse2Long(stringStartTime, 0), StringUtil.parse2Long(stringDuration, 0), params);
    }

    public SingleEvent(String eventId, long startTime, long duration, Map<String, String> params) {
        this(null, eventId, startTime, duration, params);
    }

    public SingleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        mModuleId = moduleId;
        mEventId = eventId;
        // A start time that RuleUtil.isLegalStartTime rejects becomes the current time.
        if (RuleUtil.isLegalStartTime(startTime)) {
            mStartTime = startTime;
        } else {
            mStartTime = System.currentTimeMillis();
        }
        mDuration = duration;
        // A null or empty map is stored as null, while a non-empty one is copied so that later
        // edits by the caller do not reach this event.
        if (params == null || params.isEmpty()) {
            mParams = null;
        } else {
            mParams = new HashMap<>(params);
        }
    }

    /**
     * Returns the stored map itself, without the removeNonStringParams pass that getParams
     * applies.
     */
    public Map<String, String> getAllParams() {
        synchronized (this) {
            return mParams;
        }
    }

    public long getDuration() {
        return mDuration;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public Map<String, String> getParams() {
        Map<String, String> desenParams;
        synchronized (this) {
            if (mParams == null || mParams.size() == 0) {
                return mParams;
            }
            // This call works on the stored map in place, and that same map is returned, not a
            // copy.
            MapUtils2.removeNonStringParams(mModuleId, mEventId, mParams);
            desenParams = mParams;
        }
        return desenParams;
    }

    public String getRid() {
        return mRid;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public boolean isNeedDesen() {
        synchronized (this) {
            if (mParams == null || mParams.size() == 0) {
                return false;
            }

            // Any value other than the exact string "false", including a missing key, counts as
            // needing desen; for example, after setNeedDesen(false) the entry reads "false" and
            // this returns false.
            return !"false".equals(mParams.get("__vcode_needDesen"));
        }
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    public void setNeedDesen(boolean needDesen) {
        synchronized (this) {
            // With no parameters the flag is not written, so isNeedDesen keeps returning false.
            if (mParams == null || mParams.size() == 0) {
                return;
            }

            mParams.put("__vcode_needDesen", String.valueOf(needDesen));
        }
    }

    public void setParams(Map<String, String> params) {
        synchronized (this) {
            mParams = params;
        }
    }

    public void setRid(String rid) {
        mRid = rid;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    @Override
    public String toString() {
        return StringUtil.concat("mEventId:", mEventId,
                " mStartTime:", mStartTime,
                " mDuration:", mDuration);
    }
}
