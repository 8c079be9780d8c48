/*
 * Turns one TraceEvent into an upload body. It sends the same fields as the single report, minus
 * duration, and adds the event's pierce params as preParams. Identifiers are attached when
 * present, and the JSON is returned as UTF-8 bytes or null.
 */
package app.report;

import android.text.TextUtils;

import app.collect.EventReportUtil;
import app.collect.MapUtils2;

import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.net.PostEventDataDto;
import com.vivo.vcodeimpl.net.PostEventDataDto.PostEvent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

public final class TraceEventReport extends BaseReport {
    public final TraceEvent traceEvent;

    public TraceEventReport(TraceEvent traceEvent) {
        this.traceEvent = traceEvent;
        Map<String, String> params = traceEvent.getParams();
        // Only the regular params are copied, and a null or empty map is skipped.
        if (params != null && !params.isEmpty()) {
            this.params.putAll(params);
        }
    }

    @Override
    public final byte[] getPostData() throws UnsupportedEncodingException {
        TraceEvent traceEvent = this.traceEvent;
        LogUtil.i("VCode/VisualizationReport", "upload data " + traceEvent.getModuleId());
        PostEventDataDto dto = new PostEventDataDto();
        EventReportUtil.fillModuleInfo(dto, traceEvent.getModuleId(), EventReportUtil.getModuleConfig(traceEvent.getModuleId()));
        ArrayList<PostEvent> postEvents = new ArrayList<>();
        PostEvent postEvent = new PostEvent();
        postEvent.setEventId(traceEvent.getEventId());
        postEvent.setType(EventReportUtil.getEventType(traceEvent.getEventId()));
        postEvent.setNo(String.valueOf(NetworkUtils.getNetWorkSubType()));
        postEvent.setMs(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        postEvent.setParams(MapUtils2.mapToJsonString(this.params));
        // Pierce params are serialised straight from the event each time, so unlike the regular
        // params, changes made to them after construction are included.
        postEvent.setPreParams(MapUtils2.mapToJsonString(traceEvent.getPierceParams()));
        postEvent.setTo(String.valueOf(traceEvent.getStartTime()));
        postEvent.setRid(traceEvent.getRid());
        fillCommonFields(postEvent);
        // Applied after fillCommonFields, so any status, reason or key the config sets would
        // replace the report's own values.
        EventReportUtil.applyEventConfig(postEvent, traceEvent.getModuleId(), traceEvent.getEventId());
        postEvents.add(postEvent);
        String ids = EventReportUtil.getIdentifiers();
        // An empty or null identifier string leaves ids unset without stopping the upload.
        if (!TextUtils.isEmpty(ids)) {
            dto.setIds(ids);
        }
        dto.setEvents(postEvents);
        String s = JsonUtil.postEventDataDto2json(dto);
        LogUtil.d("VCode/VisualizationReport", "upload single list: " + s);
        return !TextUtils.isEmpty(s) ? s.getBytes("UTF-8") : null;
    }
}
