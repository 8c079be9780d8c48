/*
 * Lays out the bar's menu items as VNavMenuItem children and holds the styling that each item
 * receives. Most setters store a value and also push it to the children that already exist;
 * createItem copies the stored values onto each new item. setIconTopMargin, setLabelTopMargin and
 * setItemOrientation store nothing, so they reach only items that exist when they are called.
 * Selection is tracked by id and position, updated by setItemSelected and by createItem when a new
 * item matches the stored id. Badges are cached by item id in getBadgeDrawable and attached in
 * createItem, and every item shares one click listener that reports the item's position.
 */
package com.torviria.widget.navigation;


import android.content.Context;
import android.view.View;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StyleRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.widget.navigation.navigation.VNavMenuItem;

import navbar.OnNavItemSelectedListener;
import shadow.BlankOperate;
import shadow.BluetoothDataParser;
import shadow.BlankLayoutListener;

import app.grid.ResponsiveState;

import app.route.DensityUtils;
import app.util.ViewFinder;

import cyrefen.FadeScaleAnimator;

import app.util2.ReflectUtils;

public class VMenuViewLayout extends LinearLayout {

    /**
     * Indicator settings copied to each item in createItem and pushed to existing items by their
     * setters.
     */
    public boolean itemActiveIndicatorEnabled;
    public int itemActiveIndicatorWidth;
    public int itemActiveIndicatorHeight;
    public int itemActiveIndicatorMarginHorizontal;


    /**
     * -1 marks the padding as unset: createItem then leaves the item's own top or bottom padding
     * alone, and the same holds for the bottom value below.
     */
    public int itemPaddingTop = -1;
    public int itemPaddingBottom = -1;
    public ColorStateList itemActiveIndicatorColor;
    public boolean itemActiveIndicatorResizeable = false;
    public int itemTextAppearanceActive;
    public int itemTextAppearanceInactive;
    public ColorStateList itemTextColor;

