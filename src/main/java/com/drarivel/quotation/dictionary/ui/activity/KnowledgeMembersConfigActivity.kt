/*
 * Lets the user pick knowledge-base members, either to add to or remove from an existing
 * repository or to choose members while a repository is being created. Search results load page by
 * page into the main list, and each checked row goes into selectList. The drawer's list mirrors
 * selectList through the observer. Unchecking a row in the drawer calls checkLoadMembers, which
 * syncs the checkmarks back into the main list. On confirm, an existing repository gets a
 * permissions request plus a refresh Event; in the creation flow a SelectEvent is posted instead.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.xloge
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityKnowledgeMembersBinding
import com.drarivel.quotation.dictionary.entity.CustomMutableListLiveData
import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.entity.KnowledgeMemberItem
import com.drarivel.quotation.dictionary.listener.ItemClickListener
import com.drarivel.quotation.dictionary.ui.adapter.KnowledgeMembersConfigAdapter
import com.drarivel.quotation.dictionary.utils.DebounceUtil
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import com.drarivel.quotation.dictionary.utils.setTopCornerBackground
import com.drarivel.quotation.dictionary.vm.KnowledgeModel
import org.greenrobot.eventbus.EventBus

//邀请共建

/**
 * user userSeqId 已选中用户集合、新建、已有知识库添加  id取这个字段
 * knowledge userId 知识库共建用户集合、添加、移除   id取这个字段
 *
 */
