/*
 * Posts a file's raw bytes as application/octet-stream to the configured upload URL, with the file
 * name as the "fn" query parameter, no encryption or compression, and a parser that passes the
 * response through.
 */
package app.upload;

import app.http.BaseHttpRequest;
import app.http.JsonParser;
import app.http.PassthroughJsonParser;
import app.http.RequestParams;

import android.net.Uri;

import com.vivo.vcodeimpl.config.ModuleConfigManager;

import shape.core.ScrollDelegate;

/**
 * @Description 大文件上传请求
 */
public final class FileUploadRequest extends BaseHttpRequest {

    public final byte[] data;
    public final String fileName;

    public FileUploadRequest(String id, String eventId, byte[] data, String fileName,
                             ScrollDelegate hCallback) {
        super(id, eventId, hCallback);
        this.data = data;
        this.fileName = fileName;
    }

    @Override
    public final JsonParser createParser() {
        return new PassthroughJsonParser();
    }

    @Override
    public final byte[] buildPostData() {
        // The stored byte array is the whole request body.
        return data;
    }

    @Override
    public final RequestParams createParams() {
        // fileName is percent-encoded before it is appended to the query string.
        String url = ModuleConfigManager.getFileUploadUrl() + "?fn=" + Uri.encode(fileName);
        RequestParams params = new RequestParams();
        params.name = "application/octet-stream";
        params.url = url;
        params.encrypt = false;
        params.compress = false;

        // The request uses the result of copyValid, not the params object filled in above.
        return params.copyValid();
    }

    @Override
    public final int getRequestType() {
        return 3;
    }
}
