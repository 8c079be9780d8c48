/*
 * The hosting activity drives the dialog: start builds it, update redraws it from the config
 * currently posted to UiModuleBridge and shows it, and destroy dismisses it. Each update first
 * hides every optional view and forgets the previous button listeners, then shows only the keys
 * present, so a view is visible only while its key is posted. The progress value, the saved check
 * box state and whether a button was pressed live on the instance and survive a redraw;
 * updateDialog re-applies the last progress afterwards. Back on a cancelable dialog, or the dialog
 * going away unanswered, runs the key 13 listener, so the flow ends through that action.
 */
package com.vivo.upgradelibrary.moduleui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util2.ReflectUtils;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.DialogButtonConfig;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UiModuleBridge;
import com.vivo.upgradelibrary.common.request.AppRequestManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeController;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.moduleui.bridge.InstallDialogBridge;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.FontUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.ButtonWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.DrawableProgressWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.ProgressWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.TextButtonWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.VButtonWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.VProgressWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The upgrade dialog shown by VivoUpgradeActivityDialog: builds a CompatDialog around the content
 * layout and fills it from the DialogButtonConfig the upgrade steps post (UiModuleBridge): keys
 * 1 title, 2 version, 21 size, 22 patch size, 4 description, 5 message, 6 progress, 7 check box,
 * 9 install message, 10 error message, 11/12/13 positive, middle and negative buttons; the
 * values are message codes resolved through the install bridge. Subclasses give the styles and
 * the width.
 */
public abstract class BaseUpgradeDialog implements DialogUi {
    private static final String TAG = "BaseUpgradeDialog";
    public static String sLastMessage = "";
    protected static boolean sDialogActive;

    protected View contentView;
    protected CompatDialog dialog;
    protected ProgressWrapper progressController;
    protected CheckBox checkBox;
    protected ButtonWrapper positiveButton;
    protected ButtonWrapper negativeButton;
    protected ButtonWrapper singleButton;
    protected TextView titleView;
    protected TextView subtitleVersionView;
    protected TextView subtitleSizeView;
    protected TextView subtitlePatchSizeView;
    protected TextView descTitleView;
    protected TextView descView;
    protected TextView installMessageView;
    protected TextView errorMessageView;
    protected TextView progressTextView;
    protected View progressLayout;
    protected View buttonPanel;
    protected int buttonCount;

    /**
     * Bound to the main looper, so the description updater runs on the UI thread; destroy clears
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on each progress change to refresh the accessibility description.
     */
    private final Runnable descriptionUpdater = new ContentDescriptionUpdater(this);
    /**
     * The listeners as posted, by key 11–13; the key 13 entry is reused by Back and by
     * clickOnDestroy.
     */
    private final Map<Integer, View.OnClickListener> buttonListeners = new HashMap<>();
    /**
     * -1 means no progress has been set yet; updateDialog re-applies the value only when it is 0
     * or more.
     */
    private int progressValue = -1;
    /**
     * Cleared by each update and set again when key 6 is posted or progress is shown, so
     * updateDialog re-applies progress only to a dialog that shows a download.
     */
    private boolean downloadFlag;
    /**
     * These two are read and set only through the package-level static accessors below.
     */
    private boolean announcePending = true;
    private long lastAnnounceTime;
    /**
     * The check box state taken by commitDialogInfo and put back by every update.
     */
    private boolean savedChecked;
    /**
     * Reset by each update; set before any wrapped button or Back runs a listener, so
     * clickOnDestroy never runs the close action after the user already answered.
     */
    private boolean buttonClicked;

    public abstract int getLayoutRes();

    public abstract int getStyleRes();

    public abstract int getDialogWidth();

    public abstract int getDialogHeight();

    public abstract View createContentView(Activity activity);

