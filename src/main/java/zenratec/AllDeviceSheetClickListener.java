/*
 * Handles clicks for an AllDeviceSheet, with the mode fixed at construction choosing the action.
 * Mode 0 launches an activity by action inside an explicit package and passes a flag asking it to
 * check the network; any other mode forwards the click to the sheet's device-address container by
 * calling performClick on it.
 */
package zenratec;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.walkietalkie.biz_find.view.AllDeviceSheet;

public final class AllDeviceSheetClickListener implements View.OnClickListener {
    public final int mode;

    public final AllDeviceSheet sheet;

    public AllDeviceSheetClickListener(AllDeviceSheet allDeviceSheet, int i) {
        this.mode = i;
        this.sheet = allDeviceSheet;
    }

    @Override
    public final void onClick(View view) {
        AllDeviceSheet allDeviceSheet = this.sheet;
        switch (mode) {
            case 0:
                Intent intent = new Intent();
                // Setting the package restricts resolution of the action to that one app.
                intent.setPackage("com.vivo.walkietalkie");
                intent.putExtra("key_need_check_network", true);
                intent.setAction("android.walkietalkie.action.SHOW_WEBVIEW");
                allDeviceSheet.getContext().startActivity(intent);
                return;
            default:
                ((LinearLayout) allDeviceSheet.binding.devAddressContainer).performClick();
                return;
        }
    }
}
