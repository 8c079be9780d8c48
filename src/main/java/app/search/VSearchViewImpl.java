/*
 * Runs a search bar's normal and search states and the switch between them. switchSearchState
 * either runs the start, progress and end callbacks at once, or attaches listeners to animators
 * from SearchAnimManager. Each progress step goes through applySearchProgress, which slides and
 * fades the right button, fades the list, mask and title, and recomputes the divider line that
 * drawContent draws. state turns to search at the start of a switch in, and back to normal only at
 * the end of a switch out. switching is true in between and freezes the line's end points.
 */
package app.search;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.WidgetLog;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.search.R;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

import java.util.ArrayList;
import java.util.List;

import app.route.DensityUtils;
import search.helper.ClearButtonHelper;
import search.helper.SearchContentHelper;
import search.helper.SearchEditHelper;
import search.helper.SearchRightButtonHelper;
import search.helper.ViewCallback;

/**
 * The search bar VSearchView delegates to: a rounded search content (the edit text and its clear
 * button) and a right button (cancel) that slides in when the bar switches to the search state.
 * Text typed into the edit goes to the {@link SearchListener2}, which filters its list by it; the
 * search list (and its mask) show while searching. Attached to a VCommonLayoutCoordinator, the bar
 * tells it when a switch ends, so the coordinator moves its blur and scroll targets to the search
 * result list.
 */
public final class VSearchViewImpl implements SearchBarApi, ViewCallback, VThemeIconUtils.ISystemColorRom14, TextWatcher {
    /**
     * Tag for the debug logs below, which are written only while WidgetLog.debugOn is set.
     */
    public static final String TAG = "vsearchview_6.1.0.5_de";
    /**
     * The two values of state; nothing else is ever assigned to it.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SEARCH = 1;
    /** Menu item id of the toolbar's fast-search entry, hidden while a top search layout is shown. */
    public static final int FAST_SEARCH_MENU_ID = 3873;

    /**
     * Used for system services, colours and dimensions throughout the bar's lifetime.
     */
    public final Context contextBridge;
    public final VSearchView searchView;
    /**
     * Supplies the switch animators and plays the extra animator used in top search mode.
     */
    public final SearchAnimManager animManager = new SearchAnimManager();
    /**
     * Read once from the configuration at construction and passed to every helper.
     */
    public final boolean isRtl;
    public final SearchContentHelper searchContentHelper;
    public final SearchEditHelper searchEditHelper;
    public final ClearButtonHelper clearButtonHelper;
    public final SearchRightButtonHelper rightButtonHelper;
    /**
     * Anti-aliased paint for the divider line. Its stroke width is set in the constructor and its
     * colour on each draw.
     */
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * STATE_NORMAL or STATE_SEARCH; onSwitchToSearchStart and onSwitchToNormalEnd are where it
     * flips.
     */
    public int state = STATE_NORMAL;
    /**
     * True from a start callback until the matching end callback. While set, it blocks new
     * switches and stops updateLineBounds from moving the line.
     */
    public boolean switching;
    /**
     * When false, every switch runs at once without animators.
     */
    public boolean switchWithAnimator = true;
    /**
     * First argument to obtainAnimator; setSysSearchAnimatorDuration overwrites it.
     */
    public int defaultAnimType = SearchAnimManager.DURATION_LONG;
    public SearchListener2 searchListener;
    public View searchListView;
    public View searchListMaskView;
    /**
     * Set whenever setSearchList receives a non-null list. It lets the list fade with progress
     * even when a mask is present.
     */
    public boolean preferSearchList;
    public AlphaAnimUpdateListener listMaskAlphaAnimUpdateListener;
    public Drawable searchResultBackground;
    public int windowBackgroundColor;
    public Drawable windowBackground;
    public boolean blurEnabled;
    public float normalMaterialBlurAlpha;
    public float activeBlurViewsBgAlpha;
    public boolean followSystemColor;
    /**
     * When false, switching into search is blocked (switching out still works) and the clear
     * button stays hidden.
     */
    public boolean enabled = true;

    public ViewGroup attachLayout;
    public VCommonLayoutCoordinator commonLayout;
    public View titleActionLayout;
    public View bottomActionLayout;
    public View topSearchLayoutView;
    /**
     * Top search mode needs both this flag and a top search layout.
     */
    public boolean topEnter;
    public View containerAttachedBottomView;
    /**
     * Height measured from the title action layout; zero means it has not been measured yet.
     */
    public int titleMoveHeight;
    /**
     * How far the title moves up at full progress; set together with titleMoveHeight.
     */
    public float translationOffset;

