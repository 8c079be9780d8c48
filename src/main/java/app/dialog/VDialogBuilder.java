/*
 * Chooses the DialogBuilder for the running ROM: AlertDialogBuilder from 13.0 up, otherwise a
 * CompatDialogBuilder whose fields are reset and whose platform builder is rebuilt here from the
 * theme id.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import app.sps.DisplayUtils;

/**
 * 入口 Builder：ROM >= 13.0 使用 {@link AlertDialogBuilder}，否则使用 {@link CompatDialogBuilder}。
 */
public final class VDialogBuilder {
    public DialogBuilder builder = null;

    public VDialogBuilder(Context context, int themeResId) {
        float romVersion = DisplayUtils.getRomVersion(context);
        boolean isPad = DeviceConfig.cachedPadFlag;
        if (romVersion >= 13.0f) {
            builder = new AlertDialogBuilder(context, themeResId);
        } else {
            CompatDialogBuilder compatBuilder = new CompatDialogBuilder(context, themeResId);
            Context builderContext = compatBuilder.context;
            // The builder made by the CompatDialogBuilder constructor is dropped, and every style
            // field is cleared before the theme id decides them.
            compatBuilder.alertBuilder = null;
            compatBuilder.isDestructive = false;
            compatBuilder.isConfirmStyle = false;
            compatBuilder.checkedItems = null;
            compatBuilder.titleText = null;
            compatBuilder.titleView = null;
            compatBuilder.itemClickListener = null;
            // themeResId <= 0：-3/-6 为 destructive 样式，-2/-5 为 confirm 样式，主题按名称查找 Theme.Vigour.Light.Dialog.Alert
            if (themeResId <= 0) {
                compatBuilder.isDestructive = themeResId == -3 || themeResId == -6;
                compatBuilder.isConfirmStyle = themeResId == -2 || themeResId == -5;
                themeResId = builderContext.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
            }
            // Covers both a positive id passed in and a successful name lookup. When the lookup
            // returns 0, the default AlertDialog theme is used. For example, -3 sets isDestructive
            // and then builds with the looked-up style.
            if (themeResId > 0) {
                compatBuilder.alertBuilder = new AlertDialog.Builder(builderContext, themeResId);
            } else {
                compatBuilder.alertBuilder = new AlertDialog.Builder(builderContext);
            }
            builder = compatBuilder;
        }
    }
}
