package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.databinding.ItemTalkBinding
import com.drarivel.quotation.dictionary.entity.EveryOneTalkBean

/**
 * The list of suggested questions on the proof-reading page. Each row shows the question text in
 * the same item_talk layout as EveryOneTalkAdapter; taps go to the adapter's item click listener.
 */
class XiyuTalkAdapter : BaseQuickAdapter<EveryOneTalkBean, XiyuTalkAdapter.ViewHolder>() {

    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemTalkBinding = ItemTalkBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: EveryOneTalkBean?) {
        holder.binding.tvTalkTitle.text = item?.questionText
    }
}