    public void initDialog() {
        // The activity comes from VivoUpgradeActivityDialog. Without one, dialog stays null, and
        // update, showDialog and dismissDialog then do nothing.
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            UpgradeLog.error(TAG, "activityDialog is null!");
            return;
        }
        contentView = createContentView(activity);
        dialog = new CompatDialog(activity);
        dialog.setView(contentView);
        dialog.buildDialog();
        // Outside touches never close the dialog; Back is handled by KeyListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new KeyListener());
        initViews();
    }

    public void initViews() {
        if (contentView == null) {
            return;
        }
        // An id missing from a subclass layout leaves its field null; the helpers used later all
        // check for null.
        titleView = contentView.findViewById(R.id.vivo_upgrade_title);
        subtitleVersionView = contentView.findViewById(R.id.vivo_upgrade_subtitle_version);
        subtitleSizeView = contentView.findViewById(R.id.vivo_upgrade_subtitle_size);
        subtitlePatchSizeView = contentView.findViewById(R.id.vivo_upgrade_subtitle_patch_size);
        descTitleView = contentView.findViewById(R.id.vivo_upgrade_desc_title);
        descView = contentView.findViewById(R.id.vivo_upgrade_desc);
        installMessageView = contentView.findViewById(R.id.vivo_upgrade_install_message);
        errorMessageView = contentView.findViewById(R.id.vivo_upgrade_error_message);
        progressLayout = contentView.findViewById(R.id.vivo_upgrade_progress_layout);
        progressTextView = contentView.findViewById(R.id.vivo_upgrade_progress_text);
        checkBox = contentView.findViewById(R.id.vivo_upgrade_checkbox);
        buttonPanel = contentView.findViewById(R.id.ly_btn);
        View bar = contentView.findViewById(R.id.vivo_upgrade_progress_bar);
        // The bar's class picks the wrapper. A layout with neither kind leaves progressController
        // null, and progress then shows only as the percentage text.
        if (bar instanceof VProgressBar) {
            progressController = new VProgressWrapper((VProgressBar) bar);
        } else if (bar instanceof ProgressBar) {
            progressController = new DrawableProgressWrapper((ProgressBar) bar);
        }
        positiveButton = wrapButton(R.id.vivo_upgrade_positive_button);
        singleButton = wrapButton(R.id.vivo_upgrade_single_button);
        negativeButton = wrapButton(R.id.vivo_upgrade_negative_button);
        if (checkBox != null) {
            checkBox.setAccessibilityDelegate(new AccessibilityStateDelegate(this));
        }
        // Nothing optional shows until update binds the posted keys.
        hideContentViews();
    }

    private ButtonWrapper wrapButton(int id) {
        View view = contentView.findViewById(id);
        if (view instanceof VButton) {
            return new VButtonWrapper((VButton) view);
        }
        // Any button view that is not a VButton must be a TextView (or absent, which wraps null);
        // another view type throws ClassCastException here.
        return new TextButtonWrapper((TextView) view);
    }

    @Override
    public void start() {
        initDialog();
    }

    /** Fills the dialog from the posted config and shows it. */
    @Override
    public void update() {
        // Read fresh on every update, so the dialog always reflects the latest posted step.
        DialogButtonConfig config = UiModuleBridge.getInstance().getUpdateInfo();
        if (config == null || dialog == null) {
            UpgradeLog.info(TAG, "update: no dialog info");
            return;
        }
        // Resetting before binding keeps views, listeners and flags of the previous step from
        // leaking into this one.
        hideContentViews();
        buttonListeners.clear();
        buttonClicked = false;
        downloadFlag = false;
        Map<Integer, Integer> values = config.getIntMap();
        if (values == null) {
            values = Collections.emptyMap();
        }
        UpgradeController upgrade = ModuleBridgeManager.getInstance().getUpgradeConfig();
        // Uses the running upgrade's info, else the request manager's. When both are null, keys 2,
        // 21, 22 and 4 show nothing.
        AppUpdateInfo info = upgrade != null ? upgrade.getAppupdateInfo() : AppRequestManager.getInstance().getUpdateInfo();
        for (Map.Entry<Integer, Integer> entry : values.entrySet()) {
            bindValue(entry.getKey(), entry.getValue(), info);
        }
        // The button count is how many of keys 11–13 are posted; a config with 11 and 13 gives 2.
        // A posted key with no click listener clears that button's listener.
        int count = 0;
        for (int index = 11; index <= 13; index++) {
            if (values.containsKey(index)) {
                count++;
                setButtonClickListener(index, config.getClickListeners().get(index));
            }
        }
        if (checkBox != null) {
            Map<Integer, CompoundButton.OnCheckedChangeListener> checks = config.getCheckListeners();
            // Detaching the listener first keeps the restore of the saved state from reaching the
            // posted listener as if the user had toggled it.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(savedChecked);
            checkBox.setOnCheckedChangeListener(checks == null ? null : checks.get(7));
        }
        dialog.setCancelable(config.isCancelable());
        buttonCount = count;
        onButtonCountChanged(count);
        showDialog();
    }

    /**
     * For most keys the value is a message code resolved to text. Key 6 carries the progress
     * percent itself, and key 7's value picks the check box text.
     */
    private void bindValue(int key, int code, AppUpdateInfo info) {
        switch (key) {
            case 1:
                showText(titleView, getStringById(code));
                break;
            case 2:
                if (info != null) {
                    // The code's text is a format filled with the version name; 21 and 22 fill it
                    // with the formatted full and patch sizes.
                    showText(subtitleVersionView, ExtendUtils2.getFormattedString(code, info.vername));
                }
                break;
            case 21:
                if (info != null) {
                    showText(subtitleSizeView, ExtendUtils2.getFormattedString(code, ExtendUtils2.formatFileSize(info.size)));
                }
                break;
            case 22:
                if (info != null) {
                    showText(subtitlePatchSizeView, ExtendUtils2.getFormattedString(code, ExtendUtils2.formatFileSize(info.patchSize)));
                }
                break;
            case 4:
                if (info != null && !TextUtils.isEmpty(info.description)) {
                    showText(descView, DialogUtils.parseHtml(info.description));
                }
                break;
            case 5:
                showText(descView, getStringById(code));
                break;
            case 6:
                downloadFlag = true;
                updateProgress(code);
                break;
            case 7:
                if (checkBox != null) {
                    // The ignore days are always passed; a text without a placeholder ignores the
                    // extra argument, as String.format does.
                    checkBox.setText(checkBox.getContext().getString(InstallDialogBridge.getCheckBoxStringResId(code),
                            UpgradeModleBuilder.getsIgnoreDays()));
                    setVisibleOrGone(checkBox, View.VISIBLE);
                }
                break;
            case 9:
                showText(installMessageView, getStringById(code));
                break;
            case 10:
                showText(errorMessageView, getStringById(code));
                break;
            case 11:
            case 12:
            case 13:
                setButtonText(key, getStringById(code));
                break;
            default:
                break;
        }
    }

    /**
     * Keys map to views: 11 positive, 12 single, 13 negative.
     */
    private ButtonWrapper buttonAt(int index) {
        switch (index) {
            case 11:
                return positiveButton;
            case 12:
                return singleButton;
            case 13:
                return negativeButton;
            default:
                return null;
        }
    }

    public void setButtonText(Integer index, String text) {
        ButtonWrapper button = buttonAt(index);
        if (button != null && button.getView() != null) {
            setTextSafe(button.getTextView(), text);
            setVisibleOrGone(button.getView(), View.VISIBLE);
        }
    }

    /**
     * The wrapper marks a click before delegating so clickOnDestroy cannot run the close action
     * again. A null listener clears the view's listener but is still stored, so Back then just
     * dismisses.
     */
    public void setButtonClickListener(Integer index, final View.OnClickListener listener) {
        buttonListeners.put(index, listener);
        ButtonWrapper button = buttonAt(index);
        if (button != null) {
            setOnClickListenerSafe(button.getView(), listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonClicked = true;
                    listener.onClick(v);
                }
            });
        }
    }

    /**
     * The title is not touched here; it keeps its last text until key 1 sets a new one.
     */
    public void hideContentViews() {
        setVisibleOrGone(subtitleVersionView, View.GONE);
        setVisibleOrGone(subtitleSizeView, View.GONE);
        setVisibleOrGone(subtitlePatchSizeView, View.GONE);
        setVisibleOrGone(descTitleView, View.GONE);
        setVisibleOrGone(descView, View.GONE);
        setVisibleOrGone(checkBox, View.GONE);
        setVisibleOrGone(progressLayout, View.GONE);
        setVisibleOrGone(installMessageView, View.GONE);
        setVisibleOrGone(errorMessageView, View.GONE);
        for (int index = 11; index <= 13; index++) {
            ButtonWrapper button = buttonAt(index);
            if (button != null) {
                setVisibleOrGone(button.getView(), View.GONE);
            }
        }
    }

    /** The button row changed: subclasses restyle it and size the window. */
    public void onButtonCountChanged(int count) {
        buttonCount = count;
        // With no buttons the whole button row is removed; the progress colour is refreshed from
        // the current theme.
        setVisibleOrGone(buttonPanel, count > 0 ? View.VISIBLE : View.GONE);
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (progressController != null && activity != null) {
            progressController.setProgressColor(activity, getThemeColor());
        }
    }

    /** Gives the dialog window the width; the height follows the content. */
    public void adjustDialogHeight(int width, int count) {
        if (dialog == null || dialog.getDialog() == null) {
            return;
        }
        Window window = dialog.getDialog().getWindow();
        if (window != null) {
            // Only the width is fixed; WRAP_CONTENT lets the height follow whatever views the
            // current step shows.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Empty here; subclasses override it to restyle their views.
     */
    public void applyNightMode(View view) {
    }

    public void applyNightMode() {
        applyNightMode(contentView);
    }

    public void refreshNightMode() {
        applyNightMode(contentView);
    }

    /** Keeps what the user set (check box) for the dialog rebuilt after a configuration change. */
    public void commitDialogInfo() {
        if (checkBox != null) {
            savedChecked = checkBox.isChecked();
        }
    }

    public void updateDialog() {
        // Taken before update because binding key 6 overwrites progressValue with the posted
        // value. With 0 posted and the download at 42, update shows 0 and then 42 is put back.
        int progress = progressValue;
        update();
        if (progress >= 0 && downloadFlag) {
            updateProgress(progress);
        }
    }

    @Override
    public void resume() {
        // Shows again a dialog that was built but is no longer showing; before initDialog succeeds
        // it does nothing.
        if (dialog != null && !dialog.isShowing()) {
            showDialog();
        }
    }

    @Override
    public void saveState() {
        commitDialogInfo();
    }

    @Override
    public void onUserLeave() {
        UpgradeLog.debug(TAG, "onUserLeave");
    }

    @Override
    public void onConfigurationChanged() {
    }

    @Override
    public void destroy() {
        // Drops a queued description update before dismissal, so it does not run against a
        // dismissed dialog.
        handler.removeCallbacksAndMessages(null);
        dismissDialog();
    }

    @Override
    public void notifyDestroyed(boolean globalEnabled) {
        onDestroy(globalEnabled);
    }

    public void onDestroy(boolean globalEnabled) {
        // The positive button's view is only the source view passed to the click; the action run
        // is key 13's listener.
        clickOnDestroy(positiveButton == null ? null : positiveButton.getView(), globalEnabled);
    }

    /**
     * The dialog went away (its activity destroyed) with no button pressed while the library is
     * still running: the close button's action runs, so the flow ends as if the dialog were closed.
     */
    public void clickOnDestroy(View button, boolean globalEnabled) {
        View.OnClickListener close = buttonListeners.get(13);
        // Nothing happens when the library is disabled, the user already pressed a button, or no
        // close button is posted.
        if (!globalEnabled || buttonClicked || close == null) {
            return;
        }
        // Set before the call, so a second destroy notification does not run the close action
        // twice.
        buttonClicked = true;
        close.onClick(button);
    }

    @Override
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void updateProgress(int progress) {
        // Stored even when out of range, but only 0 to 100 is shown; updateDialog then skips a
        // stored -1 and re-shows nothing for 101.
        progressValue = progress;
        if (progress < 0 || progress > 100 || progressLayout == null) {
            return;
        }
        downloadFlag = true;
        setVisibleOrGone(progressLayout, View.VISIBLE);
        if (progressController != null && progressController.getProgressBar() != null) {
            progressController.getProgressBar().setProgress(progress);
        }
        setTextSafe(progressTextView, progress + "%");
        // Removing before posting keeps at most one update queued, so quick progress steps do not
        // pile up.
        handler.removeCallbacks(descriptionUpdater);
        handler.post(descriptionUpdater);
    }

    @Override
    public void notifyState(int state, String message) {
        // Negative states go to the error line, others to the install line; an empty message
        // leaves both unchanged.
        showText(state < 0 ? errorMessageView : installMessageView, message);
    }

    @Override
    public void announceText(View view, String text) {
        if (view != null && !TextUtils.isEmpty(text)) {
            view.announceForAccessibility(text);
        }
    }

    /**
     * Empty text neither sets nor shows the view, so it stays as hideContentViews left it.
     */
    private static void showText(TextView view, CharSequence text) {
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setTextSafe(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setVisibleOrGone(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setOnClickListenerSafe(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setNightMode(View view, int mode) {
        ReflectUtils.setViewNightMode(mode, view);
    }

    /** Sets the system typeface of the weight (e.g. 75 bold, 55 regular). */
    public static void setTextTypeface(TextView view, int weight) {
        if (view != null) {
            view.setTypeface(FontUtils.getTypeface(weight));
        }
    }

    /** The theme colour of the dialog activity (the upgrade_color theme attribute). */
    public static int getThemeColor() {
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            // Fallback when no dialog activity is alive to read the theme from.
            return 0xFF579CF8;
        }
        TypedArray a = activity.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
        int color = a.getColor(R.styleable.upgrade_color_vivo_upgrade_theme_color,
                activity.getResources().getColor(R.color.vivo_upgrade_579CF8));
        // A TypedArray must be recycled after use.
        a.recycle();
        return color;
    }

    public static String getStringById(int code) {
        return ExtendUtils2.getLocalizedString(code);
    }

    /**
     * Package-level static accessors that let other classes in this package read and update the
     * instance's private announcement and progress state.
     */
    static boolean isAnnouncePending(BaseUpgradeDialog d) {
        return d.announcePending;
    }

    static void setAnnouncePending(BaseUpgradeDialog d, boolean pending) {
        d.announcePending = pending;
    }

    static long getLastAnnounceTime(BaseUpgradeDialog d) {
        return d.lastAnnounceTime;
    }

    static void setLastAnnounceTime(BaseUpgradeDialog d, long time) {
        d.lastAnnounceTime = time;
    }

    static int getProgressValue(BaseUpgradeDialog d) {
        return d.progressValue;
    }

    static boolean isDownloadFlag(BaseUpgradeDialog d) {
        return d.downloadFlag;
    }

    static String getProgressDescription(BaseUpgradeDialog d) {
        // Falls back to the stored value when there is no text view: 42 gives "42%".
        return d.progressTextView == null ? d.progressValue + "%" : String.valueOf(d.progressTextView.getText());
    }

    static Handler getHandler(BaseUpgradeDialog d) {
        return d.handler;
    }

    /** Back closes a cancelable dialog through its close button's action; otherwise it is eaten. */
    public class KeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            // Keys other than Back are not consumed; the Back press itself is consumed with no
            // action, so only its release acts.
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
            DialogButtonConfig config = UiModuleBridge.getInstance().getUpdateInfo();
            // On a non-cancelable dialog Back is eaten and nothing happens.
            if (config != null && config.isCancelable()) {
                View.OnClickListener close = buttonListeners.get(13);
                if (close != null) {
                    // Marks the answer, so a later destroy does not run the close action again.
                    buttonClicked = true;
                    close.onClick(negativeButton == null ? null : negativeButton.getView());
                } else {
                    dismissDialog();
                }
            }
            return true;
        }
    }
}
