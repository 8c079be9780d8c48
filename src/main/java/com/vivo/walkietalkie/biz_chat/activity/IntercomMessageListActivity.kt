package com.vivo.walkietalkie.biz_chat.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.ActionMode
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.AlertDialogBuilder
import com.vivo.libbase.log.LogUtils
import com.vivo.walkietalkie.biz_chat.adapter.MessageAdapter
import com.vivo.walkietalkie.biz_chat.adapter.MessageData
import com.vivo.walkietalkie.biz_chat.viewmodel.IntercomMessageListViewModel
import com.vivo.walkietalkie.biz_common.R
import com.vivo.walkietalkie.biz_common.audio.IntercomAudioManager
import com.vivo.walkietalkie.biz_common.ui.BaseActivity
import databinding.ActivityIntercomMessageBinding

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
    val messages: ArrayList<MessageData> get() = messageList

    /** Positions checked in select mode, ascending. */
    @JvmField
    val checkedPositions = ArrayList<Int>()
    val selectedPositions: ArrayList<Int> get() = checkedPositions

    var itemClickPosition = -1
    var isSelectingAll = false
    var actionMode: ActionMode? = null
    var lastItemOffset = 0
    var isLoadPending = false

    /** The device whose messages are shown. */
    var currentDevice: String? = null

    var messageAdapter: MessageAdapter? = null

    lateinit var messageViewModel: IntercomMessageListViewModel

    fun getViewModel(): IntercomMessageListViewModel = messageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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

        val adapter = MessageAdapter(this, messageList)
        messageAdapter = adapter
        binding.messageList.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.messageList.adapter = adapter
        binding.messageList.addItemDecoration(MessageItemDecoration(this))
        binding.titleText.setOnClickListener(MessageListClickListener(this, 0))

        messageViewModel.observerUserData(deviceId).observe(this) { user ->
            binding.titleText.text = user?.nickname?.takeIf { it.isNotEmpty() } ?: user?.productName
        }
        messageViewModel.observerMessageData(deviceId).observe(this) { list ->
            messageList.clear()
            list?.forEach { messageList.add(MessageData(it)) }
            adapter.notifyDataSetChanged()
            updateEmptyView(messageList.isEmpty())
            if (messageList.isNotEmpty()) binding.messageList.scrollToPosition(messageList.size - 1)
            val unread = messageViewModel.unreadCount
            binding.unreadTip.visibility = if (unread > 0) View.VISIBLE else View.GONE
            if (unread > 0) {
                binding.unreadText.text = unread.toString()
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
        if (!editing) checkedPositions.clear()
        adapter.notifyDataSetChanged()
    }

    fun setDeleteMode(deleting: Boolean) {
        if (!deleting) messageAdapter?.reset() else setEditMode(true)
    }

    fun updateSelectionCount(total: Int, selected: Int) {
        binding?.titleText?.text = getString(com.vivo.walkietalkie.R.string.home_selected_count, selected)
    }

    fun emptyStateListener(empty: Boolean) {
        if (empty) setEditMode(false)
    }

    fun updateEmptyState(empty: Boolean) {
        binding?.messageList?.visibility = if (empty) View.GONE else View.VISIBLE
    }

    fun updateEmptyView(empty: Boolean) {
        binding?.emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /** Deletes one message (its voice file too) after the confirmation dialog. */
    fun deleteMessage(message: MessageData, dialog: DialogInterface) {
        messageViewModel.deleteMessage(message.messageKey)
        if (message.type == 1 || message.type == 3) {
            handleDeletedMessages(listOf(message.lastMessage))
        }
        dialog.dismiss()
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
        if (mode != 1 && itemClickPosition >= 0 && !checkedPositions.contains(itemClickPosition)) {
            checkedPositions.add(itemClickPosition)
        }
        val builder = AlertDialogBuilder(this, -3)
        builder.setTitle(title)
        builder.setPositiveButton(getString(R.string.delete), MessageDeleteListener(this, mode))
        builder.setNegativeButton(getString(R.string.cancel), DismissDialogListener(0))
        builder.create().show()
    }

    /** A long press on a voice message (text messages open their selection menu instead): asks to delete it. */
    fun onMessageLongClick(position: Int, view: View) {
        itemClickPosition = position
        showDeleteDialog(0, getString(R.string.message_del_single_text))
    }

    fun deleteSelectedMessages() {
        showDeleteDialog(1, getString(com.vivo.walkietalkie.R.string.home_delete_selected, checkedPositions.size))
    }

    fun isInputMethodShowing(): Boolean {
        val insets = ViewCompat.getRootWindowInsets(window.decorView) ?: return false
        return insets.isVisible(WindowInsetsCompat.Type.ime())
    }

    fun refreshLayout() {
        binding?.messageList?.requestLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        actionMode?.finish()
        binding = null
    }
}
