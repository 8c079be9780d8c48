/*
 * Single-method callback interface; onDone takes no arguments and returns nothing.
 */
package com.vivo.walkietalkie.biz_common.ui;

public interface UiCallback {
    void onDone();
}
