/*
 * Shows a row of triangle markers whose visibility follows each item's isSelected flag, using the
 * BaseQuickAdapter item list. clearSelection resets the flags and redraws only the rows that
 * changed.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.databinding.ItemTriangleBinding
import com.drarivel.quotation.dictionary.entity.TriangleItem

class TriangleAdapter : BaseQuickAdapter<TriangleItem, TriangleAdapter.ViewHolder>() {

    // ViewHolder 类
    class ViewHolder(
        parent : ViewGroup,
        val binding: ItemTriangleBinding = ItemTriangleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        item: TriangleItem?
    ) {
        val binding = ItemTriangleBinding.bind(holder.itemView)
        // A null item is treated as unselected. INVISIBLE keeps the marker's space, so the row
        // layout does not shift when the selection moves.
        if(item != null && item.isSelected){
            binding.ivTriangleImage.visibility = View.VISIBLE
        }else{
            binding.ivTriangleImage.visibility = View.INVISIBLE
        }
    }

    // 清除所有选中状态
    fun clearSelection() {
        // Only rows that were selected are notified; e.g. if only item 2 was selected, just row 2
        // is rebound.
        for (i in 0 until itemCount) {
            val item = getItemOrNull(i)
            if (item?.isSelected == true) {
                item.isSelected = false
                notifyItemChanged(i)
            }
        }
    }
}
