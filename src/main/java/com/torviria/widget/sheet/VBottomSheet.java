/*
 * Provides a FrameLayout-based bottom sheet that lazily inflates a container holding a
 * CoordinatorLayout and a rounded sheet driven by VBottomSheetBehavior. Callers first record
 * title, description, image, content, footer, toolbar and custom title views in an
 * AboutWebViewModel through setters. setupTitleLayout() then builds or reuses the title layout,
 * wires click listeners, colours and accessibility, and rebuilds the sheet's children from that
 * model. show() makes the view visible, pushes stored blur options and reveals the sheet at once
 * or after the next layout pass, while cancel() drives the behavior toward state 5 or hides the
 * views directly. Settings that arrive before the behavior exists (maximum height, responsive
 * state) wait in fields until initBottomSheet() copies them over, and on tablets a hover effect
 * loaded by reflection receives pointer events.
 */
package com.torviria.widget.sheet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.ViewTreeObserver;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RefreshRateRequester;
import com.torviria.core.utils.RefreshRateUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.widget.hover.base.Scene;



import app.ui.text.CircleSearchSmearConfig;

import app.route.DensityUtils;

import app.util.ViewFinder;

import app.pritadex.PritaDexHelper;
import app.pritadex.IconBuilder;


import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.util2.ReflectUtils;

import app.grid.ResponsiveGridController;
import app.grid.ResponsiveListener;
import app.grid.ResponsiveState;

import app.sps.DisplayUtils;

import sheetui.AboutWebViewModel;
import sheetui.DividerVisibilityListener;
import sheetui.HoverManager;
import app.sheet2.SheetClickListener;


/**
 * Registered with its own ResponsiveGridController in the constructor, so responsive callbacks
 * arrive through onBindResponsive() and onResponsiveLayout().
 */
public class VBottomSheet extends FrameLayout implements ResponsiveListener {
    /**
     * Zero, which makes skipHideAnimation always false and is the value handed to
     * ReflectUtils.setViewNightMode().
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Either the caller's context or the one returned by ResMapManager.byRomVer(), chosen in the
     * constructor; most resource lookups and getLayoutInflater() use it, while initBottomSheet()
     * inflates with getContext().
     */
    public final Context context;

    //最底层
    public FrameLayout container;
    //中间层
    public CoordinatorLayout coordinator;
    //最上层
    public VCustomRoundRectLayout bottomSheet;
    /**
     * Null until initBottomSheet() finds it in the inflated layout; getBehavior() triggers that
     * lazily, while several setters check for null and defer instead.
     */
    public VBottomSheetBehavior<LinearLayout> behavior;

    /**
     * Survives between setupTitleLayout() calls; the centred-description and subtitle paths
     * inflate a fresh one each time, the custom and other built-in paths reuse an existing one.
     */
    public View titleLayout;
    public View footer;
    public TextView titleText;
    public TextView descriptionText;
    public ViewGroup titleContainer;
    public ImageView titleImage;
    public VSheetHandleBar dragHandleBar;
    public VDivider titleDivider;
    public VHotspotButton mainButton;
    public VHotspotButton secondaryButton;
    public VHotspotButton closeButton;
    /**
     * Looked up only when touch is not locked at setup time; a click on it reaches
     * SheetClickListener with code 4.
     */
    public View touchOutside;
    public final AboutWebViewModel sheetContent;
    public final SheetCallback behaviorCallback;
    /**
     * Always false because DEFAULT_FLAG is zero, so cancel() on a behavior already in state 5
     * always takes the direct hide path.
     */
    public final boolean skipHideAnimation = DEFAULT_FLAG != 0;
    public boolean dismissWithAnimation;
    public Object themeHelper;
    /**
     * Shared backdrop drawable; initBottomSheet() resets its alpha to 0 each time before setting
     * it on the coordinator.
     */
    public final ColorDrawable blackBackground = new ColorDrawable(Color.BLACK);
    /**
     * When true, onConfigurationChanged() compares the whole uiMode value with lastUiMode and
     * refreshes colours on any difference.
     */
    public boolean followSystemDarkMode = true;
    /**
     * Seeded from the constructing context's configuration so the first configuration change has
     * something to compare against.
     */
    public int lastUiMode;
    /**
     * Mirrored into behavior.setHideable() and read live by the accessibility delegate;
     * setCanceledOnTouchOutside(true) forces it back on.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;

    // 是否隐藏标题布局
    public boolean hideTitleLayout = false;
    /**
     * Set by disableOutsideTouch(); stops setupTitleLayout() wiring touch_outside and makes
     * onTouchEvent() use default handling instead of consuming every touch.
     */
    public boolean touchLocked = false;
    // 标题类型，为 1 且有描述时使用居中描述布局
    public int titleType = 0;
    /**
     * Set to 19 only on the built-in title path of setupTitleLayout(); stays zero otherwise.
     */
    public int handleBarHeightDp;
    public boolean customBackground = false;
    public int customBackgroundColor;
    /**
     * Also copied into the behavior's settleSpeedMode by setDragMode().
     */
    public int dragMode = 0;
    /**
     * Held while no behavior exists; -1 is the unset default copied into userMaxHeight.
     */
    public int pendingMaxHeight = -1;

    public boolean hasChange = false;
    public int pendingInt = 0;
    public int pendingFlags = 0;
    public int lastChangeState = 0;
    /**
     * Constructed with this view as its listener; onConfigurationChanged() forwards every
     * configuration to it.
     */
    public final ResponsiveGridController configHelper;
    /**
     * Latest responsive state, kept so initBottomSheet() can hand it to a behavior created later.
     */
    public ResponsiveState responsive;