    /** The divider line under the right button: drawn from lineStartX to lineEndX at the bottom. */
    public float lineStartX;
    public float lineEndX;
    /**
     * The view's full width, which is where the line ends while searching.
     */
    public float lineRightX;
    /**
     * The view width minus its end padding. The line collapses here in the normal state, and this
     * value is also used as the button start when the button is not attached.
     */
    public float searchViewRightX;
    /**
     * x of the right button's view, read in updateLineBounds.
     */
    public float rightButtonStartX;
    /**
     * Zero turns the line off in drawContent.
     */
    public int lineColor;

    /**
     * Builds the children in a fixed order. The content comes first, because the clear button and
     * the edit are added into its LinearLayout; the right button is then added into the bar
     * itself.
     */
    public VSearchViewImpl(Context context, AttributeSet attrs, VSearchView searchView) {
        this.contextBridge = context;
        this.searchView = searchView;
        this.isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Views skip onDraw while willNotDraw is set, so it is cleared to let the bar draw itself.
        searchView.setWillNotDraw(false);
        // 16dp start and end padding and 6dp top and bottom, converted with this context, e.g.
        // 44px and 17px at density 2.75.
        int padding = DensityUtils.dp2px(context, 16f);
        searchView.setPaddingRelative(padding, DensityUtils.dp2px(context, 6f), padding, DensityUtils.dp2px(context, 6f));

        searchContentHelper = new SearchContentHelper(context, searchView, false, isRtl, true, null, this);
        // The content is at least 40dp tall.
        searchContentHelper.minHeight = DensityUtils.dp2px(context, 40f);
        searchContentHelper.attachView();
        LinearLayout content = (LinearLayout) searchContentHelper.view;
        // 12dp of padding at the content's start and 8dp at its end.
        content.setPaddingRelative(DensityUtils.dp2px(context, 12f), 0, DensityUtils.dp2px(context, 8f), 0);

        // The clear button exists before the edit: the edit's watcher shows it as soon as text is set.
        clearButtonHelper = new ClearButtonHelper(context, content, false, isRtl, false, v -> setSearchText(""), this);
        clearButtonHelper.clearIconRes = R.drawable.torviria_vsearchview_icon_clear_light_rom13_0;
        // Tapping the edit starts an animated switch into search; while already searching,
        // switchSearchState ignores the tap.
        searchEditHelper = new SearchEditHelper(context, content, false, isRtl, true, v -> switchSearchState(true, true), this);
        searchEditHelper.textColorRes = R.color.torviria_vsearchview_edit_text_color_rom13_0;
        searchEditHelper.hintColorRes = R.color.torviria_vsearchview_hint_text_color_rom13_0;
        // This object watches the edit, so afterTextChanged can drive the clear button and the
        // listener.
        searchEditHelper.textWatcher = this;
        searchEditHelper.watcherAttached = true;
        // Returning true consumes the editor action, so the edit does nothing more with it.
        searchEditHelper.actionListener = (v, actionId, event) -> {
            // The keyboard's search/done key only closes the keyboard: the list is already filtered.
            hideKeyboard(false);
            return true;
        };
        searchEditHelper.visible = true;
        searchEditHelper.attachView();
        // Single line, with a search key on the keyboard; that key reaches the action listener
        // above.
        getSearchEdit().setSingleLine(true);
        getSearchEdit().setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Tapping the right button animates the bar back to normal.
        rightButtonHelper = new SearchRightButtonHelper(context, searchView, false, isRtl, true, v -> switchSearchState(false, true), this);
        rightButtonHelper.textColorResId = R.color.torviria_vsearchview_right_button_color_rom13_0;
        lineColor = context.getColor(R.color.torviria_vsearchview_right_button_line_rom13_0);
        // Half the density in px, but at least 1: density 3 gives 1.5px, and density 1.5 gives
        // 1px.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density / 2f));
    }

    // region state

    @Override
    public boolean isSearchActive() {
        // True from the start of a switch into search until the end of a switch back, so it is
        // also true during both switches.
        return state == STATE_SEARCH;
    }

    @Override
    public boolean isEditing() {
        // Editing means searching with the edit focused; leaving search clears that focus.
        return isSearchActive() && getSearchEdit().hasFocus();
    }

