/*
 * Uploads the identifier string from EventReportUtil together with the mid given at construction,
 * with no event list.
 */
package app.report;

import android.text.TextUtils;

import app.collect.EventReportUtil;

import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import java.io.UnsupportedEncodingException;

public final class IdentifierReport extends BaseReport {
    public final String mid;

    public IdentifierReport(String mid) {
        this.mid = mid;
    }

    @Override
    public final byte[] getPostData() throws UnsupportedEncodingException {
        PostEventDataDto dto = new PostEventDataDto();
        String ids = EventReportUtil.getIdentifiers();
        // With no identifiers there is nothing to send, so it returns null before any JSON is
        // built; mid itself is never checked.
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        dto.setIds(ids);
        dto.setMid(this.mid);
        String json = JsonUtil.postEventDataDto2json(dto);
        LogUtil.d("VCode/VisualizationReport", "upload identifierJson list: " + json);
        return !TextUtils.isEmpty(json) ? json.getBytes("UTF-8") : null;
    }
}
