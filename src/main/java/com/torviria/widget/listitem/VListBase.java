/*
 * A base list-row ViewGroup. It holds the row's text views, its icons, a badge, a progress bar and
 * at most one visible trailing widget: an arrow, a lazily created switch or a caller-supplied
 * custom view, selected by the widget type that onEvent records. The constructor reads ROM- and
 * device-dependent dimensions into the margin fields and sets up the divider paint, then calls the
 * abstract initViews so a subclass can build its children. Card styles set the bleed, the four
 * corner flags and the divider flag; the corner flags reach a ClickSelectorDrawable background
 * whenever the background is set again. Almost every public method first asks isNativeEnabled and
 * skips its own work when that is false. Disabled rows are dimmed through setViewAlpha, and a
 * night-mode change reapplies text colours from the stored resource ids.
 */
package com.torviria.widget.listitem;

import app.util.ViewFinder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.CommonCalls;

import app.pritadex.PritaDexHelper;
import app.pritadex.IconBuilder;
import app.lifecycle.GridManager;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.ui.anim.ClickSelectorDrawable;
import app.ui.text.SystemPropertyUtils;
import app.ui.theme.CompatUtils;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ThemeVersionUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.SwitchDelegate;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

import app.grid.GridContainer;
import app.grid2.BreakPointListener;
import app.rule.GridRule;
import app.rule.GridRuleHost;

import ui.listitem.DelegatingCallback;
import ui.listitem.ViewEventListener;

import app.util2.ReflectUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Grid handling for GridRuleHost is delegated to the GridManager singleton, which is keyed by
 * getView(), that is, by this row. The ViewEventListener callback onEvent is the single place
 * where the trailing widget type changes.
 */
public abstract class VListBase extends ViewGroup implements ViewEventListener, GridRuleHost {
    /**
     * Copied from LogUtils.isDebug once, in the static block when the class loads, so later
     * changes to that flag are not seen here.
     */
    public static final boolean sDebug;
    /**
     * Static, so every native constructor overwrites the value for all rows; each instance copies
     * it into marginStart and marginEnd only at construction time.
     */
    public static int marginStartEnd = 0;
    public static int marginStartEndPad = 0;
    /**
     * Reflective handle shared by all instances. It is set only after a successful lookup, so
     * while the lookup keeps failing, every measureTextWidth call tries again.
     */
    public static Method measureTextMethod = null;
    /**
     * Static and rewritten by each native constructor. It is true when the ROM version read from
     * the plain context is 14.0 or higher, or when isNativeEnabled holds for the bridge.
     */
    public static boolean useFLayoutMeasure = false;
    public static boolean isTablet = false;
    /**
     * Edges, in pixels, of the rectangle that onDraw fills with dividerPaint; while all four are 0
     * the rectangle is empty.
     */
    public float dividerLeft;
    public float dividerRight;
    public float dividerTop;
    public float dividerBottom;
    public float cornerRadius;
    /**
     * Corner flags, passed on in setBackgroundDrawable: roundTop becomes the top-left corner,
     * roundBottom the top-right, roundEnd the bottom-left and roundStart the bottom-right of the
     * ClickSelectorDrawable. This matches the order of applyCardRound's parameters, so rTL ends up
     * as the top-left corner.
     */
    public boolean roundTop;
    public boolean roundBottom;
    public boolean roundStart;
    public boolean roundEnd;
    public int titleColorResId;
    public ImageView naviIconView;
    public int subtitleColorResId;
    public ImageView iconView;
    public int descriptiveTitleColorResId;
    public ClickableSpanTextView titleView;
    public int summaryColorResId;
    public ClickableSpanTextView subtitleView;
    public int arrowIconResId;
    public ClickableSpanTextView descriptiveTitleView;
    public int arrowTintResId;
    public ImageView badgeView;
    public VProgressBar progressBar;
    public boolean nativeIdEnabled;
    public ClickableSpanTextView summaryView;
    public ImageView arrowView;
    public VLoadingMoveBoolButton switchView;
    public View customWidget;
    /**
     * Set the first time setCardStyle applies a margin, so the card margin or the default margin
     * is applied only once; later calls change only the corners, bleed and divider.
     */
    public boolean marginApplied;
    public DelegatingCallback compatDelegate;
    public DelegatingCallback themeHelper;
    public DelegatingCallback themeHelperAlt;
    public int marginIconAndNaviIcon;
    public int bleedStart;
    public int bleedEnd;
    /**
     * Trailing widget type as handled by onEvent: 1 shows nothing, 2 the arrow, 3 the switch and 4
     * the custom view; any other value hides all three. It starts at 1.
     */
    public int widgetType;
    public boolean followSystemColor;
    public boolean useFillet;
    public int iconTitleMargin;
    public int middleMargin;
    public int summaryMarginEnd;
    public int switchAdjust;
    public int marginStart;
    public int marginEnd;
    /**
     * End margin used only when the switch is the widget: marginEnd minus switchAdjust. The
     * constructor, setMarginEnd and setMarginStartAndEnd recompute it; setMarginStart leaves it
     * alone.
     */
    public int widgetEndMargin;
    public float dividerLineHeight;
    public Paint dividerPaint;
    public View dividerView;
    public Drawable dividerDrawable;
    public int nightMode;
    public int dividerColor;
    public boolean colorDirty;
    /**
     * Gray level of the title colour, filled in lazily by setViewAlpha, where -1 means not
     * computed yet. No other line assigns it, so once set it stays fixed for the life of the row.
     */
    public int textAlphaCache;
    public int cardStyle;
    public int cardBleed;
    public int defaultMargin;
    public int badgeMargin;
    public int badgeSize;
    public final HashMap cache;
    public boolean initialized;
    public boolean lightArrowFlag;
    public boolean darkArrowFlag;
    public boolean isDarkRom;
    public final ContextBridge contextBridge;
    public boolean showDivider;
    public boolean dividerChanged;
    /**
     * Last radius passed to setCardRound; applyCardRound changes cornerRadius alone and leaves
     * this value as it was.
     */
    public float baseCornerRadius;
    public boolean isLightTheme;
    public final boolean dimOnDisable;
    /**
     * When non-null it takes the place of any background: getBackground returns it, and
     * setBackgroundDrawable swaps it in for whatever drawable is passed.
     */
    public Drawable customBackground;

    public VListBase(Context context, AttributeSet attributeSet) {
        this(context, attributeSet,0);
    }

    /**
     * Inflates the layout resource and installs it as the type-4 custom widget through
     * setWidgetLayout.
     */
    public void setCustomWidgetView(int layout) {
        setWidgetLayout(4, layout);
    }

    public VListBase(Context context, AttributeSet attributeSet, int defStyle) {
        this(context, attributeSet, defStyle, 0);
    }

    /**
     * Hands the view straight to onEvent as type 4; on the native path a null view throws
     * IllegalArgumentException there.
     */
    public void setCustomWidgetView(View view) {
        onEvent(4, view);
    }

