/*
 * A load-more footer that inflates its layout, binds its child views, and reads style attributes
 * and per-state texts, using built-in English strings when an attribute is absent. onStateChanged
 * maps refresh-state ordinals to arrow, progress and title updates. The noMoreData flag, changed
 * through setNoMoreData, suppresses all of those updates and makes onFinish return 0 instead of
 * finishDuration. The text setters only store strings, which appear the next time a state change,
 * onFinish or setNoMoreData writes the title.
 */
package com.torviria.widget.smartrefresh.footer;

import ui.edittext.style.StrokeVariant;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.circularprogress.VCircularProgress;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;

import state.RefreshState2;

import refresh.header.ClassicsHeader;
import refresh.header.RefreshKernel;

public class VClassicsFooter extends ClassicsAbstract<VClassicsFooter> implements ClassicsHeader {
    public String pullingText;
    public String releaseText;
    public String loadingText;
    public String refreshingText;
    public String finishText;
    public String failedText;
    public String noMoreDataText;
    /**
     * Starts null and is reset to empty by setNoMoreDataText, so setNoMoreData shows the button
     * text only once this field holds non-empty text.
     */
    public String noMoreDataHint;
    /**
     * While true, onStateChanged ignores every state change and onFinish returns 0, so the
     * no-more-data title stays on screen.
     */
    public boolean noMoreData = false;

