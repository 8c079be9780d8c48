/*
 * A privacy-compliance view that passes its constructors to VBasePrivacyComplianceView, returns
 * null from getResponsiveContext and does nothing in setActivity.
 */
package com.torviria.widget.privacycompliance;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

public class VPrivacyComplianceView extends VBasePrivacyComplianceView {

    public VPrivacyComplianceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VPrivacyComplianceView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public Context getResponsiveContext() {
        return null;
    }

    @Override
    public void setActivity(Activity activity) {

    }
}
