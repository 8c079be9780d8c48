/*
 * Callback that delivers one int result to its caller.
 */
package app.settings.ui;

public interface IntResultCallback {
    void onResult(int value);
}
