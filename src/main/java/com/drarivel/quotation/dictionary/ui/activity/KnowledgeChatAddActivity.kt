/*
 * Lets the user pick personal knowledge bases to chat with and returns their repo ids to the
 * launching activity as a result. Searches go through KnowledgeModel.searchWithDebounce, and the
 * knowledgeData results are submitted to the adapter. An adapter data observer copies the
 * adapter's items into selectList, which drives the selected-count label and is read when OK is
 * tapped. The checkbox switches the adapter's selection display, and the clear button unselects
 * every item.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briralin.bislibrary.base.BaseModelActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityKnowledgeChatAddBinding
import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.entity.Type
import com.drarivel.quotation.dictionary.ui.adapter.KnowledgeChatAddAdapter
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import com.drarivel.quotation.dictionary.utils.setTopCornerBackground
import com.drarivel.quotation.dictionary.vm.KnowledgeModel

class KnowledgeChatAddActivity : BaseModelActivity<KnowledgeModel, ActivityKnowledgeChatAddBinding>() {

    /**
     * Assigned in initView. The text watcher, clear button, checkbox and knowledgeData observer
     * all use it, so it must be set before any of them fires.
     */
    private lateinit var adapter: KnowledgeChatAddAdapter

    companion object {
        // Started for a result, so the chosen repo ids reach the caller's onActivityResult.
        fun startAct(activity: Activity, isAdd: Boolean, knowledgeBean: KnowledgeBean, requestCode: Int) {
            val intent = Intent(activity, KnowledgeChatAddActivity::class.java).apply {
                putExtra(EXTRA_KNOWLEDGE_DATA, knowledgeBean)
                putExtra(EXTRA_IS_ADD, isAdd)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        const val EXTRA_KNOWLEDGE_DATA = "extra_knowledge_data"

        const val EXTRA_IS_ADD = "extra_is_add"

    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Tapping the root view or the close icon goes through the back dispatcher, so both close
        // the screen the same way the back key does.
        binding.root.setDbClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.ivClose.setDbClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.llContent.setTopCornerBackground(R.color.white, R.dimen.dp_16, "white")
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = KnowledgeChatAddAdapter(false)
        // Any full or range change re-posts the adapter's current items, so selection toggles
        // reach selectList and the count label. postValue delivers the list on a later main-thread
        // pass rather than immediately.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                selectList.postValue(adapter.items)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                selectList.postValue(adapter.items)
            }
        })
        // Only items whose isSelect is exactly true count, so null counts as unselected. Suppose
        // three items, one unselected, one selected with a null repoId and one selected with "r1":
        // the result holds just ["r1"]. If selectList has no value, the tap does nothing.
        binding.tvOk.setDbClickListener {
            val select = selectList.value
            select?.let {
                val selectData = it.filter { data -> data.isSelect == true }
                if (selectData.isEmpty()) {
                    ToastUtil.show(R.string.knowledge_base_add_chat_select_tip)
                } else {
                    val intent = Intent()
                    val repoIds = ArrayList<String>()
                    for (item in selectData) {
                        item.repoId?.let { id -> repoIds.add(id) }
                    }
                    // The ids are returned under the key "repoIds" together with RESULT_OK, and
                    // then the screen closes.
                    intent.putStringArrayListExtra("repoIds", ArrayList(repoIds))
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
        binding.recyclerView.adapter = adapter
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Every text change starts a new search with the full current text. Any delay
                // between keystrokes is left to the view model's debounce.
                search(viewModel, s.toString())
            }
        })
        binding.tvClear.setDbClickListener {
            // Sets every item to unselected. The notify call triggers the data observer above,
            // which refreshes selectList and the count label.
            for (item in adapter.items) {
                item.isSelect = false
                adapter.notifyDataSetChanged()
            }
        }

        // Toggles whether the adapter shows selection state and redraws all rows. The click is
        // also reported to analytics tracking.
        binding.cb.setOnCheckedChangeListener { buttonView, isChecked ->
            adapter.isShowSelect = isChecked
            adapter.notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        binding.llCb.setDbClickListener {
            // Flipping the box fires the checked listener above, so tapping the row acts like
            // tapping the checkbox.
            binding.cb.isChecked = !binding.cb.isChecked
        }
        // Loads the list on open with an empty keyword.
        search(viewModel, "")
    }

    /**
     * Starts as an empty list, so the count label shows zero before the first adapter change
     * arrives.
     */
    val selectList = MutableLiveData<List<KnowledgeBean>>(arrayListOf())

    override fun observeModel() {
        viewModel.knowledgeData.observe(this@KnowledgeChatAddActivity) {
            adapter.submitList(it)
        }
        selectList.observe(this) {
            // Counts the items whose isSelect is true. For example, 2 selected out of 5 puts 2
            // into the label's format string.
            binding.tvCb.text =
                getString(R.string.knowledge_base_add_chat_select, it.filter { filter -> filter.isSelect == true }.size)
        }
    }

    private fun search(viewModel: KnowledgeModel, keyword: String) {
        // Always searches the personal type. The first two arguments are fixed and only the
        // keyword varies.
        viewModel.searchWithDebounce(1, 20, Type.PERSONAL.code, keyword)
    }

}
