package com.vivo.walkietalkie.biz_find.activity;

import androidx.viewbinding.ViewBindings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.x_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.s0_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.u_2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.l_2;
import com.torviria.core.utils.r_2;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.blank.j_2;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.sideslip.SlipRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.libbase.log.LogUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.walkietalkie.biz_common.R;
import com.vivo.walkietalkie.biz_common.data.DraftDao;
import com.vivo.walkietalkie.biz_common.ui.BaseActivity;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;
import com.vivo.walkietalkie.biz_find.viewmodel.HelpLocationData;
import com.vivo.walkietalkie.biz_find.viewmodel.HelpMessageViewModel;

import animation.AnimationSessionHolder;
import animator.AlphaAnimator;
import animator.NestedStateListener;
import app.ui.binding.SideslipMenuBinding;
import app.dialog.VDialog;
import app.route.DensityUtils;
import app.eventreport.AppDataReportManager;
import app.eventreport.EventReportTaskA;
import app.fastscroll.FastScroller;
import grid.GridRule;
import app.body.list.HelpMessageAdapter;
import app.body.list.ListDiffCallback;
import app.body.list.SpacingItemDecoration;
import menu.MenuItem2;
import model.HelpMessageEntry;
import navigation.BlurHelper;
import navigation.NavigationUtils;
import app.sideslip.animation.SlipEditorManager;
import app.symbol.IconHolder;
import app.ui.text.SystemPropertyUtils;
import threadpool.ThreadPoolManager;
import app.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Screen listing received help messages, with a multi-select edit mode that drives a bottom delete
 * menu. List data, the do-not-disturb state, the switch state and location updates all arrive from
 * HelpMessageViewModel as observed live data.
 */
@Route(path = "/app/help_message_list")
public class HelpMessageListActivity extends BaseActivity {

    public static final int DEFAULT_POSITION = 0;
    public SlipEditorManager selectionHelper;
    public HelpMessageViewModel viewModel;
    public HelpMessageAdapter messageAdapter;
    public VListPopupWindow popupWindow;
    /**
     * Holds the entries picked in edit mode. It is cleared whenever edit mode is left, so it is
     * only meaningful while editMode is true.
     */
    public final ArrayList selectedItems = new ArrayList();
    public boolean hasPendingSelection = false;
    public boolean editMode = false;
    public boolean titleDividerShown = false;
    public float horizontalMargin = 0.0f;
    public float bottomBarHeight = 0.0f;
    public VDialog dialog;
    public x_2 configurationHelper;
    public FastScroller reportHelper;
    public SideslipMenuBinding binding;
    public boolean firstLoad = true;
    /**
     * Set to null once a non-empty list has been shown. It is kept alongside pendingState for
     * updates that arrive while deferUpdates is set.
     */
    public List pendingMessages = null;
    /**
     * Latest location data held back while deferUpdates is true. It is null once it has been
     * applied to the adapter.
     */
    public HelpLocationData pendingState = null;
    /**
     * Kept as a field because the same observer instance is registered on the message list in
     * onCreate.
     */
    public final HelpMessageObserver sosObserver = new HelpMessageObserver(this, 2);
    public BlurHelper blurHelper;
    public boolean deferUpdates = false;
    public boolean pendingScrollFlag = false;
    public boolean pendingRefreshFlag = false;

    public HelpMessageListActivity() {

    }


    /**
     * A row's click (run off the UI thread by the adapter): marks the sender's messages read, opens
     * its intercom panel as an SOS entry and reports which panel event this was.
     */
    public void onHelpMessageClicked(HelpMessageEntry messageEntry) {
        String gaiaAddr = messageEntry.data.getDeviceId();
        this.viewModel.markerRead(gaiaAddr);
        // 拉起对讲面板
        android.content.Intent intent = new android.content.Intent();
        intent.setPackage("com.vivo.walkietalkie");
        intent.setAction("com.vivo.walkietalkie.action.INTERCOM_PANEL_ACTION");
        intent.putExtra("device_id", gaiaAddr);
        intent.putExtra("is_from_sos", true);
        this.startActivity(intent);

        // bi
        com.vivo.walkietalkie.biz_common.bluetooth.BluetoothDeviceInfo bluetoothDeviceInfo =
                com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager.getInstance(this).deviceInfo;
        AppDataReportManager report = AppDataReportManager.getInstance(this.getApplicationContext());
        String isFromRequest = messageEntry.data.getSource() != 0 ? "2" : "1";
        if (bluetoothDeviceInfo != null && bluetoothDeviceInfo.connectStatus == 2 && android.text.TextUtils.equals(bluetoothDeviceInfo.label, gaiaAddr)) {
            report.reportEnterIntercomPanel("2", isFromRequest);
        } else {
            report.reportStartIntercomExpo("2", isFromRequest);
        }
        report.reportSosMessageClick("3");
    }

