/*
 * Shows an overlay card in its own window for an incoming connection request, with the requester's
 * name and accept and reject buttons. The constructor fixes the display density, inflates the
 * layout, attaches it to the WindowManager as an application overlay and wires both buttons to
 * FloatingClickListener. As a RequestCallback it redraws through updateView() when the request,
 * tick or SOS status changes. It hides itself when the shown request ends or enabled is reported
 * true. hide() is guarded by isShowing, plays the exit animations, cancels the countdown, drops
 * the fold listener and finally tells ConnectRequestManager.
 */
package floating.view;

import app.util2.ReflectUtils;

import app.body.list.ClickHandler;
import animation.BottomSheetAnimation;
import callback.ViewCallback;
import app.route.DensityUtils;
import app.eventreport.AppDataReportManager;
import eventreport.EventReportTask;
import navigation.NavigationUtils;
import zalrinix.BlurParams;
import shape.CornerShape;
import spring.SpringFrame;
import app.ui.theme.CompatUtils;
import threadpool.ThreadPoolManager;
import app.util.ViewFinder;

import android.annotation.SuppressLint;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.CommonCalls;
import androidx.work.w_2;

import com.airbnb.lottie.u_2;
import com.torviria.core.utils.RoundRects;
import com.torviria.core.utils.BlurSupport;
import com.torviria.core.utils.StrokedRoundRectDrawable;
import com.torviria.core.utils.SystemColors;
import com.torviria.widget.button.VButton;
import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.ConnectivityUtils;
import com.vivo.libbase.utils.DeviceUtils;
import com.vivo.walkietalkie.WalkieTalkieApp;
import com.vivo.walkietalkie.biz_chat.request.ConnectRequestManager;
import com.vivo.walkietalkie.biz_chat.request.RequestCallback;
import com.vivo.walkietalkie.biz_chat.request.RequestInfo;
import com.vivo.walkietalkie.biz_common.BaseApplication;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager;
import com.vivo.walkietalkie.biz_common.ui.CircleButton;
import com.vivo.walkietalkie.biz_common.utils.ConfigChangeManager;
import com.vivo.walkietalkie.biz_common.utils.MarkerInterface;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager.Rom14Type;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("WrongViewCast")
public final class FloatingRequestView implements RequestCallback, MarkerInterface {
    public final FrameLayout rootView;

    public final TextView nameTitleView;

    public final TextView nameView;

    public final CircleButton rejectButton;

    public final WindowManager windowManager;

    public final WindowManager.LayoutParams layoutParams;

    public final WalkieTalkieApp context;

    public final ConfigChangeManager foldStateManager;

    /**
     * Request being shown, assigned from outside this class; notifyRequest, notifyRequestEnded and
     * updateView do nothing while it is null, but reportFloatingShow dereferences it directly.
     */
    public RequestInfo requestInfo;

    public ValueAnimator animator;

    /**
     * Guards hide() so its exit steps run once per showing, and FloatingClickListener checks it
     * before acting on a tap.
     */
    public boolean isShowing = false;

    /**
     * Set by notifyStatus; a nonzero value together with a nonzero request type selects the themed
     * style in updateView, and reportFloatingShow sends "1" for 0 and "2" otherwise.
     */
    public int sosType = 0;

    /**
     * Cancelled in hide() when non-null.
     */
    public CountDownTimer countDownTimer;

    /**
     * Chooses the 112dp side padding in calcViewWidth instead of 20dp, and the fold dimensions in
     * setFoldMode.
     */
    public boolean isFoldMode = false;

    public int lastDisplayState = -1;

    public int lastDisplayType = -1;

