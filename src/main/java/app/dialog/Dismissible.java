/*
 * Declares a single no-argument method, dismiss2, for implementers to provide.
 */
package app.dialog;

public interface Dismissible {
    void dismiss2();
}
