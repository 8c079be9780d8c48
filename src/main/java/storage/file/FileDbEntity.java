/*
 * Database row for a file entry. It adds a file id, a retry count, a url and a parameter map to
 * the fields inherited from b_2, and its getType always returns "file". Its toString combines the
 * inherited and own fields into one line for logs.
 */
package storage.file;

import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodeimpl.db.interf.b_2;

import java.util.Map;

public final class FileDbEntity extends b_2 {

    public String fileId;

    /**
     * Starts at 0, and only setRetryTimes changes it.
     */
    public int retryTimes;

    public String url;

    public Map params;

    public FileDbEntity() {
    }

    /**
     * Sets only the inherited rid; the file id, url and params stay null.
     */
    public FileDbEntity(String rid) {
        this.rid = rid;
    }

    public final String getFileId() {
        return fileId;
    }

    public final void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public final int getRetryTimes() {
        return retryTimes;
    }

    public final void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final Map getParams() {
        return params;
    }

    public final void setParams(Map params) {
        this.params = params;
    }

    @Override
    public final String getType() {
        return "file";
    }

    @Override
    public final String toString() {
        // Prints the inherited eventTime under the label startTime and the params map under
        // mParams.
        return StringUtil.concat("FileDbEntity{", "id=", id, ", moduleId='", moduleId, ", eventId='",
                eventId, ", startTime='", eventTime, ", fileId=", fileId,
                ", retryTimes=", retryTimes, ", url=", url, ", mParams =",
                params, '}');
    }

    /**
     * The int argument is ignored; all fields keep their defaults, as with the no-argument
     * constructor.
     */
    public FileDbEntity(int i) {
    }
}
