/*
 * Adapts VCheckBox for use inside a VToolbar. The constructor zeroes padding, centres content,
 * applies the frame colour from the shared checkFrameColorRes, turns on automatic colouring in
 * colour mode 2, and registers the checkbox as its own multi-status listener.
 * setVCheckBoxSelectType changes that status directly: from the current type id and the requested
 * status it picks an animation type and a checked-state change, then reports the new status to the
 * LayoutSpec passed with it. Layout requests are dropped until requestLayoutSuper is called.
 */
package com.torviria.widget.toolbar;

import util.LogFormatter;

import android.content.Context;
import android.view.Gravity;

import androidx.preference.CommonCalls;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.selection.VCheckBox;

import app.util.ViewFinder;

import app.symbol.LayoutSpec;

import selection.MultiStatusChangeListener;

import app.util2.ReflectUtils;

public class VToolbarCheckBox extends VCheckBox implements MultiStatusChangeListener {

    /**
     * Static, so a single resource id serves every instance; it is read both in the constructor
     * and in resolveFrameColor.
     */
    public static int checkFrameColorRes;
    public final VToolbar toolbar;
    public LayoutSpec checkTypeChangedListener;
    /**
     * 0 means unset: resolveFrameColor then falls back to the resource colour, so a custom frame
     * colour of exactly 0 is not kept there.
     */
    public int customCheckFrameColor = 0;

    public VToolbarCheckBox(Context context, VToolbar toolbar) {
        super(context, null);
        this.toolbar = toolbar;
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        setCheckFrameColor(ViewFinder.getColor(getContext(), checkFrameColorRes));
        setCheckMultiStatusChangeListener(this);
        ViewColorUtils.setAutoColorEnabled(this, true);
        ViewColorUtils.setNightModeAdapted(this, false);
        ViewColorUtils.setColorMode(2, this);
        int unlimitedFont2 = ReflectUtils.useReducedFontLimit() ? 3 : 4;
        setFontLimit(unlimitedFont2);
    }

    @Override
    public final int resolveFrameColor(int checkStatus) {
        if (customCheckFrameColor != 0){
            return customCheckFrameColor;
        }
        return ViewFinder.getColor(getContext(), checkFrameColorRes);
    }

    public void setCheckTypeChangedListener(LayoutSpec checkTypeChangedListener) {
        this.checkTypeChangedListener = checkTypeChangedListener;
    }

    public void setCustomCheckBackgroundColor(int color) {
        setFollowSystemColor(false);
        setCheckBackgroundColor(color);
    }

    public void setCustomCheckFrameColor(int color) {
        setFollowSystemColor(false);
        customCheckFrameColor = color;
        setCheckFrameColor(color);
    }

    // 屏蔽布局请求，需要时通过requestLayoutSuper()触发
    @Override
    public final void requestLayout() {
    }

    /**
     * Because requestLayout does nothing, text or size changes reach a layout pass only when a
     * caller invokes this.
     */
    public final void requestLayoutSuper() {
        super.requestLayout();
    }

