/*
 * Builds and drives a privacy-consent splash screen on top of VPrivacyComplianceView. Construction
 * sets the icon, the name and a consent sentence whose three linked parts open the agreement, the
 * privacy policy or the permission dialog, then hides the buttons. Focus and responsive callbacks
 * mark the view ready. showAgreeView waits for that, reveals the buttons and, 280 ms later, runs
 * the entrance transition through SplashViewRunnable, which also clears the transition and hide
 * guards after their delays. startHideAnim fades the whole view out, detaching resets the
 * animation flags, and every touch or hover event reaching the view is consumed.
 */
package com.vivo.walkietalkie;

import app.util2.ReflectUtils;

import app.dialog.AlertDialogBuilder;
import app.dialog.VDialog;
import app.eventreport.AppDataReportManager;
import app.grid.ResponsiveState;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.animation.AnimatorListenerAdapter;

import androidx.annotation.Nullable;
import androidx.preference.CommonCalls;

import com.torviria.core.utils.UiLogUtils;
import com.vivo.libbase.log.LogUtils;
import com.torviria.widget.privacycompliance.VBasePrivacyComplianceView;
import com.torviria.widget.privacycompliance.VPrivacyComplianceView;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.utils.LocalIconUtils;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;

public class ComplexSplashView extends VPrivacyComplianceView {

    public static final int DEFAULT_MODE = 0;
    /**
     * Ease-in-out curve for the 300 ms fade in startHideAnim.
     */
    public final PathInterpolator hideInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    public long startTimeMillis = 0;
    /**
     * Null until showAgreeView first applies a state, so the first call always runs, even with
     * false; after that, a repeated call with the same value does nothing.
     */
    public Boolean agreeViewShown = null;
    /**
     * Set when the entrance transition is posted; nothing in this class clears it, so
     * showAgreeView posts that transition at most once per instance.
     */
    public boolean agreeViewScheduled = false;
    /**
     * Set when the entrance animation ends and cleared on detach; in this class it is only read
     * for logging.
     */
    public boolean agreeStepped = false;
    /**
     * Blocks a second transition; doTransitionAnim sets it, and SplashViewRunnable type 1 clears
     * it 400 ms later, as does detaching.
     */
    public boolean inTransitionAnim = false;
    /**
     * True from the start of the fade until SplashViewRunnable type 2 runs 300 ms later, or until
     * detach.
     */
    public boolean hideAnimRunning = false;

