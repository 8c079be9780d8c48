/*
 * Receives an upload's outcome: a URL string on success, or an integer error code.
 */
package app.upload;

public interface UploadCallback {
    void onSuccess(String url);

    void onFailure(int errorCode);
}
