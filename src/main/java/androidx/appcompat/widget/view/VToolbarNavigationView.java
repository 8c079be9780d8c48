/*
 * Navigation container that hosts a VToolbarNavigationBackView child and colours its icon. The
 * constructor resolves tintColor from the style through applyStyle and reads the toolbar's normal
 * and landscape minimum icon sizes. setNavigationIcon loads a font-symbol drawable when it can,
 * otherwise a plain drawable, and then calls ToolbarHelper.applySystemColor with this view. Each
 * colour callback builds a list from tintColor and passes it to setIconTint. That method applies
 * it through applyIconTint, unless an explicit tintList takes precedence.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;

import app.pritadex.PritaDexHelper;
import app.symbol.IconHolder;
import app.symbol.MenuTintUtils;
import app.symbol.ToolbarHelper;
import app.util.ViewFinder;

public class VToolbarNavigationView extends VToolbarFrameLayoutMergVCheckBox<VToolbarNavigationBackView> {
    public int navigationIconResId = 0;
    /**
     * Filled in the constructor as [width, height] from the toolbar's normal and landscape minimum
     * sizes.
     */
    public int normalIconWidth = 0, normalIconHeight = 0, landIconWidth = 0, landIconHeight = 0;
    public Drawable navigationIconDrawable;
    /**
     * Kept even before the child exists; createChildView and setNavigationIconScaleType apply it.
     */
    public ImageView.ScaleType navigationIconScaleType;
    public final VToolbar toolbar2;

    public int tintColor;
    /**
     * When set, this list takes precedence over the default list in setIconTint.
     */
    public ColorStateList tintList;
    public final Context context3;

    public VToolbarNavigationView(Context context, VToolbar toolbar) {
        super(R.attr.vToolbarNavigationButtonStyle, context, toolbar);
        // Both copies are assigned before applyStyle runs, because applyStyle reads them.
        context3 = context;

        toolbar2 = toolbar;

        setId(R.id.torviria_vtoolbar_navigation_view_rom14_0);
        // The array is passed in so applyStyle does not obtain its own; this constructor recycles
        // it afterwards.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.VNavigationView,R.attr.vToolbarNavigationButtonStyle, 0);
        applyStyle(a, false);

        int[] iconSizes = ToolbarHelper.getNavigationViewMinSizeRes(toolbar);
        normalIconWidth = iconSizes[0];
        normalIconHeight = iconSizes[1];

        a.recycle();

        int[] landIconSizes = ToolbarHelper.getNavigationViewLandMinSizeRes(toolbar);
        landIconWidth = landIconSizes[0];
        landIconHeight = landIconSizes[1];
    }

    @Override
    public final View createChildView() {
        // The image tint is cleared so that colour arrives only through applyIconTint. The stored
        // scale type is applied if one was set.
        VToolbarNavigationBackView childView = new VToolbarNavigationBackView(getContext(), null, R.attr.vToolbarNavigationButtonStyle, 0);
        childView.setId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
        childView.setImageTintList(null);
        if (navigationIconScaleType != null) {
            childView.setScaleType(navigationIconScaleType);
        }
        return childView;
    }

    @Override
    public final FrameLayout.LayoutParams createChildLayoutParams() {
        // The child fills the container and is centred.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        flp.gravity = android.view.Gravity.CENTER;
        return flp;
    }

    public final void applyStyle(TypedArray a, boolean isRead) {
        // Only an array obtained here is recycled here; an array passed in stays the caller's to
        // recycle.
        boolean needsRecycle = false;
        if (a == null) {
            needsRecycle = true;
            a = context3.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle,0);
        }
        // Falls back to the default menu icon colour resource when the style gives no tint.
        int tintRes = a.getResourceId(R.styleable.VNavigationView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        tintColor = ToolbarHelper.getMenuIconColorRes(toolbar2, tintRes);
        // The result, resolved with the toolbar's global-theme flag, replaces tintColor.
        tintColor = ColorRomUtils.getGlobalIdentifier(context3,tintColor, toolbar2.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
        //清理缓冲区
        if (needsRecycle) {
            a.recycle();
        }
        // With isRead false, as in the constructor, only tintColor is computed and no recolouring
        // runs.
        if (isRead) {
            //应用颜色
            ToolbarHelper.applySystemColor(context3,toolbar2,this);
        }
    }

    private void setIconTint(ColorStateList defColorList) {
        // The value for the icon resource at the toolbar's ROM version; the default list is used
        // only when this is a valid resource id.
        int imageTint = MenuTintUtils.dimensionToPixels(context3, navigationIconResId, toolbar2.getRomVersion());
        // Precedence is the explicit tintList first, then defColorList; if neither applies, the
        // current tint stays.
        if (tintList != null) {
            applyIconTint(tintList, PorterDuff.Mode.SRC_IN);
        } else if (ViewFinder.isValidResourceId(imageTint) && defColorList != null) {
            applyIconTint(defColorList, PorterDuff.Mode.SRC_IN);
        }
    }

    public final void applyIconTint(@NonNull ColorStateList tintList, @NonNull PorterDuff.Mode tintPorterMode) {
        if (childView == null) {
            return;
        }
        // Font-symbol drawables take their colour through PritaDexHelper rather than the image
        // tint. setState with the child's current state lets the state list pick its colour before
        // the redraw.
        if (IconHolder.isPritaDexDrawable(navigationIconDrawable)) {
            PritaDexHelper.getInstance()
                    .setSymbolColorStateList(navigationIconDrawable, Color.TRANSPARENT,
                            tintList);
            navigationIconDrawable.setState(childView.getDrawableState());
            navigationIconDrawable.invalidateSelf();
        } else {
            // Each setter is skipped when the same list object or mode is already set.
            if (childView.getImageTintList() != tintList) {
                childView.setImageTintList(tintList);
            }
            if (childView.getImageTintMode() != tintPorterMode) {
                childView.setImageTintMode(tintPorterMode);
            }
        }
    }

    /**
     * @return 显示为导航图标的{@link Drawable}
     */
    public Drawable getNavigationIcon() {
        // Returns null until the child view exists.
        return childView == null ? null : childView.getDrawable();
    }

    /**
     * 设置显示为导航图标的图像
     *
     * @param resId 导航图标的Drawable资源。
     */
    public void setNavigationIcon(int resId) {
        // The resource id is stored even when the child is missing or the id is invalid. In those
        // cases the drawable field stays cleared and the child's image is not touched.
        navigationIconDrawable = null;
        navigationIconResId = resId;
        if (childView == null) {
            return;
        }
        if (!ViewFinder.isValidResourceId(resId)) {
            return;
        }

        //支持字体图标
        navigationIconDrawable = IconHolder.getInstance().createSymbolDrawable(context3, resId);
        if (!IconHolder.isPritaDexDrawable(navigationIconDrawable)) {
            // Falls back to a plain drawable when no font-symbol drawable is made for the id.
            navigationIconDrawable = ViewFinder.getDrawableSafe(context3, resId);
        }

        childView.setImageDrawable(navigationIconDrawable);

        //非透传下再执行按钮着色
        if (MenuTintUtils.dimensionToPixels(context3, navigationIconResId, toolbar2.getRomVersion()) != Color.TRANSPARENT) {
            ToolbarHelper.applySystemColor(context3,toolbar2,this);
        }
    }

    /**
     * 设置导航图标的{@link ImageView.ScaleType}。
     *
     * @param scaleType 按钮的{@link ImageView.ScaleType}。
     */
    public void setNavigationIconScaleType(ImageView.ScaleType scaleType) {
        navigationIconScaleType = scaleType;
        if (childView == null) {
            return;
        }
        // Also applied by createChildView, so a value set before the child exists is not lost.
        childView.setScaleType(scaleType);
    }

    @Override
    public final void setViewDefaultColor() {
        // The default list is built from tintColor. Both dynamic colour modes and every system
        // colour mode use the same list.
        setIconTint(ViewColorUtils.getColorStateList(context3, tintColor));
    }

    @Override
    public final void setMyDynamicColor() {
        setIconTint(ViewColorUtils.getColorStateList(context3, tintColor));
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        setIconTint(ViewColorUtils.getColorStateList(context3, tintColor));
    }

    @Override
    public void setSystemColorRom13AndLess(float version) {
        setIconTint(ViewColorUtils.getColorStateList(context3, tintColor));
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        setIconTint(ViewColorUtils.getColorStateList(context3, tintColor));
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        setIconTint(ViewColorUtils.getColorStateList(context3, tintColor));
    }
}
