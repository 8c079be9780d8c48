/*
 * Reports one account event. It reads the module id from TrackerConfigImpl, gets the matching
 * event id from CommonEventUtil, and packs four string parameters. It then passes the result to
 * the tracker as a SingleEvent. For example, type 2 with isLogin false sends {v=1, id=<accountId>,
 * in=0, tp=2}.
 */
package tracking.account;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;

import java.util.HashMap;
import java.util.Map;

public final class AccountEventReporter {
    public static final String TAG = RuleUtil.genTag("AccountEvent");

    public static void reportAccountEvent(int type, long eventTime, String accountId, boolean isLogin) {
        String moduleId = TrackerConfigImpl.getInstance().getModuleId();
        String eventId = CommonEventUtil.getAccountEventId(moduleId);
        // Sized for the four entries put below.
        Map<String, String> contentParams = new HashMap<String, String>(4);
        contentParams.put("v", "1");
        contentParams.put("id", accountId);
        // The login flag is stored as "1" when true and "0" when false.
        contentParams.put("in", isLogin?"1":"0");
        contentParams.put("tp", String.valueOf(type));

        SingleEvent singleEvent = new SingleEvent(moduleId, eventId, eventTime, 0L,
                contentParams);
        TrackerImpl.getInstance().onSingleEvent(singleEvent);
    }
}
