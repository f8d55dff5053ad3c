/*
 * Supplies one ViewPager2 page per KnowledgeType entry. Each page is a KnowledgePagerFragment
 * built from that entry's type and isSearch flag, and the page count follows the size of the
 * titles list.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.drarivel.quotation.dictionary.entity.KnowledgeType
import com.drarivel.quotation.dictionary.ui.fragment.KnowledgePagerFragment

class KnowledgePagerAdapter(fragmentActivity: FragmentActivity, private val titles: List<KnowledgeType>) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = titles.size

    override fun createFragment(position: Int): Fragment {
        return KnowledgePagerFragment.newInstance(titles[position].type,titles[position].isSearch)
    }
}
