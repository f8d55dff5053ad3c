/*
 * Shows a capped grid of knowledge members followed by an add cell and, once members exist, a
 * remove cell. getItemCount reserves two slots after the members, and getShowCount says how many
 * leading positions hold members. ContentViewHolder.bind compares each position with that count to
 * draw either a member or an action cell. Action cells report 1 for add and -1 for remove through
 * the position listener.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemKnowledgeMembersBinding
import com.drarivel.quotation.dictionary.entity.KnowledgeMemberItem
import com.drarivel.quotation.dictionary.listener.ItemClickPositionListener
import com.drarivel.quotation.dictionary.utils.setDbClickListener

/**
 * isShowAll can change, and both counts read it, so flipping it changes the row total and the list
 * must be refreshed to match; isEdit picks userName and avatarUrl, otherwise trueName and
 * profilePicture.
 */
class KnowledgeMembersAdapter(
    var isShowAll: Boolean,
    val isEdit: Boolean,
    private val itemClickListener: ItemClickPositionListener
) : BaseQuickAdapter<KnowledgeMemberItem, QuickViewHolder>() {


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        val frameLayoutParent = ItemKnowledgeMembersBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return ContentViewHolder(frameLayoutParent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: KnowledgeMemberItem?
    ) {
        if (holder is ContentViewHolder) {
            holder.bind(context, position, item)
        }

    }

    /**
     * Reads this.items, not the argument. An empty list gives 1, a lone add cell; otherwise the
     * members plus two action cells, capped at 10 unless isShowAll. Example: 12 members, not
     * showing all, gives min(14, 10) = 10.
     */
    override fun getItemCount(items: List<KnowledgeMemberItem?>): Int {
        if (this.items.isEmpty()) return 1
        if (isShowAll) return this.items.size + 2
        return minOf(this.items.size + 2, 10)
    }

    /**
     * The cap of 8 leaves exactly two slots under the row cap of 10, so with 12 members positions
     * 8 and 9 become add and remove.
     */
    private fun getShowCount(): Int {
        if (isShowAll) return items.size
        return minOf(items.size, 8)
    }

    inner class ContentViewHolder(private val binding: ItemKnowledgeMembersBinding) :
        QuickViewHolder(binding.root) {

        fun bind(context: Context, position: Int, item: KnowledgeMemberItem?) {
            val count = getShowCount()
            // item is read only on this branch; positions at or past the show count are action
            // cells and need no member.
            if (position < count) {
                binding.tv.text = if (isEdit) {
                    item?.userName
                } else item?.trueName
                binding.iv.visibility = View.VISIBLE
                binding.clAdd.visibility = View.GONE
                if (isEdit) {
                    Glide.with(context).load(item?.avatarUrl)
                        .into(binding.iv)
                } else {
                    Glide.with(context).load(item?.profilePicture)
                        .into(binding.iv)
                }

                binding.root.setDbClickListener {

                }
            } else {
                binding.tv.text = ""
                binding.iv.visibility = View.GONE
                binding.clAdd.visibility = View.VISIBLE
                // The last slot is remove only when members exist, so the single cell of an empty
                // list, at position 0, is add.
                if (items.isNotEmpty() && position == itemCount - 1) {
                    binding.ivAdd.setImageResource(R.mipmap.ic_knowledge_member_remove)
                    binding.root.setDbClickListener {
                        itemClickListener.onItemClick(-1)
                    }
                } else {
                    binding.ivAdd.setImageResource(R.mipmap.ic_knowledge_member_add)
                    binding.root.setDbClickListener {
                        itemClickListener.onItemClick(1)
                    }
                }
            }
        }
    }


}