    /**
     * State specs for building the default text colour list; the negated attribute in the disabled
     * set matches any state that is not enabled.
     */
    public static final int[] STATE_CHECKED_SET = new int[]{android.R.attr.state_checked};
    public static final int[] STATE_DISABLED_SET = new int[]{-android.R.attr.state_enabled};
    public int itemIconSize;
    public int itemBackgroundRes;
    @Nullable
    public Drawable itemBackground;
    public ColorStateList iconTintList;
    /**
     * Built once in the constructor; null when the theme has no textColorSecondary, in which case
     * createItem passes null as the first text colour.
     */
    public final ColorStateList defaultTextColor;
    public VBottomNavigationView bottomNavigationView;
    /**
     * Badges keyed by item id, so a badge follows its item rather than its position; 5 is only the
     * initial capacity.
     */
    public final SparseArray<FadeScaleAnimator> badgeDrawables=new SparseArray<FadeScaleAnimator>(5);
    public BluetoothDataParser menuItemClickListener;
    /** The bar's item-selected listener, kept with the items. */
    public OnNavItemSelectedListener itemSelectedListener;
    /**
     * Read by createItem: -1 makes an item shifting only when more than three items already exist,
     * 0 makes it shifting, and any other value makes it non-shifting. The field starts at 0, so
     * items are shifting until a mode is set.
     */
    public int labelVisibilityMode;
    public BlankOperate responsiveHelper;
    public ResponsiveState responsiveState;
    /**
     * Field initializers, including itemClickListener and the selection fields, have already run
     * when this body executes.
     */
    public VMenuViewLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, -1);
        setGravity(Gravity.CENTER_VERTICAL);
        defaultTextColor = resolveDefaultTextColor();
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        selectedItemId = 0;
        selectedItemPosition = 0;

    }

    /**
     * Attaches a badge only when getBadgeDrawable has already created one for this id; otherwise
     * the item is left without a badge.
     */
    private void setBadgeIfNeeded(VNavMenuItem menuItem){
        int id=menuItem.getItemId();
        Drawable badgeDrawable=badgeDrawables.get(id);
        if(badgeDrawable!=null){
            menuItem.setBadge((FadeScaleAnimator) badgeDrawable);
        }
    }
    /**
     * Creates one item, applies all stored styling, and appends it. Its position is the child
     * count before it is added, so items numbered 0, 1, 2 match their child indexes as long as
     * views are only ever appended here.
     */
    public final VNavMenuItem createItem(int id,String itemTitle){
        VNavMenuItem vNavMenuItem=new VNavMenuItem(getContext());
        vNavMenuItem.setItemId(id);
        int labelMode=getLabelVisibilityMode();
        int childCount=getChildCount();
        boolean shifting=true;
        // childCount excludes the new item: with mode -1 the fourth item (childCount 3) is not
        // shifting, but the fifth (childCount 4) is.
        if(labelMode==-1){
            shifting = childCount > 3;
        }else{
            shifting= (labelMode==0);
        }
        vNavMenuItem.setLabelVisibilityMode(labelMode);
        vNavMenuItem.setShifting(shifting);
        vNavMenuItem.setTitle(itemTitle);
        // A weight of 1 on every child gives each item an equal share of the space along the
        // layout's main axis.
        LayoutParams childParams=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        childParams.weight=1;
        //icon
        vNavMenuItem.setIconTintList(iconTintList);
        if(itemIconSize!=0){
            vNavMenuItem.setIconSize(itemIconSize);
        }

        //text
        vNavMenuItem.setTextColor(defaultTextColor);
        vNavMenuItem.setTextAppearanceInactive(itemTextAppearanceInactive);
        vNavMenuItem.setTextAppearanceActive(itemTextAppearanceActive);
        // apply the configured text color again after the text appearances
        vNavMenuItem.setTextColor(itemTextColor);

        //pad
        if(itemPaddingTop!=-1){
            vNavMenuItem.setItemPaddingTop(itemPaddingTop);
        }
        if(itemPaddingBottom!=-1){
            vNavMenuItem.setItemPaddingBottom(itemPaddingBottom);
        }
        vNavMenuItem.setActiveIndicatorWidth(itemActiveIndicatorWidth);
        vNavMenuItem.setActiveIndicatorHeight(itemActiveIndicatorHeight);
        vNavMenuItem.setActiveIndicatorMarginHorizontal(itemActiveIndicatorMarginHorizontal);
        vNavMenuItem.setActiveIndicatorDrawable(null);
        vNavMenuItem.setActiveIndicatorResizeable(itemActiveIndicatorResizeable);
        vNavMenuItem.setActiveIndicatorEnabled(itemActiveIndicatorEnabled);
        // A Drawable background takes precedence; the resource id is used only when no Drawable is
        // set.
        if(itemBackground!=null){
            vNavMenuItem.setItemBackground(itemBackground);
        }else{
            vNavMenuItem.setItemBackground(itemBackgroundRes);
        }

        // Set before addView, so the child count here equals the index the item will take.
        vNavMenuItem.setItemPosition(getChildCount());
        int vNavItemId=vNavMenuItem.getItemId();
        vNavMenuItem.setOnClickListener(itemClickListener);//设置点击监听
        int selectedItemId=this.selectedItemId;

        // An id of 0 means no item is selected, so it never matches; a match makes the stored
        // position follow the newly created item.
        if(selectedItemId!=0&&vNavItemId==selectedItemId){
            this.selectedItemPosition=vNavMenuItem.getItemPosition();
        }
        // Done before addView so the item already carries its badge when it joins the layout.
        setBadgeIfNeeded(vNavMenuItem);
        this.addView(vNavMenuItem,childParams);
        return vNavMenuItem;
    }
    /**
     * Builds a three-state list from the theme's textColorSecondary: the disabled color from that
     * list, the checked color from that list's checked state, and otherwise the list's
     * default. Returns null when the theme does not define the attribute.
     */
    public final ColorStateList resolveDefaultTextColor() {
        TypedValue typedValue = new TypedValue();
        if (!getContext()
                .getTheme()
                .resolveAttribute(android.R.attr.textColorSecondary, typedValue, true)) {
            return null;
        }
        ColorStateList baseColor =
                getContext().getResources().getColorStateList(typedValue.resourceId);
        int checkedColor = baseColor.getColorForState(STATE_CHECKED_SET, baseColor.getDefaultColor());
        int defaultColor = baseColor.getDefaultColor();
        // ColorStateList returns the first spec that matches, so disabled wins over checked, and
        // the empty set, which matches any state, must come last as the fallback.
        return new ColorStateList(
                new int[][]{STATE_DISABLED_SET, STATE_CHECKED_SET, EMPTY_STATE_SET},
                new int[]{
                        baseColor.getColorForState(STATE_DISABLED_SET, defaultColor),
                        checkedColor,
                        defaultColor
                });
    }
    /**
     * Returns the cached badge for the id, or creates and caches one on first request, so repeated
     * calls return the same instance. It does not attach the badge; only createItem does that,
     * through setBadgeIfNeeded.
     */
    public final FadeScaleAnimator getBadgeDrawable(int itemId) {
        FadeScaleAnimator badgeDrawable = this.badgeDrawables.get(itemId);
        if (badgeDrawable == null) {
            badgeDrawable = FadeScaleAnimator.create(getContext());
            // The 3dp horizontal and 1dp vertical offsets apply only when ViewFinder reports a
            // supported brand; otherwise the badge keeps its default offsets.
            if(ViewFinder.isSupportedBrand()) {
                badgeDrawable.setHorizontalOffset(DensityUtils.dpToPx(getContext(), 3.0F));
                badgeDrawable.setVerticalOffset(DensityUtils.dpToPx(getContext(), 1.0F));
            }
            this.badgeDrawables.put(itemId, badgeDrawable);
        }

        return badgeDrawable;
    }
    @Nullable
    public ColorStateList getIconTintList() {
        return iconTintList;
    }

    @Nullable
    public ColorStateList getItemActiveIndicatorColor() {
        return itemActiveIndicatorColor;
    }

    public boolean getItemActiveIndicatorEnabled() {
        return itemActiveIndicatorEnabled;
    }

    public int getItemActiveIndicatorHeight() {
        return itemActiveIndicatorHeight;
    }

    public int getItemActiveIndicatorMarginHorizontal() {
        return itemActiveIndicatorMarginHorizontal;
    }

    public int getItemActiveIndicatorWidth() {
        return itemActiveIndicatorWidth;
    }

    @Nullable
    public Drawable getItemBackground() {
        return itemBackground;
    }

    @DrawableRes
    public int getItemBackgroundRes() {
        return itemBackgroundRes;
    }

    public int getItemIconSize() {
        return itemIconSize;
    }

    public int getItemPaddingBottom() {
        return itemPaddingBottom;
    }

    public int getItemPaddingTop() {
        return itemPaddingTop;
    }

    @StyleRes
    public int getItemTextAppearanceActive() {
        return itemTextAppearanceActive;
    }

    @StyleRes
    public int getItemTextAppearanceInactive() {
        return itemTextAppearanceInactive;
    }

    @Nullable
    public ColorStateList getItemTextColor() {
        return itemTextColor;
    }

    public int getLabelVisibilityMode() {
        return labelVisibilityMode;
    }

    public BlankLayoutListener getOperationListener() {
        return null;
    }

    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    /**
     * Each setter of this kind casts every child to VNavMenuItem, so adding any other kind of
     * child view makes it throw ClassCastException.
     */
    public void setIconTintList(ColorStateList tint) {
        iconTintList = tint;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setIconTintList(tint);
        }
    }

    /**
     * Nothing is stored, so items created later do not receive this margin.
     */
    public void setIconTopMargin(int margin) {
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setIconTopMargin(margin);
        }
    }

    public void setIsNeedEqual(boolean isNeedEqual) {
    }

    public void setItemActiveIndicatorColor(@Nullable ColorStateList color) {
        itemActiveIndicatorColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setActiveIndicatorDrawable(null);
        }
    }

    public void setItemActiveIndicatorEnabled(boolean enabled) {
        itemActiveIndicatorEnabled = enabled;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setActiveIndicatorEnabled(enabled);
        }
    }

    public void setItemActiveIndicatorHeight(int height) {
        itemActiveIndicatorHeight = height;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setActiveIndicatorHeight(height);
        }
    }

    public void setItemActiveIndicatorMarginHorizontal(int marginHorizontal) {
        itemActiveIndicatorMarginHorizontal = marginHorizontal;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setActiveIndicatorMarginHorizontal(marginHorizontal);
        }
    }

    public void setItemActiveIndicatorResizeable(boolean resizeable) {
        itemActiveIndicatorResizeable = resizeable;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setActiveIndicatorResizeable(resizeable);
        }
    }

    public void setItemActiveIndicatorWidth(int width) {
        itemActiveIndicatorWidth = width;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setActiveIndicatorWidth(width);
        }
    }

    public void setItemBackground(@Nullable Drawable background) {
        itemBackground = background;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setItemBackground(background);
        }
    }

    public void setItemBackgroundRes(@DrawableRes int background) {
        itemBackgroundRes = background;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setItemBackground(background);
        }
    }

    public void setItemIconSize(@Px int iconSize) {
        itemIconSize = iconSize;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setIconSize(iconSize);
        }
    }

    /**
     * 0 selects horizontal and any other value vertical; items created later keep their own
     * orientation.
     */
    public void setItemOrientation(int orientation) {
        for (int i=0;i<getChildCount();i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            if(orientation==0){
                itemView.setOrientation(ConstraintLayout.LayoutParams.HORIZONTAL);
            }else{
                itemView.setOrientation(ConstraintLayout.LayoutParams.VERTICAL);
            }
        }
    }

    public void setItemPaddingBottom(int paddingBottom) {
        itemPaddingBottom = paddingBottom;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setItemPaddingBottom(paddingBottom);
        }
    }

    public void setItemPaddingTop(int paddingTop) {
        itemPaddingTop = paddingTop;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setItemPaddingTop(paddingTop);
        }
    }

    /**
     * Unchecks every item whose id differs, then checks the first item with a matching id. For ids
     * 10, 20, 30 and itemId 20, items 10 and 30 are unchecked, 20 is checked, and the stored
     * position becomes 1. If no id matches, every item ends up unchecked and the stored id and
     * position keep their old values.
     */
    public void setItemSelected(int itemId) {
        for (int key = 0; key < getChildCount(); key++) {
            final VNavMenuItem item = (VNavMenuItem) getChildAt(key);
            int vNavItemId=item.getItemId();
            if (itemId != vNavItemId) {
                item.setChecked(false);
            }
        }
        VNavMenuItem newItem=null;
        for(int i=0;i<getChildCount();i++){
            VNavMenuItem item = (VNavMenuItem) getChildAt(i);
            if(itemId==item.getItemId()){
                newItem=item;
                break;
            }
        }
        if(newItem!=null){
            selectedItemPosition=newItem.getItemPosition();
            newItem.setChecked(true);
            selectedItemId=newItem.getItemId();
        }
    }

    public void setItemTextAppearanceActive(@StyleRes int textAppearance) {
        itemTextAppearanceActive = textAppearance;
        // update active item
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);

            itemView.setTextAppearanceActive(textAppearance);
            // Reapplied after the appearance so a configured colour stays on top of whatever the
            // appearance sets; when no colour is configured, the appearance's colour is kept.
            if (itemTextColor != null) {
                itemView.setTextColor(itemTextColor);
            }
        }
    }

    public void setItemTextAppearanceInactive(@StyleRes int textAppearance) {
        itemTextAppearanceInactive = textAppearance;
        // update inactive item
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setTextAppearanceInactive(textAppearance);
            // Reapplied for the same reason as in setItemTextAppearanceActive.
            if (itemTextColor != null) {
                itemView.setTextColor(itemTextColor);
            }
        }
    }

    public void setItemTextColor(@Nullable ColorStateList textColor) {
        itemTextColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setTextColor(textColor);
        }
    }

    /**
     * Passes the value to each existing item as its icon-to-label gap; nothing is stored for later
     * items.
     */
    public void setLabelTopMargin(int margin) {
        for (int i = 0; i < getChildCount(); i++) {
            VNavMenuItem itemView = (VNavMenuItem) getChildAt(i);
            itemView.setIconLabelGap(margin);
        }
    }

    /**
     * Only stored; it affects items that createItem builds afterwards, not existing ones.
     */
    public void setLabelVisibilityMode(int labelVisibilityMode) {
        this.labelVisibilityMode=labelVisibilityMode;
    }

    public void setOnMenuItemClickListener(BluetoothDataParser menuItemClickListener) {
        this.menuItemClickListener=menuItemClickListener;
    }

    public void setOnOperationListener(BlankLayoutListener onOperationListener) {
    }

    public void setResponsiveState(ResponsiveState responsiveState) {
        this.responsiveState=responsiveState;
    }

    /**
     * Shared by every item created here; it reports the item's position, not its id, and does
     * nothing while no menu item click listener is set. The cast relies on the listener being
     * attached only to VNavMenuItem views.
     */
    public final View.OnClickListener itemClickListener = v -> {
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(((VNavMenuItem) v).getItemPosition());
        }
    };

    /**
     * 0 stands for no selection, which createItem relies on when comparing ids.
     */
    public int selectedItemId = 0;
    public int selectedItemPosition = 0;

    /** The icon tint when none is styled: the items' default text colours. */
    public ColorStateList getDefaultIconTintList() {
        return defaultTextColor;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }
}
