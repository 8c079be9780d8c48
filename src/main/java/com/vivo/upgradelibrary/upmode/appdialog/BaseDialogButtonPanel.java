/*
 * Base LinearLayout for dialog buttons that decides whether its buttons must be stacked.
 * Subclasses call collectVisibleButtons from onLayout; it gathers the visible RelativeLayout
 * buttons and, when their total width exceeds the panel or any button label is ellipsized,
 * switches the panel to vertical and sets needsRelayout. The measure and layout overrides here
 * only pass through to LinearLayout.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BaseDialogButtonPanel extends LinearLayout {
    public static final String TAG = "BaseDialogButtonPanel";
    /**
     * Set by collectVisibleButtons when buttons no longer fit side by side; subclasses read it to
     * decide whether to rebuild their children, and nothing shown here sets it back to false.
     */
    protected boolean needsRelayout;

    /**
     * BaseDialogButtonPanel
     *
     * @param context context
     */
    public BaseDialogButtonPanel(Context context) {
        super(context);
    }

    /**
     * BaseDialogButtonPanel
     *
     * @param context context
     * @param attrs attrs
     */
    public BaseDialogButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * BaseDialogButtonPanel
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public BaseDialogButtonPanel(Context context, AttributeSet attrs, int defStyleAttr) {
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
    }

    /**
     * collectVisibleButtons
     *
     * @return List
     */
    public final List<RelativeLayout> collectVisibleButtons() {
        // Keeps only visible RelativeLayout children, in child order; other views are ignored. It
        // reads measured widths and text layouts, so it gives a meaningful answer only after a
        // measure pass, e.g. when called from onLayout.
        List<RelativeLayout> allVisibileButtons = new ArrayList<>();
        int childCount = getChildCount();
        int totalButtonWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof RelativeLayout &&
                    childAt.getVisibility() == View.VISIBLE) {
                RelativeLayout bt = (RelativeLayout) childAt;
                // The cast relies on each button's layout params being margin params, as the
                // params of a LinearLayout child are.
                MarginLayoutParams lp = (MarginLayoutParams) bt.getLayoutParams();
                // Each button adds its measured width plus left and right margins; e.g. two 120px
                // buttons with 8px margins on each side add 272px before padding.
                totalButtonWidth +=
                        bt.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

                // the RelativeLayout padding
                totalButtonWidth += bt.getPaddingLeft() + bt.getPaddingLeft();
                allVisibileButtons.add(bt);

                // A visible TextView whose last line is ellipsized means the label was cut off in
                // the horizontal arrangement.
                int btCount = bt.getChildCount();
                for (int j = 0; j < btCount; j++) {
                    View textChild = bt.getChildAt(j);
                    if (null == textChild) {
                        continue;
                    }

                    if (textChild.getVisibility() != VISIBLE) {
                        continue;
                    }

                    if (textChild instanceof TextView) {
                        TextView textView = (TextView) textChild;
                        CharSequence textViewText = textView.getText();
                        if (null != textViewText) {
                            int lineCount = textView.getLineCount();
                            Layout textViewLayout = textView.getLayout();
                            // Stays 0 when the TextView has no Layout yet, so a label that has not
                            // been laid out never forces the switch.
                            int ellipsisCount = 0;
                            if (null != textViewLayout) {
                                ellipsisCount = textViewLayout.getEllipsisCount(lineCount - 1);
                            }

                            if (0 != ellipsisCount) {
                                // The orientation change only takes effect on a later layout pass;
                                // needsRelayout tells the caller to rebuild the children now.
                                setOrientation(VERTICAL);
                                needsRelayout = true;
                            }
                        }
                    }
                }
            }
        }

        // Second trigger: summed button widths wider than the panel, e.g. 272px plus padding
        // against a 250px panel.
        if (totalButtonWidth > getMeasuredWidth()) {
            setOrientation(VERTICAL);
            needsRelayout = true;
        }

        return allVisibileButtons;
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
    }
}
