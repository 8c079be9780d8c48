/*
 * Builds and runs the clear button of the search field on top of the lazy lifecycle in
 * SearchViewHelper, where getOrCreateView calls createView and then bindView. Every icon passes
 * through applyClearIcon, which caches it in clearDrawable even before the view exists, so
 * bindView can reapply it later or fall back to updateClearIcon for a theme-based load. showClear
 * creates the view on demand and adds it to a LinearLayout parent the first time. It then hands
 * off to setClearVisibility, which reports each real visibility change to the callback.
 */
package search.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torviria.widget.search.R;

import app.sps.DisplayUtils;
import app.util.ViewFinder;
import app.search.SymbolIconHelper;
import app.ui.text.SystemPropertyUtils;

/**
 * 清除按钮助手类
 * <p>
 * 负责管理搜索输入框中“清除”按钮视图的创建、显示、隐藏以及动态主题适配。
 * 它处理清除按钮的可见性状态，并确保在显示时将其正确添加到布局中。
 * 同时，它支持高对比度/无障碍模式下的图标颜色适配。
 * </p>
 */
public final class ClearButtonHelper extends SearchViewHelper {

    /**
     * Drawable resource that updateClearIcon loads outside dark mode when nothing is cached or a
     * reload is forced; it is also the resource handed to SymbolIconHelper.
     */
    public int clearIconRes;
    /**
     * Last non-null icon given to applyClearIcon; kept while the view is absent so bindView can
     * apply it once the view is built.
     */
    public Drawable clearDrawable;

    /**
     * 构造一个新的 ClearButtonHelper 实例。
     *
     * @param context        用于初始化视图和访问资源的上下文。
     * @param parent         <strong>清除按钮视图</strong>将添加到的父视图。
     * @param clickListener  清除按钮的点击监听器。
     * @param callback       与父组件交互的回调接口。
     */
    public ClearButtonHelper(Context context, ViewGroup parent, boolean darkMode, boolean enabled, boolean showIndicator, View.OnClickListener clickListener, ViewCallback callback) {
        super(context, parent, darkMode, enabled, showIndicator, clickListener, callback);
    }