    public boolean backgroundCardStyle = false;
    /**
     * Together with closeButtonTint, remembers an explicit tint so setColors() reapplies it
     * instead of the default exit drawable after a uiMode change.
     */
    public boolean closeButtonTinted = false;
    public int closeButtonTint = 0;
    public final HoverManager hoverManager;

    /**
     * Decided in setupTitleLayout() from the device type; gates hover forwarding in both dispatch
     * methods.
     */
    public boolean tabletHoverEnabled;
    /**
     * The blur fields are only stored by their setters and pushed to the sheet by show() and
     * onConfigurationChanged(); the two *Set flags let those methods skip night-mode and
     * content-type calls that were never requested.
     */
    public boolean blurEnable = true;
    public boolean nightModeBlurSet = false;
    public boolean nightModeBlur = false;
    public int blurType = -1;
    public boolean blurContentTypeSet = false;
    public int blurContentType = 0;
    public int blurRadius = -1;
    public boolean blurWindow = false;
    /**
     * Bound to the looper of the thread that constructs the view; cancel() uses it to release the
     * refresh-rate request later.
     */
    public final Handler handler = new Handler();
    public boolean requestTalkbackFirstFocuse = true;

    /**
     * Delegates with a zero default style attribute.
     */
    public VBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The resource context is chosen before anything else that depends on it; the view starts GONE
     * and becomes visible only through show().
     */
    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        hoverManager = new HoverManager();
        behaviorCallback = new SheetCallback(this);
        LogUtils.d("vsheet_6.1.0.6", "new instance");

