/*
 * Decides whether a context should get the large layout, and builds a palette-tokened symbol
 * drawable for a caller-supplied applier. isLargeLayout compares the font size level and a density
 * ratio against sizeLevel. applyPaletteIcon fills an IconBuilder and asks PritaDexHelper for a
 * drawable, which it then checks. It can set the drawable's render type and color before handing
 * it over. sizeLevel feeds both paths: it is the layout threshold and also each icon's font size
 * level.
 */
package app.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.pritadex.PritaDexHelper;
import app.pritadex.IconBuilder;
import app.grid.GridSystemUtils;
import app.util2.ReflectUtils;
import app.util.ViewFinder;
import app.sps.DisplayUtils;
import app.ui.text.LayoutUtils;
import app.ui.theme.CompatUtils;
import com.torviria.core.utils.SystemColors;
import com.torviria.vbaseres.token.SymbolType;

public final class SymbolIconHelper {
    /**
     * Created lazily by getInstance with double-checked locking, and volatile makes the fully
     * built instance visible to other threads.
     */
    public static volatile SymbolIconHelper instance;

    /**
     * Font size threshold for isLargeLayout, also copied into each icon's fontSizeLevel: 4 when
     * ReflectUtils.isNewStyle() is true, otherwise 5.
     */
    public static final int sizeLevel;
    public static final int defaultMode;

    static {
        sizeLevel = ReflectUtils.isNewStyle() ? 4 : 5;
        defaultMode = 1;
    }

    public static SymbolIconHelper getInstance() {
        if (instance == null) {
            synchronized (SymbolIconHelper.class) {
                if (instance == null) {
                    instance = new SymbolIconHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for a null context or one DisplayUtils does not report as a large screen.
     * Otherwise the layout is large when the font level reaches sizeLevel, or is one below it
     * while density divided by (dpi / 160) is at least 1.1. With sizeLevel 5, font level 4 and
     * density 3.0 against 440 dpi give 3.0 / 2.75 ≈ 1.09, which is not large.
     */
    public static boolean isLargeLayout(Context context) {
        boolean largeLayout = false;
        if (context != null && DisplayUtils.isLargeScreen(context)) {
            int fontSizeLevel = LayoutUtils.getFontSizeLevel(context);
            float density = context.getResources().getDisplayMetrics().density;
            float realDensity = GridSystemUtils.getDensityDpi(null);
            float densityScale = density / (realDensity / 160.0f);
            int level = sizeLevel;
            if (fontSizeLevel >= level || (fontSizeLevel >= level - 1 && densityScale >= 1.1f)) {
                largeLayout = true;
            }
        }
        return largeLayout;
    }

    public static void applyPaletteIcon(Context context, ImageView imageView, int symbolId, boolean applyRenderType, int defaultColor, boolean isLightTheme, DrawableApplier applier) {
        // Skips all work for the light theme, for a symbol id that ViewFinder.isValidResourceId
        // rejects, or for a null view, and the applier is not called in those cases.
        if (isLightTheme || !ViewFinder.isValidResourceId(symbolId) || imageView == null) {
            return;
        }
        boolean enabled = SystemColors.systemColorsOn;
        // The palette token follows the night mode reported by CompatUtils.
        String palette = CompatUtils.isNightMode(context) ? "palette/white#50%_white#15%_white#15%" : "palette/black#40%_black#8%_black#8%";
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.symbolType = SymbolType.VSEARCHVIEW_ICON;
        iconBuilder.setColor(1061022);
        iconBuilder.token = palette;
        iconBuilder.symbolId = symbolId;
        iconBuilder.followSystemColorMode = true;
        iconBuilder.fontSizeLevel = sizeLevel;
        // 获取符号drawable或span
        Drawable iconDrawable = (Drawable) PritaDexHelper.getInstance().createSymbolDrawable(context, iconBuilder, false, false);
        // Only a non-null drawable that PritaDexHelper.isValidSymbol accepts reaches the applier;
        // otherwise the method ends without any callback.
        boolean isValidSymbol = false;
        if (iconDrawable != null) {
            PritaDexHelper.getInstance();
            isValidSymbol = PritaDexHelper.isValidSymbol(iconDrawable);
        }
        if (iconDrawable != null && isValidSymbol) {
            if (applyRenderType) {
                PritaDexHelper.getInstance();
                // The render type is set through reflection, and the Method is cached in static
                // fields on PritaDexHelper so the lookup happens once per kind. Any failure is
                // swallowed, so the icon is still applied.
                try {
                    if (iconDrawable.getClass().getName().contains("PritaDexDrawable")) {
                        if (PritaDexHelper.drawableRenderTypeMethod == null) {
                            (PritaDexHelper.drawableRenderTypeMethod = ReflectUtils.getMethod(iconDrawable, "setRenderType", new Class[]{int.class})).setAccessible(true);
                        }
                        PritaDexHelper.drawableRenderTypeMethod.invoke(iconDrawable, 2);
                    } else if (iconDrawable.getClass().getName().contains("PritaDexSpan")) {
                        if (PritaDexHelper.spanRenderTypeMethod == null) {
                            (PritaDexHelper.spanRenderTypeMethod = ReflectUtils.getMethod(iconDrawable, "setRenderType", new Class[]{int.class})).setAccessible(true);
                        }
                        PritaDexHelper.spanRenderTypeMethod.invoke(iconDrawable, 2);
                    }
                } catch (Exception e) {
                    // 无法设置渲染类型时忽略
                }
                PritaDexHelper.getInstance();
                // Runs only when applyRenderType is true, so defaultColor is ignored otherwise; it
                // runs even when neither class name matched or the reflective call threw.
                PritaDexHelper.setSymbolColor(0, iconDrawable, defaultColor);
            }
            // applier must be non-null whenever a valid drawable is produced.
            applier.applyDrawable(iconDrawable);
        }
    }
}