    public VClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflating first attaches the children to this view, so the findViewById lookups below
        // can resolve them.
        View.inflate(context, R.layout.torviria_srl_classics_footer, this);
        circularProgress = (VCircularProgress) findViewById(CIRCULAR_ID);
        progressBar = (VProgressBar) findViewById(PROGRESS_ID);
        arrowView = (ImageView) findViewById(ARROW_ID);
        titleText = (TextView) findViewById(TITLE_ID);
        TextWeightUtils.setFontWeight(titleText, 50);
        buttonText = (TextView) findViewById(BUTTON_ID);
        TextWeightUtils.setFontWeight(buttonText, 60);
        ViewColorUtils.setColorAdaptive(buttonText, true);
        parentLayout = (RelativeLayout) findViewById(PARENT_ID);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VClassicsFooter);
        setClassicsStyle(ta.getInt(R.styleable.VClassicsFooter_vsrlClassicsStyle, classicsStyle));
        finishDuration = ta.getInt(R.styleable.VClassicsFooter_vsrlFinishDuration, finishDuration);
        // The attribute is used as an index into StrokeVariant.VALUES and defaults to the current
        // cache's kind; an index outside that array throws.
        spinnerStyleCache = StrokeVariant.VALUES[ta.getInt(R.styleable.VClassicsFooter_vsrlClassicsSpinnerStyle, spinnerStyleCache.kind)];
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlPrimaryColor)) {
            primaryColor = ta.getColor(R.styleable.VClassicsFooter_vsrlPrimaryColor, 0);
            primaryColorSet = true;
            // If a kernel is already attached, the primary color is pushed to it at once;
            // otherwise it is only stored, with primaryColorSet marking it as explicit.
            RefreshState2 kernel = this.kernel;
            if (kernel != null) {
                kernel.applyPrimaryColor(this, primaryColor);
            }
        }
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlAccentColor)) {
            setAccentColor(ta.getColor(R.styleable.VClassicsFooter_vsrlAccentColor, 0));
        }
        // Each of the text attributes below falls back to a fixed English string when the layout
        // does not supply it.
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextPulling)) {
            pullingText = ta.getString(R.styleable.VClassicsFooter_vsrlTextPulling);
        } else {
            pullingText = "Pull Up To Load More";
        }
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextRelease)) {
            releaseText = ta.getString(R.styleable.VClassicsFooter_vsrlTextRelease);
        } else {
            releaseText = "Release To Load More";
        }
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextLoading)) {
            loadingText = ta.getString(R.styleable.VClassicsFooter_vsrlTextLoading);
        } else {
            loadingText = "Loading";
        }
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextRefreshing)) {
            refreshingText = ta.getString(R.styleable.VClassicsFooter_vsrlTextRefreshing);
        } else {
            refreshingText = "Wait For Refreshing";
        }
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextFinish)) {
            finishText = ta.getString(R.styleable.VClassicsFooter_vsrlTextFinish);
        } else {
            finishText = "Load Success";
        }
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextFailed)) {
            failedText = ta.getString(R.styleable.VClassicsFooter_vsrlTextFailed);
        } else {
            failedText = "Load Failed";
        }
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextNothing)) {
            noMoreDataText = ta.getString(R.styleable.VClassicsFooter_vsrlTextNothing);
        } else {
            noMoreDataText = "No More Data";
        }
        // Recycling must come after the last attribute read, because the TypedArray cannot be read
        // once recycled.
        ta.recycle();

    }

    @Override
    public void setTextPulling(String text) {
        this.pullingText = text;
    }

    @Override
    public void setTextRelease(String text) {
        this.releaseText = text;
    }

    @Override
    public void setTextLoading(String text) {
        this.loadingText = text;
    }

    @Override
    public void setTextRefreshing(String text) {
        this.refreshingText = text;
    }

    @Override
    public void setTextFinish(String text) {
        this.finishText = text;
    }

    @Override
    public void setTextFailed(String text) {
        this.failedText = text;
    }

    @Override
    public void setNoMoreDataText(String text) {
        this.noMoreDataText = text;
        // Setting a new no-more-data text clears the hint, so later setNoMoreData(true) calls
        // leave the button text hidden.
        this.noMoreDataHint = "";
    }

    @Override
    public final boolean setNoMoreData(boolean noMoreData) {
        LogUtils.d("vsmartrefresh_6.1.0.1", "setNoMoreData from : " + this.noMoreData  + " , to : " + noMoreData + " , : " + titleText.getVisibility());
        // Visibility changes run only when the flag actually flips; calling setNoMoreData(true)
        // twice hides the arrow and progress bar once, and the second call only rewrites the texts
        // below.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                titleText.setVisibility(VISIBLE);
                titleText.setText(noMoreDataText);
                setArrowViewVisibility(GONE);
                progressBar.setVisibility(GONE);
            } else {
                titleText.setText(pullingText);
                setArrowViewVisibility(VISIBLE);
            }
        }
        // This part runs on every call, so a changed noMoreDataText or hint appears even when the
        // flag did not change.
        if (noMoreData) {
            titleText.setText(noMoreDataText);
            if(!TextUtils.isEmpty(noMoreDataHint)){
                buttonText.setText(noMoreDataHint);
                buttonText.setVisibility(VISIBLE);
            }
        } else {
            buttonText.setVisibility(View.GONE);
        }
        // Reports true whether or not the flag changed.
        return true;
    }

    @Override
    public final int onFinish(@NonNull RefreshKernel kernel, boolean success, boolean isDragging) {
        // The parent's finish handling runs in every case; the title then shows finishText or
        // failedText, and finishDuration is returned as the delay before the footer closes.
        super.onFinish(kernel, success, isDragging);
        if (!noMoreData) {
            titleText.setText(success ? finishText : failedText);
            return finishDuration;
        }
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colors are forwarded only for the VARIANT_TWO spinner style; other styles ignore this
        // call.
        if (spinnerStyleCache == StrokeVariant.VARIANT_TWO) {
            super.setPrimaryColors(colors);
        }
    }

    @Override
    public final void onStateChanged(@NonNull VSmartRefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The whole switch is skipped while noMoreData is true, keeping the no-more-data display
        // fixed.
        if (!noMoreData) {
            // cases are RefreshState ordinals
            switch (newState.ordinal()) {
                case 0:
                    progressBar.setVisibility(GONE);
                    setArrowViewVisibility(VISIBLE);
                    titleText.setText(pullingText);
                    setArrowViewRotation(180);
                    // The views are dropped from accessibility only once the spinner offset is
                    // back to 0, that is, when the footer is fully collapsed.
                    if (refreshLayout.getSpinner() == 0) {
                        setViewsImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    break;
                case 2:
                    setArrowViewVisibility(VISIBLE);
                    resetTextVisibility();
                    titleText.setText(pullingText);
                    setArrowViewRotation(180);
                    // Views become important for accessibility again as soon as this state is
                    // entered.
                    setViewsImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                    break;
                // Ordinals 10 and 12 share one branch, which hides the arrow and shows the loading
                // text.
                case 10:
                case 12:
                    resetTextVisibility();
                    setArrowViewVisibility(GONE);
                    titleText.setText(loadingText);
                    break;
                case 6:
                    // Haptic feedback fires only on the step from PullUpToLoad, not when this
                    // state is reached from elsewhere.
                    if (oldState == RefreshState.PullUpToLoad) {
                        performHapticVibrate();
                    }
                    resetTextVisibility();
                    titleText.setText(releaseText);
                    // The arrow turns to 0 degrees here, from the 180 set in the pulling states,
                    // to show that releasing will load.
                    setArrowViewRotation(0);
                    break;
                case 11:
                    resetTextVisibility();
                    titleText.setText(refreshingText);
                    setArrowViewVisibility(GONE);
                    break;
                // Any other ordinal leaves the footer views unchanged.
                default:
                    break;
            }
        }
    }

}
