package com.vivo.upgradelibrary.common.interfaces;

import android.view.View;

import java.util.Map;

/**
 * Sees a tap on an upgrade dialog's button first: returning false swallows it, true lets the
 * library's own handling go on.
 */
public interface OnUpgradeButtonOnClickListener {
    /**
     * originalListener is the handling that goes on when this returns true; returning false skips
     * it.
     */
    boolean onUpgradeButtonOnClick(int upgradeModeCode, int onClickButtonCode, View view,
            View.OnClickListener originalListener, Map<Integer, View.OnClickListener> clickListenerMap);
}
