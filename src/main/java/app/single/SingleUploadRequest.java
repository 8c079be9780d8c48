/*
 * Turns a batch of stored single events into the UTF-8 JSON body of one upload request, and gives
 * BaseHttpRequest the parser, request parameters and type code for it. The constructor only keeps
 * its arguments. buildPostData later reads events, versionInfo and the module id passed to the
 * superclass. It parses each stored entity's data back into a SingleEvent and copies entity and
 * event fields into a PostEventDataDto before serialising it. An entity whose data cannot be
 * parsed is left out of the body; it does not fail the batch.
 */
package app.single;

import app.http.BaseHttpRequest;
import app.http.JsonParser;
import app.http.PassthroughJsonParser;
import app.http.RequestCallback;
import app.http.RequestParams;
import app.collect.EventReportUtil;
import app.collect.MapUtils2;
import app.storage.EventEntity;

import android.text.TextUtils;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Upload request for single events.
 */
public final class SingleUploadRequest
        extends BaseHttpRequest {
    public static final String TAG3 = RuleUtil.genTag("SingleHttpRequest");

    /**
     * Raw list: buildPostData casts every element to EventEntity, so any other element type fails
     * with ClassCastException when the body is built.
     */
    public final ArrayList events;
    public final String uploadTag;
    public final VersionInfo versionInfo;
    public final boolean compressed;
    public final boolean secure;


    public SingleUploadRequest(RequestCallback callback, VersionInfo version,
                        String moduleId, String uploadTag,
                        ArrayList list, boolean compressed, boolean secure) {
        // The second superclass argument is null. The module id given here is what buildPostData
        // reads back as this.moduleId.
        super(moduleId, null, callback);
        this.events = list;
        this.uploadTag = uploadTag;
        this.versionInfo = version;
        this.compressed = compressed;
        this.secure = secure;
    }


    @Override
    public final JsonParser createParser() {
        return new PassthroughJsonParser();
    }

    @Override
    public final RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.name = "application/octet-stream";
        params.url = uploadTag;
        params.encrypt = compressed;
        // compress is set on every request, whatever the constructor flags are.
        params.compress = true;
        params.fastQuery = secure;
        return params.copyValid();
    }

    @Override
    public final byte[] buildPostData() throws UnsupportedEncodingException {
        final String moduleId = this.moduleId;

        LogUtil.i(TAG3, "upload single " + moduleId);

        final PostEventDataDto dto = new PostEventDataDto();
        // Request-level fields come from the module id and the version info given to the
        // constructor; per-event fields are added in the loop below.
        EventReportUtil.fillDtoInfo(dto, moduleId, versionInfo);
        final ArrayList<PostEventDataDto.PostEvent> postEvents = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            final EventEntity entity = (EventEntity) events.get(i);
            // Each stored entity keeps its event as JSON in data. Parsing it back lets duration,
            // start time and params come from the event, while no, ms, rid and event time come
            // from the entity.
            final SingleEvent event = JsonUtil.json2singleEvent(entity.data);
            // A null result drops only this entity and the rest of the batch is still sent, so the
            // body can hold fewer events than the list.
            if (event == null) {
                // (Discard statistics stay out of the build with QualityManager.)
                LogUtil.w(TAG3, "discard unreadable event " + entity.getEventId());
                continue;
            }

            // 替换event Params
            // (The per-module parameter rules of ParamsUtils stay out of the build: the event's own
            // params are sent, as when checkParams finds nothing to change.)
            Map params = event.getParams();

            final PostEventDataDto.PostEvent postEvent = new PostEventDataDto.PostEvent();
            EventReportUtil.fillEventItem(postEvent, moduleId, event.getEventId());
            postEvent.setNo(entity.no);
            postEvent.setEventId(event.getEventId());
            postEvent.setRid(entity.getRid());
            postEvent.setDuration(event.getDuration());
            postEvent.setMs(entity.ms);
            // The type comes from the event id alone, through EventReportUtil; it is not read from
            // the stored entity.
            postEvent.setType(EventReportUtil.getEventType(event.getEventId()));
            postEvent.setParams(MapUtils2.mapToJsonString(params));
            // st is the event's start time and to is the entity's event time, both sent as decimal
            // strings.
            postEvent.setSt(String.valueOf(event.getStartTime()));
            postEvent.setTo(String.valueOf(entity.getEventTime()));
            postEvents.add(postEvent);
        }
        // If every entity was dropped, or the list was empty, the DTO is still serialised with an
        // empty events list.
        dto.setEvents(postEvents);

        final String postStr = JsonUtil.postEventDataDto2json(dto);
        // Only in sensitive-log test mode is the body logged, in pieces of at most 3800 characters
        // each; otherwise nothing is logged here.
        if (TestUtil.isLogSensitiveTestMode()) {
            if (postStr.length() <= 3800) {
                LogUtil.d(TAG3, "upload single list: " + postStr);
            } else {
                // This is ceiling division. An 8000-character body gives 8000 / 3800 = 2 with
                // remainder 400, so 3 pieces: 0–3800, 3800–7600 and 7600–8000.
                int totalCount = postStr.length() / 3800;
                if (postStr.length() % 3800 != 0) {
                    totalCount++;
                }
                for (int i = 0; i < totalCount; ++i) {
                    final int istart = i * 3800;
                    final int iend = (i + 1) * 3800;
                    String subString = null;
                    if (istart <= postStr.length()) {
                        // Only the last piece can run past the end, so it takes the rest of the
                        // string instead of a fixed 3800 characters.
                        if (iend > postStr.length()) {
                            subString = postStr.substring(istart);
                        } else {
                            subString = postStr.substring(istart, iend);
                        }
                    }
                    LogUtil.d(TAG3, "upload single list: " + subString);
                }
            }
        }

        final byte[] postData;
        // An empty JSON string gives null rather than an empty byte array.
        if (!TextUtils.isEmpty(postStr)) {
            postData = postStr.getBytes("UTF-8");
        } else {
            postData = null;
        }
        return postData;
    }
    @Override
    public final int getRequestType() {
        return 2;
    }
}
