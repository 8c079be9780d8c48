/*
 * Turns one DataEvent into an upload body. The constructor copies the event's params into the
 * inherited map. getPostData then wraps module info and a single PostEvent in a PostEventDataDto,
 * serialises it to JSON and returns the UTF-8 bytes. Unlike the single and trace reports, it adds
 * no identifiers and no per-event config.
 */
package app.report;

import android.text.TextUtils;

import app.collect.EventReportUtil;
import app.collect.MapUtils2;

import com.vivo.vcode.bean.DataEvent;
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

public final class DataEventReport extends BaseReport {
    public final DataEvent dataEvent;

    public DataEventReport(DataEvent dataEvent) {
        this.dataEvent = dataEvent;
        Map<String, String> params = dataEvent.getParams();
        // A null or empty map is skipped, which leaves params empty.
        if (params != null && !params.isEmpty()) {
            this.params.putAll(params);
        }
    }

    @Override
    public final byte[] getPostData() throws UnsupportedEncodingException {
        DataEvent dataEvent = this.dataEvent;
        LogUtil.i("VCode/VisualizationReport", "upload data " + dataEvent.getModuleId());
        PostEventDataDto dto = new PostEventDataDto();
        EventReportUtil.fillModuleInfo(dto, dataEvent.getModuleId(), EventReportUtil.getModuleConfig(dataEvent.getModuleId()));
        ArrayList<PostEvent> postEvents = new ArrayList<>();
        PostEvent postEvent = new PostEvent();
        postEvent.setNo(String.valueOf(NetworkUtils.getNetWorkSubType()));
        postEvent.setEventId(dataEvent.getEventId());
        postEvent.setMs(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        postEvent.setType(EventReportUtil.getEventType(dataEvent.getEventId()));
        // Reads the copied map, so entries added to params after construction are sent, while
        // later changes to the event's own map are not.
        postEvent.setParams(MapUtils2.mapToJsonString(this.params));
        postEvent.setTo(String.valueOf(dataEvent.getStartTime()));
        postEvent.setRid(dataEvent.getRid());
        fillCommonFields(postEvent);
        postEvents.add(postEvent);
        dto.setEvents(postEvents);
        String s = JsonUtil.postEventDataDto2json(dto);
        LogUtil.d("VCode/VisualizationReport", "upload data list: " + s);
        // TextUtils.isEmpty also covers a null JSON result, so both cases yield a null body
        // instead of an empty array.
        return !TextUtils.isEmpty(s) ? s.getBytes("UTF-8") : null;
    }
}