    public boolean isRightButtonShown() {
        // True only once the button has been added to its parent and made visible.
        return rightButtonHelper.isAttached() && rightButtonHelper.view.getVisibility() == View.VISIBLE;
    }

    public boolean isTopSearchMode() {
        return topEnter && topSearchLayoutView != null;
    }

    public boolean isTitleActionLayout() {
        return titleActionLayout != null;
    }

    /**
     * Switches between the normal and the search state, animated when asked and allowed; a switch
     * already under way, or one to the current state, is ignored.
     */
    public void switchSearchState(boolean toSearch, boolean animate) {
        // The request is ignored during a switch, when the target equals the current state, or
        // when disabled and asked to enter search. Leaving search works even when disabled.
        if (switching || toSearch == isSearchActive() || (toSearch && !enabled)) {
            return;
        }
        // Runs the whole switch at once when no animation is asked for, when setSwitchWithAnimator
        // turned animation off, or when the view is not attached to a window.
        if (!animate || !switchWithAnimator || !searchView.isAttachedToWindow()) {
            if (toSearch) {
                // Focus and the keyboard are requested before the start callback. Progress 1 lays
                // out the final look, and the end callback applies it again with switching
                // cleared.
                showSearchInput();
                onSwitchToSearchStart();
                onSwitchingToSearch(1f);
                onSwitchToSearchEnd();
            } else {
                // The keyboard is hidden and focus dropped before the switch back begins.
                hideKeyboard(true);
                onSwitchToNormalStart();
                onSwitchingToNormal(0f);
                onSwitchToNormalEnd();
            }
            return;
        }
        // Gets an alpha update listener and a transition listener, both built with this bar and
        // the target direction.
        ValueAnimator switchAnimator = animManager.obtainAnimator(defaultAnimType, 0, SearchAnimManager.emphasizedInterpolator);
        switchAnimator.addUpdateListener(new SearchAlphaUpdateListener(this, toSearch, 2));
        switchAnimator.addListener(new SearchTransitionListener(this, toSearch, 2));
        ArrayList animators = new ArrayList();
        // In top search mode, a second animator with a decelerating interpolator is collected and
        // handed to playAll.
        if (isTopSearchMode()) {
            ValueAnimator topAnimator = animManager.obtainAnimator(defaultAnimType, 0, SearchAnimManager.decelerateInterpolator);
            topAnimator.addUpdateListener(new SearchAnimUpdateListener(this, 2));
            animators.add(topAnimator);
        }
        animManager.playAll(animators);
    }

    /** Posts a switch to the next frame, e.g. from inside a layout or focus callback. */
    public void postSwitchToSearch(boolean toSearch, boolean animate) {
        // Posting defers the switch until the current callback has returned; the guards in
        // switchSearchState are checked only when it runs.
        searchView.post(() -> switchSearchState(toSearch, animate));
    }

    /**
     * Flips state to search at the very start, so isSearchActive and drawContent treat the whole
     * switch as searching.
     */
    public void onSwitchToSearchStart() {
        switching = true;
        state = STATE_SEARCH;
        // The button has to be in its parent before progress can move it, because
        // applySearchProgress skips a button that is not attached.
        rightButtonHelper.addToParentView();
        rightButtonHelper.setButtonVisible(true);
        if (searchListView != null) {
            // The list and mask become visible at alpha 0, so progress fades them in from nothing.
            searchListView.setAlpha(0f);
            searchListView.setVisibility(View.VISIBLE);
            // A result background set earlier is applied here; setSearchResultBackground applies
            // it at once only while searching.
            if (searchResultBackground != null) {
                searchListView.setBackground(searchResultBackground);
            }
        }
        if (searchListMaskView != null) {
            searchListMaskView.setAlpha(0f);
            searchListMaskView.setVisibility(View.VISIBLE);
        }
        if (WidgetLog.debugOn) {
            WidgetLog.d(TAG, "onSwitchToSearchStart");
        }
    }

    public void onSwitchToSearchEnd() {
        // switching is cleared before progress 1 is applied again. updateLineBounds only moves the
        // line outside a switch, so this call sets the line's final search position.
        switching = false;
        onSwitchingToSearch(1f);
        // The coordinator is told before the listener.
        if (commonLayout != null) {
            commonLayout.setVSearchViewInSearch(true);
        }
        if (searchListener != null) {
            searchListener.onSearchSwitched(true);
        }
    }

