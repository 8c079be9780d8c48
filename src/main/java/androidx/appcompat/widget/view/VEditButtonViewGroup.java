/*
 * Frame-layout wrapper around a single VEditLayoutButton that passes appearance, icon, text and
 * size settings on to that child. a() creates and adds the child, and most setters cast and use it
 * without a null check, so a() must run before them. c() builds centered layout params whose start
 * and end margins come from a padding rectangle that getCurChildPaddingRelative() computes once
 * and caches in l.
 */
package androidx.appcompat.widget.view;

import com.torviria.widget.toolbar.R;
import app.util.ViewFinder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.route.DensityUtils;
import app.symbol.MenuTintUtils;
import app.symbol.ToolbarHelper;

import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.toolbar.VEditLayoutButton;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;

public class VEditButtonViewGroup
        extends VToolbarFrameLayoutMergVCheckBox<VEditLayoutButton>
{
    /**
     * Cached copy of the edit start padding; null until first requested, then reused.
     */
    public Rect l;

    public VEditButtonViewGroup(Context context, VToolbar vtoolbar)
    {
        super(R.attr.vToolBarEditButtonStyle, context, vtoolbar);
        l = null;
    }

    /**
     * An argument of -1 skips that adjustment; zero and positive values are converted from dp to
     * px and applied.
     */
    public final void e(int backgroundRes, int widthDp, int heightDp, int startOffsetDp, int endOffsetDp)
    {
        ((VEditLayoutButton)b).setButtonBackground(backgroundRes);
        ((VEditLayoutButton)b).setGravity(17);
        ((VEditLayoutButton)b).setPaddingRelative(0, 0, 0, 0);
        Context context = f;
        if(widthDp > -1)
        {
            // The minimum width is lowered first so that a larger minimum cannot override the
            // requested width; for example, a 60px minimum and a widthDp worth 40px give a minimum
            // of 40 and then a width of 40.
            ViewColorUtils.setMinWidth(Math.min(b.getMinimumWidth(), DensityUtils.dpToPx(context, widthDp)), b);
            ((VEditLayoutButton)b).setWidth(DensityUtils.dpToPx(context, widthDp));
        }
        if(heightDp > -1)
        {
            ViewColorUtils.setMinHeight(Math.min(b.getMinimumHeight(), DensityUtils.dpToPx(context, heightDp)), b);
            ((VEditLayoutButton)b).setHeight(DensityUtils.dpToPx(context, heightDp));
        }
        if(startOffsetDp > -1)
        {
            // A start offset removes this group's start padding and shifts the button toward the
            // end by the offset in px.
            setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            ((VEditLayoutButton)b).setTranslationX(DensityUtils.dpToPx(context, startOffsetDp));
        }
        if(endOffsetDp > -1)
        {
            // An end offset removes the end padding and shifts the button the other way; when both
            // offsets are given, this translation replaces the start one because it is set last.
            setPaddingRelative(getPaddingStart(), getPaddingTop(), 0, getPaddingBottom());
            ((VEditLayoutButton)b).setTranslationX(-DensityUtils.dpToPx(context, endOffsetDp));
        }
    }

    @Override
    public final View a()
    {
        b = new VEditLayoutButton(R.attr.vToolBarEditButtonStyle, f, e);
        // The button wraps its content in both directions and is centered vertically (gravity 16).
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(-2, -2);
        layoutparams.gravity = 16;
        addView(b, layoutparams);
        return (VEditLayoutButton)b;
    }

    @Override
    public final FrameLayout.LayoutParams c()
    {
        ViewGroup.LayoutParams layoutparams = getLayoutParams();
        // Copies this view's own width and height, so its layout params must already be set.
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(layoutparams.width, layoutparams.height);
        childParams.gravity = 17;
        // Modes 1 and 2 set the same start and end margins from the cached padding; any other mode
        // leaves the child with no margins.
        switch(a_4)
        {
            case 1:
                Rect rect = getCurChildPaddingRelative();
                childParams.setMarginStart(rect.left);
                childParams.setMarginEnd(rect.right);
                break;

            case 2:
                Rect paddingRect = getCurChildPaddingRelative();
                childParams.setMarginStart(paddingRect.left);
                childParams.setMarginEnd(paddingRect.right);
                break;
        }
        return childParams;
    }

    public CharSequence getButtonText()
    {
        return ((VEditLayoutButton)b).getText();
    }

    public Rect getCurChildPaddingRelative()
    {
        // Computed on the first call and cached; the Rect is copied so the cache holds its own
        // instance rather than the helper's.
        if(l != null)
            return l;
        else
            return l = new Rect(ToolbarHelper.getEditStartPadding(e));
    }

    public int getCurChildPaddingStartEndCount()
    {
        Rect rect = getCurChildPaddingRelative();
        // Total horizontal padding; for example, left 16 and right 16 give 32.
        return rect.left + rect.right;
    }

    public int getEditBtnViewUIMode()
    {
        return ((VEditLayoutButton)b).getCurMenuViewUIMode();
    }

    public Drawable getImageDrawable()
    {
        // Returns null instead of failing when a() has not yet created the button.
        if(b != null)
            return ((VEditLayoutButton)b).getImageDrawable();
        else
            return null;
    }

    @Override
    public int getPaddingLeft()
    {
        return super.getPaddingLeft();
    }

    public final void d()
    {
        // Resetting k, j and the checkbox colour resource to 0 and following the system colour
        // drop any custom colours before the button refreshes its theme.
        VToolbarCheckBox checkBox = c;
        if(checkBox != null)
        {
            k = 0;
            j = 0;
            checkBox.checkBackgroundColorRes = 0;
            checkBox.setFollowSystemColor(true);
        }
        ((VEditLayoutButton)b).refreshThemeColors();
    }

    public void setBtnIcon(int iconRes)
    {
        float romVersion = e.getRomVersion();
        // When resolution for the current ROM version yields 0, the original id is kept.
        int resolvedRes = MenuTintUtils.resolveIconRes(f, iconRes, romVersion);
        if(resolvedRes == 0)
            resolvedRes = iconRes;
        int visibility;
        View view;
        // The group and the button are both shown (0) or both gone (8), according to the same
        // resolved id.
        if(ViewFinder.shouldShow(resolvedRes))
            visibility = 0;
        else
            visibility = 8;
        ViewColorUtils.setVisibility(visibility, this);
        view = b;
        int childVisibility;
        if(ViewFinder.shouldShow(resolvedRes))
            childVisibility = 0;
        else
            childVisibility = 8;
        ViewColorUtils.setVisibility(childVisibility, view);
        ((VEditLayoutButton)b).setImageDrawable(resolvedRes);
    }

    public void setButtonAppearance(int appearance)
    {
        ((VEditLayoutButton)b).setButtonAppearance(appearance);
    }

    public void setButtonBackground(int backgroundRes)
    {
        ((VEditLayoutButton)b).setButtonBackground(backgroundRes);
    }

    public void setButtonIconColor(ColorStateList colorStateList)
    {
        ((VEditLayoutButton)b).setButtonIconColor(colorStateList);
    }

    public void setButtonLoadingDrawableWidth(int width)
    {
        ((VEditLayoutButton)b).setImageDrawableWidth(width);
    }

    public void setChildViewMaxWidth(int maxWidth)
    {
        // The instanceof test also skips the call while the button is still null.
        if(b instanceof VEditLayoutButton)
            ViewColorUtils.setMaxWidth(maxWidth, (VEditLayoutButton)b);
    }

    public void setCurMenuViewUIMode(int mode)
    {
        ((VEditLayoutButton)b).setCurMenuViewUIMode(mode);
    }

    public void setEditButtonMarqueeCount(int count)
    {
        ((VEditLayoutButton)b).setEditButtonMarqueeCount(count);
    }

    public void setFontLimitedLevel(int level)
    {
        if(b != null)
            ((VEditLayoutButton)b).setFontLimitedLevel(level);
    }

    public void setRightButtonLoadingDrawableHeight(int height)
    {
        ((VEditLayoutButton)b).setImageDrawableHeight(height);
    }
}
