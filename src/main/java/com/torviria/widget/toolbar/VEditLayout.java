/*
 * Hosts the edit-mode bar of a VToolbar: a left and a right VEditButtonViewGroup, a center title,
 * an optional subtitle created on its first non-empty text, and an optional custom title view that
 * takes the title's place. The constructor loads colour resource ids and dimensions before it
 * creates the title and buttons, so the first colour lookup already uses the loaded ids. onMeasure
 * sizes the buttons before the title views because a title's width is the net width minus twice
 * the wider button. onLayout places the buttons first because start-aligned titles are positioned
 * against the left button's edges. Colours are re-applied by passing this layout to
 * ToolbarHelper.applySystemColor, and the colour callbacks reset the title and subtitle from the
 * stored resource ids.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.view.VEditButtonViewGroup;
import androidx.appcompat.widget.view.VEditTitleTextView;
import androidx.appcompat.widget.view.VToolbarFrameLayoutMergVCheckBox;
import androidx.preference.CommonCalls;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.core.utils.ViewMotionUtils;

import app.collapse.DebugConfig;
import common.TitleTextStyle;
import app.ui.theme.CompatUtils;
import app.sps.DisplayUtils;
import app.symbol.LayoutRequestRunnable;
import app.symbol.LayoutSpec;
import app.symbol.ToolbarHelper;
import app.util2.ReflectUtils;
import app.ui.text.LayoutUtils;
import app.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 此类为复合类工具，除了布局本身工具类，还负责中间区域的所有样式变化工具类
 */