    /**
     * 创建清除按钮的 {@link ImageView}。
     * <p>
     * 此方法配置清除按钮的基本属性，如 ID、点击监听器和内容描述。
     * </p>
     *
     * @return 新创建的 ImageView 实例。
     */
    @Override
    public final View createView() {
        final Context context = super.context;
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.vigour_search_clear_image);
        imageView.setOnClickListener(super.clickListener);
        // Starting as GONE keeps the button hidden until showClear(true); because
        // setClearVisibility skips unchanged values, a first showClear(false) reports nothing to
        // the callback.
        imageView.setVisibility(View.GONE);
        imageView.setContentDescription(context.getString(R.string.torviria_vsearchview_accessibility_empty_rom13_0));
        com.torviria.core.utils.NullSafeViews.setFocusable(imageView, true);
        return imageView;
    }

    // 已有缓存图标时直接应用，否则加载默认图标
    @Override
    public final void bindView() {
        if (!isCreated())
            return;
        final Drawable drawable = this.clearDrawable;
        if (null != drawable) {
            // Going through applyClearIcon instead of setting the image directly also reapplies
            // the high-text tint on the new view.
            applyClearIcon("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", drawable);
        } else {
            updateClearIcon(false);
        }
    }

    /**
     * 应用清除图标
     * <p>
     * 如果绑定的图标不为空，则首先应用高文本颜色（如果适用），然后设置为视图的图标。
     * </p>
     *
     * @param pathName 用于高文本适配的路径标识。
     * @param drawable 要使用的 Drawable 图标。
     */
    public final void applyClearIcon(String pathName, Drawable drawable) {
        if (null == drawable)
            return;
        // Cached before the creation check, so an icon set early is not lost and is shown by
        // bindView later.
        this.clearDrawable = drawable;
        if (!isCreated())
            return;
        applyHighTextColor(pathName, drawable);
        ((ImageView) view).setImageDrawable(drawable);
    }

    /**
     * 更新清除按钮的图标资源。
     * <p>
     * 根据 {@code dark} 和 {@code forceReset} 参数，从资源 ID 或缓存中确定要使用的 Drawable。
     * 如果启用了指示器，它还会更新与辅助功能/指示器相关的颜色。
     * </p>
     *
     * @param forceReset 如果为true，则强制从 {@link #clearIconRes} 重新加载图标，即使 {@link #clearDrawable} 不为空。
     */
    public final void updateClearIcon(boolean forceReset) {
        boolean dark = super.dark;
        final Context context = super.context;
        Drawable drawable;
        // Dark mode always loads the themed delete drawable by name, ignoring both the cache and
        // clearIconRes.
        if (dark) {
            int resId = com.torviria.core.utils.GlobalThemePackage.resourceId(context, "vigour_btn_list_search_delete_light", "drawable", "vivo");
            drawable = ViewFinder.getDrawable(context, resId);
        } else {
            // With forceReset false and a cached drawable the cache is reused; with forceReset
            // true, or no cache, the icon is reloaded from clearIconRes.
            drawable = (null != this.clearDrawable && !forceReset) ?
                    this.clearDrawable : ViewFinder.getDrawable(context, this.clearIconRes);
        }
        // If the lookup gives null, applyClearIcon returns early and the previous icon stays.
        applyClearIcon("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", drawable);
        if (!super.showIndicator)
            return;
        boolean enabled = DisplayUtils.isHighTextEnabled(context) &&
                SystemPropertyUtils.isHighTextSupported(context) && !TextUtils.isEmpty("ACCESSIBILITY_HIGH_TEXT_PATH_NAME");
        int indicatorColor = ViewFinder.getColor(context, R.color.torviria_vsearchview_indicator_high_text_color_vos6_0);
        if (isCreated()) {
            // Any icon SymbolIconHelper passes to the lambda goes back through applyClearIcon, so
            // the cache and high-text tint stay consistent.
            SymbolIconHelper.getInstance().applyPaletteIcon(super.context,
                    (ImageView) super.view, this.clearIconRes, enabled, indicatorColor, dark, icon -> applyClearIcon("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", icon));
        }
    }

    /**
     * 显示或隐藏清除按钮。
     * <p>
     * 如果视图尚未创建或附加，此方法将确保其被创建并添加到正确的父视图中（如果父视图是 LinearLayout）。
     * 然后，它根据提供的 {@code show} 参数设置可见性。
     * </p>
     *
     * @param show 如果为 true，则显示清除按钮；否则，隐藏它。
     */
    public final void showClear(boolean show) {
        if (!isAttached()) {
            getOrCreateView();
            ImageView view = (ImageView) this.view;
            if (view.getParent() == null) {
                ViewGroup parent = super.parent;
                // With no parent, or a parent that is not a LinearLayout, the view stays detached
                // but its visibility is still set below, and the next call tries to attach it
                // again.
                if (parent != null && parent instanceof LinearLayout) {
                    LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // 如果指示器已启用，为清除按钮在末端添加外边距。
                    if (indicatorEnabled) {
                        // The base constructor sets indicatorEnabled from showIndicator, so this
                        // end margin appears only when the indicator is shown.
                        _lp.setMarginEnd(ViewFinder.getDimensionPixelSize(super.context, R.dimen.torviria_search2_clear_button_padding_rom13_0));
                    }
                    _lp.gravity = Gravity.CENTER_VERTICAL;
                    parent.addView(this.view, _lp);
                }
            }
        }
        setClearVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置清除按钮的可见性。
     * <p>
     * 如果视图已创建，此方法将设置其可见性（VISIBLE 或 GONE）。
     * 如果可见性发生变化，则通过 {@link VSearchViewImpl#updateSubViews(int, Boolean)} 通知回调。
     * </p>
     *
     * @param visibility 清除按钮应设置的可见性（{@link android.view.View#VISIBLE} 或 {@link android.view.View#GONE}）。
     */
    public final void setClearVisibility(int visibility) {
        if (!isCreated())
            return;
        View clearButton = view;
        // Returning on an unchanged value means the callback hears only real transitions.
        if (clearButton.getVisibility() == visibility)
            return;
        clearButton.setVisibility(visibility);
        if (null != super.callback) {
            Boolean visible = visibility == View.VISIBLE;
            // visible is true only for VISIBLE, so GONE and INVISIBLE both report false.
            super.callback.updateSubViews(3, visible);
        }
    }

}