    @SuppressLint("InflateParams")
    public FloatingRequestView(WalkieTalkieApp context, boolean isFold) {
        this.context = context;
        this.isFoldMode = isFold;
        // The density is forced before the layout is inflated, so the card is built at the chosen
        // densityDpi; updateConfiguration changes the context's shared Resources, not just this
        // view.
        if(context != null && context.getResources() != null) {
            Configuration configuration = context.getResources().getConfiguration();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int originDensityDpi = configuration.densityDpi;
            // A stable density of 440 is always forced to 480. Otherwise, only when the current
            // density differs from the stable one, the shorter screen side decides the value: 1440
            // px gives 640, 1080 gives 480, 1260 gives 560, and anything else returns to the
            // stable value.
            if (DisplayMetrics.DENSITY_DEVICE_STABLE == 440) {
                configuration.densityDpi = 480;
                context.getResources().updateConfiguration(configuration,metrics);
            } else if(metrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                int minPixels = Math.min(metrics.widthPixels, metrics.heightPixels);
                if( minPixels == 1440) {
                    configuration.densityDpi = 640;
                } else if(minPixels == 1080) {
                    configuration.densityDpi = 480;
                } else if (minPixels == 1260){
                    configuration.densityDpi = 560;
                } else {
                    configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
                }
                context.getResources().updateConfiguration(configuration,metrics);
            }

            StringBuilder sb = new StringBuilder();
            sb.append("setDefaultDisplay: originDensityDpi ").append(originDensityDpi).
                    append(",currentDensityDpi ").append(configuration.densityDpi).
                    append(",widthPixels ").append(metrics.widthPixels).
                    append(",deviceDefaultDensityDpi ").append(DisplayMetrics.DENSITY_DEVICE_STABLE);
            LogUtils.debug("FontSizeUtils", sb.toString());
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // In the constructor, deviceType 2 gives the title the fold width, the same choice
        // setFoldMode makes.
        foldStateManager = ((BaseApplication)context.getApplicationContext()).appContainer.getConfigChangeManager();
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = (FrameLayout) inflater.inflate(R.layout.vivo_floating_notif_layout, null);
        ConstraintLayout mFloatingLayout = rootView.findViewById(R.id.floating_layout);
         nameTitleView = rootView.findViewById(R.id.floating_name_title);
         nameView = rootView.findViewById(R.id.floating_name);
        VButton acceptButton = rootView.findViewById(R.id.accept_button);
        rejectButton = rootView.findViewById(R.id.reject_button);
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(nameView, Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD);
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(nameTitleView, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);
        if (foldStateManager.deviceType == 2) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) nameTitleView.getLayoutParams();
            params.width = context.getResources().getDimensionPixelSize(R.dimen.floating_name_title_width_fold);
        }
        rootView.setOnClickListener(new ClickHandler(5, this, context));

        // 设置给悬浮视图设置宽高数值
        layoutParams = new WindowManager.LayoutParams(
                calcViewWidth(isFoldMode), ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // The card sits at the top of the screen, and FLAG_NOT_FOCUSABLE keeps key input with the
        // window behind it.
        layoutParams.gravity = Gravity.TOP;
        // for fold screen
        if ("foldable".equals(DeviceUtils.getDeviceType())) {
            // The configuration listener is registered only on foldable devices; hide()
            // unregisters under the same check, so the two stay paired.
            foldStateManager.registerConfigurationListener(FloatingRequestView.this);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(28);
            // On foldables the window gets a fixed 99dp height and the name a 28dp top margin,
            // instead of WRAP_CONTENT.
            this.layoutParams.height = DensityUtils.dpToPx(99);
        }

        // A raised Z gives the outline a shadow, white in night mode and half-transparent black
        // otherwise.
        rootView.setTranslationZ(30f);
        int shadowColor = Color.parseColor(CompatUtils.isNightMode(context) ? "#FFFFFF" : "#80000000");
        rootView.setOutlineAmbientShadowColor(shadowColor);
        rootView.setOutlineSpotShadowColor(shadowColor);
        // The card's view is attached to the window here, once per instance.
        windowManager.addView(rootView, layoutParams);
        acceptButton.setOnClickListener(new FloatingClickListener(this, 0));
        rejectButton.setOnClickListener(new FloatingClickListener(this, 1));

        // Reads a secure density-index setting, defaulting to 2. Above 3, both buttons get a 10dp
        // end margin rounded to pixels; at density 3.0 that is 10*3+0.5, giving 30 px.
        int densityLevel = Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index", 2);
        if (densityLevel > 3) {
            ViewGroup.MarginLayoutParams rejectButtonLayoutParams = (ViewGroup.MarginLayoutParams) rejectButton.getLayoutParams();
            ViewGroup.MarginLayoutParams acceptButtonLayoutParams = (ViewGroup.MarginLayoutParams) acceptButton.getLayoutParams();
            int margin = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
            rejectButtonLayoutParams.setMarginEnd(margin);
            acceptButtonLayoutParams.setMarginEnd(margin);
            rejectButton.setLayoutParams(rejectButtonLayoutParams);
            acceptButton.setLayoutParams(acceptButtonLayoutParams);
        }
    }

    @Override
    public void notifyRequest(RequestInfo req) {
        if (requestInfo == null) {
            return;
        }
        requestInfo.status = req.status;
        requestInfo.sosType = req.sosType;
        requestInfo.mode = req.mode;
        updateView();
    }

    @Override
    public void notifyRequestEnded(String id) {
        if (requestInfo == null) {
            return;
        }
        // Hides only when the ended id matches the shown device; id must be non-null because
        // equals is called on it.
        if (id.equals(requestInfo.deviceId)) {
            hide();
        }
    }

    @Override
    public void notifyTick() {
        updateView();
    }

    @Override
    public void notifyStatus(int sosType) {
        this.sosType = sosType;
        updateView();
    }

