/*
 * Groups several unrelated helpers: static curve interpolation, large-text and group-divider
 * colour choices, a lazily created shared instance, and interface callbacks for preference
 * summaries, object construction, window-inset padding and item creation. The instance's
 * activityState picks the result of construct and toString; the other instance methods ignore it.
 */
package app.popup.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;



import app.grid2.GridCell;

import com.google.android.material.internal.ViewUtils;
import com.google.gson.internal.ObjectConstructor;
import com.torviria.widget.popup.R;



import tips.factory.ContextualItemFactory;

import app.grid.GridLayoutInfo;



import app.util2.ReflectUtils;


import app.util.ViewFinder;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Multi-purpose implementation; {@code activityState} selects the behaviour of the switching members.
 */
public final class SharedHelper implements Preference.SummaryProvider<Preference>, ObjectConstructor<Object>, ContextualItemFactory, ViewUtils.OnApplyWindowInsetsListener {

    /**
     * Created on the first getInstance call with activityState 0, so construct on it yields a
     * LinkedHashMap and toString falls back to the default.
     */
    public static volatile SharedHelper singleton;
    public static SharedHelper cachedInstance;
    public final int activityState;

    public SharedHelper(int activityState) {
        this.activityState = activityState;
    }

    /**
     * Linearly interpolates between curve defined by {@code inputValues} and {@code outputValues}.
     * This supports extrapolation by treating the curves as linear.
     *
     * @param inputValues  array of possible input values
     * @param outputValues array of possible output values
     * @param inputValue   the input value to linearly interpolate from the curve
     */
    public static float interpolate(float[] inputValues, float[] outputValues, float inputValue) {
        // Requires inputValues sorted ascending (binarySearch needs it) and non-empty, with
        // outputValues at least as long. The magnitude is looked up and the sign reapplied, so the
        // curve is mirrored for negative input: with inputs {1, 3} and outputs {2, 10}, input -2
        // gives -6.
        float absoluteInput = Math.abs(inputValue);
        float sign = Math.signum(inputValue);

        int insertionIndex = Arrays.binarySearch(inputValues, absoluteInput);

        if (insertionIndex >= 0) {
            return (sign * outputValues[insertionIndex]);
        } else {
            // A miss returns -(insertion point) - 1; this recovers the index of the first input
            // above absoluteInput.
            insertionIndex = -(insertionIndex + 1);

            // True only when absoluteInput lies past the last input. The result then follows the
            // line from the origin through the last point: input 5 on {1, 3}/{2, 10} gives (10 /
            // 3) * 5 ≈ 16.67, and multiplying by the signed inputValue keeps the sign.
            if (insertionIndex - 1 >= inputValues.length - 1) {
                float inputEnd = inputValues[inputValues.length - 1];
                float outputEnd = outputValues[inputValues.length - 1];

                if (inputEnd != 0.0f) {
                    return (outputEnd / inputEnd) * inputValue;
                } else {
                    return 0.0f;
                }
            } else {

                float inputStart;
                float inputEnd;
                float outputStart;
                float outputEnd;

                // Below the first input the segment starts at (0, 0): input 0.5 on {1, 3}/{2, 10}
                // gives ratio 0.5 and result 1.
                if (insertionIndex - 1 == -1) {
                    inputStart = 0.0f;
                    inputEnd = inputValues[0];

                    outputStart = 0.0f;
                    outputEnd = outputValues[0];
                } else {
                    inputStart = inputValues[insertionIndex - 1];
                    inputEnd = inputValues[insertionIndex];

                    outputStart = outputValues[insertionIndex - 1];
                    outputEnd = outputValues[insertionIndex];
                }

                float inputDiff = inputEnd - inputStart;
                float outputDiff = outputEnd - outputStart;

                float ratio;

                // Guards against dividing by zero when the segment's inputs are equal; the start
                // output is then returned.
                if (inputDiff == 0.0f) {
                    ratio = 0.0f;
                } else {
                    ratio = (absoluteInput - inputStart) / inputDiff;
                }

                ratio = Math.max(0.0f, Math.min(1.0f, ratio));

                return (outputStart + (float) ratio * outputDiff) * sign;
            }
        }
    }

