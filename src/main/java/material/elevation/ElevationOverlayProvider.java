/*
 * Reads the elevation-overlay theme attributes and the display density once, at construction.
 * compositeOverlay tints a surface-coloured background by blending the overlay colour over its
 * opaque form. The overlay alpha grows logarithmically with elevation in dp, an optional faint
 * accent is composited on top, and the background's original alpha is restored at the end.
 */
package material.elevation;

import android.content.Context;
import android.graphics.Color;

import com.google.android.material.R;

import app.ui.theme.CompatUtils;

import graphics.ColorUtils;

import colors.ThemeColors;

public final class ElevationOverlayProvider {
   public static final int ACCENT_ALPHA = (int)Math.round(5.1000000000000005);
   public final int overlayColor;
   public final boolean enabled;
   public final int accentColor;
   public final int surfaceColor;
   public final float density;

   public ElevationOverlayProvider(Context context) {
      boolean enabled = CompatUtils.resolveBooleanAttr(context, R.attr.elevationOverlayEnabled, false);
      int overlayColor = ThemeColors.resolve(context, R.attr.elevationOverlayColor, 0);
      int accentColor = ThemeColors.resolve(context, R.attr.elevationOverlayAccentColor, 0);
      int surfaceColor = ThemeColors.resolve(context, R.attr.colorSurface, 0);
      float density = context.getResources().getDisplayMetrics().density;
      this.enabled = enabled;
      this.overlayColor = overlayColor;
      this.accentColor = accentColor;
      this.surfaceColor = surfaceColor;
      this.density = density;
   }

   public final int compositeOverlay(float elevation, int backgroundColor) {
      boolean enabled = this.enabled;
      // Only backgrounds whose colour, with alpha forced to 255, equals the surface colour are
      // tinted. Anything else, or a disabled overlay, is returned unchanged.
      if (enabled && ColorUtils.withAlpha(backgroundColor, 255) == this.surfaceColor) {
         float density = this.density;
         float overlayAlpha;
         // no overlay without a positive density and elevation
         if (!(density <= 0.0F) && !(elevation <= 0.0F)) {
            // Worked example: an elevation of 8 px at density 2 is 4 dp. log1p(4) ≈ 1.609, and 4.5
            // × 1.609 + 2 ≈ 9.24, which divided by 100 gives an alpha of about 0.092. The result
            // never exceeds 1.
            overlayAlpha = Math.min((4.5F * (float)Math.log1p((double)(elevation / density)) + 2.0F) / 100.0F, 1.0F);
         } else {
            overlayAlpha = 0.0F;
         }
         int alpha = Color.alpha(backgroundColor);
         int opaqueColor = ColorUtils.withAlpha(backgroundColor, 255);
         int color = ThemeColors.blend(overlayAlpha, opaqueColor, this.overlayColor);
         // The accent is only added when some overlay was applied and an accent colour is set,
         // since 0 means none.
         if (overlayAlpha > 0.0F) {
            int accentColor = this.accentColor;
            if (accentColor != 0) {
               int accent = ColorUtils.withAlpha(accentColor, ACCENT_ALPHA);
               color = ColorUtils.composite(accent, color);
            }
         }

         // Blending works on the opaque colour, so the caller's alpha is put back here.
         return ColorUtils.withAlpha(color, alpha);
      } else {
         return backgroundColor;
      }
   }
}
