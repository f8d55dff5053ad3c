/*
 * Binds a personnel card: a vertical list of the item's entries, a View all link, and a speak
 * button that reads the entry titles. Child clicks of type CLICK_PERSONEL_ITEM go upward with the
 * child's own item and binding. All other child clicks go upward as clicks on the whole card with
 * this holder's binding. Items that are not a PersonnelResponse leave the views as they were.
 */
package com.drarivel.quotation.dictionary.ui.adapter.holder

import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.LinearSpaceItemDecorationUtil
import com.briralin.library.utils.TimeUtil
import com.drarivel.quotation.dictionary.databinding.ItemHomePersonelBinding
import com.drarivel.quotation.dictionary.entity.PersonnelResponse
import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean
import com.drarivel.quotation.dictionary.ui.adapter.PersonelAdapter

class PersonelHolder(binding: ItemHomePersonelBinding) :
    BaseViewHolder<HomeBaseBean, ItemHomePersonelBinding>(binding) {
    override fun bindData(bean: HomeBaseBean, position: Int) {
        if (bean is PersonnelResponse) {
            binding.tvTitle.text = bean.tag
            binding.tvTime.text = TimeUtil.getCurrentTimeStr()
            val dictionaryAdapter = PersonelAdapter(binding.root.context, bean.list,
                aOnTypeClickListener = { res, childPosition, type, childBinding ->
                    if (type == HomeAdapter.CLICK_PERSONEL_ITEM) {
                        // The card's position is sent here, not childPosition, so the listener
                        // tells entries apart by res rather than by index.
                        mOnTypeClickListener?.invoke(res, position, HomeAdapter.CLICK_PERSONEL_ITEM, childBinding)
                    } else mOnTypeClickListener?.invoke(bean, position, type, binding)
                }
            )
            binding.rvContent.layoutManager = LinearLayoutManager(binding.root.context)
            binding.rvContent.adapter = dictionaryAdapter
            val itemDecoration = LinearSpaceItemDecorationUtil(5, 0, false, false)
            // Added only when the list has no decoration yet, so rebinding a recycled holder does
            // not stack spacing.
            if (binding.rvContent.itemDecorationCount == 0) {
                binding.rvContent.addItemDecoration(itemDecoration)
            }
            // At 30 or more entries the link is hidden. For example, 30 entries gives GONE and 29
            // gives VISIBLE.
            if (bean.list.size >= 30) {
                binding.tvViewAll.visibility = View.GONE
            } else {
                binding.tvViewAll.visibility = View.VISIBLE
            }
            binding.tvViewAll.clickWithLimit {
                mOnTypeClickListener?.invoke(bean, position, HomeAdapter.CLICK_PERSONEL, binding)
            }

            // Titles are joined with commas at bind time, so ["X","Y"] gives "X,Y", but the text
            // is stored on the item only on tap.
            val speakStr=bean.list.map {
                it.title
            }.joinToString(",")

            binding.ttsSpeakView.setSpeakingState(bean.isPlaying)
            binding.ttsSpeakView.clickWithLimit {
                bean.speakStr=speakStr
                mOnTypeClickListener?.invoke(bean, position, HomeAdapter.CLICK_SPEAK, this@PersonelHolder.binding)
            }
        }
    }
}
