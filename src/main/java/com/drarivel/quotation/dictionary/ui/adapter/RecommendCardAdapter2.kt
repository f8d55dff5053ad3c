/*
 * Shows recommendation cards in a RecyclerView, choosing one of two layouts for each item from its
 * cardType. submitList replaces the held list and redraws everything. getItemViewType passes
 * cardType to onCreateViewHolder, which inflates the matching layout, and onBindViewHolder then
 * dispatches on the holder's class to the bind method for that type. The items list is the
 * adapter's only state, and every position lookup reads it.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarivel.quotation.dictionary.databinding.FragmentCardType1Binding
import com.drarivel.quotation.dictionary.databinding.FragmentCardType2Binding
import com.drarivel.quotation.dictionary.entity.RecommendCardItem

class RecommendCardAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<RecommendCardItem>()

    /**
     * These values must equal the cardType stored on the items, because getItemViewType passes
     * cardType through unchanged.
     */
    companion object {
        const val VIEW_TYPE_1 = 1
        const val VIEW_TYPE_2 = 2
    }

    fun submitList(newItems: List<RecommendCardItem>) {
        items.clear()
        items.addAll(newItems)
        // With no diff, the adapter cannot tell which rows changed, so every visible row is
        // rebound.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].cardType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any cardType other than 1 or 2 reaches the else branch and throws, so a list holding,
        // say, cardType 3 crashes when that row is created.
        return when (viewType) {
            VIEW_TYPE_1 -> {
                val binding = FragmentCardType1Binding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                Type1ViewHolder(binding.root)
            }

            VIEW_TYPE_2 -> {
                val binding = FragmentCardType2Binding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                Type2ViewHolder(binding.root)
            }

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is Type1ViewHolder -> bindType1(holder, item)
            is Type2ViewHolder -> bindType2(holder, item)
        }
    }

    override fun getItemCount(): Int = items.size

    private fun bindType1(holder: Type1ViewHolder, item: RecommendCardItem) {
        // 这里可以根据item的数据绑定UI
    }

    private fun bindType2(holder: Type2ViewHolder, item: RecommendCardItem) {
        // 这里可以根据item的数据绑定UI
    }

    class Type1ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class Type2ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
