package com.vivo.walkietalkie.biz_chat.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.ActionMode
import android.view.View
import android.widget.AdapterView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.AlertDialogBuilder
import app.fastscroll.FastScroller
import app.fastscroll.FastScrollerBuilder
import app.popup.helper.DropDownListItem
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_chat.adapter.MessageAdapter
import com.vivo.walkietalkie.biz_chat.adapter.MessageData
import com.vivo.walkietalkie.biz_chat.viewmodel.IntercomMessageListViewModel
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import databinding.ActivityIntercomMessageBinding
import kotlin.jvm.internal.Ref
import navigation.NavigationUtils
import zalrinix.ActionHandler
import zalrinix.RecyclerViewZalriNix

/**
 * The message history with one device (extra "device_id"; it finishes without one): text and
 * voice messages, newest at the bottom, marked read while shown; a long press deletes one message,
 * select mode deletes several.
 */
class IntercomMessageListActivity : BaseActivity() {

    companion object {
        const val DEBUG = 0
        private const val TAG = "IntercomMessageListActivityEx"
    }

    var binding: ActivityIntercomMessageBinding? = null

    /** The shown messages, oldest first. */
    val messageList = ArrayList<MessageData>()
    /**
     * The same list as messageList, not a copy.
     */
    val messages: ArrayList<MessageData> get() = messageList

    /** Positions checked in select mode, ascending. */
    @JvmField
    val checkedPositions = ArrayList<Int>()
    /**
     * The same list as checkedPositions, not a copy.
     */
    val selectedPositions: ArrayList<Int> get() = checkedPositions

    /**
     * -1 while no message was long-pressed. showDeleteDialog adds this position only when it is 0
     * or more.
     */
    var itemClickPosition = -1
    var isSelectingAll = false
    var actionMode: ActionMode? = null
    var lastItemOffset = 0
    var isLoadPending = false

    /** The device whose messages are shown. */
    var currentDevice: String? = null

    var messageAdapter: MessageAdapter? = null

    lateinit var messageViewModel: IntercomMessageListViewModel

    /** The device whose more menu is open; its item 0 switches the device's voice messages. */
    var selectedId: String? = null

    /** The popup that is open: the title bar's more menu or a voice message's menu. */
    var listPopup: VListPopupWindow? = null

    /** The list's fast scroller and its builder (MessageListLayoutRunnable 1). */
    var mBottomSheetBehavior: FastScrollerBuilder? = null
    var transitionBottom: FastScroller? = null

    /** The title bar's blur follows the list's scroll while the window blurs. */
    val scrollHelper = RecyclerViewZalriNix()
    var blurHolder: BlurHolder? = null

    /**
     * Kept so each new load can remove the previous listener before adding its own.
     */
    private var scrollListener: MessageScrollListener? = null

