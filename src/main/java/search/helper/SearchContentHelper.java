/*
 * Manages the search content container, a SearchContentLayout, inside a RelativeLayout parent.
 * Settings are stored in fields first, so they are kept until the view exists. Each setter pushes
 * its value to the view once isCreated() holds, and bindView replays all of them on a new view.
 * startWidthAnimation records the current width into defaultWidth when entering search and
 * registers the animation listeners. updateWidthAndMarginStart, updateMarginEnd and
 * updateBackgroundAlpha then derive width, margins and background alpha from a progress value and
 * that shared width.
 */
package search.helper;

import com.torviria.widget.search.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.preference.CommonCalls;
import com.torviria.core.utils.StrokedRoundRectDrawable;
import com.torviria.core.utils.NullSafeViews;
import app.util.ViewFinder;
import app.search.SearchAlphaUpdateListener;
import app.search.SearchTransitionListener;
import app.ui.theme.CompatUtils;
import util.LogFormatter;

public final class SearchContentHelper extends SearchViewHelper {
    public int minHeight;
    public int marginStart;
    /**
     * Read by updateLayoutParams: 1 selects the medium edit-text width dimension, 2 the large one,
     * and any other value uses MATCH_PARENT plus a position rule.
     */
    public int widthMode;
    /**
     * Width captured by recordDefaultWidth. updateWidthAndMarginStart subtracts the animated
     * margins from it to get each frame's width.
     */
    public int defaultWidth;
    public int backgroundColor;
    public boolean contentEnabled;
    public Drawable backgroundDrawable;
    /**
     * Lazily loaded by getBackgroundColor. A value of 0 counts as not loaded, and applyTint
     * overwrites it with the tint's default color.
     */
    public int cachedBackgroundColor;
    public int marginEnd;
    public float cornerRadius;
    /**
     * Fallback that attachView uses when marginEnd is negative.
     */
    public int defaultMarginEnd;

    public SearchContentHelper(Context hostContext, ViewGroup container, boolean isDomestic, boolean enableIndicator, boolean rtlAdapt, View.OnClickListener clickListener, ViewCallback host) {
        super(hostContext, container, isDomestic, enableIndicator, rtlAdapt, clickListener, host);
    }

    @Override
    public final void bindView() {
        // Nothing can be bound before the view exists. The stored fields are applied when bindView
        // runs again after creation.
        if (view == null) {
            return;
        }
        // A height of 0 or less leaves the view's own minimum height in place.
        if (minHeight > 0) {
            setMinHeight(minHeight);
        }
        // Background precedence: with the indicator, an explicit drawable wins, else an StrokedRoundRectDrawable is
        // built from the content color. Without it, dark mode takes the named resource, then the
        // drawable, then the color.
        if (indicatorEnabled) {
            if (backgroundDrawable != null) {
                setBackgroundDrawable(backgroundDrawable);
            } else {
                // A cornerRadius of 0 or less falls back to the default corner radius dimension.
                float radius = cornerRadius > 0 ? cornerRadius : ViewFinder.getDimensionSizeSafe(context, R.dimen.torviria_search2_content_corner_radius_default_rom13_0);
                setBackgroundDrawable(new StrokedRoundRectDrawable(getBackgroundColor(), radius, 0, 0));
            }
        } else if (dark) {
            setBackgroundDrawable(ViewFinder.getDrawableSafe(context, com.torviria.core.utils.GlobalThemePackage.resourceId(context, "vigour_list_search_bg_normal_light", "drawable", "vivo")));
        } else if (backgroundDrawable != null) {
            setBackgroundDrawable(backgroundDrawable);
        } else if (backgroundColor != 0) {
            setBackgroundColor(backgroundColor);
        }
        // Always applied last, so the alpha that matches the enabled state is set on every bind.
        setContentEnabled(contentEnabled);
    }