class KnowledgeMembersConfigActivity :
    BaseModelActivity<KnowledgeModel, ActivityKnowledgeMembersBinding>(), OnRefreshLoadMoreListener {

    //知识库数据
    private var knowledgeBean: KnowledgeBean? = null

    //true添加 false移除
    private var isAdd: Boolean? = null

    /**
     * Main search-result list; its rows toggle membership in selectList.
     */
    private lateinit var adapter: KnowledgeMembersConfigAdapter

    /**
     * Drawer list of chosen members; it is rebuilt from selectList in observeModel.
     */
    private lateinit var adapterSelect: KnowledgeMembersConfigAdapter

    //已选人员
    val selectList = CustomMutableListLiveData<KnowledgeMemberItem>()

    /**
     * Restarts on each text change, so a search runs only after typing pauses for 500 ms.
     */
    private val searchDebouncer = DebounceUtil(500L)

    //搜索页
    private var currentPage = 1
    /**
     * Page size sent with every search request; currentPage is 1-based and reset by onRefresh.
     */
    private val size = 50

    /**
     * Members already chosen in the creation flow. The add search excludes them, and the remove
     * mode lists them locally.
     */
    private lateinit var selectCreateList: List<KnowledgeMemberItem>

    override fun initView(savedInstanceState: Bundle?) {
        knowledgeBean = intent.getSerializableExtra(EXTRA_KNOWLEDGE_DATA) as? KnowledgeBean
        isAdd = intent.getBooleanExtra(EXTRA_IS_ADD, false)
        // filterIsInstance drops any element of the serialized list that is not a
        // KnowledgeMemberItem; a missing extra gives an empty list.
        selectCreateList =
            (intent.getSerializableExtra(EXTRA_SELECT_DATA) as? ArrayList<*>)?.filterIsInstance<KnowledgeMemberItem>()
                ?: emptyList()

        // Root, back and close clicks all go through the dispatcher, so an open drawer is closed
        // first instead of finishing.
        binding.root.setDbClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.ivBack.setDbClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.ivClose.setDbClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.llContent.setTopCornerBackground(R.color.white, R.dimen.dp_16, "white")
        binding.llContentSelect.setTopCornerBackground(R.color.white, R.dimen.dp_16, "white")

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The main list passes false as the first flag and the drawer list passes true. The second
        // flag tells both whether an existing repository is being edited. The row's isSelect is
        // read after it has been toggled.
        adapter = KnowledgeMembersConfigAdapter(false, knowledgeBean != null, object : ItemClickListener<KnowledgeMemberItem> {
            override fun onItemClick(position: Int, data: KnowledgeMemberItem) {
                if (data.isSelect == true) selectList.add(data)
                else selectList.remove(data)
            }
        })
        binding.recyclerView.adapter = adapter
        binding.recyclerViewSelect.layoutManager = LinearLayoutManager(this)
        // Removing here changes only selectList, so checkLoadMembers must clear the matching
        // checkmark in the main list.
        adapterSelect = KnowledgeMembersConfigAdapter(true, knowledgeBean != null, object : ItemClickListener<KnowledgeMemberItem> {
            override fun onItemClick(position: Int, data: KnowledgeMemberItem) {
                selectList.remove(data)
                //取消同步与adapter
                checkLoadMembers()
            }
        })
        binding.recyclerViewSelect.adapter = adapterSelect

        binding.etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit restarts the debounce; when it fires, the list is cleared and page 1 is
            // searched again.
            override fun afterTextChanged(s: android.text.Editable?) {
                searchDebouncer.debounce {
                    onRefresh(binding.smartRefresh)
                }
            }
        })

        binding.drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.transparent))
        // Locked closed, so the drawer can't be swiped open; only the count bar opens it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        binding.llCount.setDbClickListener {
            binding.drawerLayout.openDrawer(GravityCompat.END)
        }

        (binding.llContentSelect.layoutParams as DrawerLayout.LayoutParams).let {
            // Widens the drawer to the full screen width, so it covers the whole content.
            it.width = resources.displayMetrics.widthPixels
            binding.llContentSelect.layoutParams = it
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.END)
                } else {
                    finish()
                }
            }
        })

        binding.tvOk.setDbClickListener {
            // Blocks confirming with nothing selected.
            if (selectList.value?.size == 0) {
                ToastUtil.show(getString(R.string.knowledge_base_member_select_tip))
                return@setDbClickListener
            }
            // An existing repository is edited through setKnowledgePermissions using userId.
            // Additions go in the third argument, and removals go in the fourth with null for the
            // third.
            if (knowledgeBean != null) {
                if (isAdd == true) {
                    //知识库增加人员
                    viewModel.setKnowledgePermissions(knowledgeBean!!.repoId!!, 2, selectList.value?.mapNotNull { it.userId }) {
                        finish()
                        //刷新知识库页面数据
                        EventBus.getDefault().post(KnowledgeOrganizationCreateActivity.Event(knowledgeBean!!.repoId!!))
                    }
                } else {
                    //移除
                    viewModel.setKnowledgePermissions(knowledgeBean!!.repoId!!, 2, null, selectList.value?.mapNotNull { it.userId }) {
                        finish()
                        EventBus.getDefault().post(KnowledgeOrganizationCreateActivity.Event(knowledgeBean!!.repoId!!))
                    }
                }
                return@setDbClickListener
            }
            // In the creation flow, nothing is sent to the server. Only members with a userSeqId
            // are handed back, along with the add/remove flag.
            EventBus.getDefault().post(KnowledgeOrganizationCreateActivity.SelectEvent(isAdd == true, selectList.value?.filter { it.userSeqId != null }))
            finish()
        }
        binding.smartRefresh.setOnRefreshLoadMoreListener(this)
        binding.smartRefresh.setEnableLoadMore(true)
        if (isAdd == true) binding.tvTitle.text = getString(R.string.knowledge_base_member_add)
        else binding.tvTitle.text = getString(R.string.knowledge_base_member_remove)
        onRefresh(binding.smartRefresh)
    }

    override fun observeModel() {
        // Any change to selectList updates both counters and resubmits the drawer list.
        selectList.observe(this) {
            binding.tvCount.text = resources.getString(R.string.knowledge_base_member_select, it.size)
            binding.tvTitleSelect.text = resources.getString(R.string.knowledge_base_member_select_title, it.size)
            adapterSelect.submitList(selectList.value)
        }
    }

    /**
     * Recomputes every main-list checkmark from the drawer's items. An existing repository matches
     * on userId and the creation flow matches on userSeqId. For example, a drawer holding userId 7
     * leaves only the main row with userId 7 checked.
     */
    private fun checkLoadMembers() {

        //重置所有选中状态
        adapter.items.forEach { itemted ->
            itemted.isSelect = false
            adapterSelect.items.forEach { itemted2 ->
                //需要查询所有数据的人员列表，已选中的还需要再选中
                if (knowledgeBean != null) {
                    if (itemted2.userId == itemted.userId) {
                        itemted.isSelect = true
                    }
                    // This label belongs to the inner forEach, so it only skips the userSeqId
                    // comparison for this drawer item.
                    return@forEach
                }
                if (itemted2.userSeqId == itemted.userSeqId) {
                    itemted.isSelect = true
                }
            }
        }
        //刷新列表
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        searchDebouncer.cancel()
    }

    /**
     * Picks one of four sources from two inputs: whether a repository exists and isAdd. Every
     * branch appends results to the adapter and then resyncs the checkmarks.
     */
    private fun search() {
        val keyword = binding.etSearch.text.toString()
        if (knowledgeBean == null) {
            //创建知识库流程
            if (isAdd == true) {
                //可选成员
                viewModel.apiGetRepositoriesUsers(keyword, currentPage, size) {
                    refreshState(it.isEmpty())
                    // Rows without trueName, and users already in selectCreateList, are left out.
                    adapter.addAll(it.filter {
                        it.trueName != null && selectCreateList.all { item -> item.userSeqId != it.userSeqId }
                    })
                    //同步已经选择的数据
                    checkLoadMembers()
                }
                return
            }
            // Removal during creation filters the passed-in list locally by name or masked mobile.
            // Since this is the whole data set, load more is turned off.
            refreshState(true)
            //取消已选择
            selectCreateList.forEach { it.isSelect = false }
            adapter.addAll(selectCreateList.filter {
                it.trueName?.contains(keyword) == true || it.maskMobile?.contains(keyword) == true
            })
            checkLoadMembers()
            return
        }
        // Without a repoId, neither server list can be queried, so nothing loads.
        if (knowledgeBean?.repoId == null) return
        if (isAdd == true) {
            //可选成员
            viewModel.apiGetRepositoriesUsersUnAuthList(knowledgeBean?.repoId!!, keyword, currentPage, size) {
                xloge(it.toString())
                refreshState(it.isEmpty())
                adapter.addAll(it.filter { it.userName != null })
                //同步已经选择的数据
                checkLoadMembers()
            }
        } else {
            //已有成员
            viewModel.apiGetRepositoriesUsersAuthList(knowledgeBean?.repoId!!, keyword, currentPage, size) {
                xloge(it.toString())
                refreshState(it.isEmpty())
                adapter.addAll(it.filter { it.userName != null })
                //同步已经选择的数据
                checkLoadMembers()
            }
        }
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }

    /**
     * Ends both refresh animations; an empty page turns load more off. A page of 50 keeps it on,
     * and only a later empty page stops paging.
     */
    fun refreshState(noDate: Boolean) {
        binding.smartRefresh.finishRefresh()
        binding.smartRefresh.finishLoadMore()
        binding.smartRefresh.setEnableLoadMore(!noDate)
    }

    /**
     * Clears the list and restarts at page 1; the search text and the debounce both end up here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        binding.smartRefresh.setEnableRefresh(true)
        binding.smartRefresh.setEnableLoadMore(true)
        adapter.submitList(emptyList())
        currentPage = 1
        search()
    }

    /**
     * Asks for the next page. search appends it to the current rows, and refreshState stops paging
     * when a page comes back empty.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        search()
    }

    companion object {
        const val EXTRA_IS_ADD: String = "extra_is_add"
        const val EXTRA_KNOWLEDGE_DATA: String = "extra_knowledge_data"
        const val EXTRA_SELECT_DATA: String = "extra_select_data"

        /**
         * Opens the screen for an existing repository; removal lists its authorised users.
         */
        fun startAct(context: Context, isAdd: Boolean, knowledgeBean: KnowledgeBean) {
            context.startActivity(Intent(context, KnowledgeMembersConfigActivity::class.java).apply {
                putExtra(EXTRA_KNOWLEDGE_DATA, knowledgeBean)
                putExtra(EXTRA_IS_ADD, isAdd)
            })
        }

        /**
         * Opens the creation flow; the current selection is copied into an ArrayList so it can
         * travel as a serializable extra.
         */
        fun startAct(context: Context, isAdd: Boolean, select: List<KnowledgeMemberItem>) {
            context.startActivity(Intent(context, KnowledgeMembersConfigActivity::class.java).apply {
                putExtra(EXTRA_SELECT_DATA, ArrayList(select))
                putExtra(EXTRA_IS_ADD, isAdd)
            })
        }
    }
}
