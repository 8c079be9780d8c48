/*
 * Click handler for ProtocolActivity: kind 0 finishes the activity, and any other kind calls fling
 * on its scrollView.
 */
package app.settings.ui;

import android.view.View;

import com.vivo.walkietalkie.biz_setting.ui.ProtocolActivity;

public final class ProtocolClickListener implements View.OnClickListener {
    public final int kind;
    public final ProtocolActivity activity;

    public ProtocolClickListener(ProtocolActivity protocolActivity, int kind) {
        this.kind = kind;
        this.activity = protocolActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                break;
            default:
                this.activity.scrollView.fling();
                break;
        }
    }
}
