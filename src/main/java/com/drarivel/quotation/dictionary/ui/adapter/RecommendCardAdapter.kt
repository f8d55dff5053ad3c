/*
 * Supplies ViewPager2 with one fragment per recommendation card, choosing the fragment class by
 * cardType. Item ids combine the list count with the position. When a new list is submitted, old
 * ids fail containsItem, so the pager drops the old fragments instead of reusing them. appendData
 * adds cards to the current list and keeps the list count, so existing pages keep their fragments.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.drarivel.quotation.dictionary.entity.RecommendCardItem
import com.drarivel.quotation.dictionary.ui.fragment.CardType1Fragment
import com.drarivel.quotation.dictionary.ui.fragment.CardType2Fragment

class RecommendCardAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    // 数据列表
    private var cardItems: MutableList<RecommendCardItem> = mutableListOf()

    // Counts the lists submitted; it is part of each page's id, so a new list gets new fragments.
    private var listNumber = 0L

    // 更新数据的方法
    fun submitList(items: List<RecommendCardItem>) {
        // The cast does not copy, so the given list must be mutable. Later appendData calls add to
        // that same caller-owned list.
        cardItems = items as MutableList<RecommendCardItem>
        listNumber++
        notifyDataSetChanged()
    }

    override fun getItemCount() = cardItems.size

    /**
     * The upper 32 bits hold listNumber and the lower bits hold the position; for example,
     * listNumber 2 and position 3 give (2 shl 32) + 3 = 8589934595.
     */
    override fun getItemId(position: Int) = (listNumber shl 32) + position

    /**
     * An id is still valid only if it was made for the current list and its position is below the
     * current size.
     */
    override fun containsItem(itemId: Long) =
        itemId shr 32 == listNumber && (itemId and 0xFFFFFFFFL) < cardItems.size

    override fun createFragment(position: Int): Fragment {
        val item = cardItems[position]
        // 根据cardType返回对应的Fragment
        return when (item.cardType) {
            // cardType 1 maps to CardType2Fragment; 2 and any other value map to
            // CardType1Fragment.
            1 -> CardType2Fragment.newInstance(item)
            2 -> CardType1Fragment.newInstance(item)
            else -> CardType1Fragment.newInstance(item)
        }
    }

    // 追加数据
    fun appendData(newData: List<RecommendCardItem>) {
        // Appended items keep the current listNumber, so existing page ids stay valid and only the
        // new range is added.
        val startPos = cardItems.size
        cardItems.addAll(newData)
        notifyItemRangeInserted(startPos, newData.size)
    }
}
