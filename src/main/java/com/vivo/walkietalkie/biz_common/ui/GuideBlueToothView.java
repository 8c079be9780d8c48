/*
 * Shows a guide panel that inflates a layout with a button and two styled text views, and fades
 * that content with alpha animations. The button either asks the system to enable Bluetooth or
 * hands the request to a listener set through setOpenBluetooth, then calls show(). show() and
 * hide() each run only for one value of the shown flag, and show() records its start time so
 * hide() reports only after more than a second.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torviria.widget.button.VButton;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager;
import app.eventreport.AppDataReportManager;
import click.ClickUtils;

public class GuideBlueToothView extends LinearLayout {
    /**
     * One easing curve shared by both fades.
     */
    public static final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public Context context;
    public View contentView;
    public ObjectAnimator alphaAnimator;
    /**
     * When set, the button defers to this listener instead of starting the system enable request.
     */
    public UiCallback openBluetoothListener = null;
    public boolean shown = false;
    /**
     * Time in ms when show() last started its fade; hide() compares against it.
     */
    public long lastShowTime = 0;

    public GuideBlueToothView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuideBlueToothView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void show() {
        // Runs only while shown is true and the stored animator is idle, so calls during a running
        // fade do nothing.
        if (this.shown && this.alphaAnimator != null && !this.alphaAnimator.isRunning()) {
            this.alphaAnimator.setDuration(350L);
            this.alphaAnimator.setInterpolator(interpolator);
            this.alphaAnimator.addListener(new GuideBlueToothAnimListener(this, 0));
            this.alphaAnimator.start();
            this.lastShowTime = System.currentTimeMillis();
        }
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = layoutInflater.inflate(R.layout.fragment_dialog_layout, this, false);
        VButton btnStart = (VButton) this.contentView.findViewById(R.id.guide_button);
        // Built once and reused by every show(); it animates contentView's alpha from 1 to 0.
        this.alphaAnimator = ObjectAnimator.ofFloat(this.contentView, "alpha", 1.0f, 0.0f);
        btnStart.setOnClickListener(v -> onStartClick());
        // An empty click listener makes the content clickable, so taps on it do not reach views
        // behind the guide.
        this.contentView.setOnClickListener(v -> { });
        TextView mainText = (TextView) this.contentView.findViewById(R.id.guide_textview);
        TextView topTips = (TextView) this.contentView.findViewById(R.id.guide_tips);
        Rom13FontWeightManager.getInstance(this.context).applyFontWeightToView(mainText, Rom13FontWeightManager.Rom14Type.SANS_SERIF_SEMIBOLD);
        Rom13FontWeightManager.getInstance(this.context).applyFontWeightToView(topTips, Rom13FontWeightManager.Rom14Type.SANS_SERIF_MEDIUM);
        addView(this.contentView);
    }

    /**
     * The guide's button: without a host listener it asks the system to turn Bluetooth on (only
     * with BLUETOOTH_CONNECT granted); with one, the host does it. Either way the guide goes.
     */
    public final void onStartClick() {
        UiCallback listener = this.openBluetoothListener;
        if (listener == null) {
            // A result other than 0 (PERMISSION_GRANTED) returns before show(), so the guide stays
            // as it is.
            if (ContextCompat.checkSelfPermission(this.context, "android.permission.BLUETOOTH_CONNECT") != 0) {
                return;
            }
            ((Activity) this.context).startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        } else {
            listener.onDone();
            AppDataReportManager.getInstance(this.context).reportOpenBluetooth("2");
        }
        show();
    }

    public final void hide() {
        if (!this.shown) {
            // Fades from 0 back to 1 on a new animator each call.
            ObjectAnimator animatorHide = ObjectAnimator.ofFloat(this.contentView, "alpha", 0.0f, 1.0f);
            animatorHide.setDuration(350L);
            animatorHide.setInterpolator(interpolator);
            animatorHide.addListener(new GuideBlueToothAnimListener(this, 1));
            animatorHide.start();
            // Reports only when more than 1000 ms have passed since the last show() and
            // ClickUtils.isNotFastClick(500L) returns true.
            if (System.currentTimeMillis() - this.lastShowTime > 1000L && ClickUtils.isNotFastClick(500L)) {
                AppDataReportManager.getInstance(this.context).reportOpenBluetooth("1");
            }
        }
    }

    @Override // android.view.View
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setOpenBluetooth(UiCallback listener) {
        this.openBluetoothListener = listener;
    }
}