    @Override
    public final View createView() {
        SearchContentLayout layout = new SearchContentLayout(context);
        layout.setId(R.id.vigour_search_content);
        layout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    /**
     * Creates the view if needed. It returns early when the view already has a parent, so repeated
     * calls never add it twice. Only a RelativeLayout parent is handled; any other parent leaves
     * the view detached.
     */
    public final void attachView() {
        if (!isCreated()) {
            getOrCreateView();
        }
        if (((LinearLayout) view).getParent() != null) {
            return;
        }
        if (null != parent && parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            // Index 0 sets the width from widthMode and, with widthMode 0, aligns the view to the
            // parent's end.
            updateLayoutParams(lp, 0);
            // A negative start margin is set to -1 and then not applied, so the new params keep a
            // start margin of 0.
            if (marginStart < 0) {
                marginStart = -1;
            }
            if (marginStart >= 0) {
                if (marginStart < 0) {
                    marginStart = -1;
                }
                lp.setMarginStart(marginStart);
            }
            // A negative end margin takes defaultMarginEnd. If that value is also negative, no end
            // margin is set.
            if (marginEnd < 0) {
                marginEnd = defaultMarginEnd;
            }
            if (marginEnd >= 0) {
                if (marginEnd < 0) {
                    marginEnd = defaultMarginEnd;
                }
                lp.setMarginEnd(marginEnd);
            }
            parent.addView(view, lp);
        }
    }

    /**
     * Both position rules are removed first, so switching index never leaves a stale rule behind.
     * With widthMode 0, index 1 places the content at the start of the right button, and any other
     * index aligns it to the parent's end. Fixed widths (mode 1 or 2) get neither rule. Params
     * that are not RelativeLayout.LayoutParams are left untouched.
     */
    public final void updateLayoutParams(ViewGroup.LayoutParams params, int index) {
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
            lp.width = 1 == widthMode ? ViewFinder.getDimensionOffsetSafe(context, R.dimen.torviria_search_view_edit_text_width_medium_rom16_0) :
                    (2 == widthMode ? ViewFinder.getDimensionOffsetSafe(context, R.dimen.torviria_search_view_edit_text_width_large_rom16_0) : ViewGroup.LayoutParams.MATCH_PARENT);
            lp.removeRule(RelativeLayout.START_OF);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            if (1 == index) {
                if (widthMode == 0) {
                    lp.addRule(RelativeLayout.START_OF, R.id.vigour_search_right_btn);
                }
            } else if (widthMode == 0) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
        }
    }

    /**
     * Only registers listeners; the caller still has to start the animator. The width is recorded
     * before the listeners are added, so frames entering search start from the current laid-out
     * width. Calling this again on the same animator adds a further pair of listeners.
     */
    public final void startWidthAnimation(ValueAnimator anim, int startMarginEnd, int endMarginEnd, boolean isToSearch, SearchAlphaUpdateListener alphaListener, SearchTransitionListener transitionListener) {
        if (!isAttached()) {
            attachView();
        }
        if (isToSearch) {
            recordDefaultWidth();
        }
        if (com.torviria.core.utils.WidgetLog.debugOn)
            CommonCalls.logAppended(new StringBuilder("executeSearchContentWidthAndMarginAnim：isToSearch=").append(isToSearch).append(",searchContentStartArea=").append(startMarginEnd).append(",searchContentEndArea="), endMarginEnd, "vsearchview_6.1.0.5_VSearchViewSearchContentHelper");

        anim.addUpdateListener(new SearchWidthAnimUpdateListener(this, isToSearch, startMarginEnd, endMarginEnd, alphaListener));
        anim.addListener(new SearchWidthAnimListener(this, isToSearch, startMarginEnd, endMarginEnd, transitionListener));
    }

    public final int getBackgroundColor() {
        if (cachedBackgroundColor == 0) {
            cachedBackgroundColor = ViewFinder.getColorSafe(context, R.color.torviria_vsearchview_2_content_background_color_rom13_0);
        }
        return cachedBackgroundColor;
    }

    /**
     * Keeps the previous defaultWidth when the view is not attached or has not been laid out yet
     * (width 0). This stops a zero width from making every animated width negative.
     */
    public final void recordDefaultWidth() {
        if (!isAttached()) {
            return;
        }
        int currentWidth = ((LinearLayout) view).getWidth();
        if (currentWidth == 0) {
            return;
        }
        defaultWidth = currentWidth;
        if (com.torviria.core.utils.WidgetLog.debugOn)
            CommonCalls.logAppended(new StringBuilder("recordSearchContentDefaultWidth.mDefaultSearchContentWidth:"), defaultWidth, "vsearchview_6.1.0.5_VSearchViewSearchContentHelper");
    }

