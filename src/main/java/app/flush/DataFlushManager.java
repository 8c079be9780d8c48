/*
 * Runs shutdown work for the process. register adds each IKillProcess to a static list, skipping
 * duplicates. onKillProcess first commits an edit of VcodePrefs.prefs, then calls every listed
 * callback in the order registered, with each step inside TraceUtil begin/end sections.
 */
package app.flush;

import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.TraceUtil;

import java.util.ArrayList;
import java.util.Iterator;

import vcode.prefs.VcodePrefs;

public final class DataFlushManager implements IKillProcess {
    public static final ArrayList list = new ArrayList();
    public static final String tag = RuleUtil.genTag("DataFlushManager");

    public static void register(IKillProcess process) {
        ArrayList arrayList = list;
        synchronized (arrayList) {
            // A callback registered twice still runs only once per kill.
            if (!arrayList.contains(process)) {
                arrayList.add(process);
            }
        }
    }

    @Override
    public final void onKillProcess() {
        String str = tag;
        TraceUtil.begin(str, "onKillProcess");
        TraceUtil.begin(str, "onKillProcess PrefsManager");

        VcodePrefs.prefs.edit().commit();
        TraceUtil.end(str, "onKillProcess PrefsManager");
        // register blocks on this lock until every callback has returned.
        synchronized (list) {
            Iterator it = list.iterator();
            while (it.hasNext()) {

                IKillProcess process = (IKillProcess) it.next();
                // A null passed to register is stored but skipped here.
                if (process != null) {
                    String str2 = tag;
                    TraceUtil.begin(str2, "onKillProcess " + process);
                    process.onKillProcess();
                    TraceUtil.end(str2, "onKillProcess " + process);
                }
            }
        }
        TraceUtil.end(str, "onKillProcess");
    }


}
