package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.util.List;

public class DialogButtonPanel extends BaseDialogButtonPanel {
    public static final String TAG = "DialogButtonPanel";

    /**
     * DialogButtonPanel
     * @param context context
     */
    public DialogButtonPanel(Context context) { super(context); }

    /**
     * DialogButtonPanel
     * @param context context
     * @param attrs attrs
     */
    public DialogButtonPanel(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * DialogButtonPanel
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public DialogButtonPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onMeasure
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * onLayout
     * @param changed changed
     * @param l l
     * @param t t
     * @param r r
     * @param b b
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        UpgradeLog.debug(TAG, "onLayout");
        // Already vertical means the stacking decision was made on an earlier pass; returning here
        // stops children being re-added on every layout.
        if (getOrientation() == VERTICAL) {
            return;
        }

        List<RelativeLayout> allVisibileButtons = collectVisibleButtons();
        if (needsRelayout) {
            // Buttons are re-added in reverse order, so the last visible button ends up on top
            // when stacked. Hidden or non-RelativeLayout children are dropped from the panel.
            removeAllViews();
            for (int i = allVisibileButtons.size() - 1; i >= 0; --i) {
                addView(allVisibileButtons.get(i));
            }
            // set button width to match_parent and center it
            for (int i = 0; i < getChildCount(); i++) {
                View buttonLayout = getChildAt(i);
                if (buttonLayout != null) {
                    LinearLayout.LayoutParams buttonlayoutParams = (LayoutParams) buttonLayout.getLayoutParams();
                    buttonlayoutParams.width = LayoutParams.MATCH_PARENT;
                    buttonlayoutParams.gravity = Gravity.CENTER;
                    buttonLayout.setLayoutParams(buttonlayoutParams);
                }
            }
        }
    }
}
