/*
 * Shows a knowledge base screen with three tabs: a tab strip linked to a ViewPager2 whose pages
 * come from tableList, plus add and search buttons. initView sets up the tabs, the pager adapter
 * and a page callback that hides the add button on the third page. The add button reads the
 * pager's current page to choose the knowledge type it passes on. Skin changes recolor the tab
 * strip.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.briralin.bislibrary.base.NoViewModel
import com.briralin.library.base.BaseModelFragment
import com.briralin.library.entity.SkinChangeEvent
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.FragmentKnowledgeBinding
import com.drarivel.quotation.dictionary.entity.KnowledgeType
import com.drarivel.quotation.dictionary.entity.Type
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeCreateActivity
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeSearchActivity
import com.drarivel.quotation.dictionary.ui.adapter.KnowledgePagerAdapter
import com.drarivel.quotation.dictionary.utils.setDbClickListener

class KnowledgeFragment : BaseModelFragment<NoViewModel, FragmentKnowledgeBinding>() {

    //tablayout标题文字
    val tableList by lazy {
        listOf(
            KnowledgeType(Type.PERSONAL, resources.getString(R.string.knowledge_base_personal)),
            KnowledgeType(Type.ORGANIZATION, resources.getString(R.string.knowledge_base_institution)),
            KnowledgeType(Type.PLATFORM, resources.getString(R.string.knowledge_base_platform))
        )
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        initTables()
        setClickViews()
        binding.viewPage2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 2 is the PLATFORM entry, so adding is offered only on the personal and
                // organization pages.
                binding.ivKnowledgeAdd.visibility =
                    if (position == 2) View.GONE else View.VISIBLE
            }
        })
    }

    override fun observeModel() {

    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }

    private fun setClickViews() = binding.run {
        ivKnowledgeAdd.setDbClickListener {
            // For example, on page 1 tableList[1] is ORGANIZATION, so that type's code is passed.
            KnowledgeCreateActivity.startAct(
                requireContext(),
                tableList[viewPage2.currentItem].type.code
            )
        }

        ivKnowledgeSearch.setDbClickListener {
            startActivity(Intent(requireContext(), KnowledgeSearchActivity::class.java), null)
        }
    }

    /**
     * top tabLayout
     */
    private fun initTables() {
        // Titles and adapter pages come from the same list, so the tab count matches the page
        // count.
        binding.tableView.addTables(tableList.map { it.name })
        binding.viewPage2.adapter = KnowledgePagerAdapter(requireActivity(), tableList)
        binding.tableView.bindViewPage2(binding.viewPage2)
    }

    override fun onSkinChange(event: SkinChangeEvent) {
        super.onSkinChange(event)
        // The tab strip is recolored explicitly so it picks up the new skin.
        binding.tableView.refreshColor()
    }

    companion object {
        @JvmStatic
        fun newInstance(): KnowledgeFragment = KnowledgeFragment()
    }
}
