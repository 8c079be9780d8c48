/*
 * Two no-argument callbacks, onClose and onOpen, neither returning a value.
 */
package com.vivo.walkietalkie.biz_common.ui;

public interface HelpDetailActionListener {
    void onClose();

    void onOpen();
}
