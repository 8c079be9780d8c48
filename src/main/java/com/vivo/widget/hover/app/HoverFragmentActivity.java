/*
 * FragmentActivity base class that turns on a hover pointer effect only on devices whose
 * reflective FtDeviceInfo.getDeviceType lookup returns "tablet". There it wraps the decor view in
 * a HoverEffect driven by a MultiShadowHelper. It then relays resume, destroy, focus changes and
 * pointer touch and hover events to that effect. Other devices get an inert HoverEffect and no
 * relaying. Every override is final and always calls the superclass, so the effect only observes
 * events.
 */
package com.vivo.widget.hover.app;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.core.MultiShadowHelper;

import compat.util.CompatUtils;

public abstract class HoverFragmentActivity extends FragmentActivity implements Window.Callback {
    public HoverEffect hoverEffect;
    public boolean hoverEnabled;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object obj = CompatUtils.invokeNoArgMethod("android.util.FtDeviceInfo", "getDeviceType", null);
        // Any result other than the string "tablet", null included, keeps hover off.
        if ("tablet".equals(obj != null ? (String) obj : null)) {
            this.hoverEnabled = true;
            this.hoverEffect = new HoverEffect((ViewGroup) getWindow().getDecorView());
            this.hoverEffect.setHoverEventHelper(new MultiShadowHelper(this));
            return;
        }
        this.hoverEnabled = false;
        this.hoverEffect = new HoverEffect();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // destroyEffect runs after super.onDestroy, and only when hover was enabled in onCreate.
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
        // Bit 2 selects pointer-class input sources. Actions 0 to 3 are down, up, move and cancel,
        // so multi-pointer actions are not passed on.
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
        // The super call runs whether or not the effect saw the event, so its result alone decides
        // the return value.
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
