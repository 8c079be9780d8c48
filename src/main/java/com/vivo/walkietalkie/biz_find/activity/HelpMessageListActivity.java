/*
 * Shows the received help (SOS) messages as a list and lets the user open a sender's intercom
 * panel, filter notifications through a popup, and select and delete messages in an edit mode.
 * onCreate must run first: it binds every view into binding, builds the adapter and the row
 * manager, then observes the view model's data, switch, location and do-not-disturb values.
 * refreshMessageList sorts a new list newest first, pins one entry to the top and diffs it into
 * the adapter's own list. While the edit-mode animation runs, deferUpdates is true, so
 * PendingStateObserver parks locations in pendingState and applyDeferredUpdates applies them, or a
 * parked list, when the animation ends. Selection flows from the row manager into
 * onSelectionChanged, which keeps selectedItems, the titles and the delete bar in step.
 */
package com.vivo.walkietalkie.biz_find.activity;

import androidx.viewbinding.ViewBindings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.GlobalThemePackage;
import com.torviria.core.utils.SystemColors;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.blank.BlankViewHelper;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.sideslip.SlipRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.ui.BaseActivity;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;
import com.vivo.walkietalkie.biz_find.viewmodel.HelpLocationData;
import com.vivo.walkietalkie.biz_find.viewmodel.HelpMessageViewModel;

import app.tornelin.ScrollListener;
import app.ui.binding.SideslipMenuBinding;
import app.dialog.VDialog;
import app.route.DensityUtils;
import app.eventreport.AppDataReportManager;
import app.eventreport.EventReportTaskA;
import app.fastscroll.FastScroller;
import app.rule.GridRuleBuilder;
import app.fastscroll.FastScrollerBuilder;
import app.sideslip.animation.EditModeListener;
import app.dialog.AlertDialogBuilder;
import java.lang.ref.WeakReference;
import app.popup.helper.DropDownListItem;
import app.body.list.HelpMessageAdapter;
import app.body.list.ListDiffCallback;
import app.body.list.SpacingItemDecoration;
import menu.MenuItem2;
import model.HelpMessageEntry;
import navigation.NavigationUtils;
import app.sideslip.animation.SlipEditorManager;
import app.ui.text.SystemPropertyUtils;
import threadpool.ThreadPoolManager;
import app.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Registered under this route path so it can be opened by path as well as by class.
 */
@Route(path = "/app/help_message_list")
public class HelpMessageListActivity extends BaseActivity {

    /**
     * Passed as action code 0 to the runnable posted on the list once blur is enabled.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * Created in onCreate; drives the switch between normal and edit mode and reports checks
     * through its selection listener, both of which onDestroy clears.
     */
    public SlipEditorManager selectionHelper;
    public HelpMessageViewModel viewModel;
    public HelpMessageAdapter messageAdapter;
    public VListPopupWindow popupWindow;
    /**
     * Adapter positions of the checked rows as Integer values, kept free of duplicates by
     * onSelectionChanged and cleared whenever edit mode is left.
     */
    public final ArrayList selectedItems = new ArrayList();
    /**
     * While true, onSelectionChanged leaves the select-all text alone.
     */
    public boolean hasPendingSelection = false;
    public boolean editMode = false;
    /**
     * Mirrors whether the toolbar divider is showing, so the scroll and fling listeners only call
     * setTitleDividerVisibility when the state actually changes.
     */
    public boolean titleDividerShown = false;
    /**
     * Set in onCreate from a 20 dp dimension resource.
     */
    public float horizontalMargin = 0.0f;
    /**
     * Set in onCreate to 56 dp converted to pixels.
     */
    public float bottomBarHeight = 0.0f;
    /**
     * The last delete confirmation built; kept so onDestroy can dismiss it if it is still showing.
     */
    public VDialog dialog;
    public FastScrollerBuilder fastScrollerBuilder;
    public FastScroller fastScroller;
    public SideslipMenuBinding binding;
    /**
     * True until the first non-empty list reaches refreshMessageList, which sends the exposure
     * report only at that moment.
     */
    public boolean firstLoad = true;
    /**
     * A message list held back during the edit animation; applied by applyDeferredUpdates when
     * edit mode is left, and dropped both there and whenever a non-empty list is refreshed.
     */
    public List pendingMessages = null;
    /**
     * The newest location that arrived while deferUpdates was true; applied and cleared at the end
     * of the edit animation.
     */
    public HelpLocationData pendingState = null;
    /**
     * Observer for the view model's data list, registered in onCreate.
     */
    public final HelpMessageObserver sosObserver = new HelpMessageObserver(this, 2);
    /** The blurred title bar, set while the window blurs (immersive). */
    public VBlurLinearLayout blurTitleBar;
    /**
     * True from the start to the end of the edit-mode animation; while set, location changes are
     * parked instead of redrawing rows mid-animation.
     */
    public boolean deferUpdates = false;
    /**
     * Guards the filter item against opening a second popup while the background read or the popup
     * is still in progress; the early exits in showFilterPopup reset it.
     */
    public boolean filterPopupShowing = false;
    /**
     * Set when a delete dialog is built so a second tap on the delete item does not stack another
     * one.
     */
    public boolean deleteDialogShowing = false;