    // 设置复选框的多选状态，状态改变时通知checkTypeChangedListener
    public final void setVCheckBoxSelectType(int selectType, LayoutSpec checkTypeChangedListener) {
        // An unchanged status returns here before the listener is replaced, so passing a new
        // listener with the same status keeps the old one.
        int currentCheckMultiStatus = getCurrentCheckMultiStatus();
        if (selectType == currentCheckMultiStatus) {
            return;
        }
        setCheckTypeChangedListener(checkTypeChangedListener);
        if (LogUtils.debugEnabled) {
            CommonCalls.logReading(selectType, "setVCheckBoxSelectType: selectType: ", "VToolbarCheckBox");
        }
        if (selectType == mCurrentCheckMultiStatus) {
            if (DEBUG) {
                LogUtils.log("vcheckbox_6.0.1.2",
                        LogFormatter.buildMessage(selectType, "setCheckMultiStatus checkStatus:", " mCurrentCheckMultiStatus:")
                                .append(mCurrentCheckMultiStatus).toString());
            }
            return;
        }
        // The status is recorded and flagged as changed before the switch below picks the
        // animation and checked state.
        mCurrentCheckMultiStatus = selectType;
        mCheckMultiStatusChanged = true;
        applyCheckMultiStatus(selectType);
        boolean callForbback = false;
        if (DEBUG) {
            LogUtils.log("vcheckbox_6.0.1.2", "setCheckMultiStatus mCurrentTypeId:" + this.mCurrentTypeId + " ischeck:" + isChecked() + " checkStatus:" + selectType);
        }
        // Each case pairs two type ids (0/3, 1/4, 2/5), and the animation type chosen depends on
        // which one of the pair is current. Example: type 0, checked, status 20 sets animation 1
        // and unchecks, while type 3 uses 4. Combinations without a branch, such as type 0
        // unchecked with status 30, or any type outside 0 to 5, change nothing and send no
        // callback.
        switch (this.mCurrentTypeId) {
            case 0:
            case 3:
                if (isChecked()) {
                    if (selectType == 20) {
                        setCheckAnimType(this.mCurrentTypeId == 0 ? 1 : 4);
                        setChecked(false);
                        callForbback = true;
                    } else if (selectType == 30) {
                        setChecked(false);
                        callForbback = true;
                    }
                } else {
                    if (selectType == 10) {
                        setChecked(true);
                        callForbback = true;
                    } else if (selectType == 20) {
                        setCheckAnimType(this.mCurrentTypeId == 0 ? 2 : 5);
                        setChecked(true);
                        callForbback = true;
                    }
                }
                break;
            case 1:
            case 4:
                if (isChecked()) {
                    if (selectType == 20) {
                        setChecked(false);
                        callForbback = true;
                    } else if (selectType == 30) {
                        setCheckAnimType(this.mCurrentTypeId == 1 ? 0 : 3);
                        setChecked(false);
                        callForbback = true;
                    }
                } else {
                    if (selectType == 10) {
                        setChecked(true);
                        callForbback = true;
                    } else if (selectType == 30) {
                        setCheckAnimType(this.mCurrentTypeId == 1 ? 2 : 5);
                        // Checks and then unchecks, ending unchecked after animation type 2 or 5
                        // is set.
                        setChecked(true);
                        setChecked(false);
                        callForbback = true;
                    }
                }
                break;
            case 2:
            case 5:
                if (isChecked()) {
                    if (selectType == 10) {
                        setCheckAnimType(this.mCurrentTypeId == 2 ? 1 : 4);
                        setChecked(false);
                        // Unchecks and then checks again, ending checked after animation type 1 or
                        // 4 is set.
                        setChecked(true);
                        callForbback = true;
                    } else if (selectType == 30) {
                        setChecked(false);
                        callForbback = true;
                    }
                } else {
                    if (selectType == 10) {
                        setCheckAnimType(this.mCurrentTypeId == 2 ? 0 : 3);
                        setChecked(true);
                        callForbback = true;
                    } else if (selectType == 20) {
                        setChecked(true);
                        callForbback = true;
                    }
                }
                break;
        }

        // The cast relies on the constructor having registered this checkbox as the multi-status
        // listener. The LayoutSpec stored on it receives the recorded status.
        if (mCheckMultiStatusChangeListener != null && callForbback) {
            int status = mCurrentCheckMultiStatus;
            VToolbarCheckBox checkBox = (VToolbarCheckBox) mCheckMultiStatusChangeListener;
            if (LogUtils.debugEnabled) {
                CommonCalls.logReading(status, "onStatusChanged: status: ", "VToolbarCheckBox");
            }
            LayoutSpec listener = checkBox.checkTypeChangedListener;
            if (listener != null) {
                listener.onCheckTypeChanged(this, status);
            }
        }
    }

    public int getVCheckBoxSelectType() {
        return getCurrentCheckMultiStatus();
    }

    public VToolbar getVToolbar() {
        return toolbar;
    }

}
