package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import navigation.shadow.ShadowDelegate;
import navigation.shadow.ShadowLayer;

/**
 * The base of the bottom navigation bar: a vertical bar holding the item layout
 * ({@link VMenuViewLayout}), whose item look (icons, texts, paddings, active indicator, ripple)
 * and selection it forwards to that layout.
 */
public abstract class VNavigationBarViewInternal extends LinearLayout {

    /** The context the bar reads its ROM-specific resources through, and that ROM's version. */
    public Context romContext;
    public float romVersion;
    /** The item text colour resource and the selected and normal text colours. */
    public int itemTextColorRes;
    public int selectedTextColor;
    public int normalTextColor;
    /** The layout of the items; the subclass creates it. */
    public VMenuViewLayout menuLayout;
    public ShadowLayer itemSelectedListener;
    public ShadowDelegate itemReselectedListener;

    public VNavigationBarViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        // romContext starts as the view's own context; romVersion stays 0 until something sets it.
        romContext = context;
    }

    /** How many items the bar holds at most. */
    public abstract int getMaxItemCount();

    public VMenuViewLayout getMenuLayout() {
        return menuLayout;
    }

    /**
     * Every item setter here calls menuLayout directly, so the subclass must create it before any
     * of these setters runs.
     */
    public void setItemIconSize(int size) {
        menuLayout.setItemIconSize(size);
    }

    public void setItemIconTintList(ColorStateList tint) {
        menuLayout.setIconTintList(tint);
    }

    public void setItemTextAppearanceActive(int style) {
        menuLayout.setItemTextAppearanceActive(style);
    }

    public void setItemTextAppearanceInactive(int style) {
        menuLayout.setItemTextAppearanceInactive(style);
    }

    public void setItemTextColor(ColorStateList colors) {
        menuLayout.setItemTextColor(colors);
    }

    /** The text colours of the items as the selection changes. */
    public void setCurrentItemTextColor(ColorStateList colors) {
        // Forwards to the same item layout setter as setItemTextColor.
        menuLayout.setItemTextColor(colors);
    }

    public void setItemPaddingTop(int padding) {
        menuLayout.setItemPaddingTop(padding);
    }

    public void setItemPaddingBottom(int padding) {
        menuLayout.setItemPaddingBottom(padding);
    }

    /** A ripple in the given colour behind pressed items (none for null). */
    public void setItemRippleColor(ColorStateList color) {
        // A null colour removes the item background altogether rather than leaving an old ripple
        // in place.
        menuLayout.setItemBackground(color == null ? null : new RippleDrawable(color, null, null));
    }

    public void setItemActiveIndicatorEnabled(boolean enabled) {
        menuLayout.setItemActiveIndicatorEnabled(enabled);
    }

    public void setItemActiveIndicatorWidth(int width) {
        menuLayout.setItemActiveIndicatorWidth(width);
    }

    public void setItemActiveIndicatorHeight(int height) {
        menuLayout.setItemActiveIndicatorHeight(height);
    }

    public void setItemActiveIndicatorMarginHorizontal(int margin) {
        menuLayout.setItemActiveIndicatorMarginHorizontal(margin);
    }

    public void setItemActiveIndicatorColor(ColorStateList color) {
        menuLayout.setItemActiveIndicatorColor(color);
    }

    public void setLabelVisibilityMode(int mode) {
        menuLayout.setLabelVisibilityMode(mode);
    }

    /** Selects the item with the given id. */
    public void setSelectedItemId(int itemId) {
        // Selection goes through the item layout; this method calls neither stored listener.
        menuLayout.setItemSelected(itemId);
    }

    /**
     * Read back from the item layout, so it reflects whatever that layout last selected.
     */
    public int getSelectedItemId() {
        return menuLayout.getSelectedItemId();
    }

    public void setOnItemSelectedListener(ShadowLayer listener) {
        // Only stored; nothing in this class calls either listener.
        itemSelectedListener = listener;
    }

    public void setOnItemReselectedListener(ShadowDelegate listener) {
        itemReselectedListener = listener;
    }
}