    /**
     * themeRes is not used: super always receives 0 as its default style resource.
     */
    public VListBase(Context context, AttributeSet attributeSet, int defStyle, int themeRes) {
        super(context, attributeSet, defStyle, 0);
        boolean isBelow30 = DynamicColorUtils.isBelow30;
        this.followSystemColor = true;
        this.useFillet = true;
        this.widgetType = 1;
        this.isLightTheme = false;
        this.dimOnDisable = true;
        this.showDivider = false;
        this.dividerChanged = true;
        // cornerRadius has not been assigned yet at this point, so baseCornerRadius starts at 0.
        this.baseCornerRadius = cornerRadius;
        // Holds a colour resource id, not a colour; ViewFinder.getColor turns it into a colour
        // when the paint is set up.
        this.dividerColor = R.color.torviria_vlistitem_divider_color;
        this.colorDirty = true;
        this.textAlphaCache = -1;
        this.cardStyle = 0;
        this.cardBleed = 0;
        this.defaultMargin = 0;
        this.badgeMargin = 0;
        this.badgeSize = 0;
        this.cache = new HashMap();
        this.initialized = false;
        this.lightArrowFlag = false;
        this.darkArrowFlag = false;
        this.isDarkRom = false;
        // Every resource, dimension and colour in this class is read through this bridge rather
        // than through the plain context.
        ContextBridge localContextBridge = ResMapManager.byRomVer(context);
        this.contextBridge = localContextBridge;
        // On a non-native device the constructor stops here, so initViews is never called,
        // dividerPaint stays null and the night-mode snapshot is never taken.
        if (!isNativeEnabled(context)) {
            return;
        }
        // The isThemeActive result is stored as isLightTheme. It decides whether the theme divider
        // view is inflated, whether onDraw paints the divider, which alpha rules apply and how the
        // arrow is styled.
        boolean lightTheme = ColorRomUtils.isThemeActive(localContextBridge);
        this.isLightTheme = lightTheme;
        this.isDarkRom = DisplayUtils.isSupportedRom(localContextBridge);
        ThemeVersionUtils.markVersion(this, true, "6.1.0.1");
        this.iconTitleMargin = ViewFinder.getDimensionPixelSize(localContextBridge, R.dimen.torviria_vlistitem_icon_title_margin_rom13_5);
        marginStartEnd = ViewFinder.getDimensionPixelSize(localContextBridge, R.dimen.torviria_vlistitem_margin_start_end_rom13_5);
        marginStartEndPad = ViewFinder.getDimensionPixelSize(localContextBridge, R.dimen.torviria_vlistitem_margin_start_end_pad_rom13_5);
        // The ROM version is read from the plain context, while the native check uses the bridge.
        boolean useFLayout = DisplayUtils.getRomVersion(context) >= 14.0f || isNativeEnabled(localContextBridge);
        useFLayoutMeasure = useFLayout;
        isTablet = ViewFinder.isDeviceType("tablet");
        // Tablets use the pad dimension; other devices use the rom16 dimension on ROM16 and the
        // rom13_5 dimension otherwise.
        int middleMarginRes = isTablet ? R.dimen.torviria_vlistitem_middle_margin_pad_rom13_5 : (DisplayUtils.isRom16(localContextBridge) ? R.dimen.torviria_vlistitem_middle_margin_rom16 : R.dimen.torviria_vlistitem_middle_margin_rom13_5);
        this.middleMargin = ViewFinder.getDimensionPixelSize(localContextBridge, middleMarginRes);
        this.summaryMarginEnd = ViewFinder.getDimensionPixelSize(localContextBridge, R.dimen.torviria_vlistitem_summary_margin_end_rom13_5);
        this.switchAdjust = ViewFinder.getDimensionPixelSize(localContextBridge, R.dimen.torviria_vlistitem_switch_adjust_rom13_5);
        this.badgeMargin = ViewFinder.getDimensionPixelSize(localContextBridge, R.dimen.torviria_vlistitem_title_badge_margin_rom13_5);
        this.badgeSize = ViewFinder.getDimensionPixelSize(localContextBridge, R.dimen.torviria_vlistitem_badge_size_rom13_5);
        if (!isNativeEnabled(localContextBridge)) {
            this.compatDelegate.getClass();
        } else {
            // For example, with marginStartEndPad 24 and switchAdjust 4, both margins become 24
            // and widgetEndMargin becomes 20, so a switch sits 4 px closer to the edge than an
            // arrow would.
            if (isTablet) {
                int margin = marginStartEndPad;
                this.marginStart = margin;
                this.marginEnd = margin;
                this.widgetEndMargin = margin - this.switchAdjust;
            } else {
                int margin = marginStartEnd;
                this.marginStart = margin;
                this.marginEnd = margin;
                this.widgetEndMargin = margin - this.switchAdjust;
            }
            // Kept so that setCardStyle on devices without the ROM15 style can restore this
            // starting margin.
            this.defaultMargin = this.marginStart;
        }
        if (!isNativeEnabled(localContextBridge)) {
            this.compatDelegate.getClass();
        } else {
            float romVersion = DisplayUtils.getRomVersion(localContextBridge);
            // The divider is shown by default from ROM 15.0 on, or on a supported ROM;
            // setCardStyle and setDividerVisible can change this later.
            this.showDivider = romVersion >= 15.0f || DisplayUtils.isSupportedRom(localContextBridge);
            int resId;
            if (isTablet) {
                resId = R.dimen.torviria_vlistitem_divider_line_height_pad_rom15_0;
            } else {
                resId = R.dimen.torviria_vlistitem_divider_line_height_rom13_5;
            }
            // The int pixel size is stored as a float and used as the stroke width. Because the
            // paint style is FILL, drawRect ignores the stroke width, so onDraw's rectangle bounds
            // alone decide the divider's thickness.
            this.dividerLineHeight = localContextBridge.getResources().getDimensionPixelSize(resId);
            // Flag 1 is Paint.ANTI_ALIAS_FLAG; anti-aliasing is switched off again a few lines
            // below, so the divider is drawn without it.
            this.dividerPaint = new Paint(1);
            if (lightTheme) {
                // the active theme may supply its own divider drawable
                int drawableId = ColorRomUtils.getIdentifier(localContextBridge, "vigour_linear_view_divider_light", "drawable", "vivo");
                // getIdentifier returns 0 when the resource does not exist; in that case no
                // divider view is inflated and only the painted divider remains.
                if (drawableId != 0) {
                    // attachToRoot is false, so the inflated view keeps the layout params built
                    // from its XML, and the following addView attaches it exactly once.
                    this.dividerView = LayoutInflater.from(localContextBridge).inflate(R.layout.torviria_card_theme_divider_rom15_0, (ViewGroup)this, false);
                    addView(this.dividerView);
                    // If loading the drawable fails, the error is only logged and the divider view
                    // stays added with whatever background its layout gives it.
                    try {
                        this.dividerDrawable = ViewFinder.getDrawable(getContext(), drawableId);
                        if (this.dividerDrawable != null) {
                            this.dividerView.setBackground(this.dividerDrawable);
                        }
                    } catch (Exception e) {
                        LogUtils.logError(e, "vlistitem_6.1.0.1", "GlobalTheme getDrawable error:");
                    }
                }
            }

            // Resolves the colour resource into the paint; setDividerLineColor later replaces both
            // the id and the paint colour.
            this.dividerPaint.setColor(ViewFinder.getColor(localContextBridge, this.dividerColor));
            this.dividerPaint.setStrokeWidth(this.dividerLineHeight);
            this.dividerPaint.setStyle(Paint.Style.FILL);
            this.dividerPaint.setAntiAlias(false);
        }
        if (isNativeEnabled(localContextBridge)) {
            // The bleed read here is what setCardStyle applies to one or both edges for styles 1
            // to 3.
            this.cardBleed = ViewFinder.getDimensionPixelSize(localContextBridge, R.dimen.torviria_vlistitem_card_style_bleed);
        }

        // initViews runs only after the margins and divider are set up, so subclass code can
        // already read them.
        this.initViews();
        // A ViewGroup skips its own drawing by default; clearing the flag lets onDraw paint the
        // divider rectangle.
        this.setWillNotDraw(false);
        Configuration configuration = localContextBridge.getResources().getConfiguration();
        // 48 is Configuration.UI_MODE_NIGHT_MASK. Only the night bits are kept, and
        // onConfigurationChanged compares against this stored value.
        this.nightMode = configuration.uiMode & 48;
        ReflectUtils.setViewNightMode(0, this);
        // Registers the grid attributes from the same attribute set and style in GridManager under
        // this view; getGridRule and bindGridRule use the same key.
        GridManager.getInstance().applyGridAttributes(this.getView(), attributeSet, defStyle, 0);
        LogUtils.debug("VListBase", "vlistitem_6.1.0.1");

    }

