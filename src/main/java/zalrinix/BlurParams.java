package zalrinix;

import androidx.preference.CommonCalls;

import com.torviria.core.utils.WidgetLog;

/**
 * Mutable blur settings. Numeric fields start at -1, meaning not set, and blurConfig starts null.
 * The setters only add logging.
 */
public final class BlurParams {
    public int blurType = -1;

    public int materialType = -1;

    public int blurLevel = -1;

    public int contentType = -1;

    public float blurAlpha = -1.0f;

    public boolean isEnabled = false;

    public boolean isBlurVisible = false;

    public int maxAlpha = -1;

    public int minAlpha = -1;

    public shape.CornerConfig blurConfig = null;

    /** Whether the blurred surface has round corners, whether they clip to the outline, and extra blur flags. */
    public boolean roundEnabled = false;

    public boolean autoClipToOutline = false;

    public int extraFlags = 0;

    /** The blur layouts' custom material: its mode (-1 unset), colour, and blur ratio if set. */
    public int blurMode = -1;

    public BlurColorParams colorParams = null;

    public boolean hasBlurRatio = false;

    public float blurRatio = 0f;

    public void setBlurAlpha(float blurAlpha) {
        this.blurAlpha = blurAlpha;
        if (WidgetLog.debugOn) {
            CommonCalls.logLabelled("setBlurAlpha:", blurAlpha, "VBlurUtils");
        }
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
        if (WidgetLog.debugOn) {
            WidgetLog.debug("VBlurUtils", "setContentType：" + this.contentType);
        }
    }

    /**
     * maxAlpha resets to 240 rather than to the -1 default.
     */
    public void resetMaxAlpha() {
        this.maxAlpha = 240;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
        if (WidgetLog.debugOn) {
            WidgetLog.d("VBlurUtils", "setMaterialType");
        }
    }
}
