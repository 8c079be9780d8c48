/*
 * Base for the report types. Subclasses fill params, statusCode and reason, build their own post
 * body, and call fillCommonFields on their event. submit wraps the report in a DispatchRunnable
 * tagged 21 and passes it, with a ReportCallback, to ReflectUtils.execute.
 */
package app.report;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcode.visualization.VisualizationReport;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto.PostEvent;
import com.vivo.vcodeimpl.security.SecUtils;

import app.callback.ReportCallback;
import app.tasks.DispatchRunnable;
import app.util2.ReflectUtils;

import java.util.HashMap;

public abstract class BaseReport extends VisualizationReport {
    public final HashMap params = new HashMap<>();
    public int statusCode;
    public String reason;

    public final void fillCommonFields(PostEvent postEvent) {
        // An unset statusCode is sent as "0", and reason is passed through even when null.
        postEvent.setStatus(String.valueOf(this.statusCode));
        postEvent.setReason(this.reason);
        postEvent.setPk(SecUtils.getPCKey());
    }

    public final void submit() {
        ReflectUtils.execute(new DispatchRunnable(21, this), new ReportCallback());
    }

    @Override
    public final void closeQuietly(AutoCloseable autoCloseable) {
        IoUtil.closeQuietly(autoCloseable);
    }

    @Override
    public final boolean isLogSensitiveTestMode() {
        return TestUtil.isLogSensitiveTestMode();
    }
}
