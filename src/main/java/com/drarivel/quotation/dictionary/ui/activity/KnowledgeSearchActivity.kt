/*
 * Runs the knowledge base search screen. A tab strip bound to a ViewPager2 offers four categories:
 * all, personal, institution and platform. Both the tab titles and the pager pages come from
 * tableList. The activity watches its own search field and, after every edit, posts the trimmed
 * query as a sticky EventBus event for KnowledgePagerFragment pages.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.briralin.bislibrary.base.BaseModelActivity
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityKnowledgeSearchBinding
import com.drarivel.quotation.dictionary.entity.KnowledgeType
import com.drarivel.quotation.dictionary.entity.Type
import com.drarivel.quotation.dictionary.ui.adapter.KnowledgePagerAdapter
import com.drarivel.quotation.dictionary.ui.fragment.KnowledgePagerFragment
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import com.drarivel.quotation.dictionary.vm.KnowledgeModel

import org.greenrobot.eventbus.EventBus

class KnowledgeSearchActivity : BaseModelActivity<KnowledgeModel, ActivityKnowledgeSearchBinding>(),
    TextWatcher {

    override fun initView(savedInstanceState: Bundle?)  =binding.run{
        search.tvSearchCancel.setDbClickListener {
            finish()
        }
        search.etSearch.addTextChangedListener(this@KnowledgeSearchActivity)
        // Focus goes to the search field as soon as the screen opens.
        search.etSearch.requestFocus()
        initTables()
    }

    /**
     * Built lazily so resources are read only once the activity can supply them; tabs and pages
     * share this one list, so their order stays aligned.
     */
    val tableList by lazy {
        listOf(
            KnowledgeType(Type.ALL,resources.getString(R.string.all),true),
            KnowledgeType(Type.PERSONAL,resources.getString(R.string.knowledge_base_personal_short),true),
            KnowledgeType(Type.ORGANIZATION,resources.getString(R.string.knowledge_base_institution_short),true),
            KnowledgeType(Type.PLATFORM,resources.getString(R.string.knowledge_base_platform_short),true),
        )
    }

    private fun initTables() = binding.run{
        val tables= tableList.map { it.name }
        binding.tableView.addTables(tables)
        viewPage2.adapter = KnowledgePagerAdapter(this@KnowledgeSearchActivity, tableList)
        tableView.bindViewPage2(viewPage2)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        
    }

    override fun afterTextChanged(s: Editable?) {
        val content=s.toString().trim()
        // Blank input posts an Event with no query; for example, "  " trims to empty, while " abc
        // " is sent as "abc". Sticky posting keeps the latest event, so pages that register later
        // can still receive it.
        if(content.isEmpty()){
            EventBus.getDefault().postSticky(KnowledgePagerFragment.Event())
        }else{
            EventBus.getDefault().postSticky(KnowledgePagerFragment.Event(content))
        }
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
        
    }

    override fun observeModel() {
    }
}
