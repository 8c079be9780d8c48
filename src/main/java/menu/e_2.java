/*
 * Accessibility helper that exposes each value of the slider as a virtual view whose ID is its
 * index in getValues(). n hit-tests a point against each value's bounds from BaseSlider.w, o lists
 * all IDs, s performs step and set-progress actions, and u fills the node's actions, range, class
 * name, description and bounds. The Rect r is a scratch buffer shared by n and u, overwritten by
 * every w call.
 */
package menu;

import com.google.android.material.R;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Class that handles slider accessibility events and virtual view creation. */
public final class e_2 extends z1.b_2 {
    public final BaseSlider q;

    public final Rect r = new Rect();

    public e_2(BaseSlider baseSlider) {
        super(baseSlider);
        this.q = baseSlider;
    }

    // 返回位于给定坐标处的虚拟视图ID。
    @Override
    public final int n(float x, float y) {
        // Returns the lowest index whose bounds contain the point, so where thumbs overlap the
        // first value wins; -1 means no virtual view is there.
        for (int index = 0; index < q.getValues().size(); index++) {
            Rect rect = this.r;
            q.w(index, rect);
            if (rect.contains((int) x, (int) y)) {
                return index;
            }
        }
        return -1;
    }

    // 收集所有虚拟视图的ID
    @Override
    public final void o(ArrayList arrayList) {
        for (int index = 0; index < q.getValues().size(); index++) {
            arrayList.add(Integer.valueOf(index));
        }
    }

    @Override
    public final boolean s(int virtualViewId, int action, Bundle bundle) {
        int ignored = BaseSlider.x0;
        BaseSlider baseSlider = this.q;
        if (!baseSlider.isEnabled()) {
            return false;
        }
        boolean reverseDirection = baseSlider.l();
        // Action 4096 moves up and 8192 down. With no step size (b0 == 0) the step is 1, and when
        // (U − T)/step exceeds 20 the step is multiplied by round(count / 20): U − T = 100 with b0
        // = 0 gives 100 steps, so each action moves by 5.
        if (action == 4096 || action == 8192) {
            float stepSize = baseSlider.b0;
            if (stepSize == 0.0f) {
                stepSize = 1.0f;
            }
            float stepCount = (baseSlider.U - baseSlider.T) / stepSize;
            if (!(stepCount <= 20)) {
                stepSize *= Math.round(stepCount / 20);
            }
            if (action == 8192) {
                stepSize = -stepSize;
            }
            // When baseSlider.l() is true the direction flips again, so 8192 then moves the value
            // up.
            if (reverseDirection) {
                stepSize = -stepSize;
            }
            // The candidate goes through ib.b_2.i with getValueFrom and getValueTo, and the action
            // fails if baseSlider.u returns false for it.
            float clampedValue = ib.b_2.i(((Float) baseSlider.getValues().get(virtualViewId)).floatValue() + stepSize, baseSlider.getValueFrom(), baseSlider.getValueTo());
            if (!baseSlider.u(clampedValue, virtualViewId)) {
                return false;
            }
        } else {
            // Every other action except set-progress is refused, and set-progress also needs the
            // progress argument in the bundle.
            if (action != android.R.id.accessibilityActionSetProgress) {
                return false;
            }
            if (bundle == null || !bundle.containsKey("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")) {
                return false;
            }
            float progress = bundle.getFloat("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE");
            int ignoredValue = BaseSlider.x0;
            if (!baseSlider.u(progress, virtualViewId)) {
                return false;
            }
        }
        // Reached only after a successful change: the slider runs x, redraws, and p is called for
        // the same virtual view.
        baseSlider.x();
        baseSlider.postInvalidate();
        p(virtualViewId);
        return true;
    }

    @Override
    public final void u(int virtualViewId, final v1.e_2 accessibilityNodeInfoCompat) {
        accessibilityNodeInfoCompat.b(v1.c_2.u);
        final BaseSlider baseSlider = this.q;
        List values = baseSlider.getValues();
        float value = ((Float) values.get(virtualViewId)).floatValue();
        float valueFrom = baseSlider.getValueFrom();
        float valueTo = baseSlider.getValueTo();
        // Step actions are offered only on an enabled slider and only in a direction with room
        // left, so a value sitting at either end gets just one of them.
        if (baseSlider.isEnabled()) {
            if (value > valueFrom) {
                accessibilityNodeInfoCompat.a(8192);
            }
            if (value < valueTo) {
                accessibilityNodeInfoCompat.a(4096);
            }
        }
        final AccessibilityNodeInfo.RangeInfo rangeInfo = AccessibilityNodeInfo.RangeInfo.obtain(1, valueFrom, valueTo, value);
        final AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat.a;
        accessibilityNodeInfo.setRangeInfo(rangeInfo);
        accessibilityNodeInfoCompat.j(SeekBar.class.getName());
        StringBuilder builder = new StringBuilder();
        // With a content description, the spoken text starts with it followed by a comma.
        if (baseSlider.getContentDescription() != null) {
            builder.append(baseSlider.getContentDescription());
            builder.append(",");
        }
        final String valueText = baseSlider.g(value);
        String label = baseSlider.getContext().getString(R.string.material_slider_value);
        // With several values the last reads as range end and the first as range start, while
        // middle ones get an empty label; for example, with three values, ID 1 yields ", "
        // followed by the value text.
        if (values.size() > 1) {
            label = virtualViewId == baseSlider.getValues().size() - 1 ? baseSlider.getContext().getString(R.string.material_slider_range_end) : virtualViewId == 0 ? baseSlider.getContext().getString(R.string.material_slider_range_start) : "";
        }
        Locale locale = Locale.US;
        builder.append(label + ", " + valueText);
        accessibilityNodeInfoCompat.n(builder.toString());
        final Rect rect = this.r;
        baseSlider.w(virtualViewId, rect);
        accessibilityNodeInfo.setBoundsInParent(rect);
    }
}
