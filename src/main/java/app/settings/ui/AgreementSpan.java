/*
 * One span class serves three different links in the about screen, and kind selects both the click
 * action and how the text is drawn. Kinds 0 and 1 send the same SHOW_PROTOCOL action limited to
 * this app's package, with agreement_type set to the kind. Kind 2 builds the licence URL from the
 * activity and hands it to a VIEW intent. Other kinds do nothing on click and draw as a default
 * link.
 */
package app.settings.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.vivo.libbase.log.LogUtils;
import com.vivo.libbase.utils.SystemUtils;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;
import com.vivo.walkietalkie.biz_setting.ui.WalkieTalkieAboutActivity;

/**
 * Clickable span whose behaviour depends on kind: 0 and 1 open the in-app agreement screens, 2
 * opens the licence page in a browser.
 */
public final class AgreementSpan extends ClickableSpan {
    public final int kind;
    /**
     * Typed as Object, but the only constructor stores a WalkieTalkieAboutActivity, so the casts
     * in onClick hold.
     */
    public final Object target;

    public AgreementSpan(WalkieTalkieAboutActivity walkieTalkieAboutActivity, int kind) {
        this.kind = kind;
        this.target = walkieTalkieAboutActivity;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                Intent intent = new Intent("android.walkietalkie.action.SHOW_PROTOCOL");
                Context context2 = (WalkieTalkieAboutActivity) target;
                // Restricting the intent to this app's own package means the action resolves only
                // to this app's activity.
                intent.setPackage(context2.getPackageName());
                intent.putExtra("agreement_type", 0);
                SystemUtils.startActivitySafely(context2, intent);
                break;
            case 1:
                Intent intent2 = new Intent("android.walkietalkie.action.SHOW_PROTOCOL");
                Context context3 = (WalkieTalkieAboutActivity) target;
                intent2.setPackage(context3.getPackageName());
                intent2.putExtra("agreement_type", 1);
                SystemUtils.startActivitySafely(context3, intent2);
                break;
            case 2:
                WalkieTalkieAboutActivity walkieTalkieAboutActivity = (WalkieTalkieAboutActivity) target;
                try {
                    // Without an app that handles the URL, startActivity throws
                    // ActivityNotFoundException, which is caught and logged so the click does not
                    // crash the screen.
                    walkieTalkieAboutActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(WalkieTalkieAboutActivity.buildLicenseUrl(walkieTalkieAboutActivity))));
                } catch (ActivityNotFoundException e) {
                    LogUtils.error("WalkieTalkieAboutActivity", "No application can handle this request. Please install a web browser." + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        switch (this.kind) {
            case 0:
                // super sets the link colour and turns the underline on, so
                // setUnderlineText(false) has to come after it or it would be overwritten.
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
                break;
            case 1:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
                break;
            case 2:
                super.updateDrawState(textPaint);
                // Only kind 2 replaces the paint's link colour with the theme's primary colour,
                // and kinds 0 and 1 keep the default link colour.
                textPaint.setColor(ThemeColorUtils.primaryColor);
                textPaint.setUnderlineText(false);
                break;
            default:
                // Unknown kinds keep ClickableSpan's default look, coloured and underlined.
                super.updateDrawState(textPaint);
                break;
        }
    }
}
