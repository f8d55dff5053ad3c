/*
 * Binds RecommendCardBean items into briefing event rows through BaseQuickAdapter. Each row shows
 * a title, a summary and a reference-count link. A category heading appears only on items flagged
 * as first in their category, so the list must arrive grouped by category with that flag already
 * set. Tapping the link opens ReferenceBottomSheetDialog with the item's title and references.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.databinding.ItemAibriefingEventBinding
import com.drarivel.quotation.dictionary.entity.RecommendCardBean
import com.drarivel.quotation.dictionary.ui.dialog.ReferenceBottomSheetDialog

class AIBriefingEventAdapter: BaseQuickAdapter<RecommendCardBean, AIBriefingEventAdapter.ViewHolder>() {

    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemAibriefingEventBinding = ItemAibriefingEventBinding.inflate(LayoutInflater.from(parent.context),parent,false)
    ): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
       return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: RecommendCardBean?) {
        // 第一次出现该分类时显示标题
        if (item != null && item.isFirstInCategory) {
            holder.binding.tvCategoryTitle.visibility = View.VISIBLE
            holder.binding.tvCategoryTitle.text = item.categoryName
            holder.binding.tvCategoryTitle.setTextColor(item.categoryColor)
        } else {
            // Holders are recycled, so without this GONE a reused row would keep the heading from
            // an earlier item.
            holder.binding.tvCategoryTitle.visibility = View.GONE
        }

        holder.binding.tvEventTitle.text = item?.title
        holder.binding.tvEventSummary.text = item?.summary
        // The count is interpolated into the label, so three references give "基于3个参考来源 >".
        holder.binding.tvReferenceCount.text = "基于${item?.references?.size}个参考来源 >"
        holder.binding.tvReferenceCount.setOnClickListener {
            // The dialog opens only when there are references, and the cast requires the list to
            // be hosted in a FragmentActivity.
            if (item != null &&  !item.references.isNullOrEmpty()) {
                val dialog = ReferenceBottomSheetDialog.newInstance(item.title,item.references)
                dialog.show((holder.itemView.context as FragmentActivity).supportFragmentManager, "ReferenceBottomSheetDialog")
            }
        }
    }
}
