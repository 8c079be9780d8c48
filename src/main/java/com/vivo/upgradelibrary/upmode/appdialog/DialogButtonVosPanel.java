/*
 * Arranges dialog buttons for the VOS-style dialog, stacking them when exactly three are visible
 * or when collectVisibleButtons reports they do not fit. On a horizontal layout pass that needs
 * stacking, it removes all children, re-adds the visible buttons in reverse order, makes each full
 * width with zero margins, and widens each visible label with fixed side margins. Once the panel
 * is vertical, later layout passes return early.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;

import java.util.List;

public class DialogButtonVosPanel extends BaseDialogButtonPanel {
    public static final String TAG = "DialogButtonVosPanel";

    /**
     * Left and right margin, in dp, given to each button label after stacking; converted with
     * DialogUtils.dpToPx.
     */
    private float buttonMarginDp = 24;

    /**
     * DialogButtonVosPanel
     *
     * @param context context
     */
    public DialogButtonVosPanel(Context context) {
        super(context);
    }

    /**
     * DialogButtonVosPanel
     *
     * @param context context
     * @param attrs attrs
     */
    public DialogButtonVosPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * DialogButtonVosPanel
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public DialogButtonVosPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onMeasure
     *
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        UpgradeLog.debug(TAG, "onMeasure");
    }

    /**
     * onLayout
     *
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
        // A vertical panel counts as already arranged; this also keeps the rebuild below, whose
        // addView calls request new layout passes, from repeating.
        if (getOrientation() == VERTICAL) {
            return;
        }

        // collect All VisibileButtons
        List<RelativeLayout> allVisibileButtons = collectVisibleButtons();

        int btCount = allVisibileButtons.size();

        // Three visible buttons are always stacked, even when they would fit side by side.
        if (3 == btCount) {
            setOrientation(VERTICAL);
        }

        // For any other button count nothing changes unless collectVisibleButtons found an
        // overflow or an ellipsized label.
        if (3 != btCount && !needsRelayout) {
            UpgradeLog.debug(TAG, "no needsRemeasure");
            return;
        }
        UpgradeLog.debug(TAG, "needsRemeasure");
        // Only the collected buttons are re-added, so invisible and non-RelativeLayout children
        // are dropped; the reverse order puts the last horizontal button at the top.
        removeAllViews();

        if (allVisibileButtons.size() > 0) {
            for (int i = allVisibileButtons.size() - 1; i >= 0; --i) {
                addView(allVisibileButtons.get(i));
            }
        }

        // set button margin to 0 and width to match_parent
        for (int i = 0; i < getChildCount(); i++) {
            View buttonLayout = getChildAt(i);
            if (buttonLayout != null) {
                LinearLayout.LayoutParams buttonlayoutParams = (LayoutParams) buttonLayout.getLayoutParams();
                buttonlayoutParams.width = LayoutParams.MATCH_PARENT;
                buttonlayoutParams.gravity = Gravity.CENTER;
                buttonlayoutParams.rightMargin = 0;
                buttonlayoutParams.leftMargin = 0;
                buttonlayoutParams.setMarginEnd(0);
                buttonlayoutParams.setMarginStart(0);
                buttonLayout.setLayoutParams(buttonlayoutParams);

                // stretch the visible texts of each button to full width
                if (buttonLayout instanceof RelativeLayout) {
                    if (buttonLayout.getVisibility() == VISIBLE) {
                        RelativeLayout rl = (RelativeLayout) buttonLayout;
                        int rlChildCount = rl.getChildCount();
                        for (int j = 0; j < rlChildCount; j++) {
                            View textChild = rl.getChildAt(j);
                            if (null == textChild) {
                                continue;
                            }

                            if (textChild.getVisibility() != VISIBLE) {
                                continue;
                            }
                            if (textChild instanceof TextView) {
                                RelativeLayout.LayoutParams textLayoutParams =
                                        (RelativeLayout.LayoutParams) textChild.getLayoutParams();
                                textLayoutParams.width = LayoutParams.MATCH_PARENT;

                                Context context = getContext();
                                // The height tweak applies only when the configuration is not
                                // portrait and resources are available.
                                if ((context == null || context.getResources() == null || context.getResources()
                                        .getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                                        && context.getResources() != null) {
                                    float heightPx = context.getResources().getDisplayMetrics().heightPixels;
                                    Resources resource = context.getResources();
                                    // Screen height converted to dp and rounded: e.g. 720px at
                                    // density 2.25 gives 320 + 0.5, truncated to 320, which falls
                                    // in 320..330, so the label height is set to 31dp.
                                    int height = (resource == null) ? 0 :
                                            (int) ((heightPx / resource.getDisplayMetrics().density) + 0.5f);
                                    UpgradeLog.debug(TAG, "button height " + height);
                                    if (height >= 320 && height <= 330) {
                                        UpgradeLog.debug(TAG, "button height code set");
                                        textLayoutParams.height =
                                            DialogUtils.dpToPx(context, 31.0f);
                                    }
                                }

                                // Clears right and end alignment so the full-width label is no
                                // longer pinned to the parent's right edge.
                                textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                                textLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                                textLayoutParams.leftMargin = textLayoutParams.rightMargin =
                                        DialogUtils.dpToPx(context, buttonMarginDp);
                                textChild.setLayoutParams(textLayoutParams);
                            }
                        }
                    }
                }
            }
        }
    }
}
