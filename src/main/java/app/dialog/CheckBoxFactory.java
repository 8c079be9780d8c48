/*
 * Builds a VDialogCustomCheckBox and returns it inside a new factory object. When DeviceConfig
 * reports ROM colours as enabled, the box takes the "dialog_text_color" colour resource, both as
 * its text colour and as the global text colour of its TextViewAttr. It also turns off refreshing
 * default resources on configuration change.
 */
package app.dialog;

import android.content.Context;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import com.torviria.widget.dialog.VDialogCustomCheckBox;

public final class CheckBoxFactory {
    public VDialogCustomCheckBox checkBox;
    public static CheckBoxFactory create(Context context) {
        CheckBoxFactory factory = new CheckBoxFactory();
        boolean deviceFlag = DeviceConfig.deviceFlag;
        VDialogCustomCheckBox box = new VDialogCustomCheckBox(context, -1);
        // Both fields are reset first, so a box built with ROM colours off keeps no colour id and
        // a false flag.
        box.textColorResId = 0;
        box.romColorEnabled = false;
        int uiMode = context.getResources().getConfiguration().uiMode;
        boolean themeChanged = DeviceConfig.isRomColorEnabled(context);
        // The assignment stores the ROM-colour result on the box and also decides the branch.
        if ((box.romColorEnabled = themeChanged)) {
            box.textColorResId = ColorRomUtils.getColorResId(context, "dialog_text_color", "color", "vivo");
            // A zero id means the lookup found nothing, so the text colour is left unchanged.
            if (box.textColorResId != 0) {
                box.setTextColor(context.getResources().getColor(box.textColorResId));
            }
            BaseViewAttr viewAttr = ParserUtil.getOrCreateViewAttr(box);
            if (viewAttr instanceof TextViewAttr textAttr) {
                textAttr.setGlobalTextColor(box.textColorResId);
            }
        }
        box.setShouldRefreshDefaultResOnConfigChanged(false);
        factory.checkBox = box;
        return factory;
    }
}
