/*
 * Lists past reports as rows that show a DateItem's month and day together with its reportSummary
 * text.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.databinding.ItemHistoryReportBinding
import com.drarivel.quotation.dictionary.entity.DateItem

class HistoryReportAdapter : BaseQuickAdapter<DateItem,HistoryReportAdapter.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: DateItem?) {
        // Binds a fresh binding onto the holder's root view instead of using holder.binding; both
        // refer to the same views.
        val binding = ItemHistoryReportBinding.bind(holder.itemView)
        // Month and day are joined with fixed unit characters, so month 3 and day 7 give "3月7日".
        binding.tvDate.text = "${item?.month}月${item?.day}日"
        binding.tvContent.text = item?.reportSummary
    }

    class ViewHolder(parent: ViewGroup, val binding:ItemHistoryReportBinding = ItemHistoryReportBinding.inflate(
        LayoutInflater.from(parent.context), parent,false))
        : RecyclerView.ViewHolder(binding.root)
}
