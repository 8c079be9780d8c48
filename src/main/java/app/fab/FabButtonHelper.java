/*
 * Holds light-effect and state fields for a floating button and works out, once and lazily,
 * whether transparent color values can be used.
 */
package app.fab;

import com.torviria.core.utils.BlurSupport;
import com.torviria.core.utils.WidgetLog;
import com.torviria.resmap.bridge.ContextBridge;

import vieweffect.ViewLightEffect;
import app.dispatch2.TypedDelegate;

public final class FabButtonHelper {
    private static final String TAG = "AbsFabButtonHelper";

    public ViewLightEffect primaryLightEffect;
    public ViewLightEffect secondaryLightEffect;
    public ViewLightEffect tertiaryLightEffect;
    public int primaryValue;
    public int secondaryValue;
    public boolean primaryFlag;
    public ContextBridge contextBridge;
    public boolean secondaryFlag;
    public boolean tertiaryFlag;
    public TypedDelegate delegate;
    /**
     * Null means not yet computed; after the first call the cached result is kept even if
     * BlurSupport changes later.
     */
    public Boolean supportTransparentColor;


    // 是否支持透明度颜色值
    public final boolean isSupportTransparentColor() {
        if (supportTransparentColor == null) {
            // Both checks must hold, and BlurSupport.materialLevel must be at least 3.
            supportTransparentColor = BlurSupport.isSupported(contextBridge) && BlurSupport.materialLevel >= 3;
            // The debug log runs only when WidgetLog.debugOn is set.
            if (WidgetLog.debugOn) {
                WidgetLog.d(TAG, "isLoadBlurMaterial,mIsSupportTransparentColor = " + supportTransparentColor);
            }
        }
        // Unboxing cannot fail here because the branch above always assigns a non-null value
        // first.
        return supportTransparentColor;
    }
}
