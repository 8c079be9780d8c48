/*
 * Turns one SingleEvent into an upload body. It follows the DataEvent report but also sets the
 * event duration, applies per-event config from EventReportUtil, and attaches the identifier
 * string when one exists. The constructor's copy of the params is what gets serialised. The result
 * is returned as UTF-8 JSON bytes, or null when serialisation gives nothing.
 */
package app.report;

import android.text.TextUtils;

import app.collect.EventReportUtil;
import app.collect.MapUtils2;

import com.vivo.vcode.bean.SingleEvent;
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

public final class SingleEventReport extends BaseReport {
    public final SingleEvent singleEvent;

    public SingleEventReport(SingleEvent singleEvent) {
        this.singleEvent = singleEvent;
        // Null or empty params are skipped, so the inherited map stays empty.
        Map<String, String> params = singleEvent.getParams();
        if (params != null && !params.isEmpty()) {
            this.params.putAll(params);
        }
    }

    @Override // com.vivo.vcode.visualization.VisualizationReport
    public final byte[] getPostData() throws UnsupportedEncodingException {
        SingleEvent singleEvent = this.singleEvent;
        LogUtil.i("VCode/VisualizationReport", "upload single " + singleEvent.getModuleId());
        PostEventDataDto postEventDataDto = new PostEventDataDto();
        // Module info is looked up by the event's module id and written to the DTO, not to the
        // event.
        EventReportUtil.fillModuleInfo(postEventDataDto, singleEvent.getModuleId(), EventReportUtil.getModuleConfig(singleEvent.getModuleId()));
        ArrayList<PostEvent> arrayList = new ArrayList<>();
        PostEvent postEvent = new PostEvent();
        postEvent.setNo(NetworkUtils.getNetWorkSubType() + "");
        postEvent.setEventId(singleEvent.getEventId());
        postEvent.setDuration(singleEvent.getDuration());
        postEvent.setMs(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        postEvent.setType(EventReportUtil.getEventType(singleEvent.getEventId()));
        postEvent.setParams(MapUtils2.mapToJsonString(this.params));
        postEvent.setTo(String.valueOf(singleEvent.getStartTime()));
        postEvent.setRid(singleEvent.getRid());
        // Runs before fillCommonFields, so status, reason and key are always the report's own even
        // if the config sets them; the trace report uses the opposite order.
        EventReportUtil.applyEventConfig(postEvent, singleEvent.getModuleId(), singleEvent.getEventId());
        fillCommonFields(postEvent);
        arrayList.add(postEvent);
        String ids = EventReportUtil.getIdentifiers();
        // Identifiers are optional here: an empty or null string just leaves ids unset, and the
        // event is still uploaded.
        if (!TextUtils.isEmpty(ids)) {
            postEventDataDto.setIds(ids);
        }
        postEventDataDto.setEvents(arrayList);
        String postJson = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("VCode/VisualizationReport", "upload single list: " + postJson);
        return !TextUtils.isEmpty(postJson) ? postJson.getBytes("UTF-8") : null;
    }
}
