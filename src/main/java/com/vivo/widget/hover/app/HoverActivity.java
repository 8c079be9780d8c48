/*
 * Base activity that turns on a hover pointer effect only when a reflective getDeviceType lookup
 * on android.util.FtDeviceInfo returns "tablet". In that case it builds a HoverEffect over the
 * window's decor view with a MultiShadowHelper. It then forwards resume, destroy, focus, pointer
 * touch and hover events to that effect. On other devices it keeps an inert HoverEffect and
 * forwards nothing. Each override is final and still calls the superclass, so the effect watches
 * events without consuming them.
 */
package com.vivo.widget.hover.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.core.MultiShadowHelper;

import compat.util.CompatUtils;

public abstract class HoverActivity extends Activity implements Window.Callback {
    public HoverEffect hoverEffect;
    public boolean hoverEnabled;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object obj = CompatUtils.invokeNoArgMethod("android.util.FtDeviceInfo", "getDeviceType", null);
        // A null result, or any value other than "tablet", leaves hover disabled.
        if ("tablet".equals(obj != null ? (String) obj : null)) {
            this.hoverEnabled = true;
            this.hoverEffect = new HoverEffect((ViewGroup) getWindow().getDecorView());
            this.hoverEffect.setHoverEventHelper(new MultiShadowHelper(this));
            return;
        }
        this.hoverEnabled = false;
        // hoverEffect is non-null after onCreate on both paths, but it is only used while
        // hoverEnabled is true.
        this.hoverEffect = new HoverEffect();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.hoverEnabled) {
            this.hoverEffect.destroyEffect();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.hoverEnabled) {
            this.hoverEffect.updateEffectState();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Bit 2 is InputDevice.SOURCE_CLASS_POINTER. Actions 0 to 3 are ACTION_DOWN, ACTION_UP,
        // ACTION_MOVE and ACTION_CANCEL, so multi-pointer actions such as ACTION_POINTER_DOWN are
        // not forwarded.
        if (this.hoverEnabled && ((ev.getSource() & 2) != 0)) {
            switch (ev.getAction()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    this.hoverEffect.dispatchTouchEvent(ev);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent ev) {
        if (this.hoverEnabled && ((ev.getSource() & 2) != 0)) {
            // Actions 7, 9 and 10 are ACTION_HOVER_MOVE, ACTION_HOVER_ENTER and ACTION_HOVER_EXIT.
            switch (ev.getAction()) {
                case 7:
                case 9:
                case 10:
                    this.hoverEffect.dispatchHoverEvent(ev);
                    break;
            }
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.hoverEnabled) {
            this.hoverEffect.resetPointer(hasFocus);
        }
    }
}