    public ComplexSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSplashContent();
    }

    public ComplexSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupSplashContent();
    }

    /**
     * Runs from both constructors, so every new view sets the inherited isFirstStart flag back to
     * true and starts with the buttons and the consent text hidden.
     */
    public final void setupSplashContent() {
        isFirstStart = true;

        //自定义图标
        setAppIcon(LocalIconUtils.INSTANCE.getAppIcon(getContext()));
        //自定义应用名称(可选)
        setAppName(getResources().getString(R.string.app_name_new));
        //自定义隐私声明或协议内容
        String mAgreement = getResources().getString(R.string.permission_tips_service_agreement_new);
        String mPrivacy = getResources().getString(R.string.permission_tips_privacy_policy_new);
        String mPermission = getResources().getString(R.string.permission_explain);
        String mSpannableContent = getResources()
                .getString(R.string.splash_service_privacy_permission_content_version_three_new, mAgreement, mPrivacy, mPermission);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(mSpannableContent);
        LogUtils.debug("ComplexSplashView", "splashContent = " + mSpannableContent);
        // Each span covers the first occurrence of its part, so the formatted string must contain
        // every part verbatim; for example, a 4-character part found at index 10 gets the range 10
        // to 14, end exclusive.
        int agreementStart = mSpannableContent.indexOf(mAgreement);
        int privacyStart = mSpannableContent.indexOf(mPrivacy);
        int permissionStart = mSpannableContent.indexOf(mPermission);
        int agreementEnd = agreementStart + mAgreement.length();
        int privacyEnd = privacyStart + mPrivacy.length();
        int permissionEnd = permissionStart + mPermission.length();

        // Each part gets two spans over the same range: a click span whose type 0, 1 or 2 selects
        // the action in SplashLinkClickListener, and a span in the theme primary color.
        if (!TextUtils.isEmpty(mSpannableContent)) {
            spannableBuilder.setSpan(new SplashLinkClickListener(this, 0), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new ForegroundColorSpan(ThemeColorUtils.INSTANCE.getPrimaryColor()), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new SplashLinkClickListener(this, 1), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new ForegroundColorSpan(ThemeColorUtils.INSTANCE.getPrimaryColor()), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new SplashLinkClickListener(this, 2), permissionStart, permissionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(new ForegroundColorSpan(ThemeColorUtils.INSTANCE.getPrimaryColor()), permissionStart, permissionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //自定义隐私声明或协议内容
        setPrivacyState(spannableBuilder);

        //默认隐藏
        getPrivacyStateView().setVisibility(GONE);
        // Also runs applyThemeColors, so the root view and the button area take the theme color
        // before anything is shown.
        updateAgreeButtons(false);
    }

    @Nullable
    @Override
    public Context getResponsiveContext() {
        return null;
    }

    @Override
    public void setActivity(Activity activity) {

    }

    /**
     * Window focus, responsive binding and responsive layout all lead into markResponsiveReady;
     * whichever comes first releases any cached showAgreeView request.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        markResponsiveReady();
    }

    @Override
    public final void onBindResponsive(ResponsiveState state) {
        super.onBindResponsive(state);
        markResponsiveReady();
    }

    @Override
    public final void onResponsiveLayout(Configuration configuration, ResponsiveState state, boolean windowPropertyChanged) {
        super.onResponsiveLayout(configuration, state, windowPropertyChanged);
        markResponsiveReady();
    }

    /**
     * Turns true once and stays true; nothing here sets it back.
     */
    public boolean responsiveReady = false;
    /**
     * Holds only the latest request made before readiness; an earlier request is overwritten.
     */
    public Boolean pendingAgreeState = null;

    public final void markResponsiveReady() {
        // Later ready signals return here, so a cached state is replayed at most once.
        if (responsiveReady) {
            return;
        }
        responsiveReady = true;
        if (pendingAgreeState != null) {
            showAgreeView(pendingAgreeState);
            pendingAgreeState = null;
        }
    }

    public final void showAgreeView(boolean shown) {
        if (!responsiveReady) {
            pendingAgreeState = shown; // 未就绪时缓存状态，就绪后重放
            return;
        }
        // Example: calls with true, true, false apply the first and the third; the second matches
        // agreeViewShown and is skipped, so the exposure report below is sent once per switch to
        // shown.
        if (agreeViewShown == null || agreeViewShown != shown) {
            LogUtils.debug("ComplexSplashView", "showAgreeView: show = " + shown);
            updateAgreeButtons(shown);
            agreeViewShown = shown;
            if (shown) {
                SystemClock.uptimeMillis();
                if (!agreeViewScheduled) {
                    agreeViewScheduled = true;
                    // Type 0 makes SplashViewRunnable call doTransitionAnim 280 ms after the
                    // buttons become visible.
                    postDelayed(new SplashViewRunnable(this, 0), 280L);
                }
                AppDataReportManager.getInstance(getContext()).reportSplashExpo("1");
            }
        }
    }

    /**
     * Applies the theme colors first, then switches the negative button, the positive button and
     * the consent text together, so within this method all three are either visible or gone;
     * labels and content descriptions are set again on each show.
     */
    public final void updateAgreeButtons(boolean shown) {
        applyThemeColors();
        if (!shown) {
            getNegativeButton().setVisibility(GONE);
            getPositiveButton().setVisibility(GONE);
            getPrivacyStateView().setVisibility(GONE);
        } else {
            getNegativeButton().setVisibility(VISIBLE);
            getPositiveButton().setVisibility(VISIBLE);
            getPrivacyStateView().setVisibility(VISIBLE);
            setPositiveButtonText(getResources().getString(R.string.agree_button));
            setNegativeButtonText(getResources().getString(R.string.disagree_button));
            getPositiveButton().setContentDescription(getResources().getString(R.string.agree_button));
            getNegativeButton().setContentDescription(getResources().getString(R.string.disagree_button));

            // Replaced each time the buttons are shown. The host's own click listeners on the
            // buttons do the work; this one only logs the choice.
            complianceListener = new PrivacyComplianceListener() {
                @Override
                public void onButtonClick(boolean positive) {
                    LogUtils.debug("ComplexSplashView", "onButtonClick positive = " + positive);
                }

                @Override
                public void onCheckedChanged(String label, boolean checked) {
                    LogUtils.debug("ComplexSplashView", "onCheckedChanged " + label + " = " + checked);
                }
            };
        }
    }

    /**
     * Fades this view's alpha from 1 to 0 over 300 ms; the end listener then sets the view GONE.
     */
    public final void startHideAnim() {
        LogUtils.debug("ComplexSplashView", "<agree> ");
        // A second call during the fade returns here, so two fades never overlap.
        if (hideAnimRunning) {
            LogUtils.debug("ComplexSplashView", "startHideAnim anim in running");
            return;
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        fade.setDuration(300L);
        fade.setInterpolator(hideInterpolator);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The faded-out splash leaves the screen.
                setVisibility(GONE);
            }
        });
        fade.start();
        // SplashViewRunnable type 2 clears the flag after 300 ms, the same as the fade duration,
        // so a new fade can start after that.
        hideAnimRunning = true;
        postDelayed(new SplashViewRunnable(this, 2), 300L);
    }

    /** The entrance transition ended: the final content layout shows and is announced. */
    public final void onSplashAnimationEnd() {
        agreeStepped = true;
        resetAnimationState();
    }

    /**
     * getColor resolves against the current configuration, so after a change such as a night-mode
     * switch the backgrounds are re-read.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyThemeColors();
    }

    public final void applyThemeColors() {
        getRootView().setBackgroundColor(getContext().getColor(R.color.theme_color));
        getButtonArea().setBackgroundColor(getContext().getColor(R.color.theme_color));
    }

    /**
     * Static so that SplashLinkClickListener can open the dialog for a given view; a 500 ms
     * debounce keeps a double tap from opening two dialogs.
     */
    public static void showPermissionDialog(ComplexSplashView splashView) {
        // Example: last shown at 10,000 ms and tapped again at 10,300 ms gives 300 < 500, so
        // nothing happens; because of abs, a wall clock that moved back by under 500 ms also
        // blocks.
        if (Math.abs(System.currentTimeMillis() - splashView.lastPermissionDialogTime) < 500) {
            LogUtils.debug("ComplexSplashView", "showPermissionDialog in 500ms,do nothing");
            return;
        }
        splashView.lastPermissionDialogTime = System.currentTimeMillis();

        LayoutInflater inflater = LayoutInflater.from(splashView.getContext());
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_permission_explain, null);
        // Only direct children of the inflated root are styled: text views get the medium font
        // weight, image views get ReflectUtils.setViewNightMode with 0, and nested views stay as
        // inflated.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView) {
                {
                    Rom13FontWeightManager.getInstance(splashView.getContext()).applyFontWeightToView((TextView) view.getChildAt(i), Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);
                }
            } else if (child instanceof ImageView) {
                ImageView explainImageView = (ImageView) child;
                ReflectUtils.setViewNightMode(0, explainImageView);
            }
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(splashView.getContext(), -1);
        builder.setTitleRes(R.string.permission_explain);
        builder.setCustomView(view);
        builder.setPositiveButtonRes(R.string.got_it, new DialogClickListener(0, splashView));
        builder.applyCancelable(false); // 设置是否可以取消弹出
        splashView.permissionDialog = builder.create();
        splashView.permissionDialog.disableInteractive();
        // The dialog is not cancelable, so BackKeyDismissListener is what lets the back key close
        // it, on key release.
        splashView.permissionDialog.setOnKeyListener(new BackKeyDismissListener());
        splashView.permissionDialog.show();
    }

    public VDialog permissionDialog;
    /**
     * Starts at 0, so the first call is far more than 500 ms later and goes through.
     */
    public long lastPermissionDialogTime = 0;

    /**
     * Runs from SplashViewRunnable type 0, which showAgreeView(true) posts, so agreeViewShown is
     * set by then; it slides the center layout to the content layout's position while fading in
     * the privacy text, the buttons and the option area.
     */
    public static void doTransitionAnim(ComplexSplashView splashView) {
        LogUtils.debug("ComplexSplashView", "doTransitionAnim: mStatusAgreeView = " + splashView.agreeViewShown);
        if (splashView.agreeViewShown) {
            LogUtils.debug("ComplexSplashView", "stepAgreeView: " + splashView.agreeStepped);

            if (splashView.inTransitionAnim) {
                LogUtils.warn("ComplexSplashView", "splash2AgreeView: isInAnimation,return.");
            } else {
                // A view with zero width or height skips the animation, but the guard below is
                // still set and is cleared after 400 ms.
                if (splashView.getWidth() != 0 && splashView.getHeight() != 0) {
                    boolean vsisFirstStart = isFirstStart;
                    int mRealSmallWidth = splashView.minScreenSize;
                    UiLogUtils.debugWithStack(new Exception(), "vprivacycompliance_6.1.0.3",
                            "startAnimation-isFirstStart:" + vsisFirstStart + "mRealSmallWidth:" + mRealSmallWidth);
                    // Animates only while the inherited isFirstStart flag is set and minScreenSize
                    // is not 225; with 225 it resets the animation state at once and nothing
                    // moves.
                    if (isFirstStart && mRealSmallWidth != 225) {
                        // Unless alwaysStartAnimation is set, the flag is cleared, so later
                        // transitions skip the animation until a new view sets it again in
                        // setupSplashContent.
                        if (!splashView.alwaysStartAnimation) {
                            isFirstStart = false;
                        }
                        splashView.animatorSet = new AnimatorSet();

                        int[] mAppContentPosition = new int[]{0, 0};
                        int[] mAppCenterPosition = new int[]{0, 0};
                        splashView.appContentLayout.getLocationOnScreen(mAppContentPosition);
                        splashView.appCenterLayout.getLocationOnScreen(mAppCenterPosition);
                        // Example: content top at y=600 and center top at y=900 give transY =
                        // -300, so the center layout moves 300 px up.
                        float transY = mAppContentPosition[1] - mAppCenterPosition[1];

                        // Extra layout logging runs only when UI debug logging is on.
                        if (UiLogUtils.debugEnabled) {
                            UiLogUtils.debug("vprivacycompliance_6.1.0.3", "startAnimation mAppContentPosition=" + mAppContentPosition[1] + ","
                                    + "mAppCenterPosition=" + mAppCenterPosition[1] + ",translationY=" + transY);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) splashView.appContentLayout.getLayoutParams();
                            CommonCalls.logAppended(new StringBuilder("startAnimation mAppContent topMargin="), lp.topMargin, "vprivacycompliance_6.1.0.3");
                        }

                        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, transY);
                        animator.setInterpolator(new PathInterpolator(0.28F, 0.4F, 0.2F, 1.0F));
                        animator.setDuration(400L);
                        animator.addUpdateListener(animation -> splashView.appCenterLayout.setTranslationY((Float) animation.getAnimatedValue()));
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                VBasePrivacyComplianceView.needAccessibilityAnnounce = true;
                                splashView.onSplashAnimationEnd();
                            }
                        });

                        Animator mPrivacyContentViewAnimator = ObjectAnimator.ofFloat(splashView.privacyContentView, "alpha", 0.0F, 1.0F).setDuration(400L);
                        Animator mButtonAreaAnimator = ObjectAnimator.ofFloat(splashView.buttonArea, "alpha", 0.0F, 1.0F).setDuration(400L);
                        Animator mOptionAreaAnimator = ObjectAnimator.ofFloat(splashView.operationArea, "alpha", 0.0F, 1.0F).setDuration(400L);
                        mPrivacyContentViewAnimator.setInterpolator(new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F));
                        mButtonAreaAnimator.setInterpolator(new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F));
                        mOptionAreaAnimator.setInterpolator(new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F));

                        // After a 300 ms start delay, the slide and the three fades run together
                        // for 400 ms, so the transition ends about 700 ms after it starts.
                        splashView.animatorSet.setStartDelay(300);
                        splashView.animatorSet.play(animator).with(mPrivacyContentViewAnimator).with(mButtonAreaAnimator).with(mOptionAreaAnimator);

                        splashView.animatorSet.start();
                    } else if (mRealSmallWidth == 225) {
                        splashView.resetAnimationState();
                    }
                }

                // Set even when no animation ran; SplashViewRunnable type 1 clears it 400 ms
                // later, and calls made in between only log a warning.
                splashView.inTransitionAnim = true;
                splashView.postDelayed(new SplashViewRunnable(splashView, 1), 400L);
            }
        } else {
            // Reached when the agree view was last set to hidden.
            LogUtils.error("ComplexSplashView", "splash2ContentView: showing = false");
        }
    }

    /**
     * Clears the step, transition and fade guards so that a reattached view can animate and fade
     * again; agreeViewScheduled and agreeViewShown keep their values.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        agreeStepped = false;
        inTransitionAnim = false;
        hideAnimRunning = false;
    }

    /**
     * Consumes every touch reaching the view, so touches do not pass to views underneath the
     * splash.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * Consumes hover events in the same way.
     */
    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        return true;
    }

    /**
     * Keeps the plain arrow pointer over the whole splash.
     */
    @Override
    public final PointerIcon onResolvePointerIcon(MotionEvent event, int pointerIndex) {
        return PointerIcon.getSystemIcon(getContext(), PointerIcon.TYPE_ARROW);
    }

    static {
        new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    }
}