    public void onSwitchToNormalStart() {
        // state stays STATE_SEARCH during the switch back, so the line and isSearchActive keep
        // their search values until the end.
        switching = true;
        if (WidgetLog.debugOn) {
            WidgetLog.d(TAG, "onSwitchToNormalStart");
        }
    }

    public void onSwitchToNormalEnd() {
        // state returns to normal before progress 0 is applied, so the line collapses to a zero
        // length at searchViewRightX. The button is then hidden, and the list and mask are removed
        // from layout.
        switching = false;
        state = STATE_NORMAL;
        onSwitchingToNormal(0f);
        rightButtonHelper.setButtonVisible(false);
        if (searchListView != null) {
            searchListView.setVisibility(View.GONE);
        }
        if (searchListMaskView != null) {
            searchListMaskView.setVisibility(View.GONE);
        }
        // Leaving the search clears the filter: the watcher tells the listener the empty text.
        setSearchText("");
        getSearchEdit().clearFocus();
        if (commonLayout != null) {
            commonLayout.setVSearchViewInSearch(false);
        }
        // The listener has already received onSearchTextChanged("") from the text clear above
        // before this call.
        if (searchListener != null) {
            searchListener.onSearchSwitched(false);
        }
    }

    /** progress runs 0 (normal) to 1 (search) while switching to search. */
    public void onSwitchingToSearch(float progress) {
        applySearchProgress(progress);
    }

    /** progress runs 1 (search) back to 0 (normal) while switching to normal. */
    public void onSwitchingToNormal(float progress) {
        applySearchProgress(progress);
    }

    /**
     * Lays the bar out for a point between the two states: the right button slides in from the end
     * and fades in, the content's end margin grows by the button's width, the list and its mask
     * fade in and the title content fades out.
     */
    public void applySearchProgress(float progress) {
        // The button's slide and fade, and the content's margin change, happen only once the
        // button is attached, which the first switch to search does.
        if (rightButtonHelper.isAttached()) {
            rightButtonHelper.updateTranslationX(progress, true);
            rightButtonHelper.setAlphaForState(progress, true);
            // The margin range is the button's width plus its start margin, e.g. 120 + 24 = 144px,
            // passed with progress to updateMarginEnd.
            int range = rightButtonHelper.getDefaultWidth() + rightButtonHelper.marginStart;
            searchContentHelper.updateMarginEnd(range, true, progress);
        }
        if (searchListMaskView != null) {
            searchListMaskView.setAlpha(progress);
        }
        // Without a mask the list fades itself; with a mask, it also fades only when
        // preferSearchList is set.
        if (searchListView != null && (preferSearchList || searchListMaskView == null)) {
            searchListView.setAlpha(progress);
        }
        // The title fades opposite to the search parts: progress 0.25 gives the title an alpha of
        // 0.75.
        if (isTitleActionLayout()) {
            setToolbarContentAlpha(1f - progress);
        }
        // Line bounds are recomputed on every step, and then the bar is invalidated to redraw the
        // line.
        updateLineBounds();
        searchView.invalidate();
    }

    public void setToolbarContentAlpha(float alpha) {
        if (titleActionLayout != null) {
            titleActionLayout.setAlpha(alpha);
        }
    }