    public HelpMessageListActivity() {

    }


    /**
     * A row's click (run off the UI thread by the adapter): marks the sender's messages read, opens
     * its intercom panel as an SOS entry and reports which panel event this was.
     */
    public void onHelpMessageClicked(HelpMessageEntry messageEntry) {
        // The device id identifies the sender for marking read, for the panel's extra and for the
        // comparison with the connected device below.
        String gaiaAddr = messageEntry.data.getDeviceId();
        // Messages are marked read before the panel opens, so the list no longer shows them unread
        // on return.
        this.viewModel.markerRead(gaiaAddr);
        // 拉起对讲面板
        android.content.Intent intent = new android.content.Intent();
        // Setting the package makes the intent explicit to this app, so only its panel can answer
        // the action.
        intent.setPackage("com.vivo.walkietalkie");
        intent.setAction("com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION");
        intent.putExtra("device_id", gaiaAddr);
        intent.putExtra("is_from_sos", true);
        this.startActivity(intent);

        // bi
        com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo bluetoothDeviceInfo =
                com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager.getInstance(this).deviceInfo;
        AppDataReportManager report = AppDataReportManager.getInstance(this.getApplicationContext());
        // Source 0 reports "1"; any other source reports "2".
        String isFromRequest = messageEntry.data.getSource() != 0 ? "2" : "1";
        // The panel-entry event is reported only when a device is connected (status 2) and its
        // label equals this sender's id; for example, a different or disconnected device reports
        // the exposure event instead.
        if (bluetoothDeviceInfo != null && bluetoothDeviceInfo.connectStatus == 2 && android.text.TextUtils.equals(bluetoothDeviceInfo.label, gaiaAddr)) {
            report.reportEnterIntercomPanel("2", isFromRequest);
        } else {
            report.reportStartIntercomExpo("2", isFromRequest);
        }
        // The click itself is reported for every row tap, whichever panel event was sent.
        report.reportSosMessageClick("3");
    }

