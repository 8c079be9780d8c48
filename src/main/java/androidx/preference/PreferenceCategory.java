/*
 * Renders a non-selectable heading above a group of preferences and, when the group is shown as
 * cards, gives each visible child a card position. onBindViewHolder lays out the content area,
 * divider and heading from the title, summary, widget and loading state. It then calls
 * initCardStyle and updateCardRadius(-1) on every bind. initCardStyle rebuilds cardPreferences
 * from preferences under a lock on this object, marks each child as single, top, middle or bottom,
 * and copies the group's margin, order and radius onto it. The heading found during binding is
 * kept in headingView, which the card-group layout reads.
 */
package androidx.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.listitem.VListHeading;

import app.route.DensityUtils;
import app.util2.ReflectUtils;
import app.sps.DisplayUtils;
import kotlin.collections.unsigned.LogSupport;
import res.ResUtils;
import app.ui.text.ConfigReader;

/**
 * A category that applies a particular {@link PreferenceGroup} title to be placed above a
 * {@link PreferenceGroup}.
 **/
public class PreferenceCategory extends PreferenceGroup {
    /**
     * Set once per instance: 38 dp on devices reporting the tablet feature and 40 dp otherwise,
     * converted with DensityUtils.dpToPx. It is the heading's minimum height when a card group has
     * a non-empty title.
     */
    public final int headingMinHeight =
            DensityUtils.dpToPx(ResUtils.hasFeature("tablet") ? 38.0f : 40.0f); // Minimum height for the heading.

    /**
     * This class's own initAttributes override throws, so the parent's setup is reached through
     * super. vshowWidget is then read from the VPreference styleable, defaulting to false, and
     * decides at bind time whether the heading gets a widget. The TypedArray is recycled after its
     * single read.
     */
    @SuppressLint("RestrictedApi")
    public PreferenceCategory(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        super.initAttributes(context, attrs, defStyleAttr, defStyleRes);
        TypedArray vAttrs = context.obtainStyledAttributes(attrs, R.styleable.VPreference, defStyleAttr, defStyleRes);
        showWidget = vAttrs.getBoolean(R.styleable.VPreference_vshowWidget, false);
        vAttrs.recycle();
    }