    @Override
    public void notifyEnabled(boolean enabled) {
        // Only true hides the card; false leaves it unchanged.
        if (enabled) {
            hide();
        }
    }

    /**
     * The card width is the window's max-bounds width minus padding on both sides, 112dp each in
     * fold mode and 20dp otherwise. For example, with bounds 1080×2400 at density 3.0 and no fold,
     * padding is 20*3+0.5, or 60 px, giving 1080-120 = 960.
     */
    public int calcViewWidth(boolean isFold) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = context.getResources().getConfiguration().windowConfiguration.getMaxBounds().width();
        int height = context.getResources().getConfiguration().windowConfiguration.getMaxBounds().height();
        int paddingValue = isFold ? 112 : 20;
        int padding = (int) (paddingValue * context.getResources().getDisplayMetrics().density + 0.5f);
        // Outside fold mode in landscape, the smaller height is used, so the card keeps its
        // portrait width.
        if (!isFold && height < width) {
            return height - padding * 2;
        }
        return width - padding * 2;
    }

    @SuppressLint("WrongConstant")
    public void hide() {
        LogUtils.logWithTag("RequestConn", "FloatView", "hide isShowing : " + isShowing);
        // An early return makes repeated hide calls from several callbacks run the exit only once.
        if (!isShowing) {
            return;
        }
        isShowing = false;

        // In gesture or navigation-bar mode, an extra 250 ms animator runs from 0.9 to 0 alongside
        // the spring, feeding updates to a listener that holds this view.
        boolean isNav = NavigationUtils.isGestureMode(context) || NavigationUtils.isNavigationBarMode(context);
        if (isNav) {
            animator = ValueAnimator.ofFloat(0.9f, 0.0f);
            animator.addUpdateListener(new u_2(9, this));
            animator.setDuration(250);
            animator.setInterpolator(new PathInterpolator(0.25f, 0.17f, 0.25f, 1.0f));
            animator.start();
        }
        BottomSheetAnimation animation = null;
        if (context != null && windowManager != null) {
            if (rootView != null && layoutParams != null) {
                // The spring exit starts at value 1.0 and settles at 0, with damping 0.95 and
                // stiffness 300.
                animation = new BottomSheetAnimation(rootView, BottomSheetAnimation.VIEW_PROPERTY);
                animation.spring = null;
                animation.pendingPosition = Float.MAX_VALUE;
                animation.value = 1.0f;
                SpringFrame spring = new SpringFrame(1);
                spring.setDampingRatio(0.95f);
                spring.setStiffness(300.0f);
                spring.finalPosition = 0.0f;
                animation.spring = spring;
            }
        }
        // Registers an end listener wrapping this view with index 0 before the spring starts.
        IndexedHolder endListener = new IndexedHolder(0, this);
        ArrayList endListeners = animation.endListeners;
        if (!endListeners.contains(endListener)) {
            endListeners.add(endListener);
        }
        animation.start();

        // Stops any running countdown so it cannot tick after the card is hidden.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if ("foldable".equals(DeviceUtils.getDeviceType())) {
            foldStateManager.unregisterConfigurationListener(FloatingRequestView.this);
        }

        // The request manager is told last, after the state, timer and fold listener are cleared.
        ConnectRequestManager.onFloatingViewHidden(FloatingRequestView.this);
    }

    /**
     * deviceType 2 turns fold mode on. The window width is recomputed and pushed with
     * updateViewLayout. The name's max width becomes 200dp in fold mode, or the
     * floating_name_max_width dimension otherwise. The title takes the matching fold or normal
     * width.
     */
    public void setFoldMode(int deviceType) {
        isFoldMode = deviceType == 2;
        if (layoutParams != null && windowManager != null) {
            layoutParams.width = calcViewWidth(isFoldMode);
            windowManager.updateViewLayout(rootView, layoutParams);
        }
        if (nameView != null) {
            int maxWidth = 0;
            if (isFoldMode) {
                Context context2 = context;
                if (context2 != null) {
                    maxWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0F, context2.getResources().getDisplayMetrics());
                }
            } else {
                maxWidth = (int)context.getApplicationContext().getResources().getDimension(R.dimen.floating_name_max_width);
            }
            nameView.setMaxWidth(maxWidth);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) nameTitleView.getLayoutParams();
        params.width = isFoldMode ? context.getResources().getDimensionPixelSize(R.dimen.floating_name_title_width_fold) :
                context.getResources().getDimensionPixelSize(R.dimen.floating_name_title_width);
    }

    /**
     * Sends an analytics event with the given show type and several flags, then submits it on the
     * background pool stamped with the current time. The flags are own and peer SOS status ("1"
     * when 0), whether connectStatus is 2 ("1" if so), the device type, and Bluetooth-on.
     * requestInfo and the Bluetooth device info must be non-null.
     */
    public void reportFloatingShow(String showType) {
        BluetoothDeviceInfo deviceInfo = BluetoothSdkManager.getInstance(context).deviceInfo;
        // Bluetooth counts as on when any Bluetooth device is connected or the Wi-Fi hotspot is
        // enabled.
        boolean isBlueOn = !ConnectivityUtils.getConnectedBluetoothDevices(context).isEmpty() || ConnectivityUtils.isWifiApEnable(context);
        AppDataReportManager reportManager = AppDataReportManager.getInstance(context);
        String sosTypeValue = sosType == 0 ? "1" : "2";
        String otherSosType = requestInfo.sosType == 0 ? "1" : "2";
        String connected = deviceInfo.connectStatus == 2 ? "1" : "2";
        String deviceType = deviceInfo.deviceType;
        String blueOn = isBlueOn ? "1" : "2";
        LogUtils.debug("AppDataReportManager", "reportFloatingShowEvent...");
        long currentTimeMillis = System.currentTimeMillis();
        HashMap map = CommonCalls.paramsOf("type", showType, "sos_type", sosTypeValue);
        map.put("other_sos_type", otherSosType);
        map.put("id_is", connected);
        map.put("devices_type", deviceType);
        map.put("blue_is", blueOn);
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTask(reportManager, currentTimeMillis, map, 11));
    }

    /**
     * Redraws the card from requestInfo and sosType, and does nothing without a request. The name
     * text is always refreshed. The branch below chooses between the themed style and the plain
     * white-window style.
     */
    public void updateView() {
        if (requestInfo == null) return;
        String displayName = context.getString(R.string.float_view_name, requestInfo.getDisplayName());
        nameView.setText(displayName);
        // Both the request type and sosType must be nonzero for the themed style; otherwise the
        // plain window background and black text are used.
        if (requestInfo.getRequestType() != 0 && sosType != 0) {
            nameView.setCompoundDrawables(null, null, null, null);
            // w_2 is run on the foreground pool with this view and a flag, false here; the other
            // branch passes true only for request type 0.
            ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, new w_2(18, this, Boolean.FALSE));
            nameTitleView.setTextColor(context.getColor(R.color.float_name_title_color));
            if (NavigationUtils.isGestureMode(context) || NavigationUtils.isNavigationBarMode(context)) {
                int cornerRadius = SystemColors.radiusAtLevel(context, 101, true, 3);
                BlurParams blurParams = new BlurParams();
                blurParams.setMode(0);
                // Blur alpha is 255 in night mode and 205 in day mode, with the mask rounded to
                // the system corner radius.
                blurParams.setAlpha(CompatUtils.isNightMode(context) ? 255 : 205);
                float radius = cornerRadius;
                blurParams.mask = new CornerShape(radius);
                BlurSupport.setBlurEnabled(rootView, true);
                BlurSupport.n(rootView, 9, blurParams, true, new ViewCallback(22));
                RoundRects.clipRound(rootView, radius);
                rootView.setClipToOutline(true);
            } else {
                StrokedRoundRectDrawable background = new StrokedRoundRectDrawable(SystemColors.radiusFor(context, 101), context.getColor(R.color.floating_view_bg));
                background.d();
                rootView.setBackground(background);
            }
        } else {
            Boolean isSos = requestInfo.getRequestType() == 0;
            ThreadPoolManager.getInstance().execute(ThreadPoolType.FG, new w_2(18, this, isSos));
            rootView.setBackground(context.getDrawable(R.drawable.window_background));
            RoundRects.clipRound(rootView, SystemColors.radiusFor(context, 101));
            if (requestInfo.getRequestType() == 0) {
                Drawable leftDrawable = context.getDrawable(R.drawable.sos_icon);
                int offset = DensityUtils.dpToPx(1);
                int leftWidth = leftDrawable.getIntrinsicWidth();
                int leftHeight = leftDrawable.getIntrinsicHeight();
                // The icon is shifted down 1dp while keeping its intrinsic size, since both top
                // and bottom get the same offset; it goes in the right-hand slot after the name.
                leftDrawable.setBounds(0, offset, leftWidth, DensityUtils.dpToPx(1) + leftHeight);
                nameView.setCompoundDrawables(null, null, leftDrawable, null);
                nameView.setCompoundDrawablePadding(DensityUtils.dpToPx(2));
            } else {
                // 非sos
                nameView.setCompoundDrawables(null, null, null, null);
            }

            ReflectUtils.setViewNightMode(0, nameView);
            ReflectUtils.setViewNightMode(0, nameTitleView);
            nameView.setTextColor(context.getColor(R.color.black));
            nameTitleView.setTextColor(context.getColor(R.color.black));
        }
    }
}