        // With isolated resources the caller's context is kept and the sheet's isolate resource
        // XML is loaded into the ROM-specific manager; otherwise the manager's own context is
        // used.
        if (ColorRomUtils.useIsolateResources(context)) {
            this.context = context;
            ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate_sheet);
        } else {
            this.context = ResMapManager.byRomVer(context);
        }

        //初始化内容数据
        sheetContent = new AboutWebViewModel();
        sheetContent.imageResId = 0;

        this.setVisibility(GONE);
        configHelper = new ResponsiveGridController();

        configHelper.bindResponsiveListener(VBottomSheet.this);

        Configuration config = context.getResources().getConfiguration();
        lastUiMode = config.uiMode;
    }

    /**
     * Unlike the content setters this applies at once, inflating the sheet first when needed, and
     * the background goes to the sheet rather than to this outer view.
     */
    public void setBackgroundDrawable(BitmapDrawable drawable) {
        if (bottomSheet == null) {
            initBottomSheet();
        }
        disableNightMode(bottomSheet);
        bottomSheet.setBackground(drawable);
    }

    /**
     * A zero id is ignored. The view is inflated without attaching; when coordinator has not been
     * inflated yet the root is null, so no layout params are generated from the XML.
     */
    public void setContentView(int layoutResId) {
        if (layoutResId == 0) {
            return;
        }
        View contentView = getLayoutInflater().inflate(layoutResId, coordinator, false);
        sheetContent.contentView = contentView;
    }

    /**
     * Stored in the model only; nothing is shown until setupTitleLayout() runs.
     */
    public void setDescription(int resId) {
        String description = context.getString(resId);
        sheetContent.description = description;
    }

    /**
     * Stored only; setupTitleLayout() shows it as the title image background.
     */
    public void setImage(int resId) {
        sheetContent.imageResId = resId;
    }

    public void setTitle(int titleResId) {
        String title = context.getString(titleResId);
        sheetContent.title = title;
    }

    public void setContentView(View contentView) {
        sheetContent.contentView = contentView;
    }

    public void setDescription(String description) {
        sheetContent.description = description;
    }

    public void setImage(Drawable image) {
        sheetContent.imageDrawable = image;
    }

    public void setTitle(String title) {
        sheetContent.title = title;
    }

    /**
     * Overrides the View method, so the drawable lands on the sheet, inflating it first if needed,
     * and never on this outer view.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (bottomSheet == null) {
            initBottomSheet();
        }
        disableNightMode(bottomSheet);
        bottomSheet.setBackground(background);
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    /**
     * Calls the hidden View.setNightMode(int) by reflection with 0; any failure, including a
     * missing method, is swallowed and the view is left unchanged.
     */
    public static void disableNightMode(View v) {
        try {
            Method m = View.class.getDeclaredMethod("setNightMode", new Class[]{int.class});
            m.setAccessible(true);
            m.invoke(v, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Reapplies text, handle bar and close-button colours for the given resources; each view is
     * skipped while null, so this can run before or after a title layout exists.
     */
    private void setColors(Resources res) {

        if (titleText != null) {
            titleText.setTextColor(res.getColor(R.color.torviria_sheet_text_title_color_rom14_0));
        }
        if (descriptionText != null) {
            descriptionText.setTextColor(context.getResources().getColor(R.color.torviria_sheet_text_description_color_rom14_0));
        }
        if (dragHandleBar != null) {
            dragHandleBar.setBackground(res.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
        }
        if (closeButton != null) {
            // An explicit tint takes precedence over the default exit icon.
            if (closeButtonTinted) {
                setCloseButtonColor(closeButtonTint);
            } else {
                int resId;
                // ROM 14 or below without the new style gets the older exit icon; every other case
                // gets the newer one.
                if (DisplayUtils.getRomVersion(context) <= 14.0f && !ReflectUtils.isNewStyle()) {
                    resId = R.drawable.torviria_sheet_exit_rom14_0;
                } else {
                    resId = R.drawable.torviria_sheet_exit_rom15_0;
                }
                // With isolate resources the plain drawable is set first; a symbol applied next by
                // closeButtonDrawable() replaces it only when the engine is enabled.
                if (ColorRomUtils.useIsolateResources(context)) {
                    closeButton.setBackground(res.getDrawable(resId));
                }
                if (PritaDexHelper.isEngineEnabled()) {
                    closeButtonDrawable(resId, closeButton);
                } else {
                    closeButton.setBackground(res.getDrawable(resId));
                }
            }
        }
    }

    /**
     * @return 当前BottomSheet是否显示
     */
    public boolean isShowing() {
        return isContentVisible();
    }

    /**
     * Precondition: content must already be set, since the content view is added unconditionally.
     * Three paths pick the title: a custom title view, a custom subtitle view, or the built-in
     * layouts; only the built-in path finds the close and action buttons, text views and divider
     * and attaches their listeners.
     */
    public final void setupTitleLayout() {
        AboutWebViewModel viewModel = sheetContent;
        View contentView = viewModel.contentView;

        initBottomSheet();

        // The coordinator inflated by initBottomSheet(); touch_outside is looked up inside it
        // later.
        CoordinatorLayout touchInterceptor = container.findViewById(R.id.coordinator);
        // A custom title view is taken only when no title layout exists yet, so a later
        // setTitleView() does not replace one already in use.
        if (viewModel.titleView != null) {
            if (titleLayout == null) {
                titleLayout = viewModel.titleView;
            }
        } else if (viewModel.subTitleView != null) {
            // The subtitle path sets up only the handle bar, with click code 5; title text,
            // buttons and divider are not looked up here.
            titleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_subtitle_container_rom14_0, null, false);
            ViewGroup customTitle = titleLayout.findViewById(R.id.subtitle_container);
            customTitle.addView(sheetContent.subTitleView);

            dragHandleBar = titleLayout.findViewById(R.id.drag_hot);
            dragHandleBar.setBehavior(getBehavior());
            dragHandleBar.setOnClickListener(new SheetClickListener(this, 5));
        } else {
            String description = viewModel.description;
            // The centred-description layout needs both a description and titleType 1, and
            // replaces any earlier title layout on each call.
            if (description != null && titleType == 1) {
                titleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_description_rom14_0, null, false);
                descriptionText = titleLayout.findViewById(R.id.sheet_dialog_sub_title);
                descriptionText.setText(sheetContent.description);
            } else if (titleLayout == null) {
                // An image in either form, or a description, selects the image-left layout; with
                // none of them the centred title layout is used.
                if (viewModel.imageDrawable != null || viewModel.imageResId != 0 || description != null) {
                    titleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_image_left_rom14_0, null, false);
                    titleImage = titleLayout.findViewById(R.id.sheet_dialog_title_image);
                    ReflectUtils.setViewNightMode(DEFAULT_FLAG, titleImage);
                    descriptionText = titleLayout.findViewById(R.id.sheet_dialog_title_description);
                    ReflectUtils.setViewNightMode(DEFAULT_FLAG, descriptionText);
                    TextWeightUtils.applyDescriptionWeight(descriptionText);
                } else {
                    titleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                }
                // Long titles with an image and a description centre the image vertically; a
                // 9-character title qualifies, an 8-character one does not.
                if (sheetContent.description != null &&
                        titleImage != null &&
                        sheetContent.title != null &&
                        sheetContent.title.length() > 8) {
                    RelativeLayout.LayoutParams imgLayoutParam = (RelativeLayout.LayoutParams) titleImage.getLayoutParams();
                    imgLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    titleImage.setLayoutParams(imgLayoutParam);
                }
            }
            titleLayout.setVisibility(hideTitleLayout ? GONE : VISIBLE);

            // Fixed at 19 for the built-in layouts and read back through getHandleBarHeightDp().
            handleBarHeightDp = 19;
            ViewGroup button = titleLayout.findViewById(R.id.sheet_btn);
            titleContainer = titleLayout.findViewById(R.id.sheet_dialog_title_container);
            dragHandleBar = titleLayout.findViewById(R.id.drag_hot);
            // Click codes given to SheetClickListener tell sources apart: 0 handle bar, 1 close, 2
            // main, 3 secondary, plus 4 for touch_outside and 5 for the subtitle handle bar.
            dragHandleBar.setOnClickListener(new SheetClickListener(this, 0));
            dragHandleBar.setBehavior(getBehavior());
            titleDivider = titleLayout.findViewById(R.id.divider);
            titleDivider.setFollowColor(false);
            DisplayUtils.getRomVersion(context);
            closeButton = titleLayout.findViewById(R.id.sheet_dialog_close_button);
            mainButton = titleLayout.findViewById(R.id.sheet_dialog_main_button);
            secondaryButton = titleLayout.findViewById(R.id.sheet_dialog_secondary_button);
            titleText = titleLayout.findViewById(R.id.sheet_dialog_title);
            titleText.setFocusable(true);
            ReflectUtils.setViewNightMode(DEFAULT_FLAG, titleText);
            disableNightMode(closeButton);
            // The new style uses a fixed weight of 500; otherwise the shared title weight helper
            // decides.
            if (ReflectUtils.isNewStyle()) {
                TextWeightUtils.setFontWeight(titleText, 500);
            } else {
                TextWeightUtils.applyTitleWeight(titleText);
            }
            // Title size is 18 on every device; only non-tablets also set the description to 11.
            if (ViewFinder.isDeviceType("tablet")) {
                titleText.setTextSize(18.0f);
            } else {
                titleText.setTextSize(18.0f);
                if (descriptionText != null) {
                    descriptionText.setTextSize(11.0f);
                }
            }

            closeButton.setOnClickListener(new SheetClickListener(this, 1));
            // Looks up the framework's dismiss_action string by name; a non-positive id means it
            // was not found and no description is set.
            int resId = ColorRomUtils.getIdentifier(context, "dismiss_action", "string", "android");
            if (resId > 0) {
                closeButton.setContentDescription(getContext().getString(resId));
            }
            // The handle bar announces the title to accessibility services.
            if (dragHandleBar != null && viewModel.title != null) {
                dragHandleBar.setContentDescription(viewModel.title);
            }
            if (viewModel.title != null && titleText != null) {
                titleText.setText(viewModel.title);
            }
            if (viewModel.description != null && descriptionText != null) {
                descriptionText.setText(viewModel.description);
            }
            if (viewModel.imageDrawable != null && titleImage != null) {
                titleImage.setVisibility(VISIBLE);
                titleImage.setBackground(viewModel.imageDrawable);
            }
            // Runs after the drawable branch, so a resource image overrides a drawable image when
            // both are set.
            if (viewModel.imageResId != 0 && titleImage != null) {
                titleImage.setVisibility(VISIBLE);
                titleImage.setBackgroundResource(viewModel.imageResId);
            }
            if (mainButton != null) {
                mainButton.setOnClickListener(new SheetClickListener(this, 2));
            }
            if (secondaryButton != null) {
                secondaryButton.setOnClickListener(new SheetClickListener(this, 3));
            }
        }
        // Runs after the views are looked up, so the title, description, handle bar and close
        // button found above receive their colours.
        setColors(context.getResources());

        // applyBackground() resets the sheet background, so a custom colour is applied afterwards
        // to avoid being overwritten.
        bottomSheet.setBackgroundCardStyle(backgroundCardStyle);
        bottomSheet.applyBackground();
        if (customBackground) {
            bottomSheet.setBackground(new ColorDrawable(customBackgroundColor));
        }

        // Children are rebuilt from scratch on each call, in order: wrapped title layout, content,
        // footer.
        bottomSheet.removeAllViews();

        if (titleLayout != null) {
            ViewGroup.LayoutParams titleParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fresh RelativeLayout wraps the title on every call, which is why an earlier parent
            // is cast to RelativeLayout and detached first; the toolbar view is added after the
            // title in the same wrapper.
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            relativeLayout.setLayoutParams(titleParam);

            if (titleLayout.getParent() != null) {
                RelativeLayout vgParent = (RelativeLayout) titleLayout.getParent();
                vgParent.removeView(titleLayout);
            }
            relativeLayout.addView(titleLayout);

            View vToolBarView = viewModel.toolBarView;
            if (vToolBarView != null) {
                // Detached from any old parent because a view can have only one, and addView would
                // otherwise throw.
                if (vToolBarView.getParent() != null) {
                    ((ViewGroup) vToolBarView.getParent()).removeView(vToolBarView);
                }
                relativeLayout.addView(vToolBarView);
            }
            bottomSheet.addView(relativeLayout);
        }
        // With a footer the content gets weight-1 LinearLayout params so it takes the space the
        // footer leaves; without one it keeps its own params.
        if (viewModel.footerView != null) {
            bottomSheet.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        } else {
            bottomSheet.addView(contentView);
        }
        if (viewModel.footerView != null) {
            footer = viewModel.footerView;
            bottomSheet.addView(footer);
        }
        // Outside taps are wired only when touch is not locked at this point; locking afterwards
        // does not remove the listener.
        if (!touchLocked) {
            touchOutside = touchInterceptor.findViewById(R.id.touch_outside);
            touchOutside.setOnClickListener(new SheetClickListener(this, 4));
        }

        // The delegate reads cancelable when each node is built and each action arrives, so later
        // setCancelable() calls take effect without rebuilding.
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            // A cancelable sheet offers the dismiss action, which cancels it.
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                // Other actions keep the default handling.
                return super.performAccessibilityAction(host, action, args);
            }
        });

        // Touches on the sheet stop here, so they never reach touch_outside behind it.
        bottomSheet.setOnTouchListener((v, event) -> true);
        // Re-evaluated on every setup; all hover work below and in the dispatch methods is skipped
        // off tablets.
        tabletHoverEnabled = ViewFinder.isDeviceType("tablet");
        if (tabletHoverEnabled && hoverManager != null) {
            // 平板上通过反射创建悬停效果并注册悬停目标
            if (hoverManager.hoverEffect == null && ViewFinder.isDeviceType("tablet")
                    && (hoverManager.hoverEffect = ReflectUtils.newInstance("com.vivo.widget.hover.HoverEffect",
                    new Class[]{ViewGroup.class}, new Object[]{this})) != null) {
                // Optional shadow helper; when it or the helper class cannot be loaded, the hover
                // effect is left without one.
                Object shadowHelper = ReflectUtils.newInstance("com.vivo.widget.hover.core.MultiShadowHelper",
                        new Class[]{Context.class}, new Object[]{context});
                if (shadowHelper != null) {
                    Class<?> helperClass = null;
                    try {
                        helperClass = Class.forName("com.vivo.widget.hover.base.HoverEventHelper");
                    } catch (Exception ignored) {
                    }
                    if (helperClass != null) {
                        ReflectUtils.invokeMethodOrDefault(hoverManager.hoverEffect, "setHoverEventHelper",
                                new Class[]{helperClass}, new Object[]{shadowHelper}, null);
                    }
                }
            }
            // The three lists are index-aligned: handle bar 60 by 20, then close, main and
            // secondary buttons at 36 by 36 each.
            ArrayList<View> targets = new ArrayList<>();
            ArrayList<Integer> targetWidths = new ArrayList<>();
            ArrayList<Integer> targetHeights = new ArrayList<>();
            targets.add(dragHandleBar);
            targets.add(closeButton);
            targets.add(mainButton);
            targets.add(secondaryButton);
            targetWidths.add(60);
            targetWidths.add(36);
            targetWidths.add(36);
            targetWidths.add(36);
            targetHeights.add(20);
            targetHeights.add(36);
            targetHeights.add(36);
            targetHeights.add(36);
            Object scene = ReflectUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[0], new Object[0]);
            Class<Scene> sceneClass = Scene.class;
            ReflectUtils.invokeMethodOrDefault(hoverManager.hoverEffect, "addHoverTargets",
                    new Class[]{List.class, View.class, sceneClass, List.class, List.class, int.class},
                    new Object[]{targets, titleContainer, scene, targetWidths, targetHeights, 8}, null);
        }
    }

    /**
     * Pointer hover events also go to the hover effect while the sheet is not settling; the event
     * is always dispatched normally afterwards, so the result comes from the superclass.
     * getBehavior(), which may inflate the sheet, is reached only when tablet hover is on.
     */
    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (!tabletHoverEnabled || getBehavior().isSettling) {
            return super.dispatchGenericMotionEvent(event);
        }

        // Bitmask test, so any pointer-class source such as mouse, stylus or touchscreen passes.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER
                    || action == MotionEvent.ACTION_HOVER_MOVE
                    || action == MotionEvent.ACTION_HOVER_EXIT) {
                if (hoverManager.hoverEffect != null && ViewFinder.isDeviceType("tablet")) {
                    ReflectUtils.invokeMethodOrDefault(hoverManager.hoverEffect, "dispatchHoverEvent",
                            new Class[]{MotionEvent.class}, new Object[]{event}, null);
                }
            }
        }
        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * Same gating as generic motion; only down, move, up and cancel are forwarded, so pointer-down
     * and pointer-up actions are not.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (!tabletHoverEnabled || getBehavior().isSettling) {
            return super.dispatchTouchEvent(ev);
        }

        if ((ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_MOVE
                    || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                if (hoverManager.hoverEffect != null && ViewFinder.isDeviceType("tablet")) {
                    ReflectUtils.invokeMethodOrDefault(hoverManager.hoverEffect, "dispatchTouchEvent",
                            new Class[]{MotionEvent.class}, new Object[]{ev}, null);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On ROM 15 and later a refresh-rate request is held for the exit animation and released 650
     * ms later; -1 means there is nothing to release.
     */
    public void cancel() {
        boolean isDebug = LogUtils.isDebug;
        if (isDebug) {
            LogUtils.d("VBottomSheetDialog", "vsheet cancel");
        }
        // 退出动画期间请求刷新率，650ms 后释放
        if (DisplayUtils.getSystemRomVersion() >= 15) {
            long requestId = RefreshRateUtils.request(Process.myPid(), "VSheetExit for SystemAnimation");
            if (isDebug) {
                LogUtils.d("VBottomSheetDialog", "RefreshRateRequester result =" + requestId);
            }
            if (requestId != -1L) {
                handler.postDelayed(() -> RefreshRateRequester.release(requestId), 650);
            }
        }
        VBottomSheetBehavior<LinearLayout> behavior = getBehavior();
        // The first call moves the behavior to state 5; a call when it is already there hides the
        // views directly and notifies dragging state 4.
        if (behavior.state != 5) {
            setState(5);
        } else if (!skipHideAnimation) {
            bottomSheet.setVisibility(INVISIBLE);
            getBehavior().notifyDraggingState(4);
            setVisibility(GONE);
        }
    }

    /**
     * Uses the symbol engine only when it is enabled, has symbol 1060978 and reports a font
     * version above 1; otherwise the plain exit drawable is set. A NoClassDefFoundError is
     * swallowed and leaves the button as it was.
     */
    private void closeButtonDrawable(int rIdExit, VHotspotButton closeButton) {
        SymbolType symbolType = SymbolType.VTOOLBAR_ICON_SLIDE;
        ColorType colorType = ColorType.ICON_G2;
        SymbolType symbolType1 = SymbolType.VTOOLBAR_ICON_SLIDE;
        ColorType colorType1 = ColorType.ICON_G2;
        try {
            if (!PritaDexHelper.isEngineEnabled() || !PritaDexHelper.hasSymbol(1060978) || PritaDexHelper.readFontVersion() <= 1) {
                closeButton.setBackground(context.getResources().getDrawable(rIdExit));
            } else {
                applyButtonIconSize(closeButton);
                PritaDexHelper helper = PritaDexHelper.getInstance();
                IconBuilder builder = new IconBuilder();
                builder.symbolId = 1060978;
                builder.symbolType = symbolType1;
                builder.colorType = colorType1;
                // Animation style 3 for the new style, 4 otherwise.
                builder.animStyle = ReflectUtils.isNewStyle() ? 3 : 4;
                builder.defaultResId = rIdExit;
                helper.applySymbolToView(closeButton, builder);
            }
        } catch (NoClassDefFoundError ignored) {
        }
    }

    /**
     * Measures symbol 1060978 at the VTOOLBAR_ICON_SLIDE weight and size through a reflectively
     * loaded method cached in PritaDexHelper.measureMethod. The icon becomes square: the larger
     * side plus 6, in dp, so a 20 by 18 measurement gives 26 dp each way. Any reflection failure
     * leaves size null and the icon untouched.
     */
    public final void applyButtonIconSize(VHotspotButton button) {
        SymbolType symbolType = SymbolType.VTOOLBAR_ICON_SLIDE;
        int tur = symbolType.getWeight();
        int maxLayTur = symbolType.getSize();

        SizeF size = null;
        try {
            if (PritaDexHelper.measureMethod == null) {
                Class symbolClass = PritaDexHelper.loadSpanClass();
                PritaDexHelper.measureMethod = symbolClass.getDeclaredMethod("measureSymbolSize",
                        int.class, int.class, int.class);
            }
            // Invoked with a null receiver, so measureSymbolSize has to be static.
            size = (SizeF) PritaDexHelper.measureMethod.invoke(null, 1060978, tur, maxLayTur);
        } catch (Exception ignored) {
        }
        if (size != null) {
            int buttonReduce = 6;
            ViewGroup.LayoutParams msgViewLp = button.getButtonIcon().getLayoutParams();
            float maw = size.getWidth();
            float mah = size.getHeight();
            float measureIconSize = Math.max(maw, mah);
            measureIconSize = measureIconSize + buttonReduce;
            float iconSizeDp = measureIconSize;
            msgViewLp.width = DensityUtils.dp2Px(context, iconSizeDp);
            msgViewLp.height = DensityUtils.dp2Px(context, iconSizeDp);
            button.getButtonIcon().setLayoutParams(msgViewLp);
        }
    }

    /**
     * Only hides this view, with no behavior state change or animation, unlike cancel().
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * @return 获取behavior，未初始化时先加载布局
     */
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        if (behavior == null) {
            initBottomSheet();
        }
        return behavior;
    }

    public VCustomRoundRectLayout getBottomSheet() {
        return bottomSheet;
    }

    public VHotspotButton getCloseBtn() {
        return closeButton;
    }

    public FrameLayout getContainer() {
        return container;
    }

    /**
     * 描述信息的文本
     */
    public TextView getDescriptionTextView() {
        return descriptionText;
    }

    public boolean getDismissWithAnimation() {
        return dismissWithAnimation;
    }

    public VSheetHandleBar getDragHandleBar() {
        return dragHandleBar;
    }

    public int getHandleBarHeightDp() {
        return handleBarHeightDp;
    }

    public boolean getHasChange() {
        return hasChange;
    }

    public HoverManager getHoverManager() {
        return hoverManager;
    }

    /**
     * 获取对话框的状态
     */
    public int getLastChangeState() {
        return lastChangeState;
    }

    /**
     * @return 主按钮
     */
    public VHotspotButton getMainBtn() {
        return mainButton;
    }

    @Override
    public Context getResponsiveContext() {
        return null;
    }

    @Override
    public Activity getResponsiveSubject() {
        return ViewColorUtils.getActivity(context);
    }

    /**
     * @return 副按钮
     */
    public VHotspotButton getSecondaryBtn() {
        return secondaryButton;
    }

    public VDivider getTitleDividerView() {
        return titleDivider;
    }

    public ImageView getTitleImageView() {
        return titleImage;
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    /**
     * @return 标题文本
     */
    public TextView getTitleTextView() {
        return titleText;
    }

    public View getTouchOutSide() {
        return touchOutside;
    }

    /**
     * 加载布局
     */
    public final void initBottomSheet() {
        // Inflation happens once; View.inflate with this as root attaches the layout and returns
        // the root, so container is this view. An IllegalArgumentException follows if the sheet is
        // not in a CoordinatorLayout or carries another behavior.
        if (container == null) {
            container = (FrameLayout) View.inflate(getContext(),
                    R.layout.torviria_sheet_container_rom14_0, this);
            coordinator = container.findViewById(R.id.coordinator);
            bottomSheet = container.findViewById(R.id.design_bottom_sheet);
            bottomSheet.setClipToOutline(true);
            bottomSheet.setOutlineSpotShadowColor(
                    context.getResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutParams;
                CoordinatorLayout.Behavior<?> behaviour = params.getBehavior();
                if (behaviour instanceof VBottomSheetBehavior) {
                    behavior = (VBottomSheetBehavior<LinearLayout>) behaviour;
                } else {
                    throw new IllegalArgumentException(
                            "The view is not associated with VBottomSheetBehavior " + "behavior=" + behaviour);
                }
            } else {
                throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
            }
            // Values set before inflation reach the new behavior here: hideable from cancelable,
            // userMaxHeight from pendingMaxHeight, screenInfo from a responsive state bound
            // earlier.
            behavior.addBottomSheetCallback(behaviorCallback);
            behavior.setHideable(cancelable);
            behavior.userMaxHeight = pendingMaxHeight;
            // Peek height -1 is also what setDragMode() restores for modes other than 1 and 2.
            behavior.setPeekHeight(-1);
            if (responsive != null) {
                behavior.screenInfo = responsive;
            }
        }
        // 背景保持全透明
        blackBackground.setAlpha(0);
        coordinator.setBackground(blackBackground);
        // These last steps run on every call, not only the first, so the transparent backdrop and
        // grid listener are reapplied each time.
        bottomSheet.setGridRuleListener(this);
    }

    /**
     * 判断对话框是否显示
     * {code true}表示显示{code false}为不显示
     */
    public final boolean isContentVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * 强制禁用阻止点击Outside消失的功能
     */
    public final void disableOutsideTouch() {
        // Has to be called before setupTitleLayout() to keep touch_outside unwired.
        touchLocked = true;
    }

    /**
     * A state 5 left by cancel() is reset to 4 so the sheet does not reopen in it; until
     * initBottomSheet() has run, only this outer view becomes visible.
     */
    public final void show() {
        setVisibility(VISIBLE);

        VBottomSheetBehavior<LinearLayout> behavior = this.behavior;
        if (behavior != null) {
            if (behavior.state == 5) {
                behavior.state = 4;
                behavior.lastStableState = 4;
            }
        }

        if (bottomSheet != null) {
            // Blur options are pushed only while blur is enabled; the -1 defaults for type and
            // radius are passed through as they are.
            if (blurEnable) {
                if (nightModeBlurSet) {
                    bottomSheet.setBlurNightMode(nightModeBlur);
                }
                if (blurContentTypeSet) {
                    bottomSheet.setBlurContentType(blurContentType);
                }
                bottomSheet.setBlurWindow(blurWindow);
                bottomSheet.setBlurType(blurType);
                bottomSheet.setBlurRadius(blurRadius);
                bottomSheet.setBlurEnable(blurEnable);
            }

            // 动画关闭时直接显示，否则等布局完成后再显示
            String scale = Settings.Global.getString(context.getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE);
            // A missing setting makes parseFloat throw, as does unparsable text, and both count as
            // animations on; "0" turns them off, "0.5" leaves them on.
            boolean animationOff;
            try {
                animationOff = Float.parseFloat(scale) == 0;
            } catch (Exception e) {
                animationOff = false;
            }
            if (animationOff) {
                getBehavior().dispatchCurrentState();
                bottomSheet.setVisibility(VISIBLE);
                getBehavior().notifyDraggingState(0);
                return;
            }
            // The listener removes itself first so it runs for one layout pass only, and
            // requestLayout() below makes sure such a pass comes.
            bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Shown once laid out, for the state the behavior now holds.
                @Override
                public void onGlobalLayout() {
                    bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    getBehavior().dispatchCurrentState();
                    bottomSheet.setVisibility(VISIBLE);
                    getBehavior().notifyDraggingState(0);
                }
            });
            bottomSheet.requestLayout();
        }
    }

    /**
     * Keeps the state for a behavior created later and forwards it to an existing one.
     */
    @Override
    public final void onBindResponsive(ResponsiveState state) {
        responsive = state;
        if (behavior != null) {
            behavior.screenInfo = state;
        }
    }

    /**
     * 深色模式变化时刷新背景和颜色
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Every configuration reaches the grid controller first, even when uiMode is unchanged.
        configHelper.onConfigurationChanged(newConfig);
        if (CircleSearchSmearConfig.isEnabled()) {
            getBehavior().cachedWidthDp = newConfig.screenWidthDp;
        }
        int newDiff = newConfig.uiMode;
        // Any change in the uiMode value, not just the night bits, triggers the refresh;
        // lastUiMode is updated before the work starts.
        if (followSystemDarkMode && (lastUiMode != newDiff)) {
            lastUiMode = newDiff;

            Resources res = context.getResources();
            VCustomRoundRectLayout bottomSheet = this.bottomSheet;
            if (bottomSheet != null) {
                // Same order as setupTitleLayout(): background reset, blur options, custom colour
                // last so it wins.
                bottomSheet.applyBackground();
                if (blurEnable) {
                    if (nightModeBlurSet) {
                        bottomSheet.setBlurNightMode(nightModeBlur);
                    }
                    if (blurContentTypeSet) {
                        bottomSheet.setBlurContentType(blurContentType);
                    }
                    bottomSheet.setBlurWindow(blurWindow);
                    bottomSheet.setBlurType(blurType);
                    bottomSheet.setBlurRadius(blurRadius);
                    bottomSheet.setBlurEnable(blurEnable);
                }
                if (customBackground) {
                    bottomSheet.setBackground(new ColorDrawable(customBackgroundColor));
                }
            }
            setColors(res);
        }
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        // Scroll events are consumed here so they do not travel further up the hierarchy.
        if (event.getAction() == MotionEvent.ACTION_SCROLL) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public final void onResponsiveLayout(Configuration config, ResponsiveState info, boolean screenChanged) {
        responsive = info;
        if (behavior != null) {
            behavior.screenInfo = info;
        }
        if (titleLayout != null) {
            if (titleText != null) {
                titleText.setVisibility(VISIBLE);
            }
            if (descriptionText != null) {
                descriptionText.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unless touch is locked, every touch reaching this view is consumed, so it never reaches
        // views behind the sheet.
        return touchLocked ? super.onTouchEvent(event) : true;
    }

    public void setActivity(Activity activity) {
    }

    public void setBackgroundCardStyle(boolean on) {
        backgroundCardStyle = on;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (bottomSheet == null) {
            initBottomSheet();
        }
        disableNightMode(bottomSheet);
        bottomSheet.setBackgroundColor(color);
    }

    public void setBlurContentType(int contentType) {
        blurContentTypeSet = true;
        blurContentType = contentType;
    }

    public void setBlurEnable(boolean enable) {
        blurEnable = enable;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    public void setBlurType(int type) {
        blurType = type;
    }

    public void setBlurWindow(boolean blurWindow) {
        this.blurWindow = blurWindow;
    }

    /**
     * 该方法为是否能向下滑动消失界面
     */
    public void setCancelable(boolean cancelable) {
        // Does nothing when the value is unchanged; an existing behavior is updated, otherwise
        // initBottomSheet() copies the value later.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        // Dismissing on an outside tap requires the sheet to be cancelable, so enabling it forces
        // cancelable on, and an existing behavior is made hideable to match.
        if (cancel && !cancelable) {
            cancelable = true;
            if (behavior != null) {
                behavior.setHideable(true);
            }
        }
        canceledOnTouchOutside = cancel;
    }

    /**
     * 右上角关闭按钮监听器添加
     *
     * @param closeButtonClickListener 关闭按钮监听器
     */
    public void setCloseButtonClickListener(View.OnClickListener closeButtonClickListener) {
        // Works only after setupTitleLayout() has found the button, and a later setupTitleLayout()
        // replaces this listener with its own. The caller's listener runs first, then the sheet
        // cancels if still visible.
        if (this.closeButton != null) {
            OnClickListener listener = v -> {
                closeButtonClickListener.onClick(v);
                if (getVisibility() == VISIBLE) {
                    cancel();
                }
            };
            this.closeButton.setOnClickListener(listener);
        }
    }

    /**
     * Tints the colourless exit vector and records the colour so setColors() can reapply it; a
     * null drawable leaves everything unchanged.
     */
    public void setCloseButtonColor(int color) {
        if (this.closeButton != null) {
            Resources resources = context.getResources();
            int xml = R.drawable.torviria_sheet_exit_no_color_rom14_0;
            Drawable drawable = (VectorDrawable) resources.getDrawable(xml);
            if (null != drawable) {
                drawable.setTint(color);
                this.closeButton.setBackground(drawable);
                closeButtonTinted = true;
                closeButtonTint = color;
            }
        }
    }

    /**
     * Blur is turned off and the colour applied right away; setupTitleLayout() and
     * onConfigurationChanged() apply it again after refreshing the background.
     */
    public void setCustomBackgroundColor(int customBackgroundColor) {
        customBackground = true;
        this.customBackgroundColor = customBackgroundColor;
        if (this.bottomSheet != null) {
            bottomSheet.setBlurEnable(false);
            bottomSheet.setBackground(new ColorDrawable(customBackgroundColor));
        }
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    public void setDividerVisibilityListener(DividerVisibilityListener listener) {
    }

    /**
     * Mode 1 sets a 150 dp peek height, mode 2 does the same and turns off fit-to-contents, any
     * other value restores peek -1; the mode also becomes settleSpeedMode, and getBehavior()
     * inflates the sheet if needed.
     */
    public void setDragMode(int dragMode) {
        this.dragMode = dragMode;
        getBehavior().settleSpeedMode = dragMode;
        if (dragMode == 1) {
            getBehavior().setPeekHeight(DensityUtils.dp2Px(context, 150.0f));
        } else if (dragMode == 2) {
            getBehavior().setPeekHeight(DensityUtils.dp2Px(context, 150.0f));
            getBehavior().setFitToContents(false);
        } else {
            getBehavior().setPeekHeight(-1);
        }
    }

    public void setDraggable(boolean draggable) {
        getBehavior().draggable = draggable;
    }

    /**
     * @param footerView 尾部布局
     * @deprecated 与 {@link #setFooterView(View)} 作用相同
     */
    @Deprecated
    public void setFixedFooterView(View footerView) {
        sheetContent.footerView = footerView;
    }

    public void setFollowSystemDarkMode(boolean follow) {
        followSystemDarkMode = follow;
    }

    public void setFollowSystemRadius(boolean followSystem) {
        // getBehavior() already inflates the sheet, so bottomSheet is set by the time it is used
        // below.
        getBehavior().roundCornersEnabled = followSystem;
        if (bottomSheet == null) {
            initBottomSheet();
        }
        bottomSheet.setFollowSystemRadius(followSystem);
    }

    /**
     * @param footerView 底部自定义布局
     */
    public void setFooterView(View footerView) {
        sheetContent.footerView = footerView;
    }

    public void setFullStyle(boolean fullStyle) {
        getBehavior().fullScreen = fullStyle;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    /**
     * @param hide boolean 是否隐藏标题布局，默认值为false
     */
    public void setHideTitleLayout(boolean hide) {
        // Applied now if a title layout exists, and again by setupTitleLayout() on its built-in
        // path.
        this.hideTitleLayout = hide;
        if (titleLayout != null) {
            int vis = hideTitleLayout ? GONE : VISIBLE;
            titleLayout.setVisibility(vis);
        }
    }

    /**
     * 设置BottomSheet的最大高度
     *
     * @param maxHeight 最大可高度
     */
    public void setMaxHeight(int maxHeight) {
        // Goes straight to an existing behavior; otherwise waits in pendingMaxHeight for
        // initBottomSheet().
        if (behavior != null) {
            behavior.userMaxHeight = maxHeight;
        } else {
            pendingMaxHeight = maxHeight;
        }
    }

    public void setNightModeBlur(boolean nightModeBlur) {
        nightModeBlurSet = true;
        this.nightModeBlur = nightModeBlur;
    }

    /**
     * 是否让 talkBack 第一次弹出的时候聚焦在 sheet 的第一个节点上
     *
     * @param requestTalkbackFirstFocuse 默认 true
     */
    public void setRequestTalkbackFirstFocuse(boolean requestTalkbackFirstFocuse) {
        this.requestTalkbackFirstFocuse = requestTalkbackFirstFocuse;
    }

    public void setShadowEffect(boolean shadowEffect) {
        if (bottomSheet == null) {
            initBottomSheet();
        }
        bottomSheet.setShadowEffect(shadowEffect);
    }

    /**
     * 设置BottomSheetBehavior状态
     */
    public void setState(int state) {
        // Inflates the sheet first through getBehavior() when needed.
        getBehavior().setState(state);
    }

    /**
     * @param subTitleView 自定义subTitle 样式
     */
    public void setSubTitleView(View subTitleView) {
        this.sheetContent.subTitleView = subTitleView;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    /**
     * @param titleView 标题的自定义布局
     */
    public void setTitleView(View titleView) {
        // Used by setupTitleLayout() only while no title layout exists yet.
        this.sheetContent.titleView = titleView;
    }

    public void setVToolBar(View toolBar) {
        sheetContent.toolBarView = toolBar;
    }
}