public class VEditLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VEditLayout";
    public VEditButtonViewGroup mLeftButton;
    public VEditButtonViewGroup mRightButton;
    public VEditTitleTextView mTitleTextView;
    public View mCustomTitleView;  //自定义titleView，仅用来做setEditCustomTitleView
    private VEditTitleTextView mSubtitleTextView; //副标题
    /**
     * Both colour ids stay Resources.ID_NULL until loadThemeColorFromAttrs fills them;
     * initDefStyle runs that before ensureChildViews_initStep0 reads mTitleTextColorResId for the
     * title's first colour.
     */
    private int mTitleTextColorResId = Resources.ID_NULL;
    private int mSubTitleTextColorResId = Resources.ID_NULL;
    /**
     * Recomputed at the start of every layoutChildTitle_Sub call from ToolbarHelper, depending on
     * whether the subtitle is currently visible.
     */
    private int mTitleAndSubtitleVerMargin; //主标题和副标题之间的间隔
    /**
     * Also recomputed per layout pass; it shifts the title and subtitle together, and only when
     * both are shown.
     */
    private int mTitleAndSubtitleVerOffset; //主标题和副标题垂直偏移量
    /**
     * Added to the centered top of both buttons in layoutChildBtn; tablets read a separate
     * dimension in initEditlayoutParams.
     */
    private int mDeltaTopBtn; // 左右按钮相对于居中的垂直偏移量

    private final boolean showHighlightLine = false; // 是否显示底部高亮分割线
    private Paint mPaint; //底边高亮分割线绘制使用变量
    // ---------底边高亮分割线状态控制使用变量-----------
    private int mSecondTitleHorLineHeight;
    /**
     * Changed through setSecondTitleHorLineColor, which invalidates, or
     * updateSecondTitleHorLineColor, which also resets both alpha fields and does not invalidate.
     */
    private int mSecondTitleHorLineColor;

    /**
     * Starts from a boolean resource in initDefStyle, falling back to false, and is toggled by
     * setSecondTitleHorLineVisibility.
     */
    private boolean drawInEdit; // 是否在编辑模式下划线
    /**
     * The origin alpha is the colour's own alpha channel; the current alpha is a 0..1 fraction of
     * it, e.g. origin 200 with fraction 0.5 gives 100.
     */
    private int mOriginAlphaSecondTitleHorLine;
    private int mCurAlphaSecondTitleHorLine;

    /**
     * Drives both the title gravity and the horizontal placement in layoutChildTitle_Sub: centered
     * on the full width when true, otherwise against the left button.
     */
    private boolean isTitleCenter;

    private boolean isApplyGlobalTheme = false;
    /**
     * Owner toolbar, queried for clickability, ROM version, device type, colour policy and the
     * title callback; the constructor dereferences it, so it must not be null.
     */
    private final VToolbar mVToolbar;
    private final Context mContext;

    // 记录夜间模式标识
    private int mCurrentUiMode;
    // 支持只显示数字
    private boolean mOnlysShowNumber = false;
    /**
     * Last text given to setCenterTitleText, or the digits that showTitleWithNumber substituted;
     * checkIfOnlyShowNumbers reads it after every layout, and setEditOnlyShowNumber re-applies it.
     */
    private CharSequence mLastTitleContent;
    /**
     * When non-null, refreshCenterTitleEllpsized leaves the title's ellipsize alone so the
     * caller's choice is kept.
     */
    private TextUtils.TruncateAt centerTitleEllpsizedCustom;

    /**
     * The call order below matters: layout parameters and the button offset first, then colour ids
     * from attributes, then the child views that consume those ids.
     */
    public VEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vtoolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        isApplyGlobalTheme = vtoolbar.isApplyGlobalTheme();
        mVToolbar = vtoolbar;
        // 记录夜间模式标识
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The initial centered or start alignment comes from a device default and can later be
        // changed with setEditTitleCenter.
        isTitleCenter = DisplayUtils.isTitleCenterDefault(context);
        initEditlayoutParams();
        initDefStyle(attrs);
        ensureChildViews_initStep0();
    }

    /**
     * 设置左右按钮组的UI模式
     * @param isLeftOrRight 左右按钮
     * @param uiMode 按钮组UI模式
     */
    public void setEditButtonGroupUIMode(boolean isLeftOrRight, int uiMode) {
        // The group is forced visible before its mode changes, so switching the mode also reveals
        // a button that was hidden.
        VToolbarFrameLayoutMergVCheckBox vToolbarViewGroup = getVEditButtonViewGroup(isLeftOrRight);
        if (vToolbarViewGroup == null) {
            return;
        }
        setEditButtonVisibility(isLeftOrRight, View.VISIBLE);
        vToolbarViewGroup.setViewGroupUIMode(uiMode);
    }

    /**
     * Changes the mode of the button's inner menu view, which is separate from the group mode set
     * by setEditButtonGroupUIMode.
     */
    public void setEditBtnViewUIMode(boolean isLeft, int uiMode) {
        if (isLeft) {
            mLeftButton.setCurMenuViewUIMode(uiMode);
        } else {
            mRightButton.setCurMenuViewUIMode(uiMode);
        }
    }

    public int getLeftButtonViewUIMode() {
        return getEditBtnViewUIMode(true);
    }

    public int getRightButtonViewUIMode() {
        return getEditBtnViewUIMode(false);
    }

    public int getEditBtnViewUIMode(boolean isLeft) {
        if (isLeft) {
            return mLeftButton.getEditBtnViewUIMode();
        } else {
            return mRightButton.getEditBtnViewUIMode();
        }
    }

    /**
     * Returns 0 when no group is found; otherwise the group's current mode.
     */
    public int getEditButtonGroupUIMode(boolean isLeftOrRight) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(isLeftOrRight);
        if (vEditButtonViewGroup == null) {
            return 0;
        }
        return vEditButtonViewGroup.getViewGroupUIMode();
    }

    /** 设置左按钮透明度 */
    public void setLeftButtonAlpha(float a) {
        mLeftButton.setAlpha(a);
    }
    /*** 右边按钮透明度 */
    public void setRightButtonAlpha(float a) {
        mRightButton.setAlpha(a);
    }

    public void setCenterTitleShadowLayer(float radius, float dx, float dy, int color) {
        mTitleTextView.setShadowLayer(radius, dx, dy, color);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the toolbar reports its content as not clickable, a touch that lands inside either
        // button is intercepted; returning true hands the gesture to this layout, so the button
        // never receives it. Touches on the title still go through the normal dispatch.
        if (!mVToolbar.isVToolbarContentCanClick() && (ToolbarHelper.isTouchInsideView(mLeftButton, event) || ToolbarHelper.isTouchInsideView(mRightButton, event))) {
            LogUtils.e("Intercept MotionEvent, vtoolbar subview is not clickable.");
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 左右按钮可能改变，这里只是初始化两个button控件，通过内部ViewGroup包裹保持步骤一致
     */
    private void ensureChildViews_initStep0() {
        // This padding becomes the title's top and bottom padding and so sets its height; it is
        // dropped to zero when text auto-size is supported and the locale is Burmese.
        int padding = ViewFinder.getDimensionSizeSafe(mContext, R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5);
        if (DisplayUtils.isTextAutoSizeSupported(this.getContext()) && ViewFinder.isBurmeseLocale(this.getContext())) {
            padding = 0;
        }
        // centerTitle
        mTitleTextView = new VEditTitleTextView(mContext, null, R.attr.vToolBarEditCenterTitleStyle);
        // Children are added title first, then left, then right, which fixes their child indexes;
        // the subtitle and a custom title view are appended later.
        mTitleTextView.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        ViewColorUtils.setGravity(isTitleCenter ? Gravity.CENTER : Gravity.START, mTitleTextView);
        // Font scale levels are applied before the default text size is chosen so the size refresh
        // works with the toolbar's scaling in place.
        ToolbarHelper.applyFontScaleLevels(mVToolbar, this);
        // Passing true is required; refreshTitleViewDefaultTextSize does nothing when given false.
        refreshTitleViewDefaultTextSize(true); // refresh default text size
        // color use default first. wait set color
        ViewColorUtils.setTextColor(mTitleTextView, ViewFinder.getColorSafe(mContext, mTitleTextColorResId));
        // padding控制高度
        mTitleTextView.setPadding(mTitleTextView.getPaddingLeft(), padding, getPaddingRight(), padding);
        // The maximum line count comes from an integer resource rather than a single-line setting,
        // so long titles can wrap before ellipsizing.
        mTitleTextView.setMaxLines(ViewFinder.getIntegerSafe(mContext, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));
        // The title is still empty here, so no digit is found and END truncation is chosen.
        refreshCenterTitleEllpsized();
        LayoutParams centerParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(mTitleTextView, centerParam);
        // left button
        mLeftButton = new VEditButtonViewGroup(mContext, mVToolbar);
        mLeftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        LayoutParams leftButtonParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(mLeftButton, leftButtonParam);
        // right button
        mRightButton = new VEditButtonViewGroup(mContext, mVToolbar);
        mRightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        LayoutParams rightButtonParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(mRightButton, rightButtonParam);
    }

    /**
     * Picks MIDDLE truncation when the title contains any digit, so counts survive at both ends,
     * e.g. "12 items selected" keeps the number; text without digits, such as "Edit", uses END. It
     * does nothing while a custom truncation is set.
     */
    private void refreshCenterTitleEllpsized() {
        if (mTitleTextView != null && centerTitleEllpsizedCustom == null) {
            CharSequence currentContent = mTitleTextView.getText();
            // The digit pattern is compiled once into the shared static LayoutUtils.numberPattern
            // and reused by later calls.
            if (LayoutUtils.numberPattern == null) {
                LayoutUtils.numberPattern = Pattern.compile("\\d");
            }
            if (LayoutUtils.numberPattern.matcher(currentContent).find()) {
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    private void initDefStyle(AttributeSet attrs) {
        int drawInEditResId = R.bool.torviria_vtoolbar_drawInEdit_rom13_5;
        boolean drawInEditValue;
        try {
            // An invalid resource id or any exception during the lookup leaves drawInEdit false
            // instead of failing construction.
            if (ViewFinder.isValidResourceId(drawInEditResId)) {
                drawInEditValue = mContext.getResources().getBoolean(drawInEditResId);
            } else {
                drawInEditValue = false;
            }
        } catch (Exception e) {
            drawInEditValue = false;
        }
        this.drawInEdit = drawInEditValue;
        mSecondTitleHorLineHeight = ViewFinder.getDimensionSizeSafe(mContext, R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        // 底部高亮分割线
        mPaint = new Paint();
        mPaint.setDither(true);//防抖动
        mPaint.setAntiAlias(true);//消除锯齿
        //loadThemeColorFromAttrs
        {
            // Reads the edit center title style, loads the title and subtitle colour ids without
            // applying system colours yet (false), then recycles the array it obtained.
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
            loadThemeColorFromAttrs(typedArray, false);
            typedArray.recycle();
        }
    }

    private void initEditlayoutParams() {
        // Tablets use their own vertical offset dimension for the buttons; everything else uses
        // the phone dimension.
        mDeltaTopBtn = ViewFinder.getDimensionSizeSafe(mContext, ViewFinder.isDeviceType("tablet")?R.dimen.torviria_vtoolbar_padtablet_editbtn_delta_veroffset_rom13_5:R.dimen.torviria_vtoolbar_editbtn_delta_veroffset_rom13_5);
        // The layout starts GONE and fills its parent once shown.
        setVisibility(GONE);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A ViewGroup skips onDraw by default; clearing this flag lets onDraw run.
        setWillNotDraw(false);
        setId(R.id.torviria_vtoolbar_veditlayout_container_rom14_0);
        setBackground(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ToolbarHelper.applyFontScaleLevels(mVToolbar, this);
        // With clipping off, children can draw past this layout's bounds, e.g. buttons moved by
        // mDeltaTopBtn or a title placed at a negative top when height is short.
        this.setClipChildren(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        refreshCenterTitleEllpsized();
        // 夜间模式变化时刷新相关的色值
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Colours are re-applied only when the toolbar follows configuration changes and the night
        // bits actually changed; the stored mode is updated first so a later change with the same
        // mode does nothing.
        if(mVToolbar.isNightModeFollowwConfigurationChange() && mCurrentUiMode != newUiMode){
            mCurrentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            ToolbarHelper.applySystemColor(mContext, mVToolbar, this);
        }
        ToolbarHelper.applyFontScaleLevels(mVToolbar, this);
    }

    /**
     * 从属性中加载主副标题颜色
     */
    public void loadThemeColorFromAttrs(TypedArray a, boolean isApplySystem) {
        // When a TypedArray is passed in, the caller owns and recycles it; when null, this method
        // obtains one from the default style and recycles it itself.
        TypedArray typedArray = a;
        if (a == null) {
            typedArray = mContext.obtainStyledAttributes(null, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
        }
        // The title colour starts from the style's textColor with a default resource, and
        // ToolbarHelper.getTitleTextColor can substitute a toolbar-specific id.
        mTitleTextColorResId = ToolbarHelper.getTitleTextColor(mVToolbar, typedArray.getResourceId(R.styleable.VToolbarTitleView_android_textColor, R.color.torviria_vtoolbar_title_text_color_rom13_5));
        // The subtitle colour ignores the attributes and comes from ToolbarHelper with its own
        // default resource.
        mSubTitleTextColorResId = ToolbarHelper.getSubtitleTextColor(mVToolbar, R.color.torviria_vtoolbar_subtitle_text_color_rom15_0);

        if (a == null) {
            typedArray.recycle();
        }
        // With true, the loaded ids are applied immediately; the constructor passes false because
        // the views are not created yet.
        if (isApplySystem) {
            ToolbarHelper.applySystemColor(mContext, mVToolbar, this);
        }
    }

    public final void refreshTalkback() {
        // Announcements are read from the layout itself: the layout and both buttons are
        // focusable, the title is not, and the title's text is merged into this layout's content
        // description instead.
        View contentView = mCustomTitleView == null ? mTitleTextView : mCustomTitleView;
        ViewColorUtils.setViewFocusable(this, true);
        ViewColorUtils.setViewFocusable(contentView, false);
        ViewColorUtils.setViewFocusable(mSubtitleTextView, false);
        ViewColorUtils.setViewFocusable(mLeftButton, true);
        ViewColorUtils.setViewFocusable(mRightButton, true);

        ViewColorUtils.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES, mLeftButton);
        ViewColorUtils.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES, mRightButton);
        ViewColorUtils.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO, contentView);

        // Starts empty so the first non-blank child text becomes the head and later texts are
        // joined after a comma.
        CharSequence talkbackText = "";
        List<View> views = new ArrayList<>();
        // A visible custom title view replaces the built-in title and subtitle; otherwise the
        // title and subtitle are read in that order.
        if(shouldLayout(mCustomTitleView)){
            views.add(contentView);
        } else if (shouldLayout(mTitleTextView)) {
            views.add(mTitleTextView);
            views.add(mSubtitleTextView);
        }
        for(int i = 0; i < views.size(); i++){
            View view = (View) CompatUtils.getListItem(i, views);
            if (shouldLayout(view)) {
                CharSequence childText = ViewColorUtils.getAccessibilityText(view);
                // Each text is turned into a String before the blank check, and blank texts are
                // skipped; e.g. title "2 selected" and subtitle "Photos" give "2 selected,Photos".
                if (!LayoutUtils.isBlank(""+childText)) {
                    if (LayoutUtils.isBlank(""+talkbackText)) {
                        talkbackText = childText;
                    } else {
                        talkbackText = talkbackText + "," + childText;
                    }
                }
            }
        }
        this.setContentDescription(talkbackText);
    }

    /**
     * 自定义测量方法
     */
    @Override
    public void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Hidden or detached children are not measured and keep their previous measured size.
        if (!shouldLayout(child)) {
            return;
        }
        int widthSize = MeasureSpec.getSize(parentWidthMeasureSpec);
        int heightSize = MeasureSpec.getSize(parentHeightMeasureSpec);
        // 此处需要根据父布局的padding值进行相对应的屏蔽，让子控件参与测量的宽高为净宽高
        int[] paddingSize = {getPaddingStart(), getPaddingEnd()};
        // Horizontal size uses start and end padding, while vertical size uses the pair returned
        // by ViewColorUtils.getVerticalPadding.
        int[] paddingSize_Cut_SysInsets = ViewColorUtils.getVerticalPadding(this);
        int childUseWidth = widthSize - paddingSize[0] - paddingSize[1];
        int childUseHeight = heightSize - paddingSize_Cut_SysInsets[0] - paddingSize_Cut_SysInsets[1];
        // 获取左右边距数值
        int[] marginSize = {0,0};
        {
            // The child's start and end margins are only used for the buttons, as the padding
            // argument of getChildMeasureSpec.
            Rect childRect = ViewColorUtils.getMarginRect(child);
            marginSize[0] = childRect.left;//int start
            marginSize[1] = childRect.right;//int end
        }
        LayoutParams childLp = child.getLayoutParams();
        // Every child gets an EXACTLY net-height spec resolved against its own layout height, so
        // WRAP_CONTENT children become AT_MOST that height.
        int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childUseHeight, MeasureSpec.EXACTLY), 0, childLp.height);
        int childWidthSpec;
        // Title-type children lose twice the wider button width so a centered title never reaches
        // either button; e.g. net 1000 with buttons 200 and 260 leaves 480. This relies on
        // onMeasure measuring both buttons first.
        if (child == mTitleTextView || child == mSubtitleTextView || child == mCustomTitleView) {
            childUseWidth = childUseWidth - (Math.max(mLeftButton.getMeasuredWidth(), mRightButton.getMeasuredWidth()) * 2);
            // The same width is stored as the view's max width, which showTitleWithNumber later
            // reads to decide whether to shorten the text.
            ViewColorUtils.setMaxWidth(childUseWidth, child);
            // A negative width means the buttons take more than the space; another layout is
            // scheduled on the next frame to retry once sizes settle.
            if (childUseWidth < 0) {
                requestLayoutNextFrame();
            }
            childWidthSpec = MeasureSpec.makeMeasureSpec(childUseWidth, MeasureSpec.EXACTLY);
            // With WRAP_CONTENT this turns the EXACTLY spec into AT_MOST, so a short title can
            // still measure smaller than the 480 of the example.
            childWidthSpec = getChildMeasureSpec(childWidthSpec, 0, childLp.width);
            child.measure(childWidthSpec, childHeightSpec);
        }
        else { // 左右按钮：控制子view 固定宽度，使子view展现对应的省略样式
            // Both buttons get the same cap, the larger of the two computed caps, and their inner
            // view is capped too so long labels ellipsize instead of growing.
            int buttonMaxWidth = getButtonWidth_setMaxWidth();
            ((VEditButtonViewGroup) child).setChildViewMaxWidth(buttonMaxWidth);
            childWidthSpec = MeasureSpec.makeMeasureSpec(buttonMaxWidth, MeasureSpec.EXACTLY);
            childWidthSpec = getChildMeasureSpec(childWidthSpec, marginSize[0]+marginSize[1], childLp.width);
            child.measure(childWidthSpec, childHeightSpec);
            // If two buttons at the cap cannot fit beside each other in the net width, another
            // layout pass is scheduled for the next frame.
            if (buttonMaxWidth * 2 > childUseWidth) {
                requestLayoutNextFrame();
            }
        }
    }

    private void requestLayoutNextFrame() {
        // An invalid view gets no retry; otherwise the request is posted for the next animation
        // frame rather than issued inside measurement.
        if(!ViewColorUtils.isViewValid(this)){
            return;
        }
        this.postOnAnimation(new LayoutRequestRunnable(this, 0));
    }

    /**
     * Each visible button may use 30% of the reference width minus this layout's margins and the
     * button's padding, plus that padding back; e.g. width 1080, no margins, padding 40 gives
     * round(1040 × 0.3) + 40 = 352. The larger cap is returned, 0 when neither button is visible.
     */
    private int getButtonWidth_setMaxWidth() {
        int[] marginSize = {0,0};
        {
            Rect childRect = ViewColorUtils.getMarginRect(this);
            marginSize[0] = childRect.left;//int start
            marginSize[1] = childRect.right;//int end
        }
        int leftTempMax = 0;
        int rightTempMax = 0;
        // The reference width falls back from the toolbar's laid-out width to its measured width,
        // and finally to this layout's measured width plus its margins.
        int curW = mVToolbar.getWidth();
        if(curW <= 0){
            curW = mVToolbar.getMeasuredWidth();
        }
        if(curW <= 0) {
            curW = getMeasuredWidth() + marginSize[0] + marginSize[1];
        }
        // 按钮最大宽度取可用宽度的30%，再加上按钮自身的左右内边距
        if (shouldLayout(mLeftButton)) {
            leftTempMax = mLeftButton.getCurChildPaddingStartEndCount();
            leftTempMax = Math.round((curW - (marginSize[0] + marginSize[1] + leftTempMax)) * 0.3f) + mLeftButton.getCurChildPaddingStartEndCount();
        }
        if (shouldLayout(mRightButton)) {
            rightTempMax = mRightButton.getCurChildPaddingStartEndCount();
            rightTempMax = Math.round((curW - (marginSize[0] + marginSize[1] + rightTempMax)) * 0.3f) + mRightButton.getCurChildPaddingStartEndCount();
        }
        return Math.max(leftTempMax,rightTempMax);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure settles this layout's own size first; the measureChild calls below then
        // use the parent specs directly.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Buttons are measured before the title views because measureChild subtracts the buttons'
        // measured widths from the title width.
        measureChild(mLeftButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRightButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(mTitleTextView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mSubtitleTextView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mCustomTitleView, widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutChildBtn(View child) {
        if (!shouldLayout(child)) {
            return;
        }
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        final int parentLeftPadding = getPaddingLeft();
        final int parentRightPadding = getPaddingRight();
        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        Rect childRect = new Rect();
        // Buttons are centered vertically and then moved by mDeltaTopBtn, e.g. parent 160, button
        // 100 gives top 30 plus the offset.
        childRect.top = (parentHeight - childHeight) / 2 + mDeltaTopBtn;
        childRect.bottom = childRect.top + childHeight;
        boolean isLtr = (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR);
        // The left button sits on the start side: the left padding edge in LTR, the right padding
        // edge in RTL; the right button mirrors this.
        if (child == mLeftButton) {
            childRect.left = isLtr ? parentLeftPadding : (parentWidth - parentRightPadding - childWidth);
            childRect.right = isLtr ? (parentLeftPadding + childWidth) : (parentWidth - parentRightPadding);
        } else if (child == mRightButton) {
            childRect.left = isLtr ? parentWidth - parentRightPadding - childWidth : parentLeftPadding;
            childRect.right = isLtr ? parentWidth - parentRightPadding : parentLeftPadding + childWidth;
        }
        child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
    }

    private void layoutChildTitle_Sub(View child) {
        if (!shouldLayout(child)) {
            return;
        }
        final boolean hasTitleView = shouldLayout(mTitleTextView);
        final boolean secondTitleViewVisible = shouldLayout(mSubtitleTextView);
        final boolean customViewVisible = shouldLayout(mCustomTitleView);
        {
            // The gap and offset are refreshed here so they follow whether the subtitle is visible
            // in this pass.
            mTitleAndSubtitleVerMargin = ToolbarHelper.getTitleSubtitleOffset(mVToolbar, secondTitleViewVisible);
            Context context = mVToolbar.getContext();
            // Overseas builds use an edit-mode offset dimension picked by ROM version; other
            // builds use a different lookup.
            mTitleAndSubtitleVerOffset = ReflectUtils.isOverSeas()
                    ? ViewFinder.getDimensionOffsetSafe(context, mVToolbar.getRomVersion() >= 7.0 ? R.dimen.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos7_0 : R.dimen.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos6_0)
                    : ViewFinder.getDimensionOffsetSafe(context, 0);
        }
        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        Rect childRect = new Rect();

        // Stacked mode is used only when the subtitle is visible together with the title or a
        // custom title view.
        if (secondTitleViewVisible && (hasTitleView || customViewVisible)) {
            // 主副标题同时显示
            View titleView = mCustomTitleView == null ? mTitleTextView : mCustomTitleView;
            // The centered block is title height plus gap plus subtitle height.
            int titleHeightWithMargin = ViewColorUtils.getMeasuredSize(titleView)[1] + mTitleAndSubtitleVerMargin;
            int subTitleHeight = ViewColorUtils.getMeasuredSize(mSubtitleTextView)[1];
            int totalHeight = titleHeightWithMargin + subTitleHeight;
            float textLineHeight = ToolbarHelper.getTextLineHeight(mVToolbar, titleView);
            // If the block is taller than the layout, it starts above the top by 13% of a text
            // line, e.g. a 60 px line gives top -7; otherwise it is centered, e.g. parent 200 and
            // block 150 give top 25.
            if (textLineHeight != 0 && parentHeight < totalHeight) {
                // 高度不足时整体上移
                childRect.top = 0 - (int) (0.13f * textLineHeight);
            } else {
                childRect.top = Math.round((parentHeight - totalHeight) / 2.0f);
            }
            if (child == mTitleTextView || child == mCustomTitleView) {
                childRect.bottom = childRect.top + childHeight;
            } else if (child == mSubtitleTextView) {
                // The subtitle's position depends on whether a line height is known and whether
                // the block fits.
                if (textLineHeight != 0) {
                    if (parentHeight < totalHeight) {
                        childRect.top += Math.max(parentHeight - subTitleHeight, (int) (textLineHeight * 1.25f));
                    } else {
                        // When it fits, the subtitle starts at the title's measured height below
                        // the block top; the gap counted in the centering is not added here.
                        childRect.top += ViewColorUtils.getMeasuredSize(titleView)[1];
                    }
                } else {
                    // Without a line height, the subtitle sits below the title plus the gap.
                    childRect.top = childRect.top + ViewColorUtils.getMeasuredSize(titleView)[1] + mTitleAndSubtitleVerMargin;
                }
                childRect.bottom = childRect.top + childHeight;
            }
            // The shared offset moves whichever of the stacked views this call is placing, so
            // title and subtitle stay aligned.
            childRect.offset(0, mTitleAndSubtitleVerOffset);
        } else {
            // A lone title, subtitle or custom view is centered vertically on its own height.
            childRect.top = Math.round((parentHeight - childHeight) / 2.0f);
            childRect.bottom = childRect.top + childHeight;
            childRect.offset(0, 0);
        }

        // Centered titles are centered on the full layout width, not the space between the
        // buttons; e.g. width 1080 and title 480 give 300 to 780. The width cap from measureChild
        // keeps this clear of the buttons.
        if (isTitleCenter) {  //居中模式
            float assumeTitleX = (parentWidth - childWidth) * 0.5f;
            childRect.left = Math.round(assumeTitleX);
            childRect.right = Math.round((assumeTitleX + childWidth));
        } else { //居左模式
            // Start-aligned titles sit against the left button, so onLayout must place the buttons
            // first.
            boolean isLtr = (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR);
            childRect.left = mLeftButton.getRight();
            childRect.right = childRect.left + childWidth;
            // In RTL the title ends at the left button's left edge instead of starting at its
            // right edge.
            if (!isLtr) {
                childRect.right = mLeftButton.getLeft();
                childRect.left = childRect.right - childWidth;
            }
        }
        child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildBtn(mLeftButton);
        layoutChildBtn(mRightButton);
        layoutChildTitle_Sub(mTitleTextView);
        layoutChildTitle_Sub(mSubtitleTextView);
        layoutChildTitle_Sub(mCustomTitleView);
        // The number check runs after layout, when the title's max width from measurement is in
        // place.
        checkIfOnlyShowNumbers(mLastTitleContent);
    }

    /**
     * Extracts a "n/m" count first, then the first run of digits, e.g. "Selected 3/10 photos"
     * gives "3/10" and "12 items" gives "12". Nothing changes when no digits are found or the
     * digits already make up the whole content.
     */
    private void checkIfOnlyShowNumbers(CharSequence content) {
        if(!mOnlysShowNumber) {
            return;
        }
        String numberText = null;
        if (content != null) {
            Pattern splitNumberPattern = Pattern.compile("\\d+/\\d+");
            Matcher splitNumberMatcher = splitNumberPattern.matcher(content);
            if (splitNumberMatcher != null && splitNumberMatcher.find()) {
                numberText = splitNumberMatcher.group();
            }
        }
        if (numberText == null) {
            if (content != null) {
                Pattern pattern = Pattern.compile("\\d+");
                Matcher numberMatcher = pattern.matcher(content);
                if (numberMatcher != null && numberMatcher.find()) {
                    numberText = numberMatcher.group();
                }
            }
        }
        if (numberText != null && !numberText.contentEquals(content)) {
            showTitleWithNumber(content, numberText);
        }
        LogUtils.d("TAG", "checkIfOnlyShowNumbers");
    }

    private void showTitleWithNumber(CharSequence currentText, String numberText) {
        // The full text is measured with the title's paint and compared with the max width minus
        // horizontal padding; the text is replaced only when it would overflow.
        float measureTextWidth = mTitleTextView.getPaint().measureText(currentText.toString());
        int maxWidth = mTitleTextView.getMaxWidth();
        maxWidth -= mTitleTextView.getPaddingLeft() + mTitleTextView.getPaddingRight();
        if (measureTextWidth > maxWidth) {
            mTitleTextView.setText(numberText);
            // Storing the digits as the last content makes the next layout see content equal to
            // its digits and stop there. The text is set directly, so the title callback and
            // refreshTalkback do not run.
            mLastTitleContent = numberText;
        }
    }

    public void setEditButtonCheckTypeChangedListener(boolean isLeft, LayoutSpec listener) {
        VToolbarFrameLayoutMergVCheckBox vToolbarViewGroup = getVEditButtonViewGroup(isLeft);
        if (vToolbarViewGroup == null) {
            return;
        }
        vToolbarViewGroup.setVCheckTypeChangedListener(listener);
    }

    private void drawTitleTextLine(Canvas canvas) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制底边高亮分割线
        drawTitleTextLine(canvas);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        // Debug builds log every child draw with the canvas, child and drawing time.
        if (DebugConfig.DEBUG) {
            CommonCalls.logJoined("drawChild: sb = ", new StringBuffer()
                    .append(" drawChild = " + more + ";")
                    .append(" canvas = " + LayoutUtils.getSimpleClassNameOrNull(canvas) + "@" + canvas.hashCode() + ";")
                    .append(" child = " + ViewFinder.getViewEntryName(child) + ";")
                    .append(" drawingTime = " + drawingTime + ";"), "VEditLayout");
        }

        // 强制刷新子view绘制
        if(mVToolbar.isDrawableChildInvalidate()){
            // While the toolbar asks for it, each child is invalidated right after it is drawn,
            // which requests another redraw of that child.
            child.invalidate();
        }

        return more;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Colours are re-applied when this layout or an ancestor changes visibility.
        if (mVToolbar != null) {
            ToolbarHelper.applySystemColor(mContext, mVToolbar, this);
        }
    }

    /**
     * Title colour is reset to the stored default only when the toolbar says the edit title uses
     * default colours; the subtitle is reset from its resource id unconditionally.
     */
    @Override
    public void setSystemColorRom13AndLess(float roGetmRomVersion) {
        if (mVToolbar.isEditTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ViewFinder.getColorSafe(mContext, mTitleTextColorResId)));
        }
        ViewColorUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    /**
     * Gates measurement, layout and the talkback text; whether a view counts is decided by
     * ToolbarHelper.isViewAttachedAndVisible.
     */
    public boolean shouldLayout(View v) {
        return ToolbarHelper.isViewAttachedAndVisible(this, v);
    }

    /**
     * Resolves title and subtitle colours the same way as setSystemColorRom13AndLess.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] mCurrentColors) {
        if (mVToolbar.isEditTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ViewFinder.getColorSafe(mContext, mTitleTextColorResId)));
        }
        ViewColorUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    /**
     * Resolves title and subtitle colours the same way as the day-mode callback.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] mCurrentColors) {
        if (mVToolbar.isEditTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ViewFinder.getColorSafe(mContext, mTitleTextColorResId)));
        }
        ViewColorUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    /**
     * Re-runs the system colour pass for the title views before the per-button calls.
     */
    public void resetViewDefColor() {
        ToolbarHelper.applySystemColor(mContext, mVToolbar, this);
        mLeftButton.d();
        mRightButton.d();
    }

    /**
     * Setting the same colour again returns early and skips the invalidate.
     */
    public void setSecondTitleHorLineColor(int color) {
        if (mSecondTitleHorLineColor == color) {
            return;
        }
        mSecondTitleHorLineColor = color;
        invalidate();
    }

    public void setSecondTitleHorLineAlpha(float alpha) {
        // Values outside 0..1 are ignored.
        if (alpha < 0 || alpha > 1) {
            return;
        }
        // The fraction scales the colour's original alpha, e.g. 0.5 of 200 gives 100; an unchanged
        // result skips the invalidate.
        int curAlpha = Math.round(alpha * mOriginAlphaSecondTitleHorLine);
        if (mCurAlphaSecondTitleHorLine == curAlpha) {
            return;
        }
        mCurAlphaSecondTitleHorLine = curAlpha;
        invalidate();
    }

    /**
     * Setting the current state again returns early and skips the invalidate.
     */
    public void setSecondTitleHorLineVisibility(boolean isVisible) {
        if(drawInEdit==isVisible)
        {
            return;
        }
        drawInEdit = isVisible;
        invalidate();
    }

    /**
     * 更新底边高亮分割线颜色
     */
    public void updateSecondTitleHorLineColor(int colorSystem) {
        // Both alpha fields become the colour's alpha, e.g. 0x80FFFFFF gives 128, so a later
        // setSecondTitleHorLineAlpha(1) returns early as unchanged. No invalidate is issued here.
        mSecondTitleHorLineColor = colorSystem;
        mCurAlphaSecondTitleHorLine = mOriginAlphaSecondTitleHorLine = Color.alpha(mSecondTitleHorLineColor);
    }

    /**
     * The runnable is posted on this view with a 200 ms delay.
     */
    public void setTalkbackAutoFoucusDefaultView(){
        // 延迟设置无障碍默认焦点
        postDelayed(new LayoutRequestRunnable(this, 1), 200L);
    }

    /**
     * Returns early when the alignment is unchanged.
     */
    public void setEditTitleCenter(boolean center){
        if(isTitleCenter == center){
            return;
        }
        isTitleCenter = center;

        ViewColorUtils.setGravity(isTitleCenter ? Gravity.CENTER : Gravity.START, mTitleTextView);
        // Zeroes the title's relative padding, including the top and bottom padding given at
        // creation, and does the same for the subtitle.
        ViewColorUtils.setPaddingRelative(mTitleTextView, 0, 0,0,0);
        ViewColorUtils.setGravity(isTitleCenter ? Gravity.CENTER : Gravity.START, mSubtitleTextView);
        ViewColorUtils.setPaddingRelative(mSubtitleTextView, 0, 0,0,0);
        // A new layout pass is needed because horizontal placement in layoutChildTitle_Sub depends
        // on the alignment.
        requestLayout();
    }

    public boolean isEditTitleCenter() {
        return isTitleCenter;
    }

    //region title method
    public void setCenterTitleText(CharSequence centerTitleText) {
        // Stored before anything else so the number check after the next layout works on the
        // caller's full text.
        mLastTitleContent = centerTitleText;
        // Blank text hides the title, which also takes it out of measurement, layout and the
        // talkback text.
        ViewColorUtils.setVisibility(LayoutUtils.isBlank(String.valueOf(centerTitleText))?View.GONE:View.VISIBLE, mTitleTextView);
        // Font weight is set once, on the first text, guarded by a tag on the view.
        ensureCenterTitle_initStep1(mTitleTextView);
        mTitleTextView.setText(centerTitleText);
        // In number-only mode the ellipsize is left alone, since the text may be reduced to digits
        // anyway.
        if(!mOnlysShowNumber) {
            refreshCenterTitleEllpsized();
        }
        // The layout's content description is rebuilt from the new text, and the toolbar is told
        // about the change.
        refreshTalkback();
        mVToolbar.getTitleCallBack().onTitleTextChanged(centerTitleText);
    }

    /**
     * 首次显示标题时初始化字重
     */
    private void ensureCenterTitle_initStep1(TextView centerTitle) {
        if(!ViewColorUtils.isViewValid(centerTitle)){
            return;
        }
        // The tag marks the view as initialised; a later call that finds it true returns without
        // touching the font weight again.
        final int tagKey = R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0;
        Object dValue = ViewColorUtils.getViewTag(tagKey, centerTitle);
        if (LayoutUtils.getBooleanOrDefault(dValue, false)) {
            return;
        }
        ViewColorUtils.setViewTag(tagKey, centerTitle, Boolean.TRUE);
        // The large device type and the region choose the weight; overseas large devices on ROM 16
        // or newer use the ROM-based setter, others the default weight.
        final boolean isLarge = mVToolbar.getResponsiveState().deviceType == 2;
        if (ViewFinder.isDomestic()) {
            ViewMotionUtils.setFontWeight(centerTitle, isLarge ? 700 : 500);
        } else {
            if (isLarge && (mVToolbar.getRomVersion() >= 16.0f)) {
                ViewMotionUtils.setFontWeightByRom(centerTitle, 60);
            } else {
                ViewMotionUtils.setDefaultFontWeight(centerTitle);
            }
        }
    }

    /**
     * Chooses a min and max text-size dimension by region, device type and ROM version; older
     * branches use one dimension for both, so no size range applies.
     */
    public void refreshTitleViewDefaultTextSize(boolean isRefresh) {
        if (!isRefresh) {
            return;
        }
        Context context = mVToolbar.getContext();
        float romVersion = mVToolbar.getRomVersion();
        boolean isLarge = mVToolbar.getResponsiveState().deviceType == 2;
        int[] textSizeResIds = new int[2];
        if (ViewFinder.isDomestic()) {
            if (isLarge) {
                textSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_vos7_0;
                textSizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_vos7_0;
            } else if (romVersion >= 7.0) {
                textSizeResIds[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                textSizeResIds[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_vos7_0;
            } else {
                textSizeResIds[1] = textSizeResIds[0] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
            }
        } else if (isLarge) {
            if (romVersion >= 16.0f) {
                textSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_min_rom16_0;
                textSizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_max_rom16_0;
            } else if (romVersion >= 14.0f) {
                textSizeResIds[1] = textSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
            } else {
                textSizeResIds[1] = textSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
            }
        } else {
            if (romVersion >= 16.0) {
                textSizeResIds[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_min_rom16_0;
                textSizeResIds[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_max_rom16_0;
            } else if (romVersion >= 15.0) {
                textSizeResIds[1] = textSizeResIds[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom15_0;
            } else if (romVersion >= 14.0) {
                textSizeResIds[1] = textSizeResIds[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
            } else {
                textSizeResIds[1] = textSizeResIds[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
            }
        }
        // The fixed size is set to the max; the min-to-max auto-size range is added only when
        // auto-size is supported and the toolbar enables it for this ROM.
        float[] textSizes = {ViewFinder.getDimensionSizeSafe(context, textSizeResIds[0]), ViewFinder.getDimensionSizeSafe(context, textSizeResIds[1])};
        ViewColorUtils.setTextSize(mTitleTextView, 0, textSizes[1]);
        if (DisplayUtils.isTextAutoSizeSupported(context) && mVToolbar.isAutoSizeTextEnableByRom()) {
            ViewColorUtils.setAutoSizeTextRange(mTitleTextView, textSizes);
        }
    }

    /**
     * The layout's combined content description is rebuilt after the title's description changes.
     */
    public void setCenterTitleContentDescription(String contentDescription) {
        mTitleTextView.setContentDescription(contentDescription);
        refreshTalkback();
    }

    public void setCenterTitleTextAppearance(int resId) {
        mTitleTextView.setTextAppearance(mContext, resId);
    }

    /**
     * 回调VToolbar处理颜色
     * @param color 颜色值
     */
    public void setCenterTitleTextColor(int color) {
        // Every title colour change goes through setCenterTitleTextColorFinal, so the toolbar's
        // title callback receives the resulting colours.
        setCenterTitleTextColorFinal(ColorStateList.valueOf(color));
    }

    /**
     * 设置标题颜色并回调给VToolbar
     * @param colorStateList 颜色值
     */
    private void setCenterTitleTextColorFinal(ColorStateList colorStateList) {
        mTitleTextView.setTextColor(colorStateList);
        mVToolbar.getTitleCallBack().onTitleTextColorChanged(mTitleTextView.getTextColors());
    }

    public void setCenterSubTitleText(CharSequence centerText) {
        // Non-empty text creates the subtitle on first use and re-adds it; empty text removes it
        // but keeps the instance for reuse.
        if(!TextUtils.isEmpty(centerText)){
            if(mSubtitleTextView == null){
                mSubtitleTextView = new VEditTitleTextView(mContext, null, 0,0);
                // The subtitle is single-line with END truncation and no font padding, and its
                // size range is chosen by region and device type only once, when it is created.
                mSubtitleTextView.collapsingItem = new TitleTextStyle();
                mSubtitleTextView.setId(R.id.torviria_vtoolbar_normal_sub_title_rom14_0);
                mSubtitleTextView.setSingleLine();
                mSubtitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                mSubtitleTextView.setIncludeFontPadding(false);
                int type = ReflectUtils.isOverSeas() ? 3 : 4;
                mSubtitleTextView.setFontLimitedLevel(type);
                // 副标题默认字号
                Context context = mVToolbar.getContext();
                int[] textSizeResIds = new int[2];
                if (ReflectUtils.isOverSeas()) {
                    if (mVToolbar.getResponsiveState().deviceType == 2) {
                        textSizeResIds[0] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_min_vos7_0;
                        textSizeResIds[1] = R.dimen.torviria_vtoolbar_padtablet_subtitle_text_size_max_vos7_0;
                    } else {
                        textSizeResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
                        textSizeResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
                    }
                } else {
                    textSizeResIds[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
                    textSizeResIds[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
                }
                float[] textSizes = {ViewFinder.getDimensionSizeSafe(context, textSizeResIds[0]), ViewFinder.getDimensionSizeSafe(context, textSizeResIds[1])};
                ViewColorUtils.setTextSize(mSubtitleTextView, 0, textSizes[1]);
                if (DisplayUtils.isTextAutoSizeSupported(context) && mVToolbar.isAutoSizeTextEnableByRom()) {
                    ViewColorUtils.setAutoSizeTextRange(mSubtitleTextView, textSizes);
                }
            }
            // Gravity, padding and font weight are re-applied on every non-empty call, not only on
            // creation.
            ViewColorUtils.setGravity(isTitleCenter ? Gravity.CENTER : Gravity.START, mSubtitleTextView);
            ViewColorUtils.setPaddingRelative(mSubtitleTextView, 0, 0,0,0);
            // 副标题字重
            if (ViewFinder.isDomestic()) {
                ViewMotionUtils.setFontWeight(mSubtitleTextView, 400);
            } else if (mVToolbar.getResponsiveState().deviceType == 2 && mVToolbar.getRomVersion() >= 16.0f) {
                ViewMotionUtils.setFontWeight(mSubtitleTextView, 40);
            } else {
                ViewMotionUtils.setFontWeightByRom(mSubtitleTextView, 40);
            }
            ViewColorUtils.addView(this, mSubtitleTextView, -1, null);
        }else{
            ViewColorUtils.removeView(this,mSubtitleTextView);
        }
        // The text is set even when empty, so a removed subtitle still holds the empty text.
        if(mSubtitleTextView != null){
            mSubtitleTextView.setText(centerText);
        }
        ViewColorUtils.setGravity(isTitleCenter ? Gravity.CENTER : Gravity.START, mSubtitleTextView);
        refreshTalkback();
        if(mTitleTextView != null){
            // The title keeps its font padding only when there is no subtitle text.
            mTitleTextView.setIncludeFontPadding(TextUtils.isEmpty(centerText));
        }
        if (mVToolbar != null) {
            // Colours are re-applied so a newly created subtitle receives its resource colour.
            ToolbarHelper.applySystemColor(mContext, mVToolbar, this);
        }
    }

    /**
     * Returns null until a subtitle has been created.
     */
    public CharSequence getCenterSubTitleViewText() {
        if (mSubtitleTextView == null) {
            return null;
        }
        return mSubtitleTextView.getText();
    }

    public void setCenterSubTitleContentDescription(String contentDescription) {
        ViewColorUtils.setContentDescription(mSubtitleTextView,contentDescription);
    }

    public void setFontScaleLevel_CenterSubTitle(int level) {
        if (mSubtitleTextView == null) return;
        mSubtitleTextView.setFontLimitedLevel(level);
    }
    //========================text========================

    /**
     * 设置标题最大宽度（em）
     */
    public void setMaxEms(int em) {
        mTitleTextView.setMaxEms(em);
    }

    public void setMaxLines(int maxLine) {
        // Zero and negative values are ignored.
        if (maxLine > 0) {
            mTitleTextView.setMaxLines(maxLine);
        }
    }

    public void setCenterTitleEllpsizedCustom(TextUtils.TruncateAt truncateAt) {
        // The custom value is stored even if the title is missing; null returns to the digit-based
        // automatic choice, while a non-null value is applied and blocks later automatic changes.
        centerTitleEllpsizedCustom = truncateAt;
        if(mTitleTextView == null){
            return;
        }
        if(truncateAt == null){
            refreshCenterTitleEllpsized();
        }else{
            mTitleTextView.setEllipsize(truncateAt);
        }
    }

    //region :::Edit Start:::
    public void setLeftButtonText(CharSequence text) {
        setEditBtnText(true, text);
    }

    public void setRightButtonText(CharSequence text) {
        setEditBtnText(false, text);
    }

    public void setLeftButtonContentDescription(String leftButtonContentDescription) {
        setEditBtnContentDes(true, leftButtonContentDescription);
    }

    public void setRightButtonContentDescription(String rightButtonContentDescription) {
        setEditBtnContentDes(false, rightButtonContentDescription);
    }

    public void setLeftButtonStyle(int style_left, int icon_size_left, int icon_padding_left, int text_paddingStartEnd_left) {
        VEditButtonViewGroup parent_parent =  mLeftButton;
        parent_parent.e(style_left, icon_size_left, icon_padding_left, text_paddingStartEnd_left, -1);
    }

    public void setRightButtonStyle(int style_right, int icon_size_right, int icon_padding_right, int text_paddingStartEnd_right) {
        VEditButtonViewGroup parent_parent =  mRightButton;
        parent_parent.e(style_right, icon_size_right, icon_padding_right, -1, text_paddingStartEnd_right);
    }

    /**
     * Returns null when no group is found.
     */
    public Drawable getImageButtonIcon(boolean isLeftOrRight) {
        VEditButtonViewGroup vEditButtonViewGroup = getVEditButtonViewGroup(isLeftOrRight);
        return vEditButtonViewGroup == null ? null : vEditButtonViewGroup.getImageDrawable();
    }

    /**
     * 设置右按钮加载图标的高度
     */
    public void setRightButtonLoadingDrawableHeight(int size) {
        mRightButton.setRightButtonLoadingDrawableHeight(size);
    }

    /**
     * 设置右按钮加载图标的宽度
     * */
    public void setRightButtonLoadingDrawableWidth(int width){
        mRightButton.setButtonLoadingDrawableWidth(width);
    }

    /**
     * 右按钮开始加载动画
     * @param targetdrawable 加载图标
     */
    public void startRightButtonLoading(Drawable targetdrawable){
        // The right button is marked as loading first; if it already shows the target drawable,
        // its text is cleared and the icon animation starts, with nothing more done for a null
        // target. A different drawable is swapped in through the animated setter.
        VToolbarFrameLayoutMergVCheckBox parent_parent = mRightButton;
        ((VEditLayoutButton)parent_parent.b).setIsStartLoading(true);
        if(((VEditLayoutButton)parent_parent.b).getImageDrawable() == targetdrawable){
            if(targetdrawable != null){
                ((VEditLayoutButton)parent_parent.b).setTextWithEmptyCheck(true, "");
                ((VEditLayoutButton)parent_parent.b).startIconAnimation();
            }
        }else{
            ((VEditLayoutButton)parent_parent.b).setImageDrawableByAnim(targetdrawable);
        }
    }
    /**
     * Stops only the icon animation; the text is restored separately by finishRightButtonLoading.
     */
    public void stopRightButtonLoading(){
        ((VEditLayoutButton)mRightButton.b).stopIconAnimation();
    }
    public boolean isRightButtonLoading(){
        return ((VEditLayoutButton)mRightButton.b).isIconAnimating();
    }
    public void restartRightButtonLoading(){
      ((VEditLayoutButton)mRightButton.b).startIconAnimation();
    }
    public void finishRightButtonLoading(CharSequence content){
        ((VEditLayoutButton)mRightButton.b).setTextByAnim(content);
    }

    public void setLeftButtonTextAppearance(int resId) {
        mLeftButton.setButtonAppearance(resId);
    }

    public void setRightButtonTextAppearance(int resId) {
        mRightButton.setButtonAppearance(resId);
    }

    /**
     * The int colour is turned into a state list, and the system-colour default flag is passed as
     * false.
     */
    public void setLeftButtonTextColor(int color) {
        ColorStateList colorStateList = ViewColorUtils.createColorStateList(color);
        setLeftButtonTextColor(colorStateList, false);
    }

    public void setLeftButtonTextColor(ColorStateList csl, boolean defaultLoadSystemColorEnable) {
        ((VEditLayoutButton)mLeftButton.b).setButtonTextColor(csl, defaultLoadSystemColorEnable);
    }

    public void setRightButtonTextColor(int color) {
        ColorStateList colorStateList = ViewColorUtils.createColorStateList(color);
        setRightButtonTextColor(colorStateList, false);
    }

    public void setRightButtonTextColor(ColorStateList csl, boolean defaultLoadSystemColorEnable) {
        ((VEditLayoutButton)mRightButton.b).setButtonTextColor(csl, defaultLoadSystemColorEnable);
    }

    public void setLeftButtonEnable(boolean enable) {
        mLeftButton.setEnabled(enable);
    }

    public void setRightButtonEnable(boolean enable) {
        mRightButton.setEnabled(enable);
    }

    /**
     * @see #setEditButtonClickListener(boolean, View.OnClickListener)
     */
    public void setLeftButtonClickListener(OnClickListener clickListener) {
        setEditButtonClickListener(true, clickListener);
    }

    /**
     * @see #setEditButtonClickListener(boolean, View.OnClickListener)
     */
    public void setRightButtonClickListener(OnClickListener clickListener) {
        setEditButtonClickListener(false, clickListener);
    }

    public void setLeftButtonViewUIMode(int leftUIType) {
        setEditBtnViewUIMode(true, leftUIType);
    }

    public void setRightButtonViewUIMode(int rightUIType) {
        setEditBtnViewUIMode(false, rightUIType);
    }

    public void setLeftButtonVisibility(int visibility) {
        setEditButtonVisibility(true, visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        setEditButtonVisibility(false, visibility);
    }

    public void setLeftButtonBackground(int resId) {
        mLeftButton.setButtonBackground(resId);
    }

    public void setRightButtonBackground(int resId) {
        mRightButton.setButtonBackground(resId);
    }

    public TextView getLeftButton() {
        return mLeftButton.getChildView();
    }

    public TextView getRightButton() {
        return mRightButton.getChildView();
    }

    public CharSequence getLeftButtonText() {
        return mLeftButton.getButtonText();
    }

    public CharSequence getRightButtonText() {
        return mRightButton.getButtonText();
    }

    public TextView getCenterTitle() {
        return mTitleTextView;
    }
    public TextView getCenterSubTitleView() {
        return mSubtitleTextView;
    }

    public CharSequence getCenterTitleViewText() {
        return mTitleTextView.getText();
    }

    public void setEditCustomTitleView(View titleView) {
        // Null and the current custom view are ignored.
        if (titleView == null || titleView == mCustomTitleView) {
            return;
        }
        // The built-in title is removed and the new view is appended as the last child.
        ViewColorUtils.removeView(this, mTitleTextView);
        ViewColorUtils.addView(this, titleView, -1, null);
        View lastParent =  mCustomTitleView;
        if (lastParent != null) {
            // The previous custom view is removed from whatever parent holds it.
            ViewColorUtils.removeView(lastParent.getParent(), mCustomTitleView);
        }
        mCustomTitleView = titleView;
        // The content description is rebuilt from the new view.
        refreshTalkback();
        invalidate();
    }

    /**
     * The alpha is applied to the title and reported to the toolbar's title callback.
     */
    public void setCenterTitleViewAplha(float a) {
        ViewColorUtils.setAlpha(mTitleTextView, a);
        mVToolbar.getTitleCallBack().onTitleAlphaChanged(a);
    }

    public void setFontScaleLevel_CenterTitle(int level) {
        if (mTitleTextView == null) return;
        mTitleTextView.setFontLimitedLevel(level);
    }

    public void setFontScaleLevel_LeftButton(int level) {
        if (mLeftButton == null) return;
        mLeftButton.setFontLimitedLevel(level);
    }

    public void setFontScaleLevel_RightButton(int level) {
        if (mRightButton == null) return;
        mRightButton.setFontLimitedLevel(level);
    }

    /**
     * The left button moves by the full amount and the title by half, e.g. 40 moves the title 20.
     */
    public void translateXForLeftSide(float vos6MoveOrignX_islocalizedEftLag) {
        mLeftButton.setTranslationX(vos6MoveOrignX_islocalizedEftLag);
        mTitleTextView.setTranslationX(vos6MoveOrignX_islocalizedEftLag / 2.0f);
    }

    /**
     * Each button is null-checked before the count is passed on.
     */
    public void setEditButtonMarqueeCount(int marqueeCount) {
        if (mRightButton != null) {
            mRightButton.setEditButtonMarqueeCount(marqueeCount);
        }
        if (mLeftButton != null) {
            mLeftButton.setEditButtonMarqueeCount(marqueeCount);
        }
    }

    @Override
    public void setMyDynamicColor() {
        // Dynamic colours touch the title and subtitle only when the toolbar uses default edit
        // title colours.
        if (mVToolbar.isEditTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(0));
            ViewColorUtils.setTextColor(mSubtitleTextView, 0);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        if (mVToolbar.isEditTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ViewFinder.getColorSafe(mContext, mTitleTextColorResId)));
            ViewColorUtils.setTextColor(mSubtitleTextView, 0);
        }
    }

    //region :::Edit End:::

    //region ::: new inter :::
    /**
     * 设置选区按钮的选中背景色
     *
     * @param isLeft 是否对应左按钮
     */
    public void setEditButtonCheckBoxCustomCheckBackgroundColor(boolean isLeft, int customColor) {
        VToolbarFrameLayoutMergVCheckBox vToolbarViewGroup = getVEditButtonViewGroup(isLeft);
        if (vToolbarViewGroup == null) {
            return;
        }
        vToolbarViewGroup.setCustomCheckBackgroundColor(customColor);
    }

    /**
     * 自定义选中按钮边框颜色
      */
    public void setEditButtonVCheckBoxCustomCheckFrameColor(boolean isLeft, int customColor) {
        VToolbarFrameLayoutMergVCheckBox vToolbarViewGroup = getVEditButtonViewGroup(isLeft);
        if (vToolbarViewGroup == null) {
            return;
        }
        vToolbarViewGroup.setCustomCheckFrameColor(customColor);
    }

    /**
     * 用于设置选区按钮选区样式
     * @param isLeft 是否对应左按钮
     * @param whichType 选中样式类型
     * @param callback 回调
     */
    public void setEditButtonVCheckBoxSelectType(boolean isLeft, int whichType, LayoutSpec callback) {
        VToolbarFrameLayoutMergVCheckBox vToolbarViewGroup = getVEditButtonViewGroup(isLeft);
        if (vToolbarViewGroup == null) {
            return;
        }
        // A group without a check box is left unchanged.
        if (vToolbarViewGroup.getVCheckBox() == null) return;
        vToolbarViewGroup.getVCheckBox().setSelectType(whichType, callback);
    }

    /**
     *
     * @param isLeftOrRight 是否对应左按钮
     * @return 选区按钮的选中样式类型
     */
    public int getEditButtonVCheckBoxSelectType(boolean isLeftOrRight) {
        VToolbarFrameLayoutMergVCheckBox vToolbarViewGroup = getVEditButtonViewGroup(isLeftOrRight);
        // Returns 30 when no group is found; otherwise the group's current select type.
        if (vToolbarViewGroup == null) {
            return 30;
        }
        return vToolbarViewGroup.getVCheckBoxSelectType();
    }

    public View getVCheckBox(boolean isLeftOrRight) {
        VToolbarFrameLayoutMergVCheckBox vToolbarViewGroup = getVEditButtonViewGroup(isLeftOrRight);
        return vToolbarViewGroup == null ? null : vToolbarViewGroup.getVCheckBox();
    }

    /**
     * 是否仅显示数字
     */
    public void setEditOnlyShowNumber(boolean isYes) {
        // Re-running setCenterTitleText with the last content lets visibility, ellipsize and the
        // next layout's number check use the new flag.
        mOnlysShowNumber = isYes;
        setCenterTitleText(mLastTitleContent);
    }
    //endregion

    private VEditButtonViewGroup getVEditButtonViewGroup(boolean isLeftOrRight) {
        return isLeftOrRight ? mLeftButton : mRightButton;
    }

    public void setEditButtonIconColor(boolean isLeftOrRight, ColorStateList colorStateList) {
        VEditButtonViewGroup vToolbarViewGroup = getVEditButtonViewGroup(isLeftOrRight);
        if (vToolbarViewGroup == null) {
            return;
        }
        vToolbarViewGroup.setButtonIconColor(colorStateList);
    }

    /**
     * @param isLeftOrRight 是否是对应左按钮
     * @param text 按钮文字
     */
    public void setEditBtnText(boolean isLeftOrRight, CharSequence text) {
        VToolbarFrameLayoutMergVCheckBox vToolbarViewGroup = getVEditButtonViewGroup(isLeftOrRight);
        if (vToolbarViewGroup == null) {
            return;
        }
        // In group mode 0 the whole group's visibility follows whether the text is blank; in other
        // modes the group keeps its visibility.
        if (vToolbarViewGroup.getViewGroupUIMode() == 0) {
            ViewColorUtils.setVisibility(LayoutUtils.isBlank(String.valueOf(text))?View.GONE:View.VISIBLE, vToolbarViewGroup);
        }
        // The inner button is hidden for blank text and shown otherwise, whatever the group mode.
        ViewColorUtils.setVisibility(LayoutUtils.isBlank(String.valueOf(text))?View.GONE:View.VISIBLE, vToolbarViewGroup.b);
        ((VEditLayoutButton)vToolbarViewGroup.b).setTextWithEmptyCheck(true, text);
    }

    /**
     * @param isLeftOrRight 是否是对应左按钮
     * @param icon 图标id
     */
    public void setEditBtnIcon(boolean isLeftOrRight, int icon) {
        VEditButtonViewGroup vEditButtonViewGroup = getVEditButtonViewGroup(isLeftOrRight);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setBtnIcon(icon);
    }

    /**
     * @param isLeftOrRight 是否是对应左按钮
     * @param description 无障碍描述
     */
    public void setEditBtnContentDes(boolean isLeftOrRight, CharSequence description) {
        // The description goes on the button group.
        if (isLeftOrRight) {
            ViewColorUtils.setContentDescription(mLeftButton, description);
        } else {
            ViewColorUtils.setContentDescription(mRightButton, description);
        }
    }

    public void setEditButtonClickListener(boolean isLeftOrRight, final View.OnClickListener clickListener) {
        VToolbarFrameLayoutMergVCheckBox vToolbarViewGroup = getVEditButtonViewGroup(isLeftOrRight);
        if (vToolbarViewGroup == null) {
            return;
        }
        vToolbarViewGroup.setOnClickListener(clickListener);
    }

    public void setEditButtonVisibility(boolean isLeftOrRight, int visibility) {
        VToolbarFrameLayoutMergVCheckBox vToolbarViewGroup = getVEditButtonViewGroup(isLeftOrRight);
        ViewColorUtils.setVisibility(visibility, vToolbarViewGroup);
    }

    @Override
    public void setViewDefaultColor() {
        if (mVToolbar.isEditTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ViewFinder.getColorSafe(mContext, mTitleTextColorResId)));
        }
        ViewColorUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

}