    /**
     * Ignored until onCreate has built the binding. The adapter re-reads its dimensions because
     * the system bar insets changed.
     */
    @Override
    public void onSystemBarsChanged(int insetsTop) {
        if (binding == null) {
            return;
        }
        if (messageAdapter != null) {
            messageAdapter.initDimens();
            messageAdapter.refresh();
        }
    }

    /**
     * Switches the toolbar, selection helper and bottom menu between normal and edit mode. Leaving
     * edit mode always empties the selection.
     */
    public void setEditMode2(boolean enabled) {
        binding.toolbar.setEditMode(enabled);
        editMode = enabled;
        ArrayList arraylist = this.selectedItems;
        if (enabled) {
            binding.toolbar.setLeftButtonText(this.getString(R.string.help_messages_all_select));
            binding.toolbar.setRightButtonText(this.getString(R.string.cancel));
            // -1 makes the title show the plain select prompt together with its talkback hints,
            // not a selected count.
            this.updateCenterTitle(-1);
            selectionHelper.switchToEditMode();
            // The delete item is only enabled when something is already selected.
            if (binding.menuView.getListMenuNew() != null && !binding.menuView.getListMenuNew().isEmpty()) {
                ((MenuItem2)binding.menuView.getListMenuNew().get(0)).setEnabled(!arraylist.isEmpty());
            }
        } else {
            selectionHelper.switchToNormal();
            arraylist.clear();
        }

        // The menu animates over its own height plus its bottom margin, so it can slide fully off
        // or onto the screen.
        int i = ((ViewGroup.MarginLayoutParams)binding.menuView.getLayoutParams()).bottomMargin + binding.menuView.getMeasuredHeight();
        binding.menuView.u(i, editMode);
    }

    /**
     * Shows "unselect all" only when every message is selected. An empty list (messages == 0)
     * always shows "select all".
     */
    public void updateSelectAllText(int selectedSize, int messages) {
        if (messages > 0 && messages == selectedSize) {
            binding.toolbar.setLeftButtonText(this.getResources().getString(R.string.un_all_select));
        } else {
            binding.toolbar.setLeftButtonText(this.getResources().getString(R.string.help_messages_all_select));
        }
    }

    /**
     * -1 sets the prompt title with an accessibility description. 0 or less shows the prompt
     * without one. Positive values show the plural count, for example 3 gives the plural string
     * formatted with 3.
     */
    public void updateCenterTitle(int selectedCount) {
        String contentText = this.getString(R.string.help_message_select_text);
        if (selectedCount == -1) {
            String talkbackText = this.getString(R.string.help_message_select_text) + "," + this.getString(R.string.talkback_click_title_edit_mode) + "," + this.getString(R.string.talkback_click_title_bottom_tools);
            binding.toolbar.setCenterTitleText(contentText);
            binding.toolbar.setCenterTitleContentDescription(talkbackText);
        } else {
            String finalText = !(selectedCount > 0) ? contentText : this.getResources().getQuantityString(R.plurals.help_message_select_num, selectedCount, new Object[]{Integer.valueOf(selectedCount)});
            binding.toolbar.setCenterTitleText(finalText);
        }
    }