    fun getViewModel(): IntercomMessageListViewModel = messageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a device the activity returns before any view exists. Binding stays null, and
        // the later members check for that.
        val deviceId = intent.getStringExtra("device_id")
        if (deviceId == null) {
            LogUtils.warn(TAG, "no device_id, finish")
            finish()
            return
        }
        currentDevice = deviceId
        val binding = ActivityIntercomMessageBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        messageViewModel = ViewModelProvider(this, IntercomMessageListViewModel.FACTORY)[IntercomMessageListViewModel::class.java]
        // An empty history offers to start talking: the link returns "requestTalk" to the panel (IntercomSpan type 0).
        val talk = getString(com.vivo.walkietalkie.R.string.start_intercom_now)
        // The span covers only the appended link text. For example, an 11-character text plus "\n"
        // plus a 10-character link is 22 long, so the span runs from 12 to 22.
        binding.emptyView.text = SpannableString("${binding.emptyView.text}\n$talk").apply {
            setSpan(IntercomSpan(Typeface.DEFAULT_BOLD, this@IntercomMessageListActivity), length - talk.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Links in a TextView only take taps with LinkMovementMethod set.
        binding.emptyView.movementMethod = LinkMovementMethod.getInstance()

        val adapter = MessageAdapter(this, messageList)
        messageAdapter = adapter
        // A short history sits at the bottom, next to where new messages appear.
        binding.messageList.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.messageList.adapter = adapter
        binding.messageList.addItemDecoration(MessageItemDecoration(this))
        binding.titleText.setOnClickListener(MessageListClickListener(this, 0))
        binding.overflowButton.setOnClickListener { showMoreMenu() }
        binding.btnScrollToBottom.post(MessageListLayoutRunnable(this, 0))
        // Posted, so they run after onCreate returns and the views are attached.
        binding.messageList.post(MessageListLayoutRunnable(this, 1))
        // The keyboard opening scrolls to the last message, its closing refreshes the list.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(MessageListLayoutListener(this, Ref.BooleanRef()))
        // Without blur, blurHolder stays null and the title bar's blur is never updated.
        if (NavigationUtils.isBlurEnabled(this)) {
            // The list scrolls under the blurred title bar.
            blurHolder = BlurHolder(binding.titleBar as VBlurLinearLayout)
            binding.titleBar.post(MessageListLayoutRunnable(this, 6))
            binding.messageList.post(MessageListLayoutRunnable(this, 8))
            binding.messageList.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                    scrollHelper.updateTopBlur(recyclerView, blurHolder?.blurLayout, blurHolder)
                }
            })
        }

        // The nickname shows unless it is empty; otherwise the product name shows. A null user
        // leaves the title empty.
        messageViewModel.observerUserData(deviceId).observe(this) { user ->
            binding.titleText.text = user?.nickname?.takeIf { it.isNotEmpty() } ?: user?.productName
        }
        messageViewModel.observerMessageData(deviceId).observe(this) { list ->
            val firstLoad = messageList.isEmpty()
            // Refilled in place, so the adapter and the scroll listener keep working on the same
            // list object.
            messageList.clear()
            // A null list leaves the history empty, and the empty view shows.
            list?.forEach { messageList.add(MessageData(it)) }
            adapter.notifyDataSetChanged()
            updateEmptyView(messageList.isEmpty())
            // Scrolling up to the oldest shown message loads the next page.
            scrollListener?.let { binding.messageList.removeOnScrollListener(it) }
            // The total count is taken at each load, so the paging listener is rebuilt every time.
            scrollListener = MessageScrollListener(binding.messageList.layoutManager as LinearLayoutManager, messageViewModel.totalCount, messageList, this, deviceId)
            binding.messageList.addOnScrollListener(scrollListener!!)
            // The saved row is restored only on the first load and only if it still exists. Every
            // later load jumps to the newest message.
            if (firstLoad && messageViewModel.lastVisiblePosition in messageList.indices) {
                // Back from a fold: the row that was last shown.
                binding.messageList.post(MessageListLayoutRunnable(this, 5))
            } else if (messageList.isNotEmpty()) binding.messageList.scrollToPosition(messageList.size - 1)
            val unread = messageViewModel.unreadCount
            binding.unreadTip.visibility = if (unread > 0) View.VISIBLE else View.GONE
            if (unread > 0) {
                binding.unreadText.text = unread.toString()
                // Hands over a copy of the last unread messages. For example, 20 messages with 3
                // unread gives positions 17 to 19. Later refills do not change that copy.
                binding.unreadTip.setOnClickListener(ReadMessageClickListener(this, messageList.size, ArrayList(messageList.takeLast(unread)), deviceId))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // What is shown counts as read.
        currentDevice?.let { messageViewModel.readMessage(it) }
    }

    /** Select mode: rows get check boxes and the delete bar shows. */
    fun setEditMode(editing: Boolean) {
        val adapter = messageAdapter ?: return
        adapter.isSelectable = editing
        adapter.isSelectMode = editing
        // Leaving select mode clears the checks. Entering it keeps any already made.
        if (!editing) checkedPositions.clear()
        adapter.notifyDataSetChanged()
        // The list keeps its last rows clear of the delete bar while selecting.
        binding?.bottomLayout?.viewTreeObserver?.addOnGlobalLayoutListener(BottomPaddingLayoutListener(this, editing))
    }

    fun setDeleteMode(deleting: Boolean) {
        // Ending delete mode resets the adapter only; checkedPositions is left as it is.
        if (!deleting) messageAdapter?.reset() else setEditMode(true)
    }

    fun updateSelectionCount(total: Int, selected: Int) {
        binding?.titleText?.text = getString(com.vivo.walkietalkie.R.string.home_selected_count, selected)
    }

    fun emptyStateListener(empty: Boolean) {
        // An emptied list leaves select mode.
        if (empty) setEditMode(false)
    }

    fun updateEmptyState(empty: Boolean) {
        binding?.messageList?.visibility = if (empty) View.GONE else View.VISIBLE
    }

    fun updateEmptyView(empty: Boolean) {
        binding?.emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    fun deleteMessageFile(message: MessageData) {
        handleDeletedMessages(listOf(message.lastMessage))
    }

    /** Voice messages name their audio file, which goes with them. */
    fun handleDeletedMessages(files: List<String>) {
        IntercomAudioManager.deleteAudioFiles(applicationContext, files)
    }

    /** Asks before deleting the checked messages (mode 1) or the long-pressed one (other modes). */
    fun showDeleteDialog(mode: Int, title: String) {
        // The long-pressed message is added at most once, so single deletes go through the same
        // checked list. Mode 1 uses the checks as they stand.
        if (mode != 1 && itemClickPosition >= 0 && !checkedPositions.contains(itemClickPosition)) {
            checkedPositions.add(itemClickPosition)
        }
        val builder = AlertDialogBuilder(this, -3)
        builder.setTitle(title)
        builder.setPositiveButton(getString(R.string.delete), MessageDeleteListener(this, mode))
        builder.setNegativeButton(getString(R.string.cancel), DismissDialogListener(0))
        builder.create().show()
    }

    /**
     * A long press on a voice message (text messages open their selection menu instead): its menu
     * at the message, whose item 0 asks to delete it (PopupItemClickListener mode 1).
     */
    fun onMessageLongClick(position: Int, view: View) {
        itemClickPosition = position
        showPopup(view, getString(R.string.delete)) { PopupItemClickListener(1, it, this) }
    }

    /**
     * The title bar's more menu: item 0 hides the device's voice messages while they show and
     * shows them while hidden, and reports the click (PopupItemClickListener2: mode 1 shows).
     */
    fun showMoreMenu() {
        val binding = binding ?: return
        selectedId = currentDevice
        // Any value but 0 counts as shown, and so do missing user data and a null field. The menu
        // then offers to hide.
        val voiceShown = messageViewModel.userData.value?.hideSound != 0
        showPopup(binding.anchorView, getString(if (voiceShown) com.vivo.walkietalkie.R.string.message_hide_voice else com.vivo.walkietalkie.R.string.message_show_voice)) { popup ->
            PopupItemClickListener2(if (voiceShown) 0 else 1, popup, this)
        }
    }

    private fun showPopup(anchor: View, item: String, listener: (VListPopupWindow) -> AdapterView.OnItemClickListener) {
        // Only one popup is open at a time; a new one closes the last.
        listPopup?.dismiss()
        val popup = VListPopupWindow(this, null)
        popup.anchorSelectionEnabled = false
        popup.setItemInfos(listOf(DropDownListItem(item)))
        popup.setOnItemClickListener(listener(popup))
        popup.setOnDismissListener(MessageListDismissListener())
        popup.animateDirection = 2
        popup.resetOffsetFlags()
        popup.anchorView = anchor
        popup.show()
        listPopup = popup
    }

    fun deleteSelectedMessages() {
        showDeleteDialog(1, getString(com.vivo.walkietalkie.R.string.home_delete_selected, checkedPositions.size))
    }

    fun isInputMethodShowing(): Boolean {
        // A window not yet attached has no insets and counts as having no keyboard.
        val insets = ViewCompat.getRootWindowInsets(window.decorView) ?: return false
        return insets.isVisible(WindowInsetsCompat.Type.ime())
    }

    fun refreshLayout() {
        binding?.messageList?.requestLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the action mode and popup so neither outlives the window.
        actionMode?.finish()
        listPopup?.dismiss()
        binding = null
    }

    /** The blurred title bar; the list's scroll sets how much it blurs. */
    class BlurHolder(val blurLayout: VBlurLinearLayout) : ActionHandler {
        override fun onTopPercentChanged(percent: Float) {
            // The scroll percent becomes the blur alpha directly.
            blurLayout.setBlurAlpha(percent)
        }

        override fun onBottomPercentChanged(percent: Float) {
        }
    }
}
