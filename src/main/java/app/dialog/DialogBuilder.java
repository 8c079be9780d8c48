/*
 * Base for dialog builders: the constructor picks a theme, either the given resource id or one
 * resolved from a zero or negative style code, and wraps the context with it. Message text goes
 * into a lazily inflated scroll view whose inner linear layout holds rows separated by spacer
 * dividers, and that scroll view is handed to the subclass through setCustomView. A bitmask in
 * flags records which features were set, and applyWindowLayout reads it to adjust window
 * animation, gravity and content alignment. Subclasses supply the concrete setters, create, build
 * and onShown, which the shared show listener calls.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torviria.resmap.ResMapManager;
import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.VCustomTextView;
import com.torviria.widget.dialog.VDialogContentMessageTextView;

import app.sps.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DialogBuilder {
    /**
     * 当前设置标记
     */
    public int flags = 0;

    /**
     * Theme-wrapped context, replaced in the constructor by the ResMapManager-adapted wrapper;
     * every inflation and style lookup in this class uses it.
     */
    public ContextWrapper context;

    /**
     * Stays null until the first setMessageText calls initContentView, and that null check is how
     * setMessageText knows to inflate it.
     */
    public ScrollView scrollView = null;

    public LinearLayout contentLayout = null;

    /**
     * Points at the message view from the most recent setMessageText call, since each call
     * inflates a new one.
     */
    public VDialogContentMessageTextView messageView = null;
    public VCustomTextView contentView = null;

    public final ArrayList items = new ArrayList<>();
    public final HashMap buttonMap = new HashMap<>();

    public ContentAdapter contentAdapter = null;
    public final HashMap viewMap = new HashMap<>();
    public final HashMap tagMap = new HashMap<>();

    /**
     * Shared show callback that routes the dialog's onShow to this builder's onShown.
     */
    public final DialogShowListener showListener;
    public final VCustomTextView.OnTextViewChangeListener messageChangeListener;

    public DialogBuilder(Context context, int themeResId) {
        showListener = new DialogShowListener(this);
        // A message that wraps onto more lines reads from the start; a one-line message stays
        // centred.
        messageChangeListener = (view, lineCount) -> view.setGravity(lineCount > 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL);

        // Zero or negative values are style codes, not resource ids, and go through resolveStyle;
        // for example -9 selects the progress dialog style and 0 falls through to the plain alert
        // style.
        if (themeResId <= 0) {
            themeResId = resolveStyle(themeResId);
            this.context = new ContextThemeWrapper(context, themeResId);
        } else {
            this.context = new ContextThemeWrapper(context, themeResId);
        }
        // Replaces the theme wrapper with the one ResMapManager returns for the device type, so
        // getContext and all later inflation use the adapted configuration.
        this.context = ResMapManager.byDeviceType(this.context).fitConfig(true);
    }

    /**
     * Maps a style code to a theme: -30 and -3 give Mark_Del, -18 to -15 and -4 the list style,
     * -13 to -10 and -5 the marked list, -9 progress, -8 marked double list, -7 marked double, -6
     * marked list with delete, -2 marked; any other value, including 0 or a positive number, gives
     * the plain alert style.
     */
    public static int resolveStyle(int style) {
        // The flag is read but its value is not used.
        int style2;
        if (style != -30) {
            switch (style) {
                case -18:
                case -17:
                case -16:
                case -15:
                    style2 = R.style.Vigour_VDialog_Alert_List;
                    break;

                default:
                    switch (style) {
                        case -13:
                        case -12:
                        case -11:
                        case -10:
                        case -5:
                            style2 = R.style.Vigour_VDialog_Alert_List_Mark;
                            break;
                        case -9:
                            style2 = R.style.Vigour_VDialog_Alert_ProgressDialog;
                            break;
                        case -8:
                            style2 = R.style.Vigour_VDialog_Alert_List_Mark_Double;
                            break;
                        case -7:
                            style2 = R.style.Vigour_VDialog_Alert_Mark_Double;
                            break;
                        case -6:
                            style2 = R.style.Vigour_VDialog_Alert_List_Mark_Del;
                            break;
                        case -4:
                            style2 = R.style.Vigour_VDialog_Alert_List;
                            break;
                        case -3:
                            style2 = R.style.Vigour_VDialog_Alert_Mark_Del;
                            break;
                        case -2:
                            style2 = R.style.Vigour_VDialog_Alert_Mark;
                            break;

                        default:
                            style2 = R.style.Vigour_VDialog_Alert;
                            break;
                    }
            }
        } else {
            style2 = R.style.Vigour_VDialog_Alert_Mark_Del;
        }
        return style2;
    }

    public final ContextWrapper getContext() {
        return context;
    }

    public final void initContentView() {
        ContextWrapper context = this.context;

        // These defaults come from the library's own resources; the theme's VDialog attributes
        // read below override them when set.
        int contentLayoutRes = R.layout.torviria_dialog_vigour_view_rom13_5;
        float itemDividerHeight = context.getResources().getDimension(R.dimen.torviria_dialog_vigour_item_divider_height);
        int dividerSize;

        // Attributes are read from the wrapped theme with Vigour_VDialog_Alert as the fallback
        // default style, and the array is recycled straight after the two reads.
        TypedArray ta = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        contentLayoutRes = ta.getResourceId(R.styleable.VDialog_vigourContentLayout, contentLayoutRes);
        int dividerHeight = (int) ta.getDimension(R.styleable.VDialog_dialogVigourItemDividerHeight, itemDividerHeight);
        ta.recycle();

        // On tablets the divider size comes straight from the dimension resource, ignoring any
        // theme override read above; elsewhere the theme value, truncated to int, is used.
        if (app.util.ViewFinder.isDeviceType("tablet")) {
            dividerSize = app.util.ViewFinder.getDimensionPixelSize(context, R.dimen.torviria_dialog_vigour_item_divider_height);
        } else {
            dividerSize = dividerHeight;
        }

        // The inflated layout's root must be a ScrollView containing a LinearLayout with id
        // scroll_ll, or the cast or the divider calls fail.
        scrollView = (ScrollView) View.inflate(context, contentLayoutRes, null);
        contentLayout = scrollView.findViewById(R.id.scroll_ll);
        // Middle dividers only, so there is no spacing before the first row or after the last.
        contentLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        // An invisible 1 px wide drawable of height dividerSize acts as vertical spacing between
        // the content rows.
        drawable.setSize(1, dividerSize);
        contentLayout.setDividerDrawable(drawable);
    }

    /**
     * Both checks read flags, so this has to run after the setters that set the bits. Example:
     * flags 0x2040 passes the first test (bit 0x2000 set, value not above 0x100000), while
     * 0x102000 fails it because it exceeds 0x100000.
     */
    public void applyWindowLayout(Dialog dialog) {
        int flags = this.flags;
        if ((flags & 0x2000) == 0x2000 && flags <= 0x100000) {
            ContextWrapper context = this.context;
            // Centre animation and gravity apply only when the ROM version is at least 13 and
            // below 14, so 13.5 qualifies but 14.0 does not.
            if ((DisplayUtils.getRomVersion(context) < 14.0F) && (DisplayUtils.getRomVersion(context) >= 13.0F)) {
                dialog.getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Center);
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        }

        int currentFlags = this.flags;
        // Any one of these four bits left-aligns the custom text view; with none set, its gravity
        // is left as it was.
        if ((currentFlags & 0x400) == 0x400 || (currentFlags & 0x200) == 0x200 || (currentFlags & 0x1000) == 0x1000 || (currentFlags & 0x2000) == 0x2000) {
            View contentView = this.contentView;
            if (contentView != null) {
                // The cast requires contentView to already sit in a LinearLayout; its existing
                // layout params are reused and only their gravity changes.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.gravity = Gravity.START;
                this.contentView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets bit 0x40, builds the scroll container on first use, then appends one new message row,
     * so repeated calls stack rows in the same layout and pass the same scroll view to
     * setCustomView again.
     */
    public DialogBuilder setMessageText(String message) {
        flags |= 0x40;
        if (scrollView == null) {
            initContentView();
        }
        // The theme may substitute its own message layout, which must contain a view with id
        // message1.
        int resId = R.layout.torviria_dialog_vigour_message_first;

        TypedArray ta = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        resId = ta.getResourceId(R.styleable.VDialog_vigourMessageLayout1, resId);
        ta.recycle();

        View msgView = View.inflate(context, resId, null);
        messageView = msgView.findViewById(R.id.message1);

        messageView.setText(message);
        // Keeps the message's alignment tied to its line count as the text is laid out.
        messageView.setOnTextViewChangeListener(messageChangeListener);
        contentLayout.addView(msgView);
        // The return value comes from the subclass's setCustomView, so chaining continues on
        // whatever builder that returns.
        return setCustomView(scrollView);
    }

    public abstract Dialog create();

    public abstract DialogBuilder setTitle(CharSequence title);

    public abstract DialogBuilder setTitleRes(int titleRes);

    public abstract DialogBuilder setMessage(CharSequence message);

    public abstract DialogBuilder setIcon(Drawable icon);

    public abstract DialogBuilder setPositiveButtonRes(int textRes, DialogInterface.OnClickListener onclick);

    public abstract DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener onclick);

    public abstract DialogBuilder setNegativeButtonRes(int textRes, DialogInterface.OnClickListener onClick);

    public abstract DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener onClick);

    public abstract DialogBuilder setNeutralButtonRes(int textRes, DialogInterface.OnClickListener onClick);

    public abstract DialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener onClick);

    public abstract DialogBuilder setCustomView(View view);

    public abstract DialogBuilder setSingleChoiceItems(CharSequence[] strings, int selection, DialogInterface.OnClickListener onClick);

    public abstract DialogBuilder setMultiChoiceItems(CharSequence[] strings, boolean[] stateArray, final DialogInterface.OnMultiChoiceClickListener onclick);

    public abstract DialogBuilder build();

    /**
     * Called by showListener each time the dialog is shown, with the shown Dialog.
     */
    public abstract void onShown(Dialog dialog);
}