    /**
     * Every call throws a NullPointerException, because throw null dereferences null, so attribute
     * setup has to go through the parent's version.
     */
    @Override
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        throw null;
    }

    /**
     * Passes 0 as defStyleRes, so only defStyleAttr supplies defaults.
     */
    public PreferenceCategory(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * ConfigReader.getStyleAttr picks the default style attribute from the library's
     * preferenceCategoryStyle and the platform's one.
     */
    @SuppressLint("RestrictedApi")
    public PreferenceCategory(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, ConfigReader.getStyleAttr(
                context,
                R.attr.preferenceCategoryStyle,
                android.R.attr.preferenceCategoryStyle
        ));
    }

    /**
     * Categories are never selectable; this returns false whatever the state.
     */
    @Override
    public final boolean isSelectableOverride() {
        return false;
    }

    /**
     * Reads the parent's isSelectableOverride, not the override above, so the result follows the
     * parent's logic.
     */
    @Override
    public final boolean isCollapsible() {
        return !super.isSelectableOverride();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setAccessibilityHeading(true);
        if (LogUtils.DEBUG) {
            LogSupport.appendAndLog("vandroidxpreference_6.0.1.2_PreferenceCategory",
                    new StringBuilder().append(title).append(" loadVivoListItem holder=").append(holder.itemView)
                            .append(",mShowDivider="), mShowDivider);
        }
        // Any of these lookups can return null when the bound layout lacks that view, so each use
        // below is guarded.
        View divider = holder.itemView.findViewById(R.id.preference_divider);
        View headView = holder.itemView.findViewById(R.id.preference_heading);
        // If the found view is not a LinearLayout, this cast throws ClassCastException.
        View mContentLayout = (LinearLayout) holder.itemView.findViewById(R.id.preference_category_content);
        // Read once per bind; the widget logic below treats 0 as no widget layout.
        int layoutId = widgetLayoutRes;
        if (mContentLayout != null) {
            // Empty title and summary with no widget layout collapse the content area to zero
            // minimum height and zero top padding, and take it out of focus and accessibility.
            // Otherwise it gets 44 dp minimum height and 12 dp top padding.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(getSummary())
                    && getWidgetLayoutResource() == null  && layoutId == 0) {
                mContentLayout.setMinimumHeight(0);
                mContentLayout.setPadding(mContentLayout.getPaddingLeft(), 0, mContentLayout.getPaddingRight(), mContentLayout.getPaddingBottom());
                holder.itemView.setFocusable(false);
                holder.itemView.setFocusableInTouchMode(false);
                holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else {
                mContentLayout.setMinimumHeight(DensityUtils.dpToPx(44.0f));
                mContentLayout.setPadding(mContentLayout.getPaddingLeft(), DensityUtils.dpToPx(12.0f), mContentLayout.getPaddingRight(), mContentLayout.getPaddingBottom());
            }
        }
        // The divider is shown only when mShowDivider is set; on tablets it gets 20 dp top and
        // bottom margins and 30 dp side margins.
        if (divider != null) {
            divider.setVisibility(mShowDivider ? View.VISIBLE : View.GONE);
            if (mShowDivider) {
                if (ResUtils.hasFeature("tablet")) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
                    params.topMargin = DensityUtils.dpToPx(20.0f);
                    params.bottomMargin = DensityUtils.dpToPx(20.0f);
                    params.leftMargin = DensityUtils.dpToPx(30.0f);
                    params.rightMargin = DensityUtils.dpToPx(30.0f);
                    divider.setLayoutParams(params);
                }
                // Pad devices under 6 inches get zero side margins, and because this runs after
                // the tablet block it wins when both apply.
                if (ReflectUtils.isPadDevice() && DisplayUtils.getScreenInches(appContext) < 6.0d) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
                    params.leftMargin = DensityUtils.dpToPx(0.0f);
                    params.rightMargin = DensityUtils.dpToPx(0.0f);
                    divider.setLayoutParams(params);
                }
            }
            // Focus and accessibility are disabled whether or not the divider is visible, so
            // screen readers skip it.
            divider.setFocusable(false);
            divider.setFocusableInTouchMode(false);
            divider.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        // When the layout has no VListHeading, the plain title TextView is colored instead in the
        // else branch.
        if (headView instanceof VListHeading) {
            VListHeading heading = (VListHeading) headView;
            headingView = heading;
            // The heading stays visible if a title, loading indicator, summary or widget is
            // present. Only when all four are absent is it hidden and taken out of focus and
            // accessibility.
            if (!TextUtils.isEmpty(title) || loading || !TextUtils.isEmpty(getSummary()) || showWidget) {
                heading.setVisibility(View.VISIBLE);
                headingView.setAccessibilityHeading(true);
            } else {
                headingView.setFocusable(false);
                headingView.setFocusableInTouchMode(false);
                headingView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                heading.setVisibility(View.GONE);
            }
            heading.setTitle(title);
            if (loading) {
                heading.setLoadingVisible(true);
            } else {
                heading.setLoadingVisible(false);
            }
            heading.setSummary(getSummary());

            // Once widgetView is set, it is handed to the heading on every bind. Otherwise a
            // non-zero layout id is inflated with appContext and no parent, and inflatedLayoutRes
            // records it so the same id is not inflated twice.
            if (showWidget) {
                if (widgetView != null) {
                    heading.onEvent(4, widgetView);
                } else if (layoutId != 0) {
                    if (inflatedLayoutRes != layoutId) {
                        inflatedLayoutRes = layoutId;
                        widgetView = LayoutInflater.from(appContext).inflate(inflatedLayoutRes, null);
                        heading.onEvent(4, widgetView);
                    }
                } else {
                    heading.setWidgetType(2);
                }
            } else {
                heading.setWidgetType(1);
            }

            // -1 skips setCardColor; any other mode is applied again on each bind.
            if (cardColorMode != -1) {
                setCardColor(cardColorMode);
            }

            // With the ROM style on, the title color comes from a resource id that
            // ColorRomUtils.getRomResId resolves, starting from the library's heading title color.
            if (useRomStyle && heading.getTitleView() != null) {
                TextView headTitle = heading.getTitleView();
                int colorResId = com.torviria.widget.listitem.R.color.torviria_vlistitem_heading_title_color_rom13_0;
                int rid = ColorRomUtils.getRomResId(appContext, colorResId, true, "vigour_preference_summary_ex_text_color",
                        "color", "vivo");
                headTitle.setTextColor(ResUtils.getColorStateList(appContext, rid));
            }
        } else {
            // Without a VListHeading, the standard title, when present, gets dynamic coloring
            // through PrefTextColorCallback.
            TextView headTitle = (TextView) holder.findViewById(android.R.id.title);
            if (headTitle != null) {
                DynamicColorUtils.setupDynamicColor(appContext, true,
                        new PrefTextColorCallback(appContext, headTitle), 0);
            }
        }
        // Card groups hide the divider even if the block above showed it. An empty title keeps the
        // heading visible at a fixed headingHeight with no top margin. A title gives WRAP_CONTENT,
        // headingMinHeight and headingTopMargin instead.
        if (isCardGroup) {
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(title) && headingView != null) {
                headingView.setVisibility(View.VISIBLE);
                headingView.setMinimumHeight(headingHeight);
                // The heading's parent must use LinearLayout.LayoutParams, or this cast throws.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headingView.getLayoutParams();
                params.height = headingHeight;
                params.topMargin = 0;
                headingView.setLayoutParams(params);
            } else if (!TextUtils.isEmpty(title) && headingView != null) {
                headingView.setMinimumHeight(headingMinHeight);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headingView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.topMargin = headingTopMargin;
                headingView.setLayoutParams(params);
            } else if (headingView != null) {
                headingView.setMinimumHeight(headingMinHeight);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headingView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.topMargin = 0;
                headingView.setLayoutParams(params);
            }
            if (headingView != null) {
                // Side margins are 10 dp on tablets and 4 dp otherwise.
                headingView.setMarginStartAndEnd(DensityUtils.dpToPx(ResUtils.hasFeature("tablet") ? 10.0f : 4.0f));
            }
        }
        // Card types are recomputed on each bind, so children shown or hidden since the last bind
        // get their current position.
        initCardStyle();
        updateCardRadius(-1);
    }

    // 初始化圆角化
    @Override
    public final void initCardStyle() {
        // Non-card groups return early and leave their children's card types untouched.
        if (!isCardGroup) {
            if (LogUtils.DEBUG) {
                LogUtils.d("vandroidxpreference_6.0.1.2_PreferenceCategory", title + " initCardStyle fail : is not cardGroup");
            }
            return;
        }
        // cardPreferences is cleared and refilled while holding a lock on this object. It keeps
        // the children that are visible and not hidden, in their order in preferences.
        synchronized (this) {
            if (cardPreferences != null) {
                cardPreferences.clear();
            }
            for (int i = 0; i < preferences.size(); i++) {
                Preference p = preferences.get(i);
                if (p.visible && !p.hidden) {
                    cardPreferences.add(p);
                }
            }
        }
        if (LogUtils.DEBUG) {
            PreferenceLog.appendAndLog(new StringBuilder().append(title).append(" initCardStyle isCardGroup:").append(isCardGroup)
                    .append(",count=").append(preferences.size()).append(",visibleCount=").append(cardPreferences.size())
                    .append(",mListContentSAEMargin=").append(listContentSAEMargin).append(",mCardRadius="), cardRadius,
                    "vandroidxpreference_6.0.1.2_PreferenceCategory");
        }
        int totalCount = cardPreferences.size();
        try {
            // Nothing is assigned when no child is visible.
            if (cardPreferences.size() == 0 || !isCardGroup) {
                return;
            }
            // Card types: 1 single, 2 top, 3 bottom, 4 middle
            if (cardPreferences.size() == 1) {
                getPreference(0).setCardType(1);
            } else if (cardPreferences.size() == 2) {
                getPreference(0).setCardType(2);
                getPreference(1).setCardType(3);
            } else {
                // Example with five visible children: positions 0 to 4 get 2, 4, 4, 4, 3, that is,
                // top, three middles, bottom.
                getPreference(0).setCardType(2);
                for (int i = 1; i < cardPreferences.size() - 1; i++) {
                    getPreference(i).setCardType(4);
                }
                getPreference(cardPreferences.size() - 1).setCardType(3);
                if (LogUtils.DEBUG) {
                    for (int i = 0; i < cardPreferences.size(); i++) {
                        LogUtils.d("vandroidxpreference_6.0.1.2_PreferenceCategory", getPreference(i).title
                                + " getCardType:" + getPreference(i).cardType + ",order=" + order);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Each position gets the group's listContentSAEMargin and cardRadius, with the radius
        // written to both cardRadius and cardInnerRadius. groupOrder is copied only when
        // UserStatement.groupOrderEnabled is set. This loop runs even if type assignment threw,
        // because the catch above swallows it, and null results from getPreference are skipped.
        for (int i = 0; i < cardPreferences.size(); i++) {
            CardPreference preference = getPreference(i);
            if (preference != null) {
                preference.listContentSAEMargin = listContentSAEMargin;
                if (UserStatement.groupOrderEnabled) {
                    preference.groupOrder = groupOrder;
                }
                preference.cardInnerRadius = preference.cardRadius = cardRadius;
            }
        }
    }

}