    public void showSearchInput() {
        EditText edit = getSearchEdit();
        // Focus is requested first, then the keyboard, whose request targets the focused edit.
        edit.requestFocus();
        // A null manager skips the keyboard but keeps the focus.
        InputMethodManager imm = (InputMethodManager) contextBridge.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, 0);
        }
    }

    /**
     * Uses the edit's window token. With clearFocus false the edit keeps focus, as the keyboard
     * action, dismissSearch and updateState require.
     */
    public void hideKeyboard(boolean clearFocus) {
        EditText edit = getSearchEdit();
        InputMethodManager imm = (InputMethodManager) contextBridge.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
        if (clearFocus) {
            edit.clearFocus();
        }
    }

    // endregion

    // region title move (a title action layout moves up by titleMoveHeight while searching)

    public void prepareTitleMove(boolean toSearch) {
        // Measures only once: a non-zero titleMoveHeight is kept even if the title later changes
        // size.
        if (titleActionLayout != null && titleMoveHeight == 0) {
            updateTitleMoveHeight(titleActionLayout.getHeight(), toSearch);
        }
    }

    public void updateTitleMoveHeight(int height, boolean toSearch) {
        titleMoveHeight = height;
        translationOffset = height;
    }

    public void setTitleMoveProgress(float progress, boolean toSearch) {
        // Into search the title moves up with progress, and out of search it moves back. With an
        // offset of 120, progress 0.5 gives -60, and a switch back at progress 0.25 gives -90.
        float moved = -translationOffset * (toSearch ? progress : 1f - progress);
        if (titleActionLayout != null) {
            titleActionLayout.setTranslationY(moved);
        }
        // The bar moves with the title only when its parent is not the attach layout.
        if (attachLayout != null && attachLayout != searchView.getParent()) {
            searchView.setTranslationY(moved);
        }
    }

    // endregion

    // region the toolbar above the bar

    public View getToolbar() {
        // Prefers the coordinator's app bar; otherwise it returns the title action layout, which
        // may be null.
        if (commonLayout != null && commonLayout.getAppBarLayout() != null) {
            return commonLayout.getAppBarLayout();
        }
        return titleActionLayout;
    }

    public static VToolbar findToolbar(View topBar) {
        if (topBar instanceof VAppBarLayout) {
            VAppBarLayout appBar = (VAppBarLayout) topBar;
            // An app bar yields its collapsing toolbar's VToolbar, or null when it has none. Any
            // other view that is not a VToolbar yields null.
            return appBar.collapsingToolbar != null ? appBar.collapsingToolbar.getVToolbar() : null;
        }
        return topBar instanceof VToolbar ? (VToolbar) topBar : null;
    }

    /** Shows or hides the toolbar's fast-search menu entry (hidden while a top search layout shows). */
    public static void setFastSearchMenuVisibility(int visibility, View topBar) {
        VToolbar toolbar = findToolbar(topBar);
        if (toolbar != null) {
            // Any visibility other than VISIBLE hides the item.
            toolbar.setMenuItemVisibility(FAST_SEARCH_MENU_ID, visibility == View.VISIBLE);
        }
    }

    /** Fades the toolbar's first end action item. */
    public static void setMenuItemAlphaForView(View topBar, float alpha) {
        VToolbar toolbar = findToolbar(topBar);
        if (toolbar == null) {
            return;
        }
        // Only the first active end item is faded; a null or empty list does nothing.
        List<Integer> ids = toolbar.getActiveActionViewEndItemIds();
        if (ids == null || ids.isEmpty()) {
            return;
        }
        View item = toolbar.findViewById(ids.get(0));
        if (item != null) {
            item.setAlpha(alpha);
        }
    }

    public Drawable getWindowBackground() {
        // A background set through setWindowBackgroundColor or setWindowBackgroundResId takes
        // precedence over the root view's background.
        if (windowBackground != null) {
            return windowBackground;
        }
        View root = searchView.getRootView();
        return root != null ? root.getBackground() : null;
    }

    public void setBlurViewsBackgroundColor(int color) {
        // Does nothing until attachToLayout has set the attach layout.
        if (attachLayout != null) {
            attachLayout.setBackgroundColor(color);
        }
    }

    // endregion

    // region lines and drawing

    public void updateLineBounds() {
        // For example, width 1080 and end padding 44 give searchViewRightX 1036 and lineRightX
        // 1080. With the button at x 900, a settled search line runs from 900 to 1080, while a
        // settled normal line has zero length at 1036.
        searchViewRightX = searchView.getWidth() - searchView.getPaddingEnd();
        lineRightX = searchView.getWidth();
        if (rightButtonHelper.isAttached()) {
            rightButtonStartX = rightButtonHelper.view.getX();
        } else {
            rightButtonStartX = searchViewRightX;
        }
        if (!switching) {
            // Outside a switch the line sits at its end place (LayoutRunnable kind 0 does the same
            // after a layout pass).
            lineStartX = isSearchActive() ? rightButtonStartX : searchViewRightX;
            lineEndX = isSearchActive() ? lineRightX : searchViewRightX;
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Nothing is drawn outside the search state, for a line of zero or negative length, or
        // with colour 0.
        if (!isSearchActive() || lineEndX <= lineStartX || lineColor == 0) {
            return;
        }
        linePaint.setColor(lineColor);
        // The stroke is centred half its width above the bottom edge, so it lies fully inside the
        // view: height 156 with a 1.5px stroke draws at y 155.25.
        float y = searchView.getHeight() - linePaint.getStrokeWidth() / 2f;
        canvas.drawLine(lineStartX, y, lineEndX, y, linePaint);
    }

    @Override
    public void setSearchFocusable(boolean boundsChanged) {
        // When the bounds changed, the line is recomputed. In a settled search state,
        // LayoutRunnable kind 0 is also posted so the line is placed after layout.
        if (boundsChanged) {
            updateLineBounds();
            if (isSearchActive() && !switching) {
                searchView.post(new LayoutRunnable(this, 0));
            }
        }
    }

    @Override
    public void updateState(int windowVisibility) {
        // The window going away leaves no keyboard behind.
        if (windowVisibility != View.VISIBLE) {
            hideKeyboard(false);
        }
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        // Posted, so it runs after the current callback returns.
        searchView.post(new LayoutRunnable(this, 1));
    }

    @Override
    public void setViewDefaultColor() {
        // Restores the default colours of the edit and the right button.
        searchEditHelper.resetColors();
        rightButtonHelper.reset();
    }

    // endregion

    // region SearchBarApi

    @Override
    public void attachToLayout(ViewGroup attachLayout, VCommonLayoutCoordinator commonLayout, View titleActionLayout, View bottomActionLayout, int layoutType) {
        // Stores the layouts used by the title move, the toolbar lookup, the background colour and
        // the end callbacks.
        this.attachLayout = attachLayout;
        this.commonLayout = commonLayout;
        this.titleActionLayout = titleActionLayout;
        this.bottomActionLayout = bottomActionLayout;
    }

    @Override
    public void resetSearch(boolean removeDefaultListeners) {
        // switching is cleared first, so the guard in switchSearchState does not drop the reset;
        // the switch back then runs at once.
        switching = false;
        if (isSearchActive()) {
            switchSearchState(false, false);
        }
        updateLineBounds();
    }

    @Override
    public void dismissSearch() {
        // Only clears the switching flag and hides the keyboard; the state, focus and text are
        // left as they are.
        switching = false;
        hideKeyboard(false);
    }

    @Override
    public void showSearch() {
        // An animated switch into search, subject to the same guards.
        switchSearchState(true, true);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        // Back in the search state leaves it.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && isSearchActive()) {
            // While searching, both the down and up events are consumed, but only the up event
            // switches, so one press switches once.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                switchSearchState(false, true);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isCollapsed() {
        // Collapsed means not in the search state; during a switch back the bar counts as not
        // collapsed until the switch ends.
        return !isSearchActive();
    }

    @Override
    public void setEnabledImpl(boolean enabled) {
        // Disabling blocks new switches into search and hides the clear button at the next text
        // change. The helpers disable the content and the edit.
        this.enabled = enabled;
        searchContentHelper.setContentEnabled(enabled);
        searchEditHelper.setEditEnabled(enabled);
    }

    @Override
    public void setSwitchWithAnimator(boolean isNeedAnimator) {
        switchWithAnimator = isNeedAnimator;
    }

    @Override
    public void setSearchListener(SearchListener2 l) {
        searchListener = l;
    }

    @Override
    public View getSearchList() {
        return searchListView;
    }

    @Override
    public View getSearchListMask() {
        return searchListMaskView;
    }

    @Override
    public void setSearchList(View list) {
        // preferSearchList follows whether a list is set, so setting a null list clears it too.
        searchListView = list;
        preferSearchList = list != null;
    }

    @Override
    public void setSearchListMask(View listMask) {
        searchListMaskView = listMask;
    }

    @Override
    public void setListMaskAlphaAnimUpdateListener(AlphaAnimUpdateListener listener) {
        listMaskAlphaAnimUpdateListener = listener;
    }

    @Override
    public void setSearchResultBackground(Drawable background) {
        // Applied now only while searching; otherwise onSwitchToSearchStart applies it.
        searchResultBackground = background;
        if (isSearchActive() && searchListView != null) {
            searchListView.setBackground(background);
        }
    }

    @Override
    public void setWindowBackgroundColor(int color) {
        // Kept as a ColorDrawable, which getWindowBackground returns from then on.
        windowBackgroundColor = color;
        windowBackground = new ColorDrawable(color);
    }

    @Override
    public void setWindowBackgroundResId(int resId) {
        // resId names a colour resource, which is resolved by Context.getColor.
        setWindowBackgroundColor(contextBridge.getColor(resId));
    }

    @Override
    public void setBlurEnable(boolean blurEnable) {
        blurEnabled = blurEnable;
    }

    @Override
    public void setFollowSystemColor(boolean flag) {
        followSystemColor = flag;
    }

    @Override
    public void setTopSearchLayout(View webSearchLayout) {
        topSearchLayoutView = webSearchLayout;
    }

    @Override
    public void setTopEnter(boolean boo) {
        topEnter = boo;
    }

    @Override
    public void setContainerAttachedBottomView(View bottomView) {
        containerAttachedBottomView = bottomView;
    }

    @Override
    public void setSysSearchAnimatorDuration(int animatorDuration) {
        // The value is stored in defaultAnimType, which starts at DURATION_LONG and is the first
        // argument given to obtainAnimator.
        defaultAnimType = animatorDuration;
    }

    @Override
    public String getSearchText() {
        return searchEditHelper.getText().toString();
    }

    @Override
    public void setSearchText(CharSequence text) {
        // Null becomes empty text; either way, the watcher passes the new text to the listener.
        searchEditHelper.setText(text == null ? "" : text);
    }

    @Override
    public void setSearchTextColor(int color) {
        searchEditHelper.setTextColor(color);
    }

    @Override
    public void setSearchHint(String hint) {
        searchEditHelper.setHintText(hint);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        searchEditHelper.setHintColor(color);
    }

    @Override
    public void setSearchInputType(int type) {
        searchEditHelper.setInputTypeValue(type);
    }

    @Override
    public EditText getSearchEdit() {
        // The helper creates the edit on first use when it has no view yet.
        return (EditText) searchEditHelper.getOrCreateView();
    }

    @Override
    public LinearLayout getSearchContentView() {
        return (LinearLayout) searchContentHelper.getOrCreateView();
    }

    @Override
    public void setSearchContentBackground(Drawable drawable) {
        searchContentHelper.setBackgroundDrawable(drawable);
    }

    @Override
    public void setSearchContentBackgroundColor(int color) {
        // SRC_IN paints the colour only where the content background is drawn, keeping the
        // background's alpha shape.
        searchContentHelper.applyTint(ColorStateList.valueOf(color), android.graphics.PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setSearchEditTextCursor(Drawable drawable) {
        getSearchEdit().setTextCursorDrawable(drawable);
    }

    @Override
    public void setClearIcon(Drawable icon) {
        clearButtonHelper.applyClearIcon("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", icon);
    }

    @Override
    public ImageView getSearchClear() {
        return (ImageView) clearButtonHelper.getOrCreateView();
    }

    @Override
    public Button getRightButton() {
        return (Button) rightButtonHelper.getOrCreateView();
    }

    @Override
    public void setRightButtonText(CharSequence text) {
        rightButtonHelper.setButtonText(text);
    }

    @Override
    public void setRightButtonLineColor(int color) {
        // Takes effect on the next draw; colour 0 turns the line off.
        lineColor = color;
        searchView.invalidate();
    }

    @Override
    public void setRightButtonTextColor(int color) {
        rightButtonHelper.setTextColorValue(color);
    }

    @Override
    public void setRightButtonTextColor(ColorStateList colors) {
        // Only the list's default colour is used, so state colours are dropped; null is ignored.
        if (colors != null) {
            rightButtonHelper.setTextColorValue(colors.getDefaultColor());
        }
    }

    @Override
    public void setRightButtonBackground(Drawable bg) {
        rightButtonHelper.setBackgroundDrawable(bg);
    }

    @Override
    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        getRightButton().setOnClickListener(listener);
    }

    // endregion

    // region helpers' callback and the text watcher

    @Override
    public void updateSubViews(int which, Boolean visible) {
        if (WidgetLog.debugOn) {
            WidgetLog.d(TAG, "updateSubViews which=" + which + ", visible=" + visible);
        }
        // Any visibility change in a child relayouts the whole content.
        searchContentHelper.view.requestLayout();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable counts as empty text.
        String text = s == null ? "" : s.toString();
        // The clear button shows only while the bar is enabled and the text is non-empty, so
        // clearing the text also hides it.
        clearButtonHelper.showClear(enabled && !TextUtils.isEmpty(text));
        if (searchListener != null) {
            // Every change reaches the listener, including the empty text from the clear button
            // and from leaving search.
            searchListener.onSearchTextChanged(text);
        }
    }

    /** Puts a query into the edit (and so to the listener) from outside a tap, e.g. a posted task. */
    public static void syncSearchText(VSearchViewImpl view, String query) {
        view.setSearchText(query);
    }

    // endregion
}
