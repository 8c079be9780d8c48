/*
 * Reports a status code and reason for a given rid. The constructor sets the inherited statusCode
 * and reason, and getPostData sends a single PostEvent carrying just the rid plus the common
 * fields.
 */
package app.report;

import android.text.TextUtils;

import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto;
import com.vivo.vcodeimpl.net.PostEventDataDto.PostEvent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class StatusReport extends BaseReport {
    public final String rid;

    public StatusReport(String rid, int statusCode, String reason) {
        this.rid = rid;
        // For example, new StatusReport(r, 2, "ok") yields an event with status "2" and reason
        // "ok" once fillCommonFields runs.
        this.statusCode = statusCode;
        this.reason = reason;
    }

    @Override // com.vivo.vcode.visualization.VisualizationReport
    public final byte[] getPostData() throws UnsupportedEncodingException {
        String rid = this.rid;
        LogUtil.i("VCode/VisualizationReport", "upload status " + rid);
        PostEventDataDto postEventDataDto = new PostEventDataDto();
        ArrayList<PostEvent> arrayList = new ArrayList<>();
        PostEvent postEvent = new PostEvent();
        postEvent.setRid(rid);
        fillCommonFields(postEvent);
        arrayList.add(postEvent);
        postEventDataDto.setEvents(arrayList);
        String postJson = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("VCode/VisualizationReport", "upload status list: " + postJson);
        // Null is returned only if serialisation yields null or an empty string.
        return !TextUtils.isEmpty(postJson) ? postJson.getBytes("UTF-8") : null;
    }
}
