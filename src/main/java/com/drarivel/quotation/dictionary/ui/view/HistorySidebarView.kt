/*
 * A vertical sidebar that lists the user's chat sessions under date headers, shows the user's
 * name, group and picture, and offers a multi-select delete mode. The host registers callbacks
 * through the setters. It then supplies pages of sessions: onRefresh replaces the list and
 * onLoadSuccess appends to it, each in answer to the pull-to-refresh or load-more events of
 * sRefresh. All methods work on one shared state: the adapter's mItems rows (DateHeader or
 * SessionItem), the adapter's select flag, and mLastDateText. Deletion is a hand-off: the host
 * receives session ids plus an onSuccess callback, and rows are removed only when the host calls
 * it.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.brilavo.wedialog.dialogs.CustomPopupWindow
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.ext.xloge
import com.briralin.library.utils.TimeUtil
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.LayoutChatHistoryPopupMenuBinding
import com.drarivel.quotation.dictionary.databinding.ViewHistoryWrapperBinding
import com.drarivel.quotation.dictionary.entity.qa.HistoryEntity
import com.drarivel.quotation.dictionary.entity.qa.ListItem
import com.drarivel.quotation.dictionary.entity.qa.Session
import com.drarivel.quotation.dictionary.ext.sessionReName
import com.drarivel.quotation.dictionary.ui.adapter.SessionAdapter
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import unnamed.StatusBarUtils

/**
 * Callbacks are stored as nullables, so an event that fires before its setter is called is
 * silently dropped.
 */
class HistorySidebarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: ViewHistoryWrapperBinding
    private lateinit var historyAdapter: SessionAdapter
    /**
     * Carried from a refresh into the pages loaded after it, so a date header is added only when a
     * session's date text differs from the last one emitted. A loaded page that continues the same
     * day therefore adds no new header.
     */
    private var mLastDateText = ""
    private var onSettingClickListener: (() -> Unit)? = null
    private var onSessionClickListener: ((Session) -> Unit)? = null
    private var onGroupClickListener: (() -> Unit)? = null
    private var onRenameClickListener: ((Session, String) -> Unit)? = null
    /**
     * Receives the ids to delete and a completion callback; the view changes its rows only inside
     * that callback, so a failed delete on the host side leaves the list untouched.
     */
    private var onDeleteClickListener: ((List<String>, onSuccess: () -> Unit) -> Unit)? = null


    init {
        orientation = VERTICAL
        binding =
            ViewHistoryWrapperBinding.inflate(LayoutInflater.from(context), this, true)
        StatusBarUtils.setViewHeightAsStatusBar(binding.viewTopBar)
        // Must run before the listeners and the checkSelect call below, because they read the
        // lateinit historyAdapter.
        initHistoryData()

        binding.layoutContent.rlSetting.setOnClickListener {
            onSettingClickListener?.invoke()
        }
        binding.layoutContent.llManageGroup.setOnClickListener {
            onGroupClickListener?.invoke()
        }
        binding.layoutContent.tvCancel.setDbClickListener {
            // Leaving select mode clears every session's flag, rebinds all rows, hides the bottom
            // bar and resets the delete count to zero.
            for (data in historyAdapter.mItems) {
                (data as? ListItem.SessionItem)?.data?.select = false
            }
            historyAdapter.select = false
            historyAdapter.notifyItemRangeChanged(0, historyAdapter.itemCount)
            binding.layoutContent.llSelect.isVisible = false
            checkSelect()
        }
        binding.layoutContent.tvDelete.setDbClickListener {
            // checkSelect both gathers the selected ids and refreshes the count on the delete
            // button.
            val list = checkSelect()
            if (list.isNotEmpty()) {
                onDeleteClickListener?.invoke(list) {
                    // Rows are matched by their select flag at callback time, not by the id list
                    // sent out. notifyDataSetChanged is used because the removed rows need not be
                    // contiguous.
                    historyAdapter.mItems.removeIf { (it as? ListItem.SessionItem)?.data?.select == true }
                    historyAdapter.notifyDataSetChanged()
                    checkSelect()
                }
            }
        }
        // Sets the initial delete label, formatted with a count of 0.
        checkSelect()
    }

    fun hideSetting() {
        binding.layoutContent.rlSetting.isVisible = false
    }

    fun updateProfilePicture() {
        Glide.with(this).load(UserCache.getProfilePicture()).into(binding.layoutContent.imgSidebarHead)
    }

    fun setOnSettingClickListener(listener: () -> Unit) {
        this.onSettingClickListener = listener
    }

    fun setOnSessionClickListener(listener: (session: Session) -> Unit) {
        this.onSessionClickListener = listener
    }

    fun setOnGroupClickListener(listener: () -> Unit) {
        this.onGroupClickListener = listener
    }

    fun setRenameClickListener(listener: (session: Session, newTitle: String) -> Unit) {
        this.onRenameClickListener = listener
    }

    fun setDeleteClickListener(listener: (list: List<String>, onSuccess: () -> Unit) -> Unit) {
        this.onDeleteClickListener = listener
    }

    fun setOnLoadMoreListener(loadMoreListener: (lastItemTime: String) -> Unit) {
        binding.layoutContent.sRefresh.setOnLoadMoreListener {
            xloge("binding.layoutContent.sRefresh ")
            // The last session row's createTime is the paging cursor. With no session rows no
            // request is made and loading simply finishes.
            val list = historyAdapter.mItems.lastOrNull { it is ListItem.SessionItem }
            if (list is ListItem.SessionItem) {
                loadMoreListener.invoke(list.data.createTime)
            } else {
                binding.layoutContent.sRefresh.finishLoadMore()
            }
        }
    }

    fun setOnRefreshListener(refreshListener: () -> Unit) {
        binding.layoutContent.sRefresh.setOnRefreshListener {
            refreshListener.invoke()
        }
    }

    /**
     * Builds a new adapter over an empty list; calling this again swaps the adapter and drops the
     * rows currently shown.
     */
    fun initHistoryData() {
        historyAdapter =
            SessionAdapter(context, mutableListOf()) { data, position, clickId, binding ->
                val sessionItem = data as ListItem.SessionItem
                val item = sessionItem.data
                // 2001 opens the session, -100001 shows the options popup
                when (clickId) {
                    2001 -> {
                        onSessionClickListener?.invoke(item)
                    }

                    -100001 -> {
                        // The options popup opens only outside select mode.
                        if (!historyAdapter.select) {
                            CustomPopupWindow.with(
                                binding.root,
                                LayoutChatHistoryPopupMenuBinding::inflate
                            ) { binding ->
                                binding.llDelete.clickWithLimit {
                                    // Single-session delete: the row object is removed by
                                    // identity, and notifications use the position captured when
                                    // the popup was built. The range change afterwards rebinds the
                                    // rows that shifted up.
                                    onDeleteClickListener?.invoke(mutableListOf(item.sessionId)) {
                                        historyAdapter.mItems.remove(data)
                                        historyAdapter.notifyItemRemoved(position)
                                        historyAdapter.notifyItemRangeChanged(
                                            position,
                                            historyAdapter.itemCount
                                        )
                                    }
                                    dismiss()
                                }
                                binding.llRename.clickWithLimit {
                                    // The new title is written into the row's own Session before
                                    // the host is told, so the Session passed to
                                    // onRenameClickListener already carries it.
                                    sessionReName(context as FragmentActivity) { title ->
                                        (data as ListItem.SessionItem).data.title = title
                                        historyAdapter.updateItem(position, data as ListItem)
                                        onRenameClickListener?.invoke(item, title)
                                    }
                                    // Runs right after the rename dialog is requested, not after a
                                    // title is chosen, so the popup closes while the dialog is
                                    // open.
                                    dismiss()
                                }
                                binding.llSelect.clickWithLimit {
                                    // Turning on select mode rebinds every row so each can show
                                    // its selection state, and reveals the cancel/delete bar.
                                    historyAdapter.select = true
                                    historyAdapter.notifyItemRangeChanged(
                                        0,
                                        historyAdapter.itemCount
                                    )
                                    this@HistorySidebarView.binding.layoutContent.llSelect.isVisible = true
                                    dismiss()
                                }
                            }.show()
                        }
                    }
                }
            }
        binding.layoutContent.rvHistory.layoutManager = LinearLayoutManager(context)
        binding.layoutContent.rvHistory.adapter = historyAdapter
        // The adapter invokes this when a row's selection changes, which keeps the delete count
        // current.
        historyAdapter.callBackCheck = {
            checkSelect()
        }
    }

    /**
     * Scans rows in list order, skips headers through the safe cast, and returns the ids of
     * selected sessions. For example, rows [Header, A✓, B, Header, C✓] give [A, C] and a label
     * formatted with 2.
     */
    private fun checkSelect(): MutableList<String> {
        val list = mutableListOf<String>()
        for (i in 0 until historyAdapter.mItems.size) {
            if ((historyAdapter.mItems[i] as? ListItem.SessionItem)?.data?.select == true) {
                list.add((historyAdapter.mItems[i] as ListItem.SessionItem).data.sessionId)
            }
        }
        binding.layoutContent.tvDelete.text =
            context.getString(R.string.str_delete_format, list.size)
        return list
    }

    /**
     * Reads name, group and manager flag from UserCache; the group-management entry shows only for
     * managers.
     */
    fun updateUserInfo() {
        binding.layoutContent.tvSidebarName.text = UserCache.getName()
        binding.layoutContent.tvSidebarGroup.text = UserCache.getGroupName()
        binding.layoutContent.llManageGroup.isVisible = UserCache.getIsGroupManager()
    }

    /**
     * Example: sessions dated "Today", "Today", "Yesterday" become Header(Today), S1, S2,
     * Header(Yesterday), S3. An empty list clears the sidebar and still ends the refresh.
     */
    fun onRefresh(newSessions: List<Session>) {
        // The list is replaced, so its first row always gets a header.
        mLastDateText = ""
        val list = mutableListOf<ListItem>()
        for (data in newSessions) {
            val time = TimeUtil.getDateShowText(data.createTime)
            if (time != mLastDateText) {
                list.add(ListItem.DateHeader(time))
                mLastDateText = time
            }
            list.add(ListItem.SessionItem(data))
        }
        historyAdapter.setItems(list)
        xloge("finishLoadMore ")
        // Stops the refresh indicator whether or not any sessions arrived.
        binding.layoutContent.sRefresh.finishRefresh()
    }

    /**
     * Same grouping as onRefresh, but mLastDateText is kept from the previous page, and rows are
     * appended with addItems instead of replacing the list.
     */
    fun onLoadSuccess(newSessions: List<Session>) {
        val list = mutableListOf<ListItem>()
        for (data in newSessions) {
            val time = TimeUtil.getDateShowText(data.createTime)
            if (time != mLastDateText) {
                list.add(ListItem.DateHeader(time))
                mLastDateText = time
            }
            list.add(ListItem.SessionItem(data))
        }
        historyAdapter.addItems(list)
        // An empty page adds nothing and only ends the load-more indicator.
        binding.layoutContent.sRefresh.finishLoadMore()
    }

    private fun copyHistoryItem(obj: HistoryEntity) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the entry's question text as a plain-text clip, replacing whatever the clipboard
        // held, then shows a toast.
        val clip: ClipData = ClipData.newPlainText("History Item", obj.question)
        clipboard.setPrimaryClip(clip)
        ToastUtil.show("复制成功")
    }
}
