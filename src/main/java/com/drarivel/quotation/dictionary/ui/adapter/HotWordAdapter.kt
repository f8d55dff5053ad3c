/*
 * Shows hot-word entries as a list of text rows, using the BaseQuickAdapter from the adapter4
 * library. Each holder inflates its own row layout from the parent's context, and binding writes
 * only the entry's hotWord into tvHotWord.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.databinding.ItemHotWordBinding
import com.drarivel.quotation.dictionary.entity.HotWordsDetail

class HotWordAdapter : BaseQuickAdapter<HotWordsDetail, HotWordAdapter.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: HotWordsDetail?) {
        val binding = ItemHotWordBinding.bind(holder.itemView)
        // A null item sets the text to null, so a recycled row shows no word instead of keeping
        // the previous one.
        binding.tvHotWord.text = item?.hotWord
    }

    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemHotWordBinding = ItemHotWordBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) :
        RecyclerView.ViewHolder(binding.root)
}
