/*
 * Shows a list of OptionType entries, each with its icon and label, and reports a click on a row
 * to the given listener with the row position and the option. The DELETE option is drawn in red,
 * and every row after the first shows a border view.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemKnowledgeFilesOptionBinding
import com.drarivel.quotation.dictionary.entity.OptionType
import com.drarivel.quotation.dictionary.listener.ItemClickListener
import com.drarivel.quotation.dictionary.utils.setDbClickListener

class KnowledgeFilesOptionAdapter(private val itemClickListener: ItemClickListener<OptionType>) :
    BaseQuickAdapter<OptionType, QuickViewHolder>() {


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        val binding =
            ItemKnowledgeFilesOptionBinding.inflate(LayoutInflater.from(context), parent, false)
        return ContentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: OptionType?) {
        // Null items are skipped and leave the row unbound.
        if (holder is ContentViewHolder && item != null) {
            holder.bind(context, position, item)
        }
    }


    inner class ContentViewHolder(private val binding: ItemKnowledgeFilesOptionBinding) :
        QuickViewHolder(binding.root) {
        fun bind(context: Context, position: Int, item: OptionType) {
            binding.iv.setImageResource(item.imageRes)
            binding.tv.text = context.getString(item.stringRes)
            // Position 0 hides the border, so in a list of three the border shows on rows 1 and 2
            // only.
            binding.viewBorder.visibility = when (position) {
                0 -> View.GONE
                else -> View.VISIBLE
            }
            binding.root.setDbClickListener {
                // The position passed is the one captured at bind time.
                itemClickListener.onItemClick(position, item)
            }
            // Both branches set a color because rows are recycled; otherwise a row reused from
            // DELETE would stay red.
            if (item == OptionType.DELETE) {
                binding.tv.setTextColor(ContextCompat.getColor(context, R.color.txt_red))
            } else {
                binding.tv.setTextColor(ContextCompat.getColor(context, R.color.txt_normal))
            }
        }
    }

}