    /**
     * The drawable is stored even before the view exists, so bindView can apply it later.
     */
    public final void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
        if (isCreated()) {
            ((LinearLayout) view).setBackground(drawable);
        }
    }

    public final void setBackgroundColor(int color) {
        // Ignored while the indicator is enabled, because the background then comes from the StrokedRoundRectDrawable
        // path. The view's resulting drawable is stored, so a later bindView takes the drawable
        // branch.
        if (indicatorEnabled) {
            return;
        }
        backgroundColor = color;
        if (isCreated()) {
            ((LinearLayout) view).setBackgroundColor(color);
            backgroundDrawable = ((LinearLayout) view).getBackground();
        }
    }

    /**
     * A null list is ignored. The default color becomes the cached background color, which
     * updateBackgroundAlpha then reuses. In indicator mode with a StrokedRoundRectDrawable
     * background, the color is passed to the drawable's b. In every other case the view gets a
     * tinted drawable via NullSafeViews.tinted, and backgroundDrawable is left unchanged.
     */
    public final void applyTint(ColorStateList color, PorterDuff.Mode mode) {
        if (color == null) return;
        cachedBackgroundColor = color.getDefaultColor();
        if (isCreated()) {
            Drawable bgDrawable = ((LinearLayout) view).getBackground();
            if (bgDrawable == null) return;
            if (indicatorEnabled && bgDrawable instanceof StrokedRoundRectDrawable) {
                StrokedRoundRectDrawable roundedDrawable = (StrokedRoundRectDrawable) bgDrawable;
                roundedDrawable.b(cachedBackgroundColor);
                setBackgroundDrawable(roundedDrawable);
            } else {
                Drawable tintedDrawable = NullSafeViews.tinted(bgDrawable, color, mode);
                ((LinearLayout) view).setBackground(tintedDrawable);
            }
        }
    }

    /**
     * Enabled content gets alpha 1. Disabled content gets alpha 0.4 in night mode and 0.3
     * otherwise.
     */
    public final void setContentEnabled(boolean enabled) {
        contentEnabled = enabled;
        if (isCreated()) {
            ((LinearLayout) view).setEnabled(enabled);
            if (isCreated()) {
                boolean romFlag = com.torviria.core.utils.SystemColors.systemColorsOn;
                boolean isDarkMode = CompatUtils.isNightMode(context);
                float alpha = 1F;
                // disabled content is dimmed more strongly in dark mode
                if (isDarkMode) {
                    ((LinearLayout) view).setAlpha(!enabled ? 0.4F : alpha);
                } else {
                    ((LinearLayout) view).setAlpha(!enabled ? 0.3F : alpha);
                }
            }
        }
    }

    /**
     * Only stored when the view is missing. bindView later applies it only when it is positive.
     */
    public final void setMinHeight(int height) {
        minHeight = height;
        if (isCreated()) {
            ((LinearLayout) view).setMinimumHeight(minHeight);
        }
    }

    /**
     * A start of -1 or less leaves the margin unchanged, both in the field and in the params. The
     * width is applied whenever the params are RelativeLayout.LayoutParams.
     */
    public final void setWidthAndMarginStart(int width, int start) {
        if (com.torviria.core.utils.WidgetLog.debugOn)
            com.torviria.core.utils.WidgetLog.d("vsearchview_6.1.0.5_VSearchViewSearchContentHelper", "setSearchContentWidthAndMarginStart:width=" + width + ",marginStart=" + start);

        if (-1 < start) {
            marginStart = start;
        }
        if (isCreated() && ((LinearLayout) view).getLayoutParams() != null && ((LinearLayout) view).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((LinearLayout) view).getLayoutParams();
            lp.width = width;
            if (start > -1) {
                lp.setMarginStart(start);
            }
            ((LinearLayout) view).setLayoutParams(lp);
        }
    }

    /**
     * Reapplies the width and rules for the given index, then restores full background alpha:
     * progress 1 toward search gives alpha 1.
     */
    public final void applyLayoutParams(int index, boolean isRtl) {
        if (isAttached() && ((LinearLayout) view).getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = ((LinearLayout) view).getLayoutParams();
            updateLayoutParams(lp, index);
            ((LinearLayout) view).setLayoutParams(lp);
        }
        updateBackgroundAlpha(1.0f, true);
    }

    public final void updateBackgroundAlpha(float progress, boolean isToSearch) {
        if (com.torviria.core.utils.WidgetLog.debugOn)
            com.torviria.core.utils.WidgetLog.d("vsearchview_6.1.0.5_VSearchViewSearchContentHelper", "updateSearchContentBackgroundAlpha isToSearch=" + isToSearch + ",progress=" + progress);

        // Example: progress 0.25 gives alpha 0.25 when entering search and 0.75 when leaving it.
        float alpha = isToSearch ? progress : 1.0f - progress;
        // Only the indicator mode with an StrokedRoundRectDrawable background fades. Every other case returns, and this
        // path logs even when debug logging is off.
        if (!isCreated() || !indicatorEnabled || ((LinearLayout) view).getBackground() == null || !(((LinearLayout) view).getBackground() instanceof StrokedRoundRectDrawable)) {
            com.torviria.core.utils.WidgetLog.d("vsearchview_6.1.0.5_VSearchViewSearchContentHelper", "SearchContent.value == null || null == value.background || VRoundedCornerDrawable != value.background");
            return;
        }
        StrokedRoundRectDrawable roundedDrawable = (StrokedRoundRectDrawable) ((LinearLayout) view).getBackground();
        // Example: a color alpha of 204 scaled by 0.5 passes 204 * 0.5 / 255 = 0.4 to fadeColor.
        int bgColor = getBackgroundColor();
        // scale the color's own alpha by the animation progress
        roundedDrawable.b(NullSafeViews.fadeColor(Color.alpha(bgColor) * alpha / 255.0f, bgColor));
        ((LinearLayout) view).setBackground(roundedDrawable);
    }

    /**
     * The field is updated even when the view is missing. Example: marginRange 40 at progress 0.25
     * gives 10 entering search and 30 leaving it, truncated toward zero.
     */
    public final void updateMarginEnd(int marginRange, boolean isToSearch, float progress) {
        int newMarginEnd = (int) (marginRange * (isToSearch ? progress : 1.0f - progress));
        if (com.torviria.core.utils.WidgetLog.debugOn)
            com.torviria.core.utils.WidgetLog.d("vsearchview_6.1.0.5_VSearchViewSearchContentHelper", "updateSearchContentMarginEnd, isToSearch=" + isToSearch + ", marginRange=" + marginRange + ", progress=" + progress + ", marginEnd=" + newMarginEnd);

        marginEnd = newMarginEnd;
        if (!isCreated() || ((LinearLayout) view).getLayoutParams() == null) return;
        // The cast assumes margin-capable params; any other type throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ((LinearLayout) view).getLayoutParams();
        lp.setMarginEnd(marginEnd);
        ((LinearLayout) view).setLayoutParams(lp);
    }

    /**
     * Example with defaultWidth 1000, startMargin 100, endMargin 200 and progress 0.25 while
     * entering search: the start becomes 75, the end becomes 50, and the width becomes 1000 - 125
     * = 875.
     */
    public final void updateWidthAndMarginStart(float progress, int startMargin, int endMargin, boolean isToSearch) {
        if (com.torviria.core.utils.WidgetLog.debugOn)
            com.torviria.core.utils.WidgetLog.d("vsearchview_6.1.0.5_VSearchViewSearchContentHelper", "updateSearchContentWidthAndMarginStart(), isToSearch=" + isToSearch + ", searchContentStartArea=" + startMargin + ", searchContentEndArea=" + endMargin + ", progress=" + progress);

        // A start margin of 0 or less passes through unscaled. A value of -1 then tells
        // setWidthAndMarginStart to leave the margin alone.
        int newStartMargin = startMargin > 0 ? (int) (startMargin * (isToSearch ? 1.0f - progress : progress)) : startMargin;
        int newEndMargin = (int) (endMargin * (isToSearch ? progress : 1.0f - progress));

        if (com.torviria.core.utils.WidgetLog.debugOn)
            CommonCalls.logAppended(LogFormatter.format(newStartMargin, newEndMargin, "updateSearchContentWidthAndMarginStart(), searchContentStartArea=", ",searchContentEndArea=", ",mDefaultSearchContentWidth="), defaultWidth, "vsearchview_6.1.0.5_VSearchViewSearchContentHelper");

        int marginTotal = newStartMargin + newEndMargin;
        int width = defaultWidth - marginTotal;
        setWidthAndMarginStart(width, newStartMargin);
    }
}
