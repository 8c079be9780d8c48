/*
 * Holds the settings for a dialog's buttons, filled in by chained put calls and read back through
 * getters that hand out the internal maps themselves, not copies. Click listeners live in a map
 * created up front, while the int values and check listeners get their maps only on the first put,
 * so those getters return null until then.
 */
package com.vivo.upgradelibrary.common.bean;

import android.view.View;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 对话框按钮配置实体
 * 
 */
public final class DialogButtonConfig {
    private Map<Integer, Integer> intMap = null;
    private Map<Integer, View.OnClickListener> clickListeners = new HashMap<>();
    private Map<Integer, CompoundButton.OnCheckedChangeListener> checkListeners = null;
    private boolean cancelable = false;
    private boolean visible = true;
    private int textId = -1;
    private boolean dismissOnClick = false;
    private int dialogId = -1;
    private int buttonStyle = 0;

    /**
     * A second listener for the same button id replaces the first, and returning this lets puts be
     * chained.
     */
    public final DialogButtonConfig putClickListener(int buttonID, View.OnClickListener listener) {
        clickListeners.put(buttonID, listener);
        return this;
    }

    public final Map<Integer, View.OnClickListener> getClickListeners() {
        return clickListeners;
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public final void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    public final void setButtonStyle(int id) {
        this.buttonStyle = id;
    }

    public final DialogButtonConfig putIntValue(int key, int value) {
        if (intMap == null) {
            intMap = new HashMap<>();
        }
        intMap.put(key, value);
        return this;
    }

    public final DialogButtonConfig setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        if (checkListeners == null) {
            checkListeners = new HashMap<>();
        }
        // The key is always 7, so only one check listener is kept and each call replaces the last.
        checkListeners.put(7, listener);
        return this;
    }

    public final Map<Integer, CompoundButton.OnCheckedChangeListener> getCheckListeners() {
        return checkListeners;
    }

    public final boolean isCancelable() {
        return cancelable;
    }

    public final Map<Integer, Integer> getIntMap() {
        return intMap;
    }

}
