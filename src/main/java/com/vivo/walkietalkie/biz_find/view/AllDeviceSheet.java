/*
 * Bottom sheet that lists nearby devices under a count title, with the user's own row as a card.
 * setStatus configures the behavior, computes a max height from dimens plus a bottom reserve,
 * applies the fold state and shows the sheet. setDeviceList sorts the incoming list in place and
 * updates the title. It then toggles the empty-state blank view and moves the owner card between
 * the title container and the adapter's owner holder. Finally it refreshes the adapter, either
 * fully or through a DiffUtil diff. The insets listener stores bottomInset for setStatus, and
 * SheetCallback stores scrollOffset, which drives the blank view's vertical translation.
 */
package com.vivo.walkietalkie.biz_find.view;

import androidx.recyclerview.widget.RecyclerView;

import app.eventreport.AppDataReportManager;

import app.util2.ReflectUtils;

import app.body.list.AllDeviceAdapter;
import app.body.list.ListDiffCallback;
import app.body.list.SpacingItemDecoration;
import app.route.DensityUtils;
import app.sps.DisplayUtils;
import app.ui.anim.ViewTouchAnimHelper;
import app.ui.binding.AllDeviceTitleBinding;
import app.ui.binding.DeviceListBinding;
import app.ui.binding.LinearFrameBinding;
import app.ui.binding.OwnerHelpSheetBinding;
import app.ui.text.ConfigReader;
import app.ui.text.SystemPropertyUtils;
import app.ui.theme.CompatUtils;
import navigation.NavigationUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.CommonCalls;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torviria.core.utils.RoundRects;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.sheet.VBottomSheet;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.DeviceUtils;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager;
import com.vivo.walkietalkie.biz_common.data.UserViewData;
import com.vivo.walkietalkie.biz_common.ui.CircleView;
import com.vivo.walkietalkie.biz_common.ui.OnSheetItemClickListener;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailMarker;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailStatusListener;
import com.vivo.walkietalkie.biz_common.ui.UserViewBinder;
import com.vivo.walkietalkie.biz_common.ui.SearchHost;
import com.vivo.walkietalkie.biz_common.ui.HelpSheetObserver;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager.Rom14Type;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;
import com.vivo.walkietalkie.biz_find.entry.DeviceEntry;

import listeners.MessageReadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;

/**
 * Implements UserViewBinder, so the owner card is filled from UserViewData through setViewData.
 */
public class AllDeviceSheet extends VBottomSheet implements UserViewBinder {
    public MessageReadListener messageReadListener;
    public AllDeviceAdapter deviceAdapter;
    public HelpSheetObserver hideListener;

    public OwnerHelpSheetBinding mOwnerBinding;
    public DeviceListBinding mListBinding;
    public AllDeviceTitleBinding mTitleBinding;
    /**
     * Time in ms of the last blank show. An empty list shows the blank again only once at least
     * 5000 ms have passed since it, so the first empty list after construction always shows it.
     */
    public long lastBlankShownTime = 0L;
    /** Whether the next switch into the location hint reports it (once per switch; re-armed by a valid location). */
    public boolean needReport = true;
    /**
     * Connect status recorded at the last full adapter rebind. A different current status forces
     * notifyDataSetChanged instead of a diff, and the initial -100 forces it on the first call
     * unless the status is -100 itself.
     */
    public int lastBluetoothState = -100;
    /**
     * Navigation-bar bottom inset in px, written by the insets listener. When it is positive,
     * setStatus adds it to the bottom reserve instead of reading the system dimen.
     */
    public float bottomInset;
    /**
     * 340 dp in px, fixed at construction. It is the blank area's height budget, the slide
     * distance past which the blank view moves, and, halved, the wide-window peek height.
     */
    public final int sheetMaxHeight;
    /**
     * Last distance from the top reported by onSlide, read by updateBlankTranslation.
     */
    public int scrollOffset;
    /**
     * True in a freeform window, where the max height becomes 63% of the screen height. It is
     * recomputed in initSheetView and onConfigurationChanged.
     */
    public boolean isSmallWindow;
    public boolean enabled;
    /**
     * The very list object last passed to setDeviceList, already sorted in place there. It is null
     * before the first call.
     */
    public List deviceList;
    /**
     * Set by setOnSheetSlideListener. onSlide calls its onItemClick with this sheet and the
     * distance from the top.
     */
    public OnSheetItemClickListener sheetItemClickListener;