    /**
     * Guards against zero width or density before dividing. Both device branches currently turn on
     * number-only edit titles.
     */
    public void adjustEditTitleMode() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        if (displayMetrics.widthPixels != 0 && displayMetrics.density != 0.0f) {
            float width = (float)displayMetrics.widthPixels / displayMetrics.density;
            if (0.0f != width) {
                if (SystemPropertyUtils.isPad(this)) {
                    binding.toolbar.setEditOnlyShowNumber(true);
                } else {
                    binding.toolbar.setEditOnlyShowNumber(true);
                }

            }
        }
    }

    /**
     * In edit mode, back leaves edit mode instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (this.editMode) {
            this.setEditMode2(false);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.configurationHelper != null) {
            this.configurationHelper.m(newConfig);
        }

        this.adjustEditTitleMode();
        // Passes 100 ms so the open popup is re-laid out after the configuration change.
        if (popupWindow != null) {
            popupWindow.e(100L);
        }

    }

    /**
     * Builds the view binding by hand. Each required view is looked up in turn, and the id of the
     * first one missing is kept in id for the exception at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. It is switched to transparent again later only if the window
        // is immersive.
        NavigationUtils.setStatusBarTransparent(getWindow(), false);
        super.onCreate(savedInstanceState);
        this.viewModel = new ViewModelProvider(this, HelpMessageViewModel.FACTORY).get(HelpMessageViewModel.class);
        View contentView = this.getLayoutInflater().inflate(com.vivo.walkietalkie.biz_find.R.layout.activity_help_messages, null, false);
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
                            RelativeLayout contentView2 = (RelativeLayout)contentView;
                            id = com.vivo.walkietalkie.biz_find.R.id.toolbar_title;
                            VToolbar toolBar = (VToolbar)ViewBindings.findChildViewById(contentView, id);
                            if (toolBar != null) {
                                this.binding = new SideslipMenuBinding((RelativeLayout)contentView, blankView, menuView, headerView, messageList, scrollLayout, contentView2, toolBar);
                                // When the screen was opened from a notification, the click is
                                // reported. A missing shape is sent as an empty string.
                                if (this.getIntent().getBooleanExtra("for_report", false)) {
                                    String shape = this.getIntent().getStringExtra("report_shape");
                                    AppDataReportManager.getInstance(this.getApplicationContext()).reportNotiClick("1", shape != null ? shape : "");
                                }

                                this.setContentView(binding.rootView);
                                BaseActivity.applyWindowInsets(binding.rootView);
                                if (NavigationUtils.isBlurEnabled(this)) {
                                    NavigationUtils.setStatusBarTransparent(getWindow(), true);
                                }

                                if (!l_2.f(this)) {
                                    getWindow().setNavigationBarColor(this.getColor(R.color.theme_color));
                                }

                                binding.toolbar.setHighlightVisibility(false);
                                binding.toolbar.showInCenter(false);
                                binding.toolbar.setEditTitleCenter(true);
                                binding.toolbar.setHeadingLevel(2, true);
                                binding.toolbar.setTitle(this.getResources().getString(R.string.help_messages_title));
                                binding.toolbar.setNavigationIcon(3859);
                                binding.toolbar.addMenuItem(3878, 1);
                                binding.toolbar.addMenuItem(3861, 2);
                                binding.toolbar.setTitleContentDescription("[h1]" + this.getString(R.string.help_messages_title));
                                (binding.toolbar.getMenuItem(2)).setContentDescription(this.getString(R.string.help_sheet_device_more));
                                (binding.toolbar.getMenuItem(1)).setContentDescription(this.getString(R.string.select));
                                binding.toolbar.setLeftButtonText(this.getResources().getString(R.string.help_messages_all_select));
                                binding.toolbar.setNavigationViewVisiable(0);
                                // Observer variant 0 handles the do-not-disturb state. Variants 1
                                // and 2 below handle the switch state and the list data.
                                this.viewModel.sosDistrubState.observe(this, new HelpMessageObserver(this, 0));
                                binding.toolbar.setNavigationOnClickListener(new HelpMessageClickListener(this, 0));
                                binding.toolbar.setMenuItemClickListener(new AnimationSessionHolder(16, this));
                                binding.toolbar.setLeftButtonClickListener(new HelpMessageClickListener(this, 1));
                                binding.toolbar.setRightButtonClickListener(new HelpMessageClickListener(this, 2));
                                binding.toolbar.setOnTitleClickListener(new ScrollToTopClickListener(this, 0));
                                binding.toolbar.setCenterTitleClickListener(new ScrollToTopClickListener(this, 1));
                                ArrayList levels = new ArrayList();
                                levels.add(new String[]{"椭圆形备份 4", "椭圆形备份 4", "填充 1"});
                                j_2 blankViewHelper = new j_2(binding.blankView);
                                blankViewHelper.b();
                                blankViewHelper.f(R.drawable.help_message_blank_white);
                                blankViewHelper.g(this.getResources().getString(R.string.help_message_blank_path));
                                blankViewHelper.d(false);
                                blankViewHelper.i(this.getResources().getString(R.string.help_message_blank_text));
                                blankViewHelper.h(levels);
                                blankViewHelper.a();
                                MenuItem2 menuItem3 = new MenuItem2(ViewFinder.getDrawable(this, R.drawable.ic_bottom_del_bg), this.getString(R.string.delete), 1);
                                binding.menuView.s(menuItem3);
                                binding.menuView.y();
                                binding.menuView.w = new IconHolder(16, this);
                                this.selectionHelper = new SlipEditorManager(this);
                                // Stored here so later layout code can use the 20 dp side margin
                                // and the 56 dp bottom bar.
                                this.horizontalMargin = this.getResources().getDimension(R.dimen.dp_20);
                                this.bottomBarHeight = DensityUtils.dpToPx(56.0f);
                                LinearLayoutManager layoutManager = new LinearLayoutManager();
                                // Sets the list's orientation before the manager is attached.
                                layoutManager.d1(1);
                                binding.sideslipList.setLayoutManager(layoutManager);
                                binding.sideslipList.setGridIndent(true);
                                GridRule rule = new GridRule();
                                // One grid rule per flag value 1, 2, 4, 8 and 16. The middle three
                                // get indents of 4, 6 and 8, and the first and last keep their
                                // defaults.
                                DraftDao dao1 = new DraftDao(1);
                                DraftDao dao2 = new DraftDao(2);
                                DraftDao dao4 = new DraftDao(4);
                                DraftDao dao8 = new DraftDao(8);
                                DraftDao dao16 = new DraftDao(16);
                                ((androidx.viewpager2.widget.d_2)dao2.config).b = 4.0f;
                                ((androidx.viewpager2.widget.d_2)dao4.config).b = 6.0f;
                                ((androidx.viewpager2.widget.d_2)dao8.config).b = 8.0f;
                                GridRule.addRule(rule, dao1.build());
                                GridRule.addRule(rule, dao2.build());
                                GridRule.addRule(rule, dao4.build());
                                GridRule.addRule(rule, dao8.build());
                                GridRule.addRule(rule, dao16.build());
                                binding.sideslipList.bindGridRule(rule);
                                messageAdapter = new HelpMessageAdapter();
                                messageAdapter.itemBoundListener = null;
                                messageAdapter.messages = new ArrayList();
                                messageAdapter.context = this;
                                messageAdapter.avatarSize = this.getResources().getDimension(R.dimen.circle_head_width);
                                messageAdapter.initDimens();
                                // The adapter must exist before the selection helper is attached
                                // to it and to the list, so this order cannot change.
                                messageAdapter.itemBoundListener = selectionHelper;
                                binding.sideslipList.Q0(selectionHelper);
                                binding.sideslipList.setAdapter(messageAdapter);
                                selectionHelper.updateListener = new com.vivo.walkietalkie.biz_chat.activity.MessageListRefresher(this, 1);
                                selectionHelper.enableMultiSelection();
                                selectionHelper.selectionState.listener = new AlphaAnimator(14, this);
                                messageAdapter.repository = this::onHelpMessageClicked;
                                binding.sideslipList.x(new SpacingItemDecoration(1));
                                binding.scrollLayout.setAccessibilityDelegate(new s0_2(4, this));
                                // Runs a delayed task 200 ms after creation, once the first layout
                                // pass has had time to finish.
                                this.getMainThreadHandler().postDelayed(new HelpMessageRunnable(this, 1), 200L);
                                this.adjustEditTitleMode();
                                int[] colors = ThemeColorUtils.colors;
                                boolean romFlag = r_2.a_4;
                                ThemeColorUtils.setViewBackgroundColor(this, binding.contentLayout, this.getResources().getColor(R.color.send_sos_page_bg_color));
                                ThemeColorUtils.checkContext(this);
                                binding.toolbar.setBackgroundColor(this.getResources().getColor(R.color.send_sos_page_bg_color));
                                // The list observer is registered after the adapter and binding
                                // are ready. The first emission may arrive immediately and calls
                                // refreshMessageList.
                                this.viewModel.getDataList().observe(this, this.sosObserver);
                                this.viewModel.getSwitchOpen().observe(this, new HelpMessageObserver(this, 1));
                                this.viewModel.getLocation().observe(this, new PendingStateObserver(this));
                                NavigationUtils.applyToolbarInsets(this, this.binding.toolbar, NavigationUtils.isBlurEnabled(this));
                                // In immersive mode the list scrolls under a blurred toolbar, so
                                // padding clipping is turned off and the blur is set up after
                                // layout.
                                if (NavigationUtils.isBlurEnabled(this)) {
                                    blurHelper = new BlurHelper(this.binding.blurLayout);
                                    this.binding.toolbar.post(new HelpMessageRunnable(this, 2));
                                    this.binding.toolbar.setHeadingLevel(2, true);
                                    this.binding.toolbar.setTitleDividerVisibility(false);
                                    this.binding.sideslipList.setClipToPadding(false);
                                    if (NavigationUtils.isBlurEnabled(this)) {
                                        View toolbar = this.binding.toolbar;
                                        Runnable resultRunner = new HelpMessageRunnable(this, HelpMessageListActivity.DEFAULT_POSITION);
                                        this.binding.sideslipList.post(resultRunner);
                                    }
                                }

                                this.binding.sideslipList.y(new u_2(3, this));
                                this.binding.scrollLayout.setNestedListener(new NestedStateListener(this));
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Only reached when a required view is missing. The message names the first id that was
        // not found.
        String missingId = contentView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Clears selection flags left on adapter entries and unhooks every listener that points back
     * to this activity before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (this.editMode && this.messageAdapter != null) {
            Iterator iterator = this.messageAdapter.messages.iterator();

            while (iterator.hasNext()) {
                HelpMessageEntry entry = (HelpMessageEntry) iterator.next();
                entry.selected = false;
            }

            this.editMode = false;
        }
        if (popupWindow != null) {
            popupWindow.f();
        }
        if (selectionHelper != null) {
            selectionHelper.updateListener = null;
            selectionHelper.selectionState.listener = null;
        }
        if (messageAdapter != null) {
            messageAdapter.repository = null;
        }
        if (binding != null) {
            SlipRecyclerView slipRecyclerView = (SlipRecyclerView)binding.sideslipList;
            ArrayList listeners = slipRecyclerView.m0;
            if (listeners != null) {
                listeners.clear();
            }
            binding.scrollLayout.setNestedListener(null);
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same task is posted on resume and on stop.
        this.getMainThreadHandler().post(new HelpMessageRunnable(this, 3));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Address querying runs only while the screen is started. It is stopped again in onStop.
        this.viewModel.startQueryAddress();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getMainThreadHandler().post(new HelpMessageRunnable(this, 3));
        this.viewModel.stopQueryAddress();
    }

    /**
     * Shows the toolbar divider only while the list can scroll up. The flag avoids repeating calls
     * when nothing has changed.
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
     * A null or empty list changes nothing here. A non-empty list hides the blank view, reorders
     * the entries and diffs them into the adapter.
     */
    public static void refreshMessageList(HelpMessageListActivity activity, List messageList) {
        if (messageList != null && !messageList.isEmpty()) {
            activity.pendingMessages = null;
            ((VBlankView)activity.binding.blankView).dismiss();
            ((NestedScrollLayout)activity.binding.scrollLayout).setVisibility(0);
            // The list is sorted in place, so the caller's list is reordered.
            messageList.sort(new androidx.compose.runtime.n_2(2));

            // move the first pinned entry of type 0 to the top
            boolean hasPinned = false;
            for(int i = 0; i < messageList.size(); ++i) {
                HelpMessageEntry entry = (HelpMessageEntry)messageList.get(i);
                if (entry.isOwner && entry.data.type == 0) {
                    // Only the first matching entry is moved. Without this move it would stay at
                    // its sorted position.
                    messageList.add(0, (HelpMessageEntry)messageList.remove(i));
                    hasPinned = true;
                    break;
                }
            }

            HelpMessageAdapter adapter = activity.messageAdapter;
            ArrayList currentMessages = activity.messageAdapter.messages;
            // The diff must be calculated against the old contents before the shared list is
            // replaced, because the callback reads both lists.
            ListDiffCallback diffCallback = new ListDiffCallback(currentMessages, messageList, 1);
            DiffUtil.DiffResult rsult = DiffUtil.calculateDiff(diffCallback, true);
            currentMessages.clear();
            currentMessages.addAll(messageList);
            rsult.dispatchUpdatesTo(adapter);
            ((VToolbar)activity.binding.toolbar).setMenuItemVisibility(1, true);
            // The exposure event is sent only for the first non-empty load of this activity.
            if (activity.firstLoad) {
                activity.firstLoad = false;
                String currentAddress = com.vivo.walkietalkie.biz_common.bluetooth.BluetoothSdkManager.getInstance(activity).deviceInfo.deviceId;
                // The pinned entry is not counted. For example, 5 messages with one pinned entry
                // report 4.
                int currentCount = messageList.size() - (hasPinned ? 1 : 0);
                AppDataReportManager reportManager = AppDataReportManager.getInstance(activity.getApplicationContext());
                LogUtils.info("AppDataReportManager", "reportSosMessageExposure...");
                long currentTimeMillis = System.currentTimeMillis();
                HashMap map = new HashMap();
                // only the tail of a full-length address is reported
                if (currentAddress != null && currentAddress.length() == 17) {
                    // A 17-character colon-separated address keeps its last 8 characters. Any
                    // other length is sent as an empty string.
                    map.put("mac", currentAddress.substring(9));
                } else {
                    map.put("mac", "");
                }
                map.put("mac_num", String.valueOf(currentCount));
                // Reporting runs on the background pool so the main thread is not blocked.
                ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new EventReportTaskA(reportManager, currentTimeMillis, map, 9));
            }
        }
    }

}
