/*
 * Builds an upload body holding one PostEvent with only status, reason and key, and no module
 * info, event id or identifiers. Nothing here assigns statusCode or reason, so they carry whatever
 * was set on the inherited fields before getPostData runs; if they are left unset, status goes out
 * as "0".
 */
package app.report;

import android.text.TextUtils;

import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto;
import com.vivo.vcodeimpl.net.PostEventDataDto.PostEvent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class EncryptStatusReport extends BaseReport {
    @Override
    public final byte[] getPostData() throws UnsupportedEncodingException {
        PostEventDataDto dto = new PostEventDataDto();
        ArrayList<PostEvent> postEvents = new ArrayList<>();
        PostEvent postEvent = new PostEvent();
        fillCommonFields(postEvent);
        postEvents.add(postEvent);
        dto.setEvents(postEvents);
        String s = JsonUtil.postEventDataDto2json(dto);
        LogUtil.d("EncryptReport", "upload status list: " + s);
        return !TextUtils.isEmpty(s) ? s.getBytes("UTF-8") : null;
    }
}