    /**
     * Both synchronized blocks lock the same class monitor, so the null check and the creation run
     * under one lock and every caller gets the same instance.
     */
    public static SharedHelper getInstance() {
        synchronized (SharedHelper.class) {
            if (singleton == null) {
                synchronized (SharedHelper.class) {
                    singleton = new SharedHelper(0);
                }
            }
        }
        return singleton;
    }

    /**
     * Returns whether the value reaches the large-text threshold of the current ROM.
     */
    public static boolean isLargeText(float textMaxWidth) {
        // The threshold depends on ReflectUtils.isVos(): 7 when it is true and 15 otherwise. A
        // value of 10 therefore counts as large only in the first case.
        if (!ReflectUtils.isVos() && textMaxWidth >= 15.0f
                || ReflectUtils.isVos() && textMaxWidth >= 7.0f) {
            return true;
        }
        return false;
    }

    /**
     * Returns GroupTitle Divider color.
     */
    public static int getGroupDividerColor(Context context, float textMaxWidth, boolean isMarginChange) {
        int dividerColorId = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        // The rom15 colour is used only for large text without a margin change; otherwise the
        // rom13 colour applies.
        if (isLargeText(textMaxWidth) && !isMarginChange) {
            dividerColorId = R.color.torviria_vlistpopupwindow_group_divider_color_rom15_0;
        }
        return ViewFinder.getColor(context, dividerColorId);
    }

    /**
     * get无group样式的listPopupWindow分割线颜色
     */
    public static int getNormalGroupDividerColor(Context context, boolean isMarginChange) {
        int dividerColorId = R.color.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0;
        // A margin change switches to the same rom13 divider colour that getGroupDividerColor
        // uses.
        if (isMarginChange) {
            dividerColorId = R.color.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        }
        return ViewFinder.getColor(context, dividerColorId);
    }

    @Override
    public GridLayoutInfo createItem(int spanCount, GridCell cell) {
        // Returns no layout info for any span count or cell.
        return null;
    }



    @Override
    public CharSequence provideSummary(Preference pref) {
        // The cast requires a ListPreference; any other Preference type throws ClassCastException.
        final ListPreference preference = (ListPreference) pref;
        final CharSequence entry = preference.getEntry();

        // A null or empty entry shows the library's "not set" string instead.
        if (TextUtils.isEmpty(entry)) {
            return preference.getContext().getString(androidx.preference.R.string.not_set);
        } else {
            return preference.getEntry();
        }
    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        // Apply bottom insets as bottom padding.
        initialPadding.bottom += insets.getSystemWindowInsetBottom();

        // Also apply left/right padding, mirrored for RTL layouts.
        boolean isRtl = v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int systemInsetLeft = insets.getSystemWindowInsetLeft();
        int systemInsetRight = insets.getSystemWindowInsetRight();
        // initialPadding is changed in place, and these sums are what setPaddingRelative receives.
        // In RTL the right inset pads the start, so a left inset of 0 and a right inset of 24 give
        // start += 24; top padding stays as it was.
        initialPadding.start += (isRtl ? systemInsetRight : systemInsetLeft);
        initialPadding.end += (isRtl ? systemInsetLeft : systemInsetRight);

        v.setPaddingRelative(
                initialPadding.start,
                initialPadding.top,
                initialPadding.end,
                initialPadding.bottom);

        // The insets are returned unchanged, so they continue on to other views.
        return insets;
    }





    @Override
    public Object construct() {
        // State 7 yields an empty ArrayDeque; every other state, including the shared instance's
        // 0, yields an empty LinkedHashMap.
        switch (this.activityState) {
            case 7:
                return new ArrayDeque();
            default:
                return new LinkedHashMap();

        }
    }


    @Override
    public String toString() {
        // Only state 14 returns the fixed description string; other states use Object's default.
        switch (this.activityState) {
            case 14:
                return "GridChild{, childSpan=0.0, childColumn=0.0, childGutter=0}";
            default:
                return super.toString();

        }
    }

}
