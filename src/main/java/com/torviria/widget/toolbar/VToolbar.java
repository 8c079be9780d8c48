package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/**
 * The title bar of every screen: navigation button, title (and subtitle), icon menu items, and an
 * edit mode that swaps them for a left button, a centre title and a right button. Built on
 * appcompat's {@link Toolbar}; navigation and menu icons are given by icon type.
 */
public class VToolbar extends Toolbar {

    /** Icon types the screens pass to {@link #setNavigationIcon(int)} and {@link #addMenuItem}. */
    public static final int ICON_BACK = 3859;
    public static final int ICON_MORE = 3861;

    private final androidx.appcompat.widget.view.VToolbarTitleView titleView;
    /** Holds the title and, below it, the subtitle (made on the first non-empty subtitle). */
    private final LinearLayout titleLayout;
    private androidx.appcompat.widget.view.VToolbarSubTitleView subtitleView;
    private final LinearLayout editLayout;
    private final Button leftButton;
    private final Button rightButton;
    private final TextView centerTitleView;
    private final Paint dividerPaint = new Paint();

    private Drawable navigationIcon;
    private boolean editMode;
    private boolean collapsingEnable;
    private boolean editOnlyShowNumber;
    private boolean titleDividerVisible;
    private boolean useOSBackground;
    private boolean followSystemColor = true;
    private boolean popupViewVisible;
    private int headingLevel;
    private int blurContentType;
    private float blurAlpha = 1f;
    private OnMenuItemClickListener menuItemClickListener;
    private boolean interceptTouchEvent;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // A 56 dp minimum. Example: a density of 2.75 gives 154 px.
        setMinimumHeight((int) (56 * density));
        titleView = new androidx.appcompat.widget.view.VToolbarTitleView(context, null);
        titleView.toolbar = this;
        titleView.collapsingItem = new app.collapse.CollapsingItem();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setSingleLine(true);
        // Works on titleView, so it must stay after titleView is assigned.
        setTitleMaxLines(1);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.BLACK);
        titleView.setId(View.generateViewId());
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // titleLayout is a direct Toolbar child, and showInCenter later changes its gravity.
        addView(titleLayout, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        editLayout = new LinearLayout(context);
        editLayout.setOrientation(LinearLayout.HORIZONTAL);
        editLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new Button(context);
        leftButton.setBackground(null);
        rightButton = new Button(context);
        rightButton.setBackground(null);
        centerTitleView = new TextView(context);
        centerTitleView.setGravity(Gravity.CENTER);
        centerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        centerTitleView.setTextColor(Color.BLACK);
        editLayout.addView(leftButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the centre title all the room the two buttons leave.
        editLayout.addView(centerTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        editLayout.addView(rightButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Edit mode starts off; only setEditMode shows this layout.
        editLayout.setVisibility(View.GONE);
        addView(editLayout, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        // Black with alpha 0x1F out of 0xFF. setTitleDividerAlpha scales that alpha and never goes
        // above it.
        dividerPaint.setColor(0x1F000000);
        // Half a dp, but never under 1 px. Example: density 3 gives 1.5 px; density 1.5 gives 1
        // px.
        dividerPaint.setStrokeWidth(Math.max(1f, density / 2));
        // The listener given to appcompat reads menuItemClickListener on each click, so
        // setMenuItemClickListener can replace it at any time. With none set, the click is
        // reported as not handled (false).
        super.setOnMenuItemClickListener(item -> menuItemClickListener != null && menuItemClickListener.onMenuItemClick(item));
    }

    // ---- navigation

    /** Sets the navigation icon by icon type (3859 is back), or by drawable resource. */
    @Override
    public void setNavigationIcon(int iconType) {
        // A type with no art here (3909 on the About and offline-map screens) is a back button too:
        // its placeholder carries the button's word.
        boolean noArt = iconType != ICON_BACK && iconType != ICON_MORE && iconType <= 0xFFFF;
        // An existing description is kept. This step must come before wordIcon, which draws that
        // description as its word.
        if ((iconType == ICON_BACK || noArt) && getNavigationContentDescription() == null) {
            setNavigationContentDescription(R.string.torviria_vtoolbar_accessibility_back_rom14_0);
        }
        Drawable icon = noArt ? wordIcon(iconDrawable(iconType), getNavigationContentDescription()) : iconDrawable(iconType);
        // Kept so that leaving edit mode can put the icon back. In edit mode the icon is only
        // stored.
        navigationIcon = icon;
        if (!editMode) {
            super.setNavigationIcon(icon);
        }
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        navigationIcon = icon;
        if (!editMode) {
            super.setNavigationIcon(icon);
        }
    }

    public void setNavigationViewVisiable(int visibility) {
        View nav = getNavButtonView();
        if (nav != null) {
            nav.setVisibility(visibility);
        }
    }

    /** The navigation button, or null while no navigation icon is set. */
    public View getNavButtonView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof android.widget.ImageButton) {
                return child;
            }
        }
        return null;
    }

    private Drawable iconDrawable(int type) {
        int res;
        switch (type) {
            case ICON_BACK:
                res = androidx.appcompat.R.drawable.abc_ic_ab_back_material;
                break;
            case ICON_MORE:
                res = androidx.appcompat.R.drawable.abc_ic_menu_overflow_material;
                break;
            default:
                // A value above 0xFFFF is passed on unchanged as a resource id.
                res = type > 0xFFFF ? type : R.drawable.torviria_vtoolbar_icon;
        }
        Drawable d = ContextCompat.getDrawable(getContext(), res);
        if (d != null) {
            // mutate() first, so the tint does not reach other drawables loaded from the same
            // resource, which share state.
            d = d.mutate();
            d.setTint(Color.BLACK);
        }
        return d;
    }

    /** The placeholder with a word on it, white on the shape stretched around the word. */
    private Drawable wordIcon(Drawable placeholder, CharSequence word) {
        TextView view = new TextView(getContext());
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackground(placeholder);
        // 8 dp at the sides and 4 dp above and below. Example: density 2 gives 16 px and 8 px.
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        // A spec of 0 means UNSPECIFIED for both sides, so the view takes the natural size of its
        // word and background.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDrawable(getResources(), bitmap);
    }

    // ---- title

    @Override
    public void setTitle(CharSequence title) {
        // null while appcompat's constructor sets a title from XML, before this class's fields
        if (titleView == null) {
            super.setTitle(title);
            return;
        }
        titleView.setText(title);
        // null while appcompat's constructor sets a title from XML, before this class's fields
        if (titleCallbacks != null) {
            // A copy is iterated, so a callback may add or remove callbacks while it is being
            // told.
            for (androidx.appcompat.widget.TitleCallBack callback : new java.util.ArrayList<>(titleCallbacks)) {
                callback.onTitleTextChanged(title);
            }
        }
    }

    /**
     * Shows the subtitle under the title in the bar's own subtitle view (made on the first
     * non-empty subtitle; hidden while empty).
     */
    @Override
    public void setSubtitle(CharSequence subtitle) {
        // null while appcompat's constructor sets a subtitle from XML, before this class's fields
        if (titleLayout == null) {
            super.setSubtitle(subtitle);
            return;
        }
        // Made only for the first non-empty subtitle. Empty subtitles set before that create no
        // view.
        if (subtitleView == null && !android.text.TextUtils.isEmpty(subtitle)) {
            subtitleView = new androidx.appcompat.widget.view.VToolbarSubTitleView(getContext(), null);
            subtitleView.toolbar = this;
            subtitleView.collapsingItem = new app.collapse.CollapsingItem();
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            subtitleView.setSingleLine(true);
            subtitleView.setMaxLines(1);
            subtitleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
            subtitleView.setTextColor(0x99000000);
            titleLayout.addView(subtitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
            // GONE, not INVISIBLE, so an empty subtitle takes no room under the title.
            subtitleView.setVisibility(android.text.TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        }
        // null while appcompat's constructor sets a title from XML, before this class's fields
        if (titleCallbacks != null) {
            // A copy is iterated, so a callback may add or remove callbacks while it is being
            // told.
            for (androidx.appcompat.widget.TitleCallBack callback : new java.util.ArrayList<>(titleCallbacks)) {
                callback.onSubtitleTextChanged(subtitle);
            }
        }
    }

    /** The subtitle's text view (made on the first non-empty subtitle), or null. */
    public TextView getSubtitleTextView() {
        return subtitleView;
    }

    @Override
    public CharSequence getSubtitle() {
        // Until the subtitle view exists, the value appcompat stored itself is returned.
        return subtitleView != null ? subtitleView.getText() : super.getSubtitle();
    }

    /** The appcompat logo view (made with the first logo), or null. */
    public View getLogoView() {
        // Read by field name; any result that is not a View gives null.
        Object view = app.util2.ReflectUtils.getFieldValue(this, "mLogoView");
        return view instanceof View ? (View) view : null;
    }

    /** This bar has no multi-navigation view (its navigation is appcompat's single button). */
    public View getMultiNavButtonView() {
        return null;
    }

    /** The multi-navigation view's ui mode; with none, 0. */
    public int getMultiNavViewUiMode() {
        return 0;
    }

    public void setTitleMaxLines(int maxLines) {
        titleView.setMaxLines(maxLines);
    }

    /** Whether the expanded title keeps the collapsed text size (it never grows here). */
    public boolean isExpandedUseCollapsedTextSizeTitleView() {
        return false;
    }

    /** The bar's search menu item view; this bar lays out no search item, so null. */
    public View getSearchMenuView() {
        return null;
    }

    /**
     * Set by a collapsing toolbar layout that draws this bar's title itself as the app bar
     * collapses (it hides the bar's own title views).
     */
    public void setCollapsingEnable(boolean enable) {
        collapsingEnable = enable;
    }

    @Override
    public CharSequence getTitle() {
        return titleView.getText();
    }

    public CharSequence getTitleViewText() {
        return titleView.getText();
    }

    public androidx.appcompat.widget.view.VToolbarTitleView getTitleTextView() {
        return titleView;
    }

    public void setTitleContentDescription(CharSequence description) {
        titleView.setContentDescription(description);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setHeadingLevel(int level) {
        setHeadingLevel(level, true);
    }

    public void setHeadingLevel(int level, boolean heading) {
        headingLevel = level;
        // The title is marked as a heading only when the flag is set and the level is above 0;
        // level 0 clears the mark.
        ViewCompat.setAccessibilityHeading(titleView, heading && level > 0);
        ViewCompat.setAccessibilityHeading(centerTitleView, heading && level > 0);
    }

    public int getHeadingLevel() {
        return headingLevel;
    }

    /** Centres the title in the bar rather than after the navigation button. */
    public void showInCenter(boolean center) {
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) titleLayout.getLayoutParams();
        // The gravity goes on the layout params, which place titleLayout in the bar, and on the
        // layout, which places the title and subtitle inside it.
        lp.gravity = (center ? Gravity.CENTER_HORIZONTAL : Gravity.START) | Gravity.CENTER_VERTICAL;
        titleLayout.setGravity(lp.gravity);
        titleLayout.setLayoutParams(lp);
    }

    public void setHighlightVisibility(boolean visible) {
    }

    /** Alpha of the divider under the title (the scroll position fades it in where there is no blur). */
    public void setTitleDividerAlpha(float alpha) {
        // Scales the paint colour's 0x1F alpha, clamped to 0..1. Example: 0.5 gives (int)(31 ×
        // 0.5) = 15.
        dividerPaint.setAlpha((int) (0x1F * Math.max(0f, Math.min(1f, alpha))));
        invalidate();
    }

    // ---- title callbacks (the views that follow the bar: collapsing layouts, the about page)

    private final java.util.List<androidx.appcompat.widget.TitleCallBack> titleCallbacks = new java.util.ArrayList<>();

    /** Registers a callback told of the bar's size (b(width, height)); notify tells it the current size at once. */
    public void addTitleCallBack(androidx.appcompat.widget.TitleCallBack callback, boolean notify) {
        // Null and duplicate callbacks are ignored, so each callback is told once per event.
        if (callback == null || titleCallbacks.contains(callback)) {
            return;
        }
        titleCallbacks.add(callback);
        // Before the first layout the height is 0 and the call is skipped; onSizeChanged reports
        // the size later.
        if (notify && getHeight() > 0) {
            callback.onToolbarSizeChanged(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A copy is iterated, so a callback may add or remove callbacks while it is being told.
        for (androidx.appcompat.widget.TitleCallBack callback : new java.util.ArrayList<>(titleCallbacks)) {
            callback.onToolbarSizeChanged(w, h);
        }
    }

    /** Whether the title animates (moves) as the bar collapses; the compact bar keeps it still. */
    public boolean isEnableTitleMotionText() {
        return false;
    }

    public void setTitleDividerVisibility(boolean visible) {
        if (titleDividerVisible != visible) {
            titleDividerVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The divider is drawn after the children, so it lies over them.
        super.dispatchDraw(canvas);
        if (titleDividerVisible) {
            // Raised by half the stroke so the whole line stays inside the bar. Example: height
            // 168 and stroke 1.5 give y = 167.25.
            float y = getHeight() - dividerPaint.getStrokeWidth() / 2;
            canvas.drawLine(0, y, getWidth(), y, dividerPaint);
        }
    }

    // ---- edit mode

    /** Edit mode shows the left button, the centre title and the right button in place of the bar. */
    public void setEditMode(boolean enabled) {
        // Without this return, switching on twice would pass the null from edit mode to appcompat
        // again.
        if (editMode == enabled) {
            return;
        }
        editMode = enabled;
        editLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        titleView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        titleLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        // super is called directly so navigationIcon keeps the icon to restore.
        super.setNavigationIcon(enabled ? null : navigationIcon);
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            View v = getMenuItemView(item.getItemId());
            if (v != null) {
                // Only items that have a view in the bar are hidden. An item with no laid-out view
                // yet keeps its view visible once it appears.
                v.setVisibility(enabled ? View.GONE : View.VISIBLE);
            }
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setLeftButtonText(CharSequence text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public void setCenterTitleText(CharSequence text) {
        centerTitleView.setText(text);
    }

    public void setCenterTitleContentDescription(CharSequence description) {
        centerTitleView.setContentDescription(description);
    }

    public void setCenterTitleClickListener(View.OnClickListener listener) {
        centerTitleView.setOnClickListener(listener);
    }

    public TextView getCenterTitleView() {
        return centerTitleView;
    }

    public void setEditOnlyShowNumber(boolean onlyNumber) {
        editOnlyShowNumber = onlyNumber;
    }

    public void setEditTitleCenter(boolean center) {
        centerTitleView.setGravity(center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
    }

    // ---- menu

    /** Adds an icon item of the given icon type shown in the bar; returns the item id. */
    public int addMenuItem(int iconType, int itemId) {
        // The order equals the current item count, so the item goes last. An empty title leaves
        // only the icon.
        MenuItem item = getMenu().add(Menu.NONE, itemId, getMenu().size(), "");
        item.setIcon(iconDrawable(iconType));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return itemId;
    }

    /** Adds an item shown in the bar as the given view; returns the item id. */
    public int addMenuView(View view, int itemId) {
        MenuItem item = getMenu().add(Menu.NONE, itemId, getMenu().size(), "");
        item.setActionView(view);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return itemId;
    }

    public void setMenuItemEnable(int itemId, boolean enabled) {
        MenuItem item = getMenuItem(itemId);
        if (item != null) {
            item.setEnabled(enabled);
            if (item.getActionView() != null) {
                item.getActionView().setEnabled(enabled);
            }
        }
    }

    public MenuItem getMenuItem(int itemId) {
        return getMenu().findItem(itemId);
    }

    /** The view that shows the item in the bar, or null if it is not laid out in the bar. */
    public View getMenuItemView(int itemId) {
        MenuItem item = getMenuItem(itemId);
        // An item's own action view wins over a search through the menu layout.
        if (item != null && item.getActionView() != null) {
            return item.getActionView();
        }
        ActionMenuView menuView = getMenuLayout();
        if (menuView == null) {
            return null;
        }
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View child = menuView.getChildAt(i);
            if (child instanceof ActionMenuItemView) {
                MenuItem data = ((ActionMenuItemView) child).getItemData();
                if (data != null && data.getItemId() == itemId) {
                    return child;
                }
            }
        }
        return null;
    }

    public void setMenuItemVisibility(int itemId, boolean visible) {
        MenuItem item = getMenuItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * The ids of the menu items laid out after the first expanded action view in the menu (empty
     * when no action view is expanded).
     */
    public java.util.List<Integer> getActiveActionViewEndItemIds() {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        ActionMenuView menuView = getMenuLayout();
        if (menuView == null) {
            return ids;
        }
        boolean afterActionView = false;
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View child = menuView.getChildAt(i);
            // Any child that is not an ActionMenuItemView marks the point after which ids are
            // collected. That child and every item before it are left out.
            if (!(child instanceof ActionMenuItemView)) {
                afterActionView = true;
            } else if (afterActionView && ((ActionMenuItemView) child).getItemData() != null) {
                ids.add(((ActionMenuItemView) child).getItemData().getItemId());
            }
        }
        return ids;
    }

    /** Width and height of the bar's icon menu items (the search icon is one): the first laid out, else 0, 0. */
    public int[] getVToolBarSearchIconWidthHeight() {
        ActionMenuView menuView = getMenuLayout();
        if (menuView != null) {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                View child = menuView.getChildAt(i);
                // Only a visible item counts; the first one found gives the size.
                if (child instanceof ActionMenuItemView && child.getVisibility() == View.VISIBLE) {
                    return new int[]{child.getWidth(), child.getHeight()};
                }
            }
        }
        return new int[]{0, 0};
    }

    public int getVToolBarSearchIconSize() {
        int[] size = getVToolBarSearchIconWidthHeight();
        // The larger of width and height, so a non-square item reports its longer side.
        return Math.max(size[0], size[1]);
    }

    /** While set, the bar takes every touch itself: its buttons and menu items get none. */
    public void setIsInterceptTouchEvent(boolean intercept) {
        interceptTouchEvent = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // Returning true sends the gesture to the bar itself, and any child already handling it
        // receives ACTION_CANCEL.
        return interceptTouchEvent || super.onInterceptTouchEvent(ev);
    }

    /** Edit mode switches at once here ({@link #setEditMode}): no switch animation ever runs. */
    public boolean isSwitchModeAnimationRunning() {
        return false;
    }

    public ActionMenuView getMenuLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ActionMenuView) {
                return (ActionMenuView) getChildAt(i);
            }
        }
        return null;
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return menuItemClickListener;
    }

    public void setPopupViewVisibility(boolean visible) {
        popupViewVisible = visible;
        // The popup (more) button is the menu item 65521, always shown at the bar's end.
        MenuItem item = getMenu().findItem(65521);
        if (visible && item == null) {
            item = getMenu().add(0, 65521, 0, "");
            // Added once; later calls only change its visibility.
            item.setIcon(android.R.drawable.ic_menu_more);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public boolean isPopupViewVisibility() {
        return popupViewVisible;
    }

    // ---- background

    public void setVToolbarBlureAlpha(float alpha) {
        blurAlpha = alpha;
        Drawable bg = getBackground();
        if (bg != null) {
            // mutate() first, so the alpha does not reach other drawables sharing the same state.
            // Example: 0.4 gives 102.
            bg.mutate().setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
        }
    }

    /** Whether the blurred background took: this platform has no blur renderer, so never. */
    public boolean isBlurSuccess() {
        return false;
    }

    public void setCustomVToolBarBackground(Drawable background) {
        setBackground(background);
    }

    public void setVToolbarBlureContentType(int type) {
        blurContentType = type;
    }

    public void setUseVToolbarOSBackground(boolean use) {
        useOSBackground = use;
    }

    public boolean isUseVToolbarOSBackground() {
        return useOSBackground;
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    public boolean isFollowSystemColor() {
        return followSystemColor;
    }

    /** The bar's height, measured or (before the first layout) its minimum height. */
    public int getVToolbarMeasureHeight() {
        int h = getMeasuredHeight();
        // Before the first measure the height is 0, so the 56 dp minimum set in the constructor is
        // returned.
        return h > 0 ? h : getMinimumHeight();
    }

    // ---- what the toolbar helper (app.symbol.ToolbarHelper) reads to pick sizes, colours and styles

    /** The window the bar lays out in (device type, size, orientation). */
    public app.grid.ResponsiveState getResponsiveState() {
        return app.sps.DisplayUtils.getResponsiveState(getContext());
    }

    public float getRomVersion() {
        return app.sps.DisplayUtils.getRomVersion(getContext());
    }

    /** The bar's style resource (0: the default light style). */
    public int getVToolbarCurThemeResId() {
        return 0;
    }

    /** Whether a system theme is applied, whose resources then replace the bar's own. */
    public boolean isApplyGlobalTheme() {
        return com.torviria.core.utils.ColorRomUtils.isThemeActive(getContext());
    }

    /** The night-mode bits of the configuration (32 at night). */
    public int getCurrentUiMode() {
        return getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
    }

    /** The material UI mode the system colours follow (0: the default). */
    public int getMaterialUIMode() {
        return 0;
    }

    /** A landscape phone window: the bar takes its lower land style. */
    public boolean canUseLandStyle() {
        app.grid.ResponsiveState state = getResponsiveState();
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                && (state == null || state.deviceType != 2);
    }

    public boolean isAutoSizeTextEnableByRom() {
        return app.sps.DisplayUtils.isTextAutoSizeSupported(getContext());
    }

    /** Long titles scroll only where the ROM provides marquee titles; this platform has none. */
    public boolean isMarqueenEnableByRom() {
        return false;
    }

    public boolean isUseDefaultTitleTextSize() {
        return true;
    }

    /** Which title-margin dimensions apply (0: the standard ones). */
    public int getTitleMarginDimenType() {
        return 0;
    }

    /** The navigation bar's left and right insets the bar keeps clear of (empty when none). */
    public android.graphics.Rect isAvoidNavigationBar() {
        android.view.WindowInsets insets = getRootWindowInsets();
        if (insets == null) {
            return new android.graphics.Rect();
        }
        // Only the left and right insets are kept; top and bottom are always 0.
        return new android.graphics.Rect(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);
    }

    /** The activity shares the screen with another (split screen or free window). */
    public boolean isSpliteUI() {
        android.app.Activity activity = com.torviria.core.utils.ViewColorUtils.getActivityFromContext(getContext());
        return activity != null && activity.isInMultiWindowMode();
    }

    /** In split screen, the bar's window is the left one. */
    public boolean isLeftSplitScreen() {
        if (!isSpliteUI()) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // A window that starts at screen x 0 is taken as the left one.
        return location[0] == 0;
    }

    private boolean cardStyle;

    /** The bar heads a card-style page (rounded content cards). */
    public boolean isCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    // ---- breakpoints

    private View breakPointParentView;
    private final View.OnLayoutChangeListener breakPointLayoutListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                // Only width changes trigger a new layout; a change in height alone is ignored.
                if (right - left != oldRight - oldLeft) {
                    requestLayout();
                }
            };

    /**
     * Follows the width of the given view (the page's layout root, e.g. VCommonLayoutCoordinator):
     * the toolbar lays itself out again when that width changes. The listener moves from the old
     * view to the new one.
     */
    public void resetFilterBreakPoint_bindNewViewLayoutChange(View view) {
        // Passing null or the same view again leaves the current binding as it is.
        if (view == null || view == breakPointParentView) {
            return;
        }
        if (breakPointParentView != null) {
            // The listener is removed from the old view, so only the newest bound view triggers a
            // layout.
            breakPointParentView.removeOnLayoutChangeListener(breakPointLayoutListener);
        }
        breakPointParentView = view;
        view.addOnLayoutChangeListener(breakPointLayoutListener);
    }
}
