/*
 * A legend list that pairs each category name with a colored dot, bound through BaseQuickAdapter
 * from immutable Item values that hold a name and a color int.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.databinding.LayoutItemLegendBinding

class CategoryLegendAdapter : BaseQuickAdapter<CategoryLegendAdapter.Item, CategoryLegendAdapter.ViewHolder>() {

    data class Item(val categoryName: String, val color: Int)

    class ViewHolder(
        parent: ViewGroup,
        val binding: LayoutItemLegendBinding = LayoutItemLegendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: Item?) {
        /**
         * For a null item, the dot falls back to the fixed red "#EF2F2F" and the name text is set
         * to null, which clears it.
         */
        holder.binding.dotColor.setBackgroundColor(item?.color ?: Color.parseColor("#EF2F2F"))
        holder.binding.tvCategoryName.text = item?.categoryName
    }
}
