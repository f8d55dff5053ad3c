/*
 * Lists curated entries by title only, using BaseQuickAdapter with a ViewHolder that inflates its
 * own binding.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.databinding.ItemSelectedInBinding
import com.drarivel.quotation.dictionary.entity.SelectedInHeartItem

class SelectedInAdapter : BaseQuickAdapter<SelectedInHeartItem, SelectedInAdapter.ViewHolder>() {

    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemSelectedInBinding = ItemSelectedInBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: SelectedInHeartItem?) {
        // Binds a new ItemSelectedInBinding to the holder's root view instead of reading
        // holder.binding, and both refer to the same inflated views.
        val binding = ItemSelectedInBinding.bind(holder.itemView)
        // A null item sets the title to null, which blanks the text instead of leaving a recycled
        // title in place.
        binding.tvTitle.text = item?.showTitle
    }

}
