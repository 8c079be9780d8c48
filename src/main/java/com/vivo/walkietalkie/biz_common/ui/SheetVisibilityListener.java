/*
 * Listener interface with two no-argument, no-result callbacks, onHide and onShow, defined by
 * implementers.
 */
package com.vivo.walkietalkie.biz_common.ui;

public interface SheetVisibilityListener {
    void onHide();

    void onShow();
}
