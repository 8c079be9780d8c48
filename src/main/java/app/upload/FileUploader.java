/*
 * Checks an upload's module id and byte size, then starts a file upload request whose delegate
 * forwards the result to the caller's callback.
 */
package app.upload;

import com.vivo.vcodecommon.RuleUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import shape.core.ScrollDelegate;

public abstract class FileUploader {

    public static void uploadFile(String moduleId, String eventId, byte[] data, String fileName,
                                  UploadCallback callback) {
        // A bad module id, null data or a size outside the allowed range fails with code 6
        // straight away, through the same callback and with no request made.
        if (!RuleUtil.isLegalModuleId(moduleId) ||
                data == null ||
                !RuleUtil.isLegalFileSize(data.length)) {
            callback.onFailure(6);
            return;
        }

        new FileUploadRequest(moduleId, eventId, data, fileName,
                new ScrollDelegate(callback)).start();
    }

    public abstract Method getAccessor(Class type, Field field);

    public abstract Constructor getConstructor(Class type);

    public abstract String[] getComponentNames(Class type);

    public abstract boolean isApplicable(Class type);
}
