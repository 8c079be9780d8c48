/*
 * Builds the button shown on a blank page. create maps a style code to a VButton style resource
 * and stores the new button in BlankButtonOperate's button2. It mirrors that button into the
 * inherited button field and returns the operate object with the default button color flag set.
 */
package com.torviria.widget.blank;

import android.content.Context;

import app.util.ViewFinder;
import app.sps.DisplayUtils;

import com.torviria.widget.button.VButton;

import app.util2.ReflectUtils;

public abstract class BlankButtonFactory {
    public VButton button;
    public Context context;
    /**
     * Set to true by create for every instance it builds.
     */
    public boolean useDefaultButtonColor;

    public static BlankButtonOperate create(final Context context, int style) {
        final BlankButtonOperate blankButtonOperate = new BlankButtonOperate();
        blankButtonOperate.useDefaultButtonColor = true;
        blankButtonOperate.context = context;
        if (style == 0) {
            // Style 0 picks a stroke oval style by ROM version. At 7.0 or above the choice splits
            // on tablet versus other devices, 6.0 up to 7.0 uses the plain oval, and anything
            // lower uses the vos5_0 variant; e.g. 6.5 yields VBlank_Button_Stroke_Oval.
            float romVersion = DisplayUtils.getRomVersion(context);
            blankButtonOperate.button2 = new VButton(context, null, 0, romVersion >= 7.0f ? ViewFinder.isDeviceType("tablet") ? R.style.VBlank_Button_Stroke_Oval_pad_vos7_0 : R.style.VBlank_Button_Stroke_Oval_vos7_0 : romVersion >= 6.0f ? R.style.VBlank_Button_Stroke_Oval : R.style.VBlank_Button_Stroke_Oval_vos5_0);
        } else if (style != 1) {
            // Codes 1 to 5 map to sizes S, M, L, XL and PAD; any other code, negatives included,
            // falls through to L.
            if (style != 2) {
                if (style != 3) {
                    if (style != 4) {
                        if (style != 5) {
                            blankButtonOperate.button2 = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_L);
                            // Only the fallback branch checks useAltButtonDrawType, so code 3 gets
                            // the same L style without this draw-type switch.
                            if (ReflectUtils.useAltButtonDrawType()) {
                                blankButtonOperate.button2.setDrawType(2);
                            }
                        } else {
                            blankButtonOperate.button2 = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_PAD);
                        }
                    } else {
                        blankButtonOperate.button2 = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_XL);
                    }
                } else {
                    blankButtonOperate.button2 = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_L);
                }
            } else {
                blankButtonOperate.button2 = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_M);
            }
        } else {
            blankButtonOperate.button2 = new VButton(context, null, 0, com.torviria.widget.button.R.style.VButton_S);
        }
        // Both fields end up referring to the same button.
        blankButtonOperate.button = blankButtonOperate.button2;
        return blankButtonOperate;
    }

    /**
     * Applies a style code to an instance that already exists; the meaning of each code is left to
     * subclasses.
     */
    public abstract void setStyle(int style);
}