    /**
     * The title bar's menu: item 1 enters edit mode, item 2 reads the do-not-disturb filter off the
     * main thread and opens the filter popup under the item.
     */
    public boolean onToolbarMenuItemClick(android.view.MenuItem item) {
        // Item 1 is the select icon added in onCreate; entering edit mode again is skipped, and
        // the click is consumed either way.
        if (item.getItemId() == 1) {
            if (!this.editMode) {
                this.setEditMode(true);
            }
            return true;
        }
        if (item.getItemId() == 2) {
            // A repeated tap while the popup is pending or open is consumed without doing
            // anything.
            if (this.filterPopupShowing) {
                return true;
            }
            this.filterPopupShowing = true;
            // The popup is created once and reused; onDestroy dismisses it.
            if (this.popupWindow == null) {
                this.popupWindow = new VListPopupWindow(this, null);
            }
            // The background task holds the activity weakly and checks isFinishing, so a closed
            // screen is neither kept alive nor given a popup.
            WeakReference<HelpMessageListActivity> ref = new WeakReference<>(this);
            ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, () -> {
                HelpMessageListActivity activity = ref.get();
                if (activity != null && !activity.isFinishing()) {
                    // Boolean.TRUE.equals treats a null filter value as off.
                    boolean filterOn = Boolean.TRUE.equals(activity.viewModel.filterSosValue());
                    // The value is read on the background pool, but the popup must be built on the
                    // UI thread.
                    activity.runOnUiThread(() -> activity.showFilterPopup(filterOn));
                }
            });
            return true;
        }
        // Other item ids are left to the default handling.
        return false;
    }

    /**
     * The filter popup: one entry, "notify" while the do-not-disturb filter is on and "abort" while
     * it is off; choosing it flips the filter.
     */
    public void showFilterPopup(boolean filterOn) {
        // The activity can finish between the background read and this post; the flag is reset so
        // a later tap can open the popup again.
        if (this.isFinishing() || this.popupWindow == null) {
            this.filterPopupShowing = false;
            return;
        }
        ArrayList items = new ArrayList();
        // Only one entry is ever shown; for example, filterOn true gives the "notify" text,
        // filterOn false the "abort" text.
        if (filterOn) {
            items.add(new DropDownListItem(this.getString(R.string.sos_message_notify_new)));
        } else {
            items.add(new DropDownListItem(this.getString(R.string.sos_message_abort_new)));
        }
        this.popupWindow.setItemInfos(items);
        // The click listener receives the current filter state so it knows which way to flip it,
        // and holds the activity weakly.
        this.popupWindow.setOnItemClickListener(new PopupItemClickListener(new WeakReference(this), filterOn));
        this.popupWindow.choiceMode = 0;
        this.popupWindow.updateChoiceMode();
        // The popup is anchored to menu item 2, the same item that opened it.
        View menuItemView = ((VToolbar) binding.toolbar).getMenuItemView(2);
        // Without the menu item's view the popup has no anchor and is not shown.
        if (menuItemView == null) {
            this.filterPopupShowing = false;
            return;
        }
        this.popupWindow.setAnchorView(menuItemView);
        this.popupWindow.setOnDismissListener(new PopupDismissListener(new WeakReference(this)));
        this.popupWindow.show();
    }

    /**
     * The delete bar's item: asks before deleting the selected messages (all of them: the delete-all
     * title). At most one dialog shows at a time.
     */
    public void showDeleteDialog() {
        // With nothing selected, or a dialog already open, the tap is ignored.
        if (this.selectedItems.isEmpty() || this.deleteDialogShowing) {
            return;
        }
        // Delete-all is decided by count; for example, 5 of 5 selected uses the delete-all title,
        // while 3 of 5 uses the plural title with 3.
        boolean isDeleteAll = this.messageAdapter.messages.size() == this.selectedItems.size();
        String title = isDeleteAll ? this.getString(R.string.help_message_del_all)
                : this.getResources().getQuantityString(R.plurals.help_message_delete_title,
                        this.selectedItems.size(), this.selectedItems.size());
        this.deleteDialogShowing = true;
        AlertDialogBuilder builder = new AlertDialogBuilder(this, -3);
        builder.setTitle(title);
        builder.setMessage(this.getString(R.string.help_message_delete_desc));
        // The confirm listener is told whether every message is being deleted.
        builder.setPositiveButton(this.getString(R.string.delete), new ClearSelectionDialogListener(this, isDeleteAll));
        builder.setNegativeButton(this.getString(R.string.cancel), new ReportDialogClickListener(this));
        builder.setOnDismissListener(new DialogDismissListener(this));
        builder.applyCancelable(false);
        // Kept in a field so onDestroy can dismiss a dialog that is still showing.
        this.dialog = builder.create();
        this.dialog.setOnShowListener(new DialogShowListener(this));
        // Back closes the (not cancelable) dialog.
        VDialog shown = this.dialog;
        shown.backListener = shown::dismiss;
        this.dialog.show();
    }

    /**
     * A row's check changed (a tap in edit mode, select all, a drag): keeps selectedItems, the
     * title's count, the select-all text and the delete item in step.
     */
    public void onSelectionChanged(ArrayList<Integer> positions, boolean checked) {
        // Checked positions already present are skipped; unchecked ones are removed by value,
        // since remove is given an Integer and not an index. For example, [4] plus checked [2, 4]
        // becomes [4, 2].
        for (Integer position : positions) {
            if (checked) {
                if (!this.selectedItems.contains(position)) {
                    this.selectedItems.add(position);
                }
            } else {
                this.selectedItems.remove(position);
            }
        }
        // The title's count follows every batch, so a drag over several rows updates it once per
        // batch.
        this.updateCenterTitle(this.selectedItems.size());
        // Select all updates its own text once the batch is done.
        if (!this.hasPendingSelection) {
            this.updateSelectAllText(this.selectedItems.size(), this.messageAdapter.messages.size());
        }
        VLinearMenuView menuView = (VLinearMenuView) binding.menuView;
        // The delete item is enabled only while something is selected; the list check covers a
        // menu that has no items yet.
        if (menuView.getListMenuNew() != null && !menuView.getListMenuNew().isEmpty()) {
            ((MenuItem2) menuView.getListMenuNew().get(0)).setEnabled(!this.selectedItems.isEmpty());
        }
    }

    /**
     * End of the edit-mode animation: the rows take the mode (check room), then what arrived while
     * updates were deferred is applied: a list parked while editing when edit mode is left, else
     * the latest location.
     */
    public void applyDeferredUpdates(boolean editMode) {
        // Cleared first, so location updates arriving from here on are applied directly rather
        // than parked.
        this.deferUpdates = false;
        HelpMessageAdapter adapter = this.messageAdapter;
        if (adapter != null) {
            List messages = this.pendingMessages;
            HelpLocationData location = this.pendingState;
            // A parked location is applied whichever branch follows.
            if (location != null) {
                adapter.locationViewModel = location;
                this.pendingState = null;
            }
            // Entering edit mode, or leaving it with no parked list, only flips each row's enabled
            // flag; a changed location needs a full notify, otherwise refresh is enough.
            if (editMode || messages == null) {
                for (HelpMessageEntry entry : adapter.messages) {
                    entry.enabled = editMode;
                }
                if (location != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.refresh();
                }
            } else {
                // Leaving edit mode with a parked list redraws through the normal sort, pin and
                // diff path.
                HelpMessageListActivity.refreshMessageList(this, messages);
            }
        }
        // Cleared even when the adapter is missing or the parked list was empty, so a stale list
        // is never applied later.
        this.pendingMessages = null;
    }

    /** Newest SOS first (the time it was received, then its last update). */
    public static int compareNewestFirst(Object first, Object second) {
        // Both are compared second against first, which gives descending order; for example,
        // received times 200 and 100 put the 200 entry first, and equal received times fall back
        // to the later update timestamp.
        HelpMessageEntry a = (HelpMessageEntry) first;
        HelpMessageEntry b = (HelpMessageEntry) second;
        int byReceived = Long.compare(b.data.getSosReceiverTime(), a.data.getSosReceiverTime());
        return byReceived != 0 ? byReceived : Long.compare(b.data.getUpdateTimeStamp(), a.data.getUpdateTimeStamp());
    }

    @Override
    public void onSystemBarsChanged(int insetsTop) {
        // Called before binding exists, or after onCreate failed to bind, there is nothing to
        // adjust.
        if (binding == null) {
            return;
        }
        if (messageAdapter != null) {
            // Row dimensions depend on the system bars, so they are recomputed before the rows are
            // redrawn.
            messageAdapter.initDimens();
            messageAdapter.refresh();
        }
    }

    /**
     * Switches the toolbar, the row manager and the bottom delete bar together; entering sets the
     * select-all and cancel buttons and the plain title, while leaving drops the selection.
     */
    public void setEditMode(boolean enabled) {
        ((VToolbar) binding.toolbar).setEditMode(enabled);
        editMode = enabled;
        ArrayList arraylist = this.selectedItems;
        if (enabled) {
            ((VToolbar) binding.toolbar).setLeftButtonText(this.getString(R.string.help_messages_all_select));
            ((VToolbar) binding.toolbar).setRightButtonText(this.getString(R.string.cancel));
            this.updateCenterTitle(-1);
            selectionHelper.switchToEditMode();
            if (((VLinearMenuView) binding.menuView).getListMenuNew() != null && !((VLinearMenuView) binding.menuView).getListMenuNew().isEmpty()) {
                ((MenuItem2)((VLinearMenuView) binding.menuView).getListMenuNew().get(0)).setEnabled(!arraylist.isEmpty());
            }
        } else {
            selectionHelper.switchToNormal();
            arraylist.clear();
        }

        // The bar slides by its bottom margin plus its measured height so it moves fully in or
        // out; for example, 16 px plus 168 px slides 184 px.
        int slideDistance = ((ViewGroup.MarginLayoutParams)((VLinearMenuView) binding.menuView).getLayoutParams()).bottomMargin + ((VLinearMenuView) binding.menuView).getMeasuredHeight();
        ((VLinearMenuView) binding.menuView).animateMoreButton(slideDistance, editMode);
    }

    /**
     * Shows "unselect all" only when every row is checked; with 0 messages it stays "select all",
     * even though 0 equals 0.
     */
    public void updateSelectAllText(int selectedSize, int messages) {
        if (messages > 0 && messages == selectedSize) {
            ((VToolbar) binding.toolbar).setLeftButtonText(this.getResources().getString(R.string.un_all_select));
        } else {
            ((VToolbar) binding.toolbar).setLeftButtonText(this.getResources().getString(R.string.help_messages_all_select));
        }
    }

    /**
     * -1 marks entry into edit mode: the plain text plus an accessibility description of the mode
     * and the bottom tools. 0 shows the plain text, and for example 3 shows the plural text for 3.
     */
    public void updateCenterTitle(int selectedCount) {
        String contentText = this.getString(R.string.help_message_select_text);
        if (selectedCount == -1) {
            String talkbackText = this.getString(R.string.help_message_select_text) + "," + this.getString(R.string.talkback_click_title_edit_mode) + "," + this.getString(R.string.talkback_click_title_bottom_tools);
            ((VToolbar) binding.toolbar).setCenterTitleText(contentText);
            ((VToolbar) binding.toolbar).setCenterTitleContentDescription(talkbackText);
        } else {
            String finalText = !(selectedCount > 0) ? contentText : this.getResources().getQuantityString(R.plurals.help_message_select_num, selectedCount, new Object[]{Integer.valueOf(selectedCount)});
            ((VToolbar) binding.toolbar).setCenterTitleText(finalText);
        }
    }

    /**
     * Width and density are checked against zero before the division, and the edit title is then
     * set to show only the count.
     */
    public void adjustEditTitleMode() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        if (displayMetrics.widthPixels != 0 && displayMetrics.density != 0.0f) {
            float width = (float)displayMetrics.widthPixels / displayMetrics.density;
            if (0.0f != width) {
                if (SystemPropertyUtils.isPad(this)) {
                    ((VToolbar) binding.toolbar).setEditOnlyShowNumber(true);
                } else {
                    ((VToolbar) binding.toolbar).setEditOnlyShowNumber(true);
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first, and only closes the screen when not editing.
        if (this.editMode) {
            this.setEditMode(false);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fast scroller is told of the change only when a builder exists.
        if (this.fastScrollerBuilder != null) {
            this.fastScrollerBuilder.onConfigurationChanged(newConfig);
        }

        this.adjustEditTitleMode();
        if (popupWindow != null) {
            // An open filter popup is dismissed 100 ms later rather than left anchored to a menu
            // item whose position may have moved.
            popupWindow.postDismiss(100L);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar starts non-transparent before super.onCreate and is made transparent
        // further down only when blur is enabled.
        NavigationUtils.setStatusBarTransparent(getWindow(), false);
        super.onCreate(savedInstanceState);
        // Obtained through ViewModelProvider with the view model's factory, so the same instance
        // survives configuration changes.
        this.viewModel = new ViewModelProvider(this, HelpMessageViewModel.Companion.getFACTORY()).get(HelpMessageViewModel.class);
        // Inflated without a parent; the root becomes the content view once every required child
        // is found.
        View contentView = this.getLayoutInflater().inflate(com.vivo.walkietalkie.biz_find.R.layout.activity_help_messages, null, false);
        // id always holds the last id looked up, so the exception at the end names the first
        // required view that is missing.
        int id = com.vivo.walkietalkie.biz_find.R.id.blank_view;
        VBlankView blankView = (VBlankView)ViewBindings.findChildViewById(contentView, id);
        if (blankView != null) {
            id = com.vivo.walkietalkie.biz_find.R.id.delete_view;
            VLinearMenuView menuView = (VLinearMenuView)ViewBindings.findChildViewById(contentView, id);
            if (menuView != null) {
                id = com.vivo.walkietalkie.biz_find.R.id.header_container;
                VBlurLinearLayout headerView = (VBlurLinearLayout)ViewBindings.findChildViewById(contentView, id);
                if (headerView != null) {
                    id = com.vivo.walkietalkie.biz_find.R.id.message_list;
                    SlipRecyclerView messageList = (SlipRecyclerView)ViewBindings.findChildViewById(contentView, id);
                    if (messageList != null) {
                        id = com.vivo.walkietalkie.biz_find.R.id.recycler_layout_container;
                        NestedScrollLayout scrollLayout = (NestedScrollLayout)ViewBindings.findChildViewById(contentView, id);
                        if (scrollLayout != null) {
                            // The same root serves both as the binding's root and as its content
                            // layout.
                            RelativeLayout contentView2 = (RelativeLayout)contentView;
                            id = com.vivo.walkietalkie.biz_find.R.id.toolbar_title;
                            VToolbar toolBar = (VToolbar)ViewBindings.findChildViewById(contentView, id);
                            if (toolBar != null) {
                                this.binding = new SideslipMenuBinding((RelativeLayout)contentView, blankView, menuView, headerView, messageList, scrollLayout, contentView2, toolBar);
                                // A launch from a notification reports the click with its shape,
                                // or an empty string when no shape was passed.
                                if (this.getIntent().getBooleanExtra("for_report", false)) {
                                    String shape = this.getIntent().getStringExtra("report_shape");
                                    AppDataReportManager.getInstance(this.getApplicationContext()).reportNotiClick("1", shape != null ? shape : "");
                                }

                                // The view is set only after every required child was found.
                                this.setContentView(binding.root);
                                BaseActivity.Companion.applyWindowInsets(binding.root);
                                if (NavigationUtils.isBlurEnabled(this)) {
                                    NavigationUtils.setStatusBarTransparent(getWindow(), true);
                                }

                                // Without an applied global theme, the navigation bar takes the
                                // app's theme color.
                                if (!GlobalThemePackage.isApplied(this)) {
                                    getWindow().setNavigationBarColor(this.getColor(R.color.theme_color));
                                }

                                ((VToolbar) binding.toolbar).setHighlightVisibility(false);
                                ((VToolbar) binding.toolbar).showInCenter(false);
                                ((VToolbar) binding.toolbar).setEditTitleCenter(true);
                                ((VToolbar) binding.toolbar).setHeadingLevel(2, true);
                                ((VToolbar) binding.toolbar).setTitle(this.getResources().getString(R.string.help_messages_title));
                                ((VToolbar) binding.toolbar).setNavigationIcon(3859);
                                ((VToolbar) binding.toolbar).addMenuItem(3878, 1);
                                ((VToolbar) binding.toolbar).addMenuItem(3861, 2);
                                ((VToolbar) binding.toolbar).setTitleContentDescription("[h1]" + this.getString(R.string.help_messages_title));
                                (((VToolbar) binding.toolbar).getMenuItem(2)).setContentDescription(this.getString(R.string.help_sheet_device_more));
                                (((VToolbar) binding.toolbar).getMenuItem(1)).setContentDescription(this.getString(R.string.select));
                                ((VToolbar) binding.toolbar).setLeftButtonText(this.getResources().getString(R.string.help_messages_all_select));
                                ((VToolbar) binding.toolbar).setNavigationViewVisiable(0);
                                // The do-not-disturb state is observed with observer action 0.
                                this.viewModel.getSosDistrubState().observe(this, new HelpMessageObserver(this, 0));
                                ((VToolbar) binding.toolbar).setNavigationOnClickListener(new HelpMessageClickListener(this, 0));
                                ((VToolbar) binding.toolbar).setMenuItemClickListener(this::onToolbarMenuItemClick);
                                ((VToolbar) binding.toolbar).setLeftButtonClickListener(new HelpMessageClickListener(this, 1));
                                ((VToolbar) binding.toolbar).setRightButtonClickListener(new HelpMessageClickListener(this, 2));
                                ((VToolbar) binding.toolbar).setOnTitleClickListener(new ScrollToTopClickListener(this, 0));
                                ((VToolbar) binding.toolbar).setCenterTitleClickListener(new ScrollToTopClickListener(this, 1));
                                // One set of three layer names for the blank view's animation.
                                ArrayList levels = new ArrayList();
                                levels.add(new String[]{"椭圆形备份 4", "椭圆形备份 4", "填充 1"});
                                BlankViewHelper blankViewHelper = new BlankViewHelper((VBlankView) binding.blankView);
                                blankViewHelper.resetBlankView();
                                blankViewHelper.setBlankIconResource(R.drawable.help_message_blank_white);
                                blankViewHelper.setIconLottieJson(this.getResources().getString(R.string.help_message_blank_path));
                                blankViewHelper.setBackgroundFollowSystemColor(false);
                                blankViewHelper.setBlankText(this.getResources().getString(R.string.help_message_blank_text));
                                blankViewHelper.setLottieKeyPaths(levels);
                                blankViewHelper.initBlankView();
                                // The single delete item is added only if absent, and its clicks
                                // are routed to showDeleteDialog.
                                MenuItem2 deleteItem = new MenuItem2(ViewFinder.getDrawable(this, R.drawable.ic_bottom_del_bg), this.getString(R.string.delete), 1);
                                ((VLinearMenuView) binding.menuView).addMenuItemIfAbsent(deleteItem);
                                ((VLinearMenuView) binding.menuView).updateMenuItems();
                                ((VLinearMenuView) binding.menuView).auxHelper = item -> this.showDeleteDialog();
                                this.selectionHelper = new SlipEditorManager(this);
                                this.horizontalMargin = this.getResources().getDimension(R.dimen.dp_20);
                                this.bottomBarHeight = DensityUtils.dpToPx(56.0f);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                                layoutManager.setOrientation(RecyclerView.VERTICAL);
                                ((SlipRecyclerView) binding.sideslipList).setLayoutManager(layoutManager);
                                ((SlipRecyclerView) binding.sideslipList).setGridIndent(true);
                                GridRuleBuilder rule = new GridRuleBuilder();
                                // One grid rule per breakpoint level 1, 2, 4, 8 and 16. The middle
                                // three get indents of 4, 6 and 8, and the first and last keep
                                // their defaults.
                                rule.setSmallSpan(4);
                                rule.setMediumSpan(6);
                                rule.setLargeSpan(8);
                                ((SlipRecyclerView) binding.sideslipList).bindGridRule(rule.build());
                                // The adapter's messages list starts empty and stays the same
                                // object: refreshMessageList clears and refills it in place.
                                messageAdapter = new HelpMessageAdapter();
                                messageAdapter.editManager = null;
                                messageAdapter.messages = new ArrayList();
                                messageAdapter.context = this;
                                messageAdapter.avatarSize = this.getResources().getDimension(R.dimen.circle_head_width);
                                messageAdapter.initDimens();
                                messageAdapter.editManager = selectionHelper;
                                ((SlipRecyclerView) binding.sideslipList).initSlipManager(selectionHelper);
                                ((SlipRecyclerView) binding.sideslipList).setAdapter(messageAdapter);
                                // The animation hooks open and close the deferral window used by
                                // PendingStateObserver and applyDeferredUpdates.
                                selectionHelper.editConfig = new EditModeListener() {
                                    @Override
                                    public void onEditAnimationStart() {
                                        deferUpdates = true;
                                    }

                                    @Override
                                    public void onEditAnimationEnd(boolean editMode) {
                                        applyDeferredUpdates(editMode);
                                    }
                                };
                                selectionHelper.enableMultiSelection();
                                // Checks reach onSelectionChanged, and row taps reach
                                // onHelpMessageClicked; onDestroy clears both hooks.
                                selectionHelper.selectionState.selectionListener = this::onSelectionChanged;
                                messageAdapter.repository = this::onHelpMessageClicked;
                                ((SlipRecyclerView) binding.sideslipList).addItemDecoration(new SpacingItemDecoration(1));
                                this.getMainThreadHandler().postDelayed(new HelpMessageRunnable(this, 1), 200L);
                                this.adjustEditTitleMode();
                                int[] colors = ThemeColorUtils.colors;
                                boolean romFlag = SystemColors.systemColorsOn;
                                ThemeColorUtils.setViewBackgroundColor(this, (ViewGroup) binding.contentLayout, this.getResources().getColor(R.color.send_sos_page_bg_color));
                                ThemeColorUtils.INSTANCE.checkContext(this);
                                ((VToolbar) binding.toolbar).setBackgroundColor(this.getResources().getColor(R.color.send_sos_page_bg_color));
                                // These observers are registered after the adapter and the row
                                // manager exist, since their updates use them.
                                this.viewModel.getDataList().observe(this, this.sosObserver);
                                this.viewModel.getSwitchOpen().observe(this, new HelpMessageObserver(this, 1));
                                this.viewModel.getLocation().observe(this, new PendingStateObserver(this));
                                NavigationUtils.applyToolbarInsets(this, this.binding.toolbar, NavigationUtils.isBlurEnabled(this));
                                // With blur on, the title divider starts hidden and the list stops
                                // clipping to its padding, so rows can draw into the padded area.
                                if (NavigationUtils.isBlurEnabled(this)) {
                                    blurTitleBar = (VBlurLinearLayout) this.binding.blurLayout;
                                    ((VToolbar) binding.toolbar).post(new HelpMessageRunnable(this, 2));
                                    ((VToolbar) binding.toolbar).setHeadingLevel(2, true);
                                    ((VToolbar) binding.toolbar).setTitleDividerVisibility(false);
                                    ((SlipRecyclerView) binding.sideslipList).setClipToPadding(false);
                                    if (NavigationUtils.isBlurEnabled(this)) {
                                        View toolbar = this.binding.toolbar;
                                        Runnable resultRunner = new HelpMessageRunnable(this, HelpMessageListActivity.DEFAULT_POSITION);
                                        ((SlipRecyclerView) binding.sideslipList).post(resultRunner);
                                    }
                                }

                                ((SlipRecyclerView) binding.sideslipList).addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        // Every scroll re-checks whether the list can still scroll
                                        // up, and shows or hides the divider to match.
                                        updateTitleDivider(HelpMessageListActivity.this);
                                    }
                                });
                                ((NestedScrollLayout) binding.scrollLayout).setNestedListener(new ScrollListener() {
                                    @Override
                                    public void onFling(float velocityY) {
                                        // A pull down shows the divider once; a stop hides it
                                        // only when the list sits at offset 0.
                                        if (velocityY < 0 && !titleDividerShown) {
                                            titleDividerShown = true;
                                            ((VToolbar) binding.toolbar).setTitleDividerVisibility(true);
                                        } else if (velocityY == 0f && titleDividerShown && ((SlipRecyclerView) binding.sideslipList).computeVerticalScrollOffset() == 0) {
                                            titleDividerShown = false;
                                            ((VToolbar) binding.toolbar).setTitleDividerVisibility(false);
                                        }
                                    }

                                    @Override
                                    public void onScrollChange(View scrolledChild, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the required views was not found; the message carries its
        // resource name.
        String missingId = contentView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onDestroy() {
        // If the screen closes while editing, every row's selected flag is cleared first.
        if (this.editMode && this.messageAdapter != null) {
            Iterator iterator = this.messageAdapter.messages.iterator();

            while (iterator.hasNext()) {
                HelpMessageEntry entry = (HelpMessageEntry) iterator.next();
                entry.selected = false;
            }

            this.editMode = false;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Hooks into the row manager, the adapter and the scroll views are removed so they cannot
        // call back into a destroyed activity.
        if (selectionHelper != null) {
            selectionHelper.editConfig = null;
            selectionHelper.selectionState.selectionListener = null;
        }
        if (messageAdapter != null) {
            messageAdapter.repository = null;
        }
        if (binding != null) {
            SlipRecyclerView slipRecyclerView = (SlipRecyclerView)binding.sideslipList;
            slipRecyclerView.clearOnScrollListeners();
            ((NestedScrollLayout) binding.scrollLayout).setNestedListener(null);
        }
        // A dialog left showing on a destroyed activity would leak its window.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getMainThreadHandler().post(new HelpMessageRunnable(this, 3));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view model queries addresses only while the screen is started.
        this.viewModel.startQueryAddress();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getMainThreadHandler().post(new HelpMessageRunnable(this, 3));
        // Querying stops on every stop and resumes in onStart.
        this.viewModel.stopQueryAddress();
    }

    /**
     * canScrollVertically(-1) is true when the list is not at its top, which is when the divider
     * should show.
     */
    public static void updateTitleDivider(HelpMessageListActivity activity) {
        boolean canScroll = ((SlipRecyclerView)activity.binding.sideslipList).canScrollVertically(-1);
        if (canScroll && !activity.titleDividerShown) {
            activity.titleDividerShown = true;
            ((VToolbar)activity.binding.toolbar).setTitleDividerVisibility(true);
        } else if (!canScroll && activity.titleDividerShown) {
            activity.titleDividerShown = false;
            ((VToolbar)activity.binding.toolbar).setTitleDividerVisibility(false);
        }

    }


    /**
     * A null or empty list changes nothing: the blank view, the parked list and the adapter all
     * stay as they were.
     */
    public static void refreshMessageList(HelpMessageListActivity activity, List messageList) {
        if (messageList != null && !messageList.isEmpty()) {
            // This list supersedes any parked one.
            activity.pendingMessages = null;
            ((VBlankView)activity.binding.blankView).dismiss();
            ((NestedScrollLayout)activity.binding.scrollLayout).setVisibility(View.VISIBLE);
            // The caller's list is sorted in place and then used as the adapter's source.
            messageList.sort(HelpMessageListActivity::compareNewestFirst);

            // move the first pinned entry of type 0 to the top
            boolean hasPinned = false;
            // The first owner entry with state 0 moves to index 0 and the loop stops, so at most
            // one entry is pinned; for example, sorted [A, B(owner, 0), C] becomes [B, A, C].
            for(int i = 0; i < messageList.size(); ++i) {
                HelpMessageEntry entry = (HelpMessageEntry)messageList.get(i);
                if (entry.isOwner && entry.data.getState() == 0) {
                    messageList.add(0, (HelpMessageEntry)messageList.remove(i));
                    hasPinned = true;
                    break;
                }
            }

            HelpMessageAdapter adapter = activity.messageAdapter;
            ArrayList currentMessages = activity.messageAdapter.messages;
            // The diff is computed between the old and the new contents before the adapter's list
            // is replaced; it must hold the new contents when the updates are dispatched.
            ListDiffCallback diffCallback = new ListDiffCallback(currentMessages, messageList, 1);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, true);
            currentMessages.clear();
            currentMessages.addAll(messageList);
            diffResult.dispatchUpdatesTo(adapter);
            ((VToolbar)activity.binding.toolbar).setMenuItemVisibility(1, true);
            if (activity.firstLoad) {
                activity.firstLoad = false;
                String currentAddress = com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager.getInstance(activity).deviceInfo.deviceId;
                // The pinned entry is left out of the count; for example, 5 entries with one
                // pinned report "4".
                int currentCount = messageList.size() - (hasPinned ? 1 : 0);
                AppDataReportManager reportManager = AppDataReportManager.getInstance(activity.getApplicationContext());
                LogUtils.info("AppDataReportManager", "reportSosMessageExposure...");
                long currentTimeMillis = System.currentTimeMillis();
                HashMap map = new HashMap();
                // only the tail of a full-length address is reported
                if (currentAddress != null && currentAddress.length() == 17) {
                    map.put("mac", currentAddress.substring(9));
                } else {
                    map.put("mac", "");
                }
                map.put("mac_num", String.valueOf(currentCount));
                // The report is sent on the background pool with the time taken here.
                ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(reportManager, currentTimeMillis, map, 9));
            }
        }
    }

}