    /**
     * Stores the radius and corner flags, then sets the current background again. setBackground
     * goes through the overridden setBackgroundDrawable, which copies the flags into a
     * ClickSelectorDrawable. With no background, only the fields change.
     */
    public final void applyCardRound(float radius, boolean rTL, boolean rTR, boolean rBL, boolean rBR) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            this.cornerRadius = radius;
            this.roundTop = rTL;
            this.roundBottom = rTR;
            this.roundEnd = rBL;
            this.roundStart = rBR;
            Drawable background = this.getBackground();
            if (background != null) {
                this.setBackground(background);
            }
        }
    }

    public abstract void refreshTitle();

    @Override
    public void onEvent(int event, View view) {
        ContextBridge localContextBridge = this.contextBridge;
        if (!isNativeEnabled(localContextBridge)) {
            this.compatDelegate.onItemEvent(event, view);
            return;
        }
        // Type 4 has no default view to fall back on, so a null view is rejected before any state
        // changes.
        if (event == 4 && view == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        // A repeated type is ignored, except type 4, so that calling again with a new custom view
        // replaces the old one.
        if (this.widgetType == event && event != 4) {
            return;
        }
        this.widgetType = event;
        int switchVisibility;
        int widgetVisibility;
        int arrowVisibility;
        // The three visibility values below decide which single widget is shown (arrow, switch or
        // custom widget), so each type shows at most one widget and type 1 hides all three.
        if (event != 1) {
            if (event == 2) {
                arrowVisibility = View.VISIBLE;
                switchVisibility = View.GONE;
                widgetVisibility = View.GONE;
            } else {
                if (event == 3) {
                    if (!isNativeEnabled(localContextBridge)) {
                        this.compatDelegate.getClass();
                    } else if (this.switchView == null) {
                        VLoadingMoveBoolButton switchButton = new VLoadingMoveBoolButton(localContextBridge);
                        new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
                        switchButton.initButton(localContextBridge, (AttributeSet)null, 0);
                        this.switchView = switchButton;
                        // A switch created while the row is disabled starts disabled, matching
                        // what setEnabled would have done.
                        if (!this.isEnabled()) {
                            this.switchView.setEnabled(false);
                        }
                        VLoadingMoveBoolButton button = this.switchView;
                        boolean follow = this.followSystemColor;
                        if (button != null) {
                            SwitchDelegate delegate = button.delegate;
                            if (delegate != null) {
                                delegate.setFollowSystemColor(follow);
                            }
                        }
                        this.switchView.setId(R.id.switch_btn);
                        // It is added hidden; the visibility pass at the end of onEvent makes it
                        // visible.
                        this.switchView.setVisibility(View.GONE);
                        android.view.ViewGroup.LayoutParams layoutParams = this.generateDefaultLayoutParams();
                        this.addView(this.switchView, layoutParams);
                    }

                    widgetVisibility = View.GONE;
                    arrowVisibility = View.GONE;
                    switchVisibility = View.VISIBLE;
                } else if (event == 4) {
                    // Detaches the previous custom widget from its parent before the field is
                    // overwritten, so two custom widgets are never shown in the row together.
                    if (this.customWidget != null && this.customWidget.getParent() instanceof ViewGroup) {
                        ((ViewGroup)this.customWidget.getParent()).removeView(this.customWidget);
                    }

                    this.customWidget = view;
                    if (!this.isEnabled()) {
                        if (this.dimOnDisable) {
                            this.setViewAlpha(this.customWidget, false);
                        }

                        this.customWidget.setEnabled(false);
                    }

                    // -1 is View.NO_ID: a view without an id gets R.id.widget, and one that has an
                    // id keeps it.
                    int defaultId = -1;
                    if (this.customWidget.getId() != defaultId) {
                        defaultId = this.customWidget.getId();
                    } else {
                        defaultId = R.id.widget;
                    }

                    if (!isNativeEnabled(localContextBridge)) {
                        this.compatDelegate.getClass();
                    } else if (this.customWidget != null) {
                        // addView throws IllegalStateException for a child that already has a
                        // parent, so a view taken from another layout is detached first.
                        if (this.customWidget.getParent() instanceof ViewGroup) {
                            ((ViewGroup)this.customWidget.getParent()).removeView(this.customWidget);
                        }

                        this.customWidget.setId(defaultId);
                        android.view.ViewGroup.LayoutParams params = this.customWidget.getLayoutParams();
                        // The view's own layout params are kept when present; otherwise the row's
                        // defaults from generateDefaultLayoutParams are used.
                        if (params != null) {
                            this.addView(this.customWidget, params);
                        } else {
                            android.view.ViewGroup.LayoutParams defaultParams = this.generateDefaultLayoutParams();
                            this.addView(this.customWidget, defaultParams);
                        }
                    }

                    switchVisibility = View.GONE;
                    widgetVisibility = View.VISIBLE;
                    arrowVisibility = View.GONE;
                } else {
                    switchVisibility = View.GONE;
                    widgetVisibility = View.GONE;
                    arrowVisibility = View.GONE;
                }
            }
        } else {
            arrowVisibility = View.GONE;
            switchVisibility = View.GONE;
            widgetVisibility = View.GONE;
        }

        // Views that were never created are skipped, so for example type 2 before any switch
        // exists only touches the arrow.
        if (this.switchView != null) {
            this.switchView.setVisibility(switchVisibility);
        }

        if (this.arrowView != null) {
            this.arrowView.setVisibility(arrowVisibility);
        }

        if (this.customWidget != null) {
            this.customWidget.setVisibility(widgetVisibility);
        }

    }

    public void ensureBadge() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        }
    }

    public void ensureIcon() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        }
    }

    public void ensureNaviIcon() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        }
    }

    public void ensureSubtitle() {
    }

    public ImageView getArrowView() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return null;
        } else {
            return this.arrowView;
        }
    }

    @Override
    public Drawable getBackground() {
        return this.getBackgroundDrawableInternal();
    }

    public Drawable getBackgroundDrawableInternal() {
        // Shared by getBackground: the custom background is returned whenever it is set, and the
        // framework's background otherwise.
        return this.customBackground != null ? this.customBackground : super.getBackground();
    }

    public ImageView getBadgeView() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return null;
        } else {
            // ensureBadge is called first so that overriding code can create the badge before it
            // is returned.
            this.ensureBadge();
            return this.badgeView;
        }
    }

    public int getBageWidth() {
        // For example, a visible badge measured at 6 px with badgeMargin 4 contributes 10; a
        // hidden or absent badge contributes 0.
        return this.badgeView != null && this.badgeView.getVisibility() == View.VISIBLE ? this.badgeView.getMeasuredWidth() + this.badgeMargin : 0;
    }

    public View getCustomWidget() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return null;
        } else {
            return this.customWidget;
        }
    }

    public TextView getDescriptiveTitleView() {
        return this.descriptiveTitleView;
    }

    @Override
    public GridRule getGridRule() {
        // The rule is looked up by getView(), which returns this row, the same key that
        // bindGridRule writes.
        return GridManager.getInstance().getViewRule(this.getView());
    }

    /** A row has no grid of its own: it follows the page's, and the grid manager keeps its rule. */
    @Override
    public GridContainer getGridContainer() {
        return GridManager.getInstance().getGridContainer();
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // Writes directly into the manager's viewRules map, replacing any rule already stored for
        // this view.
        GridManager.getInstance().viewRules.put(this.getView(), gridRule);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // The row registers no breakpoint listener.
        return null;
    }

    public ImageView getIconView() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return null;
        } else {
            this.ensureIcon();
            return this.iconView;
        }
    }

    public int getIconWidth() {
        // isViewVisible also requires the icon's parent to be this row. The result is the icon's
        // measured width plus marginStart, or 0.
        return this.isViewVisible(this.iconView) ? this.iconView.getMeasuredWidth() + this.marginStart : 0;
    }

    public int getMarginIconAndNaviIcon() {
        return this.marginIconAndNaviIcon;
    }

    public int getMergeMarginIconAndNaviIcon() {
        // The gap between the two icons is counted only when both are visible children of this
        // row.
        return this.isViewVisible(this.iconView) && this.isViewVisible(this.naviIconView) ? this.marginIconAndNaviIcon : 0;
    }

    /**
     * Returns the widget that matches the current type, and only while it is a visible child of
     * this row; type 1, any unknown type, or a hidden widget gives null.
     */
    public View getMergeWidgetView() {
        View widgetView = null;
        if (this.widgetType == 1) {
            return null;
        } else if (this.widgetType == 2) {
            if (this.isViewVisible(this.arrowView)) {
                widgetView = this.arrowView;
            }

            return (View)widgetView;
        } else if (this.widgetType == 3) {
            if (this.isViewVisible(this.switchView)) {
                widgetView = this.switchView;
            }

            return (View)widgetView;
        } else {
            if (this.widgetType == 4) {
                if (this.isViewVisible(this.customWidget)) {
                    widgetView = this.customWidget;
                }
            }

            return (View)widgetView;
        }
    }

    public ImageView getNaviIconView() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return null;
        } else {
            this.ensureNaviIcon();
            return this.naviIconView;
        }
    }

    public int getNaviIconWidth() {
        // The navi icon's width plus the inter-icon gap, where the gap is non-zero only if the
        // regular icon is visible too.
        if (!this.isViewVisible(this.naviIconView)) {
            return 0;
        } else {
            int marginIconAndNaviIcon = this.getMergeMarginIconAndNaviIcon();
            return this.naviIconView.getMeasuredWidth() + marginIconAndNaviIcon;
        }
    }

    public TextView getSubtitleView() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return null;
        } else {
            this.ensureSubtitle();
            return this.subtitleView;
        }
    }

    public TextView getSummaryView() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return null;
        } else {
            this.ensureSummary();
            return this.summaryView;
        }
    }

    public View getSwitchView() {
        return null;
    }

    public TextView getTitleView() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return null;
        } else {
            return this.titleView;
        }
    }

    /**
     * Adds marginStart once if either icon shows, the gap if both show, then both widths, then the
     * badge. For example, navi icon 24, icon 40, marginStart 16, gap 8 and a badge of 6 with
     * badgeMargin 4 give 16+8+24+40+10 = 98.
     */
    public int getTitleWidgetWidth() {
        boolean navigationIconVisible = this.isViewVisible(this.naviIconView);
        int titleWidgetWidth;
        if (!navigationIconVisible && !this.isViewVisible(this.iconView)) {
            titleWidgetWidth = 0;
        } else {
            titleWidgetWidth = this.marginStart;
            if (this.isViewVisible(this.naviIconView) && this.isViewVisible(this.iconView)) {
                titleWidgetWidth += this.marginIconAndNaviIcon;
            }

            if (this.isViewVisible(this.naviIconView)) {
                titleWidgetWidth += this.naviIconView.getMeasuredWidth();
            }

            // Unlike the checks above, the icon is tested only for visibility and not for whether
            // its parent is this row.
            if (this.iconView != null && this.iconView.getVisibility() == View.VISIBLE) {
                titleWidgetWidth += this.iconView.getMeasuredWidth();
            }
        }

        int badgeWidth = 0;
        if (this.badgeView != null && this.badgeView.getVisibility() == View.VISIBLE) {
            badgeWidth = this.badgeView.getMeasuredWidth() + this.badgeMargin;
        }

        return titleWidgetWidth + badgeWidth;
    }

    public View getView() {
        return this;
    }

    public int getWidgetMeasureHeight() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return 0;
        } else {
            // Index 1 of the measured-size array is the height; getWidgetMeasureWidth reads index
            // 0 from the same call.
            return ViewColorUtils.getMeasureSize(this.getMergeWidgetView())[1];
        }
    }

    public int getWidgetMeasureWidth() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return 0;
        } else {
            return ViewColorUtils.getMeasureSize(this.getMergeWidgetView())[0];
        }
    }

    public int getWidgetType() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return 0;
        } else {
            return this.widgetType;
        }
    }

    /**
     * The widget's measured width plus its end margin. The switch uses widgetEndMargin and the
     * arrow and custom view use marginEnd. For example, a switch of 52 with marginEnd 24 and
     * switchAdjust 4 gives 52+20 = 72.
     */
    public int getWidgetWidth() {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return 0;
        } else {
            int width;
            int margin;
            if (this.widgetType == 2) {
                // Only GONE returns 0; an INVISIBLE widget still reserves its measured width and
                // margin.
                if (this.arrowView == null || this.arrowView.getVisibility() == View.GONE) {
                    return 0;
                }

                width = this.arrowView.getMeasuredWidth();
                margin = this.marginEnd;
            } else if (this.widgetType == 3) {
                if (this.switchView == null || this.switchView.getVisibility() == View.GONE) {
                    return 0;
                }

                width = this.switchView.getMeasuredWidth();
                margin = this.widgetEndMargin;
            } else if (this.widgetType == 4) {
                if (this.customWidget == null || this.customWidget.getVisibility() == View.GONE) {
                    return 0;
                }

                width = this.customWidget.getMeasuredWidth();
                margin = this.marginEnd;
            } else {
                return 0;
            }

            return width + margin;
        }
    }

    public abstract void ensureSummary();

    public final boolean isLayoutRtl() {
        return this.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Measures one child inside this row's padding. MATCH_PARENT maps to an EXACTLY spec of the
     * row's measured size, other sizes follow ViewGroup.getChildMeasureSpec, and a child without
     * layout params gets AT_MOST bounds.
     */
    public final void measureChildView(View view, int widthMeasureSpec, int heightMeasureSpec) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            android.view.ViewGroup.LayoutParams childParams = view.getLayoutParams();
            if (childParams == null) {
                LogUtils.debug("vlistitem_6.1.0.1", "getLayoutParams is null , childMeasure error");
                // getMeasuredWidth and getMeasuredHeight return this row's last recorded size,
                // which is 0 before its first measure; Math.max keeps the bound at 0 or more when
                // the padding is larger.
                view.measure(
                        MeasureSpec.makeMeasureSpec(Math.max(0, this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight()), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(Math.max(0, this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()), MeasureSpec.AT_MOST));
            } else {
                int widthSpec;
                if (childParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight()), MeasureSpec.EXACTLY);
                } else {
                    // For WRAP_CONTENT or a fixed size, the standard ViewGroup rule applies to the
                    // parent spec, with the row's padding removed.
                    widthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, this.getPaddingLeft() + this.getPaddingRight(), childParams.width);
                }

                int heightSpec;
                if (childParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()), MeasureSpec.EXACTLY);
                } else {
                    heightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, this.getPaddingTop() + this.getPaddingBottom(), childParams.height);
                }

                view.measure(widthSpec, heightSpec);
            }
        }
    }

    /**
     * Only the field changes; applyCardStyle, called by setCardStyle, requests the layout that
     * uses it.
     */
    public final void setBleedEnd(int endBleed) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            this.bleedEnd = endBleed;
        }
    }

    public final void setBleedStart(int startBleed) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            this.bleedStart = startBleed;
        }
    }

    public abstract void initViews();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ContextBridge localContextBridge = this.contextBridge;
        if (!isNativeEnabled(localContextBridge)) {
            this.compatDelegate.getClass();
        } else {
            int currentNightMode = newConfig.uiMode & 48;
            if (currentNightMode != this.nightMode) {
                this.nightMode = currentNightMode;
                // Marks colours as needing a refresh alongside the direct updates below.
                this.colorDirty = true;
                if (!isNativeEnabled(localContextBridge)) {
                    this.compatDelegate.getClass();
                } else {
                    // Only visible text views are recoloured; a hidden view keeps its older colour
                    // when it is shown again.
                    if (this.titleView != null && this.titleView.getVisibility() == View.VISIBLE) {
                        this.titleView.setTextColor(ViewFinder.getColor(localContextBridge, this.titleColorResId));
                    }

                    if (this.subtitleView != null && this.subtitleView.getVisibility() == View.VISIBLE) {
                        this.subtitleView.setTextColor(ViewFinder.getColor(localContextBridge, this.subtitleColorResId));
                    }

                    if (this.descriptiveTitleView != null && this.descriptiveTitleView.getVisibility() == View.VISIBLE) {
                        this.descriptiveTitleView.setTextColor(ViewFinder.getColor(localContextBridge, this.descriptiveTitleColorResId));
                    }

                    if (this.summaryView != null && this.summaryView.getVisibility() == View.VISIBLE) {
                        this.summaryView.setTextColor(ViewFinder.getColor(localContextBridge, this.summaryColorResId));
                    }

                    if (this.arrowView != null && this.arrowView.getVisibility() == View.VISIBLE) {
                        // Reloaded from arrowIconResId, so the drawable comes from the resources
                        // of the new mode.
                        Drawable drawable = ViewFinder.getDrawable(localContextBridge, this.arrowIconResId);
                        // When a theme is active the plain drawable is used. Otherwise it is
                        // tinted with SRC_IN on ROMs other than ROM16, then handed to the symbol
                        // helper as defaultDrawable together with the two arrow flags, and the
                        // returned drawable is shown.
                        if (!this.isLightTheme) {
                            if (!DisplayUtils.isRom16(localContextBridge)) {
                                drawable = ViewColorUtils.tintDrawable(drawable, ColorStateList.valueOf(ViewFinder.getColor(localContextBridge, this.arrowTintResId)), PorterDuff.Mode.SRC_IN);
                            }

                            PritaDexHelper vivoPritaDexHelper = PritaDexHelper.getInstance();
                            IconBuilder iconBuilder = new IconBuilder();
                            iconBuilder.symbolId = 1074472;
                            iconBuilder.symbolType = SymbolType.VLISTITEM_ARROW;
                            iconBuilder.colorType = ColorType.ICON_G6;
                            iconBuilder.defaultDrawable = drawable;
                            drawable = (Drawable)vivoPritaDexHelper.createSymbolDrawable(localContextBridge, iconBuilder, this.lightArrowFlag, this.darkArrowFlag);
                            this.arrowView.setImageDrawable(drawable);
                        } else {
                            this.arrowView.setImageDrawable(drawable);
                        }
                    }
                }
            }
        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            if (this.showDivider && !this.isLightTheme) {
                ReflectUtils.setCanvasNightMode(canvas);
                canvas.drawRect(this.dividerLeft, this.dividerTop, this.dividerRight, this.dividerBottom, this.dividerPaint);
            }

        }
    }

    // false means the work is handed to compatDelegate instead
    public final boolean isNativeEnabled(Context context) {
        // Returns false only for an overseas build running on an unsupported ROM; every other
        // combination takes the native path.
        return !ReflectUtils.isOverSeas() || DisplayUtils.isSupportedRom(context);
    }

    // reads the "torviria.listitem.nativeId" flag from the application's meta-data
    public final boolean readNativeIdFlag(ContextBridge contextBridge) {
        // Only a cached true returns early; while the flag is false, every call reads the package
        // meta-data again.
        if (this.nativeIdEnabled) {
            return this.nativeIdEnabled;
        } else {
            try {
                // 128 is PackageManager.GET_META_DATA, needed for metaData to be filled in;
                // without it the bundle would be null.
                BaseBundle bundle = contextBridge.getPackageManager().getApplicationInfo(contextBridge.getPackageName(), 128).metaData;
                if (bundle != null) {
                    Object value = bundle.get("torviria.listitem.nativeId");
                    if (value != null) {
                        String flag = value.toString();
                        if (!TextUtils.isEmpty(flag)) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case;
                            // any other non-empty value stores false.
                            this.nativeIdEnabled = Boolean.parseBoolean(flag);
                            LogUtils.info("VListBase", "getIsNativeID mIsNativeID : " + this.nativeIdEnabled);
                            return this.nativeIdEnabled;
                        }
                    }
                }
            } catch (Exception e) {
                if (LogUtils.isDebug) {
                    LogUtils.logError(e, "vlistitem_6.1.0.1", "getIsNativeID error = ");
                }

            }
            return this.nativeIdEnabled;
        }
    }

    public final void measureViewWithWidth(TextView textView, int width) {
        if (textView == null) {
            return;
        } else if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            // A height mode of 0 is UNSPECIFIED, so the text wraps within the AT_MOST width while
            // its height grows freely.
            textView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, 0));
        }
    }

    /**
     * Width of the text plus its left and right compound drawables. The text itself is measured
     * with the hidden FLayout method when useFLayoutMeasure is set, and with Paint.measureText
     * otherwise.
     */
    public final float measureTextWidth(ClickableSpanTextView clickableSpanTextView) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
            return 0.0f;
        } else {
            Paint paint = clickableSpanTextView.getPaint();
            String text = clickableSpanTextView.getText().toString();
            float width;
            if (useFLayoutMeasure) {
                try {
                    if (measureTextMethod == null) {
                        Class[] paramTypes = new Class[]{String.class};
                        measureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", paramTypes);
                        measureTextMethod.setAccessible(true);
                    }

                    // The reflective result is turned into a string and parsed, so whatever boxed
                    // number the method returns becomes a float.
                    width = Float.parseFloat(measureTextMethod.invoke(paint, text).toString());
                } catch (Exception e) {
                    width = paint.measureText(text);
                    if (sDebug) {
                        CommonCalls.logErrorAppended(e, new StringBuilder("measureTextUseFLayout error:"), "VListBase");
                    }
                }
            } else {
                width = paint.measureText(text);
            }

            // Index 0 is the left drawable and index 2 the right one; top and bottom are ignored.
            // The padding is added once per side drawable, so text of 120 with a 16 px left
            // drawable and padding 8 gives 144.
            Drawable[] compoundDrawables = clickableSpanTextView.getCompoundDrawables();
            int padding1 = clickableSpanTextView.getCompoundDrawablePadding();
            if (compoundDrawables[0] != null) {
                width = width + compoundDrawables[0].getIntrinsicWidth() + padding1;
            }

            if (compoundDrawables[2] != null) {
                width = width + compoundDrawables[2].getIntrinsicWidth() + padding1;
            }

            return width;
        }
    }

    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (this.customBackground != null) {
            background = this.customBackground;
        }

        ContextBridge localContextBridge = this.contextBridge;
        if (!isNativeEnabled(localContextBridge)) {
            this.setBackgroundDrawableInternal(background);
        } else {
            if (!isNativeEnabled(localContextBridge)) {
                this.compatDelegate.getClass();
            } else if (background instanceof ClickSelectorDrawable) {
                ClickSelectorDrawable clickSelectorDrawable = (ClickSelectorDrawable)background;
                // The cast truncates the radius, so 12.7 becomes 12.
                int radius = (int)this.cornerRadius;
                boolean roundTopLeft = this.roundTop;
                boolean roundTopRight = this.roundBottom;
                boolean roundBottomLeft = this.roundEnd;
                boolean roundBottomRight = this.roundStart;
                clickSelectorDrawable.radius = radius;
                clickSelectorDrawable.roundTopLeft = roundTopLeft;
                clickSelectorDrawable.roundTopRight = roundTopRight;
                clickSelectorDrawable.roundBottomLeft = roundBottomLeft;
                clickSelectorDrawable.roundBottomRight = roundBottomRight;
                clickSelectorDrawable.updateBackgroundDrawable();
            }

            // The drawable is passed to the framework only after it has been updated, so it is
            // first drawn with the new corners.
            this.setBackgroundDrawableInternal(background);
        }

    }

    public void setBackgroundDrawableInternal(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    public void setBadgeVisible(boolean visible) {
    }

    /**
     * Only devices with the ROM15 style use card styles. Style 1 is a whole card, 2 the top of a
     * group, 3 the bottom, and anything else a plain middle row. Elsewhere the first call restores
     * defaultMargin and clears the corners, and later calls do nothing.
     */
    public void setCardStyle(int cardStyle) {
        ContextBridge localContextBridge = this.contextBridge;
        if (!isNativeEnabled(localContextBridge)) {
            this.compatDelegate.getClass();
        } else if (DisplayUtils.isRom15Style(localContextBridge)) {
            this.cardStyle = cardStyle;
            switch (cardStyle) {
                // Style 1 bleeds on both edges, hides the divider and sets all four flags, so the
                // background rounds all four corners.
                case 1:
                    this.setBleedStart(this.cardBleed);
                    this.setBleedEnd(this.cardBleed);
                    this.setDividerVisible(false);
                    this.roundTop = true;
                    this.roundBottom = true;
                    this.roundStart = true;
                    this.roundEnd = true;
                    break;
                // Style 2: roundTop and roundBottom map to the top-left and top-right corners, so
                // the top of the card is rounded; the divider shows below and only the start edge
                // bleeds.
                case 2:
                    this.setBleedStart(this.cardBleed);
                    this.setBleedEnd(0);
                    this.setDividerVisible(true);
                    this.roundTop = true;
                    this.roundBottom = true;
                    this.roundStart = false;
                    this.roundEnd = false;
                    break;
                // Style 3: roundStart and roundEnd map to the bottom-right and bottom-left
                // corners, so the bottom is rounded; no divider is drawn and only the end edge
                // bleeds.
                case 3:
                    this.setBleedStart(0);
                    this.setBleedEnd(this.cardBleed);
                    this.setDividerVisible(false);
                    this.roundTop = false;
                    this.roundBottom = false;
                    this.roundStart = true;
                    this.roundEnd = true;
                    break;
                default:
                    this.setBleedStart(0);
                    this.setBleedEnd(0);
                    this.setDividerVisible(true);
                    this.roundTop = false;
                    this.roundBottom = false;
                    this.roundStart = false;
                    this.roundEnd = false;
            }

            // The card margin is applied on the first styled call only, so a margin set by the
            // caller afterwards is not overwritten by later style changes.
            if (!this.marginApplied) {
                this.setMarginStartAndEnd(ViewFinder.getDimensionPixelSize(localContextBridge, R.dimen.torviria_vlistitem_card_margin_start_end_rom15_0));
                this.marginApplied = true;
            }

            this.applyCardStyle();
        } else if (!this.marginApplied) {
            this.setMarginStartAndEnd(this.defaultMargin);
            this.resetCardStyle();
            this.marginApplied = true;
        }

    }

    /** Pushes the card's corners and bleed into the background and the layout. */
    public void applyCardStyle() {
        // Setting the background again sends it through setBackgroundDrawable, which copies the
        // current corner flags into a ClickSelectorDrawable; the layout request lets the new bleed
        // take effect.
        Drawable background = getBackground();
        if (background != null) {
            setBackground(background);
        }
        requestLayout();
        invalidate();
    }

    /** A plain row: no bleed, square corners, the divider shown. */
    public void resetCardStyle() {
        // Clears the four corner flags, then reuses applyCardStyle to refresh the background and
        // the layout.
        this.roundTop = false;
        this.roundBottom = false;
        this.roundStart = false;
        this.roundEnd = false;
        applyCardStyle();
    }

    public void setCustomIconView(ImageView imageView) {
    }

    public void setCustomItemBackground(Drawable background) {
        // The identity check avoids resetting the same drawable; passing null clears the override,
        // and the row's background is then cleared as well.
        if (this.customBackground != background) {
            this.customBackground = background;
            this.setBackgroundDrawable(background);
        }
    }

    public void setCustomNaviIconView(ImageView imageView) {
    }

    /**
     * Enables or disables the custom widget. When it is a ViewGroup and is being disabled, only
     * its direct children are dimmed, not the group itself, because alphas multiply: a child at
     * 0.4 inside a group at 0.4 would show at 0.16.
     */
    public void setCustomWidgetEnable(boolean enabled) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            if (this.customWidget != null) {
                this.customWidget.setEnabled(enabled);
                if (this.dimOnDisable && (enabled || !(this.customWidget instanceof ViewGroup))) {
                    this.setViewAlpha(this.customWidget, enabled);
                }
            }
            if (this.customWidget instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup)this.customWidget;
                int childCount = viewGroup.getChildCount();
                if (childCount > 0) {
                    for(int i = 0; i < childCount; ++i) {
                        View childView = viewGroup.getChildAt(i);
                        // Only the direct children of a ViewGroup custom widget are updated here.
                        // The custom widget itself is updated above.
                        childView.setEnabled(enabled);
                        if (this.dimOnDisable) {
                            this.setViewAlpha(childView, enabled);
                        }
                    }
                }
            }
        }
    }

    public void setDescriptiveTitle(CharSequence descriptiveTitle) {
    }

    /**
     * The id is stored only when the view exists, so onConfigurationChanged later reapplies the
     * same colour resource.
     */
    public void setDescriptiveTitleColorResId(int colorResId) {
        if (this.descriptiveTitleView != null) {
            this.descriptiveTitleColorResId = colorResId;
            this.descriptiveTitleView.setTextColor(ViewFinder.getColor(this.contextBridge, colorResId));
        } else if (LogUtils.isDebug) {
            LogUtils.debug("vlistitem_6.1.0.1", "setDescriptiveTitleColorResId mDescriptiveTitleView is null");
        }

    }

    public void setDividerLineColor(int dividerColor) {
        ContextBridge localContextBridge = this.contextBridge;
        if (!isNativeEnabled(localContextBridge)) {
            this.compatDelegate.getClass();
        } else {
            // Stores the id for later lookups and updates the paint at once; the new colour
            // appears at the next draw.
            this.dividerColor = dividerColor;
            this.dividerPaint.setColor(ViewFinder.getColor(localContextBridge, dividerColor));
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        // The framework state changes first; then each child gets both its enabled state and its
        // dimming through setViewEnabled.
        super.setEnabled(enabled);
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            this.setViewEnabled(this.titleView, enabled);
            this.setViewEnabled(this.subtitleView, enabled);
            this.setViewEnabled(this.descriptiveTitleView, enabled);
            this.setViewEnabled(this.summaryView, enabled);
            this.setViewEnabled(this.naviIconView, enabled);
            this.setViewEnabled(this.iconView, enabled);
            this.setViewEnabled(this.badgeView, enabled);
            this.setViewEnabled(this.progressBar, enabled);
            this.setViewEnabled(this.arrowView, enabled);
            this.setCustomWidgetEnable(enabled);
            // The switch only receives setEnabled and gets no alpha from setViewAlpha.
            if (this.switchView != null) {
                this.switchView.setEnabled(enabled);
            }

        }
    }

    public void setFollowFillet(boolean followFillet) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            // Work is done only when the value changes: the colours are refreshed, then the
            // switch's delegate receives the new setting.
            if (this.followSystemColor != followSystemColor) {
                this.followSystemColor = followSystemColor;
                this.updatePreferenceColor();
                if (this.switchView != null) {
                    boolean follow = this.followSystemColor;
                    SwitchDelegate delegate = this.switchView.delegate;
                    if (delegate != null) {
                        delegate.setFollowSystemColor(follow);
                    }
                }
            }

        }
    }

    public void setIcon(Drawable icon) {
    }

    public void setIconSize(int iconSize) {
    }

    public void setLoadingVisible(boolean visible) {
    }

    public void setMarginEnd(int marginEnd) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            this.marginEnd = marginEnd;
            // Recomputing widgetEndMargin keeps the switch's end gap switchAdjust smaller than the
            // new margin.
            this.widgetEndMargin = marginEnd - this.switchAdjust;
            this.requestLayout();
        }
    }

    public void setMarginIconAndNaviIcon(int margin) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            // Returning early on an equal value avoids a needless layout pass.
            if (this.marginIconAndNaviIcon == margin) {
                return;
            }

            this.marginIconAndNaviIcon = margin;
            this.requestLayout();
        }
    }

    public void setMarginStart(int marginStart) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            this.marginStart = marginStart;
            this.requestLayout();
        }
    }

    /**
     * Sets both margins to one value and derives the switch margin from it; setCardStyle uses this
     * for the card margin and the default margin.
     */
    public void setMarginStartAndEnd(int margin) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            this.marginStart = margin;
            this.marginEnd = margin;
            this.widgetEndMargin = margin - this.switchAdjust;
            this.requestLayout();
        }
    }

    public void setNaviIcon(Drawable icon) {
    }

    public void setNaviIconSize(int naviIconSize) {
    }

    public void setPreferenceUpdateColor(boolean updateColor) {
        // false does nothing; it does not undo earlier colours.
        if (updateColor) {
            this.updatePreferenceColor();
        }

    }

    public void setSubTitleColorResId(int colorId) {
        ContextBridge localContextBridge = this.contextBridge;
        if (!isNativeEnabled(localContextBridge)) {
            this.compatDelegate.getClass();
        } else if (this.subtitleView != null) {
            this.subtitleColorResId = colorId;
            this.subtitleView.setTextColor(ViewFinder.getColor(localContextBridge, colorId));
        } else if (LogUtils.isDebug) {
            LogUtils.debug("vlistitem_6.1.0.1", "setSubTitleColorResId mSubtitleView is null");
        }

    }

    public void setSubtitle(CharSequence subtitle) {
    }

    public void setSubtitleMaxline(int maxline) {
        // Sets the line limit, then adds END ellipsizing only when none is set, so an ellipsize
        // mode chosen by the caller is kept.
        ViewColorUtils.setMaxLines(maxline, this.getSubtitleView());
        TextView textView = this.getSubtitleView();
        TextUtils.TruncateAt isEllipsize = null;
        if (textView != null) {
            isEllipsize = ((TextView)textView).getEllipsize();
        }

        if (isEllipsize == null) {
            ViewColorUtils.setEllipsize(this.getSubtitleView(), TextUtils.TruncateAt.END);
        }

    }

    public void setSummary(CharSequence summary) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            // The summary view is created only for non-empty text, so clearing a summary never
            // creates one.
            if (!TextUtils.isEmpty(summary)) {
                this.ensureSummary();
            }

            if (this.summaryView != null) {
                // 8 is View.GONE and 0 is View.VISIBLE: an empty summary is removed from the
                // layout rather than left blank.
                this.summaryView.setVisibility(TextUtils.isEmpty(summary) ? 8 : 0);
                this.summaryView.setText(summary);
            }

        }
    }

    public void setSummaryColorResId(int colorId) {
        ContextBridge localContextBridge = this.contextBridge;
        if (!isNativeEnabled(localContextBridge)) {
            this.compatDelegate.getClass();
        } else if (this.summaryView != null) {
            this.summaryColorResId = colorId;
            this.summaryView.setTextColor(ViewFinder.getColor(localContextBridge, colorId));
        } else if (LogUtils.isDebug) {
            LogUtils.debug("vlistitem_6.1.0.1", "setSummaryColorResId mSummaryView is null");
        }

    }

    public void setSummaryMaxline(int maxline) {
        ViewColorUtils.setMaxLines(maxline, this.getSummaryView());
        TextView summaryView = this.getSummaryView();
        TextUtils.TruncateAt isEllipsize = null;
        if (summaryView != null) {
            isEllipsize = ((TextView)summaryView).getEllipsize();
        }

        if (isEllipsize == null) {
            ViewColorUtils.setEllipsize(this.getSummaryView(), TextUtils.TruncateAt.END);
        }

    }

    public void setTextWidgetColor(ColorStateList colorStateList) {
    }

    public void setTextWidgetStr(String textWidgetStr) {
    }

    public void setTitle(CharSequence title) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            // titleView is used without a null check, so it must already exist, presumably created
            // by initViews.
            this.titleView.setVisibility(TextUtils.isEmpty(title) ? 8 : 0);
            this.titleView.setText(title);
            // After the text and visibility change, the subclass hook refreshTitle runs.
            this.refreshTitle();
        }
    }

    public void setTitleColorResId(int colorId) {
        ContextBridge localContextBridge = this.contextBridge;
        if (!isNativeEnabled(localContextBridge)) {
            this.compatDelegate.getClass();
        } else if (this.titleView != null) {
            // The id is kept so that a later night-mode change resolves the same resource again.
            this.titleColorResId = colorId;
            this.titleView.setTextColor(ViewFinder.getColor(localContextBridge, colorId));
        } else if (LogUtils.isDebug) {
            LogUtils.debug("vlistitem_6.1.0.1", "setTitleColorResId mTitleView is null");
        }

    }

    public void setTitleMaxLine(int maxLine) {
        ViewColorUtils.setMaxLines(maxLine, this.getTitleView());
        TextView titleView = this.getTitleView();
        TextUtils.TruncateAt ellipsize = null;
        if (titleView != null) {
            ellipsize = ((TextView)titleView).getEllipsize();
        }

        if (ellipsize == null) {
            ViewColorUtils.setEllipsize(this.getTitleView(), TextUtils.TruncateAt.END);
        }

    }

    public void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {
    }

    public void setWidgetType(int type) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else if (type == 4) {
            // Type 4 needs a view, which this method cannot pass; setCustomWidgetView is the way
            // to install one.
            throw new IllegalArgumentException("this interface can only pass default types");
        } else {
            this.onEvent(type, null);
        }
    }

    public final void setCardRound(float radius, boolean rTL, boolean rTR, boolean rBL, boolean rBR) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            this.cornerRadius = radius;
            // baseCornerRadius records the requested radius, while applyCardRound alone updates
            // cornerRadius and the background.
            this.baseCornerRadius = radius;
            this.applyCardRound(radius, rTL, rTR, rBL, rBR);
        }
    }

    public final void setViewEnabled(View itemView, boolean enabled) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            if (itemView != null) {
                // The alpha is set before the enabled state; setViewAlpha returns 1.0 when enabled
                // and a dimmed value otherwise.
                this.setViewAlpha(itemView, enabled);
                itemView.setEnabled(enabled);
            }

        }
    }

    // dims a disabled view; the alpha depends on the theme and the title text color
    public final void setViewAlpha(View itemView, boolean enabled) {
        // The alpha is chosen from the theme and the mode: 1.0 when enabled; when disabled, 0.45
        // or 0.4 with a theme active depending on the title colour's gray level, 0.4 in night mode
        // and 0.3 otherwise.
        if (itemView == null) {
            LogUtils.debug("vlistitem_6.1.0.1", "view is null");
        } else {
            ContextBridge localContextBridge = this.contextBridge;
            if (!isNativeEnabled(localContextBridge)) {
                this.compatDelegate.getClass();
            } else {
                boolean isLightTheme = this.isLightTheme;
                float alpha;
                if (isLightTheme) {
                    // Needs titleView on first use; the gray level is computed once and cached for
                    // every later call.
                    if (this.textAlphaCache == -1) {
                        this.textAlphaCache = (int)DensityUtils.getGrayLevel(this.titleView.getCurrentTextColor());
                    }

                    // For example, a title gray level of 230 is above 215, so disabled views get
                    // 0.45; a level of 200 gives 0.4.
                    if (this.textAlphaCache > 215) {
                        alpha = enabled ? 1.0f : 0.45f;
                        itemView.setAlpha(alpha);
                    } else {
                        alpha = enabled ? 1.0f : 0.4f;
                        itemView.setAlpha(alpha);
                    }
                } else {
                    boolean isBelow30 = DynamicColorUtils.isBelow30;
                    boolean darkMode = CompatUtils.isNightMode(localContextBridge);
                    if (darkMode) {
                        alpha = enabled ? 1.0f : 0.4f;
                        itemView.setAlpha(alpha);
                    } else {
                        alpha = enabled ? 1.0f : 0.3f;
                        itemView.setAlpha(alpha);
                    }
                }

            }
        }
    }

    public void setWidgetLayout(int widgetType, int resId) {
        ContextBridge localContextBridge = this.contextBridge;
        if (!isNativeEnabled(localContextBridge)) {
            this.compatDelegate.getClass();
        } else {
            // Inflating with a null root drops the XML root's layout_ attributes, so the view has
            // no layout params and onEvent attaches it with generateDefaultLayoutParams.
            View customView = LayoutInflater.from(localContextBridge).inflate(resId, (ViewGroup)null);
            if (customView == null) {
                return;
            }

            this.onEvent(widgetType, customView);
        }

    }

    public final boolean isViewVisible(View view) {
        // The view counts only if it is a child of this row and is not GONE; INVISIBLE still
        // counts as visible here.
        return view != null && view.getParent() == this && view.getVisibility() != View.GONE;
    }

    public final void setDividerVisible(boolean showDivider) {
        if (!isNativeEnabled(this.contextBridge)) {
            this.compatDelegate.getClass();
        } else {
            this.showDivider = showDivider;
            // Only flags the change; showDivider is read in onDraw, which paints at the next draw.
            this.dividerChanged = true;
        }
    }

    public void updatePreferenceColor() {
        ContextBridge localContextBridge = this.contextBridge;
        if (!isNativeEnabled(localContextBridge)) {
            this.compatDelegate.getClass();
        }

        // The non-native check above does not return, so the system-colour call below runs on both
        // paths, but only in overseas builds.
        if (ReflectUtils.isOverSeas()) {
            DynamicColorUtils.applySystemColor(localContextBridge, this.followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                // Without a system colour service the row keeps the colours it was given: redraw.
                @Override
                public void setViewDefaultColor() {
                    invalidate();
                }
            }, 0);
        }

    }

    static {
        // Runs once when the class loads; sDebug then gates the measureTextUseFLayout error log in
        // measureTextWidth.
        sDebug = LogUtils.isDebug;
    }
}
