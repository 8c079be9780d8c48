/*
 * Button that inflates a circular layout into itself, with a label and a count text. The label is
 * taken from the first line of a string resource. Both texts get a medium sans-serif weight and a
 * queued CircleButtonTextAdapter task, with argument 0 for the label and 1 for the count. When
 * accessibility is on, the two texts are excluded from accessibility and the button itself becomes
 * the accessible node, with its own delegate. timeOut is only stored here.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import accessibility.AccessibilityUtils;

import device.DeviceUtils;

import com.torviria.widget.button.VButton;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager;
import com.vivo.walkietalkie.biz_common.utils.Rom13FontWeightManager.Rom14Type;

public class CircleButton extends VButton {
    public TextView refuseText;
    public TextView countText;
    public Context context;
    public String title;
    public long timeOut;

    public CircleButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public CircleButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    public final void initView(final Context context) {
        this.context = context;
        // With attachToRoot true the layout's views become children of this button and the
        // returned view is this button, so the lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_circle_button, this, true);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.circle_layout);
        this.refuseText = (TextView) view.findViewById(R.id.refuse_text);
        this.countText = (TextView) view.findViewById(R.id.count);
        String string = getResources().getString(R.string.float_view_refuse_type);
        // Keeps only the text before the first newline, so a two-line resource shows just its
        // first line. The resource must contain a newline: indexOf returns -1 otherwise and
        // substring throws.
        String strSubstring = string.substring(0, string.indexOf("\n"));
        this.refuseText.setText(strSubstring);
        Rom13FontWeightManager rom13FontWeightManagerInstance = Rom13FontWeightManager.getInstance(context);
        TextView textView = this.refuseText;
        Rom14Type rom14Type = Rom14Type.SANS_SERIF_MEDIUM;
        rom13FontWeightManagerInstance.applyFontWeightToView(textView, rom14Type);
        Rom13FontWeightManager.getInstance(context).applyFontWeightToView(this.countText, rom14Type);
        if (this.refuseText != null) {
            // post queues the task on the view's message queue, so it runs after this constructor
            // has returned rather than inline.
            this.refuseText.post(new CircleButtonTextAdapter(this, 0));
        }
        if (this.countText != null) {
            this.countText.post(new CircleButtonTextAdapter(this, 1));
        }
        if (AccessibilityUtils.getInstance().isEnabled()) {
            // 2 and 1 are IMPORTANT_FOR_ACCESSIBILITY_NO and YES: the two child texts are skipped,
            // so services treat the button as one node.
            this.refuseText.setImportantForAccessibility(2);
            this.countText.setImportantForAccessibility(2);
            setImportantForAccessibility(1);
            setAccessibilityDelegate(new androidx.preference.s0_2(3, this));
        }
        // On tablets the count text loses all its padding.
        if (DeviceUtils.isPad(getContext())) {
            this.countText.setPadding(0, 0, 0, 0);
        }
    }

    public void setTimeOut(long j) {
        this.timeOut = j;
    }
}
