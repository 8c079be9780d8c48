/*
 * Callback for a reset and for a change to a true or false state.
 */
package com.vivo.walkietalkie.biz_common.container;

public interface StateCallback {

    void onReset();

    void onStateChanged(boolean b);
}
