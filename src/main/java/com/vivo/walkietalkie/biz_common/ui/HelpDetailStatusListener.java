/*
 * Two callbacks, onTextReceived and onTextSent, each given one string.
 */
package com.vivo.walkietalkie.biz_common.ui;

public interface HelpDetailStatusListener {
    public void onTextReceived(String text);

    public void onTextSent(String text);
}