    /**
     * Field defaults are assigned before initSheetView, which builds every binding the other
     * methods dereference.
     */
    public AllDeviceSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        DensityUtils.dpToPx(78.0F);
        this.bottomInset = 0.0F;
        this.sheetMaxHeight = DensityUtils.dpToPx(340.0F);
        this.scrollOffset = 0;
        this.isSmallWindow = false;
        this.enabled = true;
        this.initSheetView();
    }

    /**
     * Same setup as the two-argument constructor, with a style attribute passed through to
     * VBottomSheet.
     */
    public AllDeviceSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DensityUtils.dpToPx(78.0F);
        this.bottomInset = 0.0F;
        this.sheetMaxHeight = DensityUtils.dpToPx(340.0F);
        this.scrollOffset = 0;
        this.isSmallWindow = false;
        this.enabled = true;
        this.initSheetView();
    }

    /**
     * Enables or disables the owner card's share-location button; setViewData turns it off for
     * state 0.
     */
    private void setSwitchBtnEnabled(boolean enabled) {
        ((VButton) this.mOwnerBinding.actionView).setEnabled(enabled);
    }

    /**
     * The spoken description joins the plural count text and the keep-searching tip with "-".
     * Screen readers hear both, while searchStatus itself is hidden from accessibility.
     */
    private void setTitleTalkBack(int count) {
        String quantityString = this.getResources()
                .getQuantityString(R.plurals.all_device_talkback_tips, count, new Object[]{Integer.valueOf(count)});
        String searchingTips = this.getResources().getString(R.string.keep_searching_nearby_device);
        this.mTitleBinding.allDeviceText.setContentDescription(quantityString + "-" + searchingTips);
        // The count title reads as a heading.
        ViewCompat.setAccessibilityHeading(this.mTitleBinding.allDeviceText, true);
    }

    @Override
    public final String getLabel() {
        // The same label SheetCallback passes to the hide listener.
        return "AllDeviceSheet";
    }

    @Override
    public final void setStatus(int foldState) {
        // A call while the sheet is showing returns before anything is set, so a new foldState is
        // not applied through this path.
        if (this.isShowing()) {
            return;
        }

        // The sheet is made non-cancelable and given drag mode 2, then its peek height is set and
        // it is put in state 6, the state the callback reports as "1". All this happens before the
        // max height is computed.
        setCancelable(false);
        setDragMode(2);
        updatePeekHeight(getResources().getConfiguration());
        setState(6);

        // Pixel sizes of the fixed parts above the list, summed below with the bottom reserve.
        float titleH = getResources().getDimensionPixelSize(R.dimen.sheet_all_device_title_height);
        float topPad = getResources().getDimensionPixelSize(R.dimen.sheet_all_device_top_padding);
        float ownerH = getResources().getDimensionPixelSize(R.dimen.sheet_all_device_owner_height);
        float blankMargin = getResources().getDimensionPixelSize(R.dimen.sheet_all_device_blank_top_margin);
        // 底部预留高度：102dp，再加导航栏高度（已知 bottomInset 时用它）或 20dp
        float bottomReserve = DensityUtils.dpToPx(102.0f);
        if (NavigationUtils.isBlurEnabled(getContext()) && ConfigReader.hasNavigationBar(getContext())) {
            if (this.bottomInset > 0) {
                bottomReserve += this.bottomInset;
            } else {
                // getIdentifier returns 0 when the framework has no such dimen, which the next
                // line turns into a 0 px bar.
                int resourceId = getContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                float navBarHeight = resourceId > 0 ? getContext().getResources()
                        .getDimensionPixelSize(resourceId) : 0.0F;
                bottomReserve += navBarHeight;
            }
        } else {
            bottomReserve += DensityUtils.dpToPx(20.0f);
        }
        // The total of title, padding, owner row, blank margin and bottom reserve is stored on the
        // behavior's maxHeight.
        int targetMaxHeight = (int) (topPad + titleH + ownerH + blankMargin + bottomReserve);
        // Example: with topPad 40, titleH 150, ownerH 200, blankMargin 60 and a 400 px reserve,
        // maxHeight is 850. The int cast drops any fraction of a pixel.
        this.getBehavior().maxHeight = targetMaxHeight;
        // Runs before show, so the adapter's owner flag and the peek height already match the fold
        // state when the sheet appears.
        applyFoldState(foldState);
        LogUtils.debug("AllDeviceSheet", "showSheet foldState = " + foldState);

        // The sheet's own show (blur settings, a hidden behavior back to collapsed, shown once laid out).
        show();
    }

    @Override
    public final void dispatchConfigurationChanged(Configuration configuration) {
        super.dispatchConfigurationChanged(configuration);
        LogUtils.debug("AllDeviceSheet", "dispatchConfigurationChanged");
        DeviceUtils.isFoldable();
    }

    public List<DeviceEntry> getDeviceList() {
        return this.deviceList;
    }

    /**
     * Always null; the sheet supplies no responsive context of its own.
     */
    @Override
    public Context getResponsiveContext() {
        return null;
    }

    /**
     * Inflates the title, owner and list bindings and attaches them to the sheet, the adapter, the
     * blank view, the behavior callback and the insets listener.
     */
    public final void initSheetView() {
        LogUtils.debug("AllDeviceSheet", "initSheetView");
        this.mTitleBinding = AllDeviceTitleBinding.inflate((LayoutInflater) LayoutInflater.from(getContext()));
        this.mOwnerBinding = OwnerHelpSheetBinding.inflateOwnerSheet((LayoutInflater) LayoutInflater.from(getContext()));

        // The owner card starts in the title container. setDeviceList moves it into the adapter's
        // owner holder once devices exist.
        this.mTitleBinding.deviceSheetOwnerContainer.addView(this.mOwnerBinding.getFrameRoot());
        // Tapping the count title scrolls the list back to the top. The lambda reads mListBinding
        // only at click time, so inflating it on the next line is early enough.
        this.mTitleBinding.allDeviceText.setOnClickListener(v -> ((VRecyclerView) this.mListBinding.secondaryView).scrollToTop(true));
        this.mListBinding = DeviceListBinding.inflateDeviceList((LayoutInflater) LayoutInflater.from(getContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        ((VRecyclerView) this.mListBinding.secondaryView).setLayoutManager(linearLayoutManager);
        ReflectUtils.setViewNightMode(0, ((VRecyclerView) this.mListBinding.secondaryView));
        ReflectUtils.setViewNightMode(0, ((LinearLayout) this.mOwnerBinding.containerLayout));
        RoundRects.clipRound((LinearLayout) this.mOwnerBinding.containerLayout, com.torviria.core.utils.SystemColors.radiusFor(this.getContext(), 100));
        this.deviceAdapter = new AllDeviceAdapter(this.getContext());
        // The adapter keeps the owner view for its own owner row, used when devices are listed.
        this.deviceAdapter.setOwnerView(this.mOwnerBinding.getFrameRoot());
        ((VRecyclerView) this.mListBinding.secondaryView).setAdapter(this.deviceAdapter);
        this.getContext();
        ((VRecyclerView) this.mListBinding.secondaryView).addItemDecoration(new SpacingItemDecoration(0));
        // Back reference, so the adapter can reach this sheet.
        this.deviceAdapter.setSheet(this);
        // (A no-argument behavior call stood here, G(); VBottomSheetBehavior has no counterpart.)
        ArrayList lottieKeyPaths = new ArrayList();
        // The first key path picks the light or dark animation from the night mode read at this
        // moment. This class does not re-read it on a configuration change.
        lottieKeyPaths.add(new String[]{!CompatUtils.isNightMode(this.getContext()) ? "无内容图标动画-json" :
                        "无内容图标动画-json-深色", "椭圆形备份 4", "椭圆形备份 4", "填充 1"});
        // The empty state: the no-device picture (its svg path and the lottie key paths), the
        // not-found text 20 dp below it and the "how to find nearby devices" link.
        VBlankView blankView = (VBlankView) this.mListBinding.primaryView;
        HashMap<String, Integer> svgPathMap = new HashMap<>();
        svgPathMap.put(this.getResources().getString(R.string.no_detail_white_path), R.drawable.no_detail_white);
        blankView.setSvgPathMap(svgPathMap);
        blankView.setBlankText(this.getResources().getString(R.string.all_device_not_found_tips_new));
        blankView.setTopSpace(DensityUtils.dpToPx(20.0F));
        blankView.setLottieKeyPaths(lottieKeyPaths);
        blankView.setBlankAssistText(this.getResources().getString(R.string.how_to_find_nearby_devices));
        ((VBlankView) this.mListBinding.primaryView).getBlankAssistTextView()
                .setMovementMethod(LinkMovementMethod.getInstance());
        this.setContentView(this.mListBinding.getRelativeRoot());
        this.setTitleView(this.mTitleBinding.getRelativeRoot());
        this.setupTitleLayout();
        this.setCancelable(false);
        this.setDismissWithAnimation(true);
        // The search status icon is skipped by accessibility; setTitleTalkBack puts the searching
        // tip into the title's description instead.
        this.mTitleBinding.searchStatus.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.getBehavior()
                .addBottomSheetCallback(new SheetCallback());
        // Night mode blurs the window in night style. Day mode uses radius 0 and content type 2.
        // Without blur support, the owner card gets the plain background and is clipped to the
        // rounded radius again.
        if (CompatUtils.isNightMode(this.getContext())) {
            this.setBlurContentType(0);
            this.setNightModeBlur(true);
            this.setBlurWindow(true);
        } else {
            this.setBlurRadius(0);
            this.setBlurContentType(2);
            if (!NavigationUtils.isBlurEnabled(this.getContext())) {
                ((LinearLayout) this.mOwnerBinding.containerLayout).setBackground(DensityUtils.getDrawable(this.getContext(), R.drawable.device_card_bg_no_blur));
                RoundRects.clipRound((LinearLayout) this.mOwnerBinding.containerLayout, com.torviria.core.utils.SystemColors.radiusFor(this.getContext(), 100));
            }
        }

        Rom13FontWeightManager.getInstance(this.getContext())
                .applyFontWeightToView(this.mTitleBinding.allDeviceText, Rom14Type.SANS_SERIF_MEDIUM);
        Rom13FontWeightManager.getInstance(this.getContext())
                .applyFontWeightToView((TextView) this.mOwnerBinding.nameText, Rom14Type.SANS_SERIF_MEDIUM);
        Rom13FontWeightManager.getInstance(this.getContext())
                .applyFontWeightToView(((VButton) this.mOwnerBinding.actionView).getButtonTextView(), Rom14Type.SANS_SERIF_MEDIUM);
        ((VButton) this.mOwnerBinding.actionView).setFillet(com.torviria.core.utils.SystemColors.radiusFor(this.getContext(), 100));
        ReflectUtils.setViewNightMode(0, this.mTitleBinding.helpMoveImage);
        Configuration configuration = this.getResources().getConfiguration();
        // The assignment inside the condition stores and tests isSmallWindow in one step. Example
        // at 2 px per dp with screenHeightDp 800 (1600 px): freeform gives 1600 × 0.63 = 1008 px,
        // otherwise 1600 × 0.74 − 96 = 1088 px.
        if (this.isSmallWindow = CompatUtils.isInFreeformWindow(configuration)) {
            this.getBehavior().setMaxHeight((int) ((float) DensityUtils.dpToPx((float) configuration.screenHeightDp) * 0.63F));
        } else {
            this.getBehavior().setMaxHeight((int) ((float) DensityUtils.dpToPx((float) configuration.screenHeightDp) * 0.74F - (float) DensityUtils.dpToPx(48.0F)));
        }

        this.disableOutsideTouch();
        // On foldables the shadow is off, and the button's max width is recomputed after every
        // layout of the sheet. That width follows the current display width.
        if (DeviceUtils.isFoldable()) {
            this.setShadowEffect(false);
            this.getBottomSheet()
                    .addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateSwitchButtonMaxWidth());
        }
        // The navigation bar's height becomes the sheet's bottom padding.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            float systemWindowInsetBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            // Kept for setStatus. The insets are returned as received, so they are not consumed
            // here.
            this.bottomInset = systemWindowInsetBottom;
            this.setPadding(0, 0, 0, (int) systemWindowInsetBottom);
            return insets;
        });
    }

    /**
     * The sheet's own behavior callback: a hide tells the host ("AllDeviceSheet", not by the user),
     * the half-expanded / expanded / collapsed states are reported, and a slide moves the blank
     * view and tells the host's slide listener how far the sheet is from the top.
     */
    final class SheetCallback extends VBottomSheetBehavior.BottomSheetCallback {
        @Override
        public void resetSheetState() {
            // Nothing is reported without a hide listener. The label and the false flag are fixed
            // for every hide.
            if (hideListener != null) {
                hideListener.onSheetHide("AllDeviceSheet", false);
            }
        }

        @Override
        public void onSheetStateChanged(int state) {
            LogUtils.debug("AllDeviceSheet", "onStateChanged i : " + state);
            // States map to reportAllDevice codes: 6 to "1", 3 to "2", 4 to "3". Any other state
            // is only logged.
            if (state == 6) {
                AppDataReportManager.getInstance(getContext()).reportAllDevice("1");
            } else if (state == 3) {
                AppDataReportManager.getInstance(getContext()).reportAllDevice("2");
            } else if (state == 4) {
                AppDataReportManager.getInstance(getContext()).reportAllDevice("3");
            }
        }

        @Override
        public void onSlide(int top, float slideOffset, int distanceTop) {
            // Stored even while the blank is hidden, so a later updateBlankHeight translates it
            // from the latest offset.
            scrollOffset = distanceTop;
            if (((VBlankView) mListBinding.primaryView).getVisibility() == View.VISIBLE) {
                updateBlankTranslation();
            }
            if (sheetItemClickListener != null) {
                sheetItemClickListener.onItemClick(AllDeviceSheet.this, distanceTop);
            }
        }
    }

    /** The empty list's blank view (with its animation) shows, and when is kept. */
    public final void showBlank() {
        ((VBlankView) this.mListBinding.primaryView).show();
        // setDeviceList's 5-second throttle counts from here, so a show through this method also
        // delays the next automatic show.
        this.lastBlankShownTime = System.currentTimeMillis();
    }

    public final void refreshAdapter() {
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = this.deviceAdapter;
        // Guards a call made before the adapter is assigned.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void updateBlankHeight() {
        // Portrait only. The method sizes the blank view to fill sheetMaxHeight below the title,
        // then re-applies its translation.
        if (!DisplayUtils.isLandscape(this.getContext())) {
            int titleHeight = this.mTitleBinding.root.getHeight();
            // A title not yet laid out reads 0, so its height is summed from the dimens. Example:
            // 40 + 150 + 200 = 390 px, and with sheetMaxHeight 1020 the blank gets 630 px.
            if (titleHeight <= 0) {

                int paddingTop = getResources().getDimensionPixelSize(R.dimen.sheet_all_device_top_padding);
                int titleH = getResources().getDimensionPixelSize(R.dimen.sheet_all_device_title_height);
                int ownerH = getResources().getDimensionPixelSize(R.dimen.sheet_all_device_owner_height);
                titleHeight = paddingTop + titleH + ownerH;

            }

            int blankHeight = this.sheetMaxHeight - titleHeight;
            // The height in the existing layout params is written only when it differs from the
            // blank view's current height.
            if (blankHeight != ((VBlankView) this.mListBinding.primaryView).getHeight()) {
                ((RelativeLayout.LayoutParams) ((VBlankView) this.mListBinding.primaryView).getLayoutParams()).height = blankHeight;
            }

            this.updateBlankTranslation();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Same freeform test and max-height rule as in initSheetView. The peek height and the
        // button width then follow the new configuration.
        if (this.isSmallWindow = CompatUtils.isInFreeformWindow(configuration)) {
            this.getBehavior().setMaxHeight((int) ((float) DensityUtils.dpToPx((float) configuration.screenHeightDp) * 0.63F));
        } else {
            this.getBehavior().setMaxHeight((int) ((float) DensityUtils.dpToPx((float) configuration.screenHeightDp) * 0.74F - (float) DensityUtils.dpToPx(48.0F)));
        }
        this.updatePeekHeight(configuration);
        LogUtils.debug("AllDeviceSheet", "isSmallWindow: " + this.isSmallWindow + " maxHeight:" + this.getBehavior().userMaxHeight);
        this.updateSwitchButtonMaxWidth();
    }

    public final void setTitleLocationVisible(boolean visible) {
        // GONE also frees the location view's space in the layout.
        if (visible) {
            ((SheetTitleLocation) this.mOwnerBinding.locationView).setVisibility(View.VISIBLE);
        } else {
            ((SheetTitleLocation) this.mOwnerBinding.locationView).setVisibility(View.GONE);
        }
    }

    public final void updatePeekHeight(Configuration config) {
        // A null configuration leaves the peek height as it is.
        if (config == null) return;

        boolean isNarrow;
        // Windows under 480 dp wide always count as narrow. Wider ones are narrow only when the
        // context is an Activity in split screen.
        if (config.screenWidthDp >= 480) {
            Context context = this.getContext();
            // A non-Activity context cannot be checked for split screen, so it counts as wide.
            isNarrow = context instanceof Activity && DeviceUtils.isInSplitScreen((Activity) context);
        } else {
            isNarrow = true;
        }

        int targetPeek = this.getResources().getDimensionPixelSize(R.dimen.all_device_sheet_peek_height);
        int halfMaxHeight = this.sheetMaxHeight / 2;
        // Wide windows peek at half of sheetMaxHeight; for example, 1020 px gives 510 px. Narrow
        // ones use the peek dimen.
        if (!isNarrow) {
            targetPeek = halfMaxHeight;
        }
        VBottomSheetBehavior behavior = this.getBehavior();
        // With an automatic peek height the current peek reads as -1, so it is always set.
        if ((behavior.peekHeightAuto ? -1 : behavior.peekHeight) != targetPeek) {
            this.getBehavior().setPeekHeight(targetPeek);
        }
        CommonCalls.logValueAppended(targetPeek, new StringBuilder("updateAdaptivePeekHeight: width=").append(config.screenWidthDp)
                .append(", isNarrow=").append(isNarrow).append(", targetPeek="), "AllDeviceSheet");
    }

    public final void updateBlankTranslation() {
        if (!DisplayUtils.isLandscape(this.getContext())) {
            // While the distance from the top stays within sheetMaxHeight, the blank stays in
            // place. Beyond it the blank moves down by half the excess; for example, offset 1220
            // with max 1020 gives translationY 100.
            if (this.scrollOffset <= this.sheetMaxHeight) {
                ((VBlankView) this.mListBinding.primaryView).setTranslationY(0.0F);
            } else {
                ((VBlankView) this.mListBinding.primaryView).setTranslationY((float) (this.scrollOffset - this.sheetMaxHeight) / 2.0F);
            }
        }
    }

    public final void applyFoldState(int foldState) {
        // Only foldState 2 marks the owner row as added. The full rebind runs only when that flag
        // flips, but the peek height is recomputed on every call.
        boolean ownerAdded = foldState == 2;
        if (this.deviceAdapter.ownerAdded != ownerAdded) {
            this.deviceAdapter.ownerAdded = ownerAdded;
            this.deviceAdapter.notifyDataSetChanged();
        }
        this.updatePeekHeight(this.getResources().getConfiguration());
    }

    @Override
    public void setActivity(Activity activity) {

    }

    /**
     * This listener goes on the share button; taps on the rest of the owner card use
     * setOwnerSheetClickListener.
     */
    public void setCheckListener(View.OnClickListener listener) {
        ((VButton) this.mOwnerBinding.actionView).setOnClickListener(listener);
    }

    /**
     * Focusability is turned off while the label changes and restored at the end. Checked shows
     * the stop text with draw type 2 and a stroke width; unchecked shows the start text with draw
     * type 3.
     */
    public void setChecked(boolean checked) {
        ((VButton) this.mOwnerBinding.actionView).setFocusable(false);
        // The width cap is refreshed before the new label is set.
        this.updateSwitchButtonMaxWidth();
        if (checked) {
            ((VButton) this.mOwnerBinding.actionView).setText(this.getResources().getString(R.string.stop_share_location_new));
            ((VButton) this.mOwnerBinding.actionView).setContentDescription(this.getResources().getString(R.string.stop_share_location_new));
            ((VButton) this.mOwnerBinding.actionView).setDrawType(2);
            ((VButton) this.mOwnerBinding.actionView).setStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.show_location_stroke_width));
        } else {
            ((VButton) this.mOwnerBinding.actionView).setText(this.getResources().getString(R.string.start_share_location_new));
            ((VButton) this.mOwnerBinding.actionView).setDrawType(3);
            ((VButton) this.mOwnerBinding.actionView).setContentDescription(this.getResources().getString(R.string.start_share_location_new));
        }

        ((VButton) this.mOwnerBinding.actionView).setFocusable(true);
    }



    public void setDeviceList(List<DeviceEntry> devices) {
        this.deviceList = devices;
        // The title counts the devices plus the owner, so three devices show 4.
        int titleCount = devices.size() + 1;
        this.mTitleBinding.allDeviceText.setText(this.getResources()
                .getQuantityString(R.plurals.all_device_sheet_title_new, titleCount, new Object[]{Integer.valueOf(titleCount)}));
        this.setTitleTalkBack(titleCount);
        // For a non-empty list the devices are sorted and the connected one is brought to the top.
        // In the sort a null timestamp counts as 0, so such a device sorts last within its group.
        if (!devices.isEmpty()) {
            // The list is sorted in place, so the caller's list is reordered too.
            // Devices heard directly come before relayed ones (the adapter titles each status group
            // on its first row, so a group must be contiguous); within a group the device heard
            // from most recently comes first.
            devices.sort((a, b) -> a.isRelay() != b.isRelay() ? Boolean.compare(a.isRelay(), b.isRelay())
                    : Long.compare(b.getUpdateTimeStamp() == null ? 0L : b.getUpdateTimeStamp(),
                    a.getUpdateTimeStamp() == null ? 0L : a.getUpdateTimeStamp()));

            // 已连接的设备移到列表首位
            for (int i = 0; i < devices.size(); ++i) {
                DeviceEntry item = devices.get(i);
                // The connected-device info is read on each pass. The first row whose id equals
                // its label while connectStatus is 2 goes to index 0.
                BluetoothDeviceInfo connectedInfo = BluetoothSdkManager.getInstance(this.getContext()).deviceInfo;
                if (connectedInfo != null && connectedInfo.connectStatus == 2
                        && TextUtils.equals(item.getDeviceId(), connectedInfo.label)) {
                    // This is a swap, not a move, so the former first device lands at the
                    // connected device's old index. For example, [A, B, C] with C connected
                    // becomes [C, B, A].
                    Collections.swap(devices, i, 0);
                    break;
                }
            }
            // 有设备时隐藏空态
            ((VBlankView) this.mListBinding.primaryView).dismiss();
        } else {
            // 设备为空时，通过 5 秒节流控制空态页面显示
            if (System.currentTimeMillis() - lastBlankShownTime >= 5000L) {
                ((VBlankView) this.mListBinding.primaryView).show();
                // The blank is resized on each show; once the title has been laid out, its
                // measured height replaces the dimen sum.
                this.updateBlankHeight();
                TextView blankAssistText = ((VBlankView) this.mListBinding.primaryView).getBlankAssistTextView();
                // The assist text view may be absent. When it is present, each show gives it touch
                // feedback and the primary theme colour.
                if (blankAssistText != null) {
                    ViewTouchAnimHelper.attachTouchListener(blankAssistText);
                    blankAssistText.setTextColor(ThemeColorUtils.primaryColor);
                    // (Its tap went to an R8 role, AllDeviceSheetClickListener kind 0, whose target
                    // exists nowhere; the link has no destination yet.)
                }
                // Updated only on an actual show. Example: after a show at t = 0, an empty list at
                // t = 3000 ms leaves the blank alone, while one at t = 6000 ms shows it again.
                lastBlankShownTime = System.currentTimeMillis();
            }
        }

        // With no devices, the owner card returns to the title container after the adapter
        // holder's frame is emptied. With devices, the card goes into that frame.
        if (devices.isEmpty()) {
            // Only when the container is empty, so repeated empty lists do not re-add the card.
            if (this.mTitleBinding.deviceSheetOwnerContainer.getChildCount() == 0) {
                if (this.deviceAdapter.ownerView != null && this.deviceAdapter.ownerHolder != null) {
                    LinearFrameBinding frameBinding = this.deviceAdapter.ownerHolder.binding;
                    frameBinding.contentFrame.removeAllViews();
                }

                // addView throws when the child already has a parent, hence the parent check.
                if (((FrameLayout) this.mOwnerBinding.rootView).getParent() == null) {
                    this.mTitleBinding.deviceSheetOwnerContainer.addView((FrameLayout) this.mOwnerBinding.rootView);
                }
            }
        } else {
            // If the owner view sat in this container, removing all views clears its parent, so
            // the holder frame below can take it.
            this.mTitleBinding.deviceSheetOwnerContainer.removeAllViews();
            if (this.deviceAdapter.ownerView != null && this.deviceAdapter.ownerHolder != null) {
                LinearFrameBinding frameBinding = this.deviceAdapter.ownerHolder.binding;
                View ownerView = this.deviceAdapter.ownerView;
                if (ownerView.getParent() == null) {
                    frameBinding.contentFrame.addView(ownerView);
                }
            }
        }

        // The condition below reads connectStatus, so this call requires deviceInfo to be set.
        BluetoothDeviceInfo bluetoothDeviceInfo = BluetoothSdkManager.getInstance(this.getContext()).deviceInfo;

        int itemCount;
        // The item count expected from the adapter: 0 for an empty list, otherwise the devices
        // plus the owner row. For example, 3 devices expect 4.
        if (devices.isEmpty()) {
            itemCount = 0;
        } else {
            itemCount = devices.size() + 1;
        }

        // A count change or a new connect status forces a full rebind and records that status;
        // otherwise the rows are diffed. Example: a status change from 2 to 0 rebinds even when
        // the count is unchanged.
        if (this.deviceAdapter != null && (itemCount != this.deviceAdapter.getItemCount() || bluetoothDeviceInfo.connectStatus != this.lastBluetoothState)) {
            ArrayList adapterDevices = this.deviceAdapter.devices;
            adapterDevices.clear();
            adapterDevices.addAll(devices);
            this.deviceAdapter.notifyDataSetChanged();
            this.lastBluetoothState = bluetoothDeviceInfo.connectStatus;
        } else {
            // The diff is computed from the adapter's rows before they are cleared, and it is
            // dispatched only after the copy, so the adapter already holds the new rows. Passing
            // false skips move detection, so reordered rows arrive as removals and insertions.
            ArrayList list = this.deviceAdapter.devices;
            ListDiffCallback diffCallback = new ListDiffCallback();
            diffCallback.setOldItems(list);
            diffCallback.setNewItems(devices);
            androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(diffCallback, false);
            this.deviceAdapter.devices.clear();
            this.deviceAdapter.devices.addAll(devices);
            diffResult.dispatchUpdatesTo(this.deviceAdapter);
        }
    }

    public void setGeoSearchListener(HelpDetailStatusListener listener) {

    }

    public void setOnCloseClickListener(SearchHost host) {

    }

    public void setOnHideListener(HelpSheetObserver listener) {
        // SheetCallback.resetSheetState calls it with this sheet's label on each hide.
        this.hideListener = listener;
    }

    public void setOnMessageReadListener(MessageReadListener listener) {
        this.messageReadListener = listener;
    }

    public void setOnSheetSlideListener(OnSheetItemClickListener listener) {
        this.sheetItemClickListener = listener;
    }

    public void setOnShowListener(HelpDetailMarker listener) {

    }

    /**
     * Taps on the owner card's container go here; the share button keeps its own listener.
     */
    public void setOwnerSheetClickListener(View.OnClickListener listener) {
        ((LinearLayout) this.mOwnerBinding.containerLayout).setOnClickListener(listener);
    }

    @Override
    public void setViewData(UserViewData data) {
        // Null data leaves the owner card unchanged. Otherwise the avatar shows the "myself" text
        // in owner style.
        if (data != null) {
            LogUtils.debug("allDeviceSheet ownInfo", data.toString());
            ((CircleView) this.mOwnerBinding.avatarView).setOwnerType(true);
            ((CircleView) this.mOwnerBinding.avatarView).updateText(this.getContext().getString(R.string.myself), Boolean.TRUE);

            // State 0 uses the ic_bg_photo_bg_sos_slid colour for text, border and background,
            // shows the status icon and disables the share button. Any other state uses
            // wt_primary_3, hides the icon and enables the button.
            if (data.getState() == 0) {
                ((CircleView) this.mOwnerBinding.avatarView).setTextColor(this.getContext().getColor(R.color.ic_bg_photo_bg_sos_slid));
                ((CircleView) this.mOwnerBinding.avatarView).setBorderColor(this.getContext().getColor(R.color.ic_bg_photo_bg_sos_slid));
                ((CircleView) this.mOwnerBinding.avatarView).setBackgroundColor(this.getContext()
                        .getColor(R.color.ic_bg_photo_bg_sos_slid));

                ((ImageView) this.mOwnerBinding.statusView).setVisibility(View.VISIBLE);
                this.setSwitchBtnEnabled(false);
            } else {
                int color;
                ((CircleView) this.mOwnerBinding.avatarView).setTextColor(color = this.getContext()
                        .getColor(R.color.wt_primary_3));
                ((CircleView) this.mOwnerBinding.avatarView).setBorderColor(color);
                ((CircleView) this.mOwnerBinding.avatarView).setBackgroundColor(color);

                ((ImageView) this.mOwnerBinding.statusView).setVisibility(View.GONE);
                this.setSwitchBtnEnabled(true);
            }

            ((TextView) this.mOwnerBinding.nameText).setText(data.getProductName());
            ((TextView) this.mOwnerBinding.nameText).requestLayout();
        }
    }

    public final void updateSwitchButtonMaxWidth() {
        // 计算按钮最大宽度：屏幕宽度 - 左右margin - 圆形头像宽度 - 间距
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float leftRightMargin = getResources().getDimensionPixelSize(R.dimen.all_device_title_padding_start) * 2 +
                getResources().getDimensionPixelSize(R.dimen.sheet_device_item_padding) * 2;
        float circleWidth = getResources().getDimensionPixelSize(R.dimen.circle_head_width);
        float spacing = DensityUtils.dpToPx(4.0F);

        // Example: on a 1080 px screen with margins 2 × 48 + 2 × 32 = 160, a 120 px avatar and 8
        // px spacing, 792 px remain.
        float availableWidth = screenWidth - leftRightMargin - circleWidth - spacing;
        int maxWidth;
        if (SystemPropertyUtils.isCompactLayout(((VButton) mOwnerBinding.actionView).getContext())) {
            maxWidth = getResources().getDimensionPixelSize(R.dimen.switch_button_max_width);
        } else {
            maxWidth = getResources().getDimensionPixelSize(R.dimen.switch_button_max_width_long);
        }
        // The button gets the smaller of the dimen max and the width left. A 900 px dimen is cut
        // to 792 in the example above, while the compact or long dimen is kept when it fits.
        if (maxWidth <= availableWidth) {
            ((VButton) mOwnerBinding.actionView).setMaxWidth(maxWidth);
        } else {
            ((VButton) mOwnerBinding.actionView).setMaxWidth((int) availableWidth);
        }
    }
}
