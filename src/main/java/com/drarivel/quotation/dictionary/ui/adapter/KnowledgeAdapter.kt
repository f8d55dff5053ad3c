/*
 * Lists KnowledgeBean entries with a title, a time and a cover image, on the adapter4
 * BaseQuickAdapter. Binding delegates the time text to getTime and the cover loading to
 * setCoverUrl. It also registers a handler through setDbClickListener that calls
 * KnowledgeActivity.startAct with the item. formatDateTime is a standalone helper that cuts
 * ISO-like timestamps down to minutes.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.databinding.ItemKnowledgeBinding
import com.drarivel.quotation.dictionary.entity.KnowledgeBean
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeActivity
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField

class KnowledgeAdapter: BaseQuickAdapter<KnowledgeBean,KnowledgeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: KnowledgeBean?) {
        val binding = ItemKnowledgeBinding.bind(holder.itemView)
        binding.root.setDbClickListener {
            item?.let {
                KnowledgeActivity.startAct(context, it)
            }
        }
        // viewTop shows only on the first row and viewBottom only on the last; with three items,
        // position 0 shows viewTop and position 2 shows viewBottom.
        binding.viewTop.isVisible = position == 0
        binding.viewBottom.isVisible = position == itemCount - 1
        binding.tvTitle.text = item?.name
        item?.let {
            binding.tvTime.text = it.getTime(context)
        }
        binding.iv.apply {
            item?.setCoverUrl(this)
        }
    }

    /**
     * 时间格式化
     * 2025-04-27T22:11:01.835 → 2025-04-27 22:11
     */
    fun formatDateTime(input: String): String {
        // Any parse failure returns an empty string rather than throwing; for example, 2025-04-27
        // 22:11 without the T gives an empty string.
        return try {
            // The fraction takes 0 to 3 digits, so input with no fraction and input ending in .835
            // both parse, while a fourth digit makes the parse fail.
            val inputFormatter = DateTimeFormatterBuilder()
                .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
                .appendFraction(ChronoField.NANO_OF_SECOND, 0, 3, true) // 支持 .835 之类的毫秒
                .toFormatter()

            val outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

            val dateTime = LocalDateTime.parse(input, inputFormatter)
            dateTime.format(outputFormatter)
        } catch (e: Exception) {
            ""
        }
    }

    class ViewHolder(parent: ViewGroup,val binding:ItemKnowledgeBinding = ItemKnowledgeBinding.inflate(LayoutInflater.from(parent.context), parent, false)): RecyclerView.ViewHolder(binding.root)

}
