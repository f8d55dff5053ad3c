/*
 * Lists knowledge members in one of two row layouts, chosen for the whole adapter by
 * isSelectAdapter. One is a selectable row that toggles a member's isSelect flag; the other is a
 * chosen-member row with a delete icon. onCreateViewHolder picks the binding and holder, and
 * onBindViewHolder forwards to whichever holder it received. Both holders show fields chosen by
 * isEdit and report clicks through the shared ItemClickListener with the bound position and
 * member. The selectable row changes the member object it is given, so selection state lives in
 * the list items themselves.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.drarivel.quotation.dictionary.databinding.ItemKnowledgeMembersConfigBinding
import com.drarivel.quotation.dictionary.databinding.ItemKnowledgeMembersSelectConfigBinding
import com.drarivel.quotation.dictionary.entity.KnowledgeMemberItem
import com.drarivel.quotation.dictionary.listener.ItemClickListener
import com.drarivel.quotation.dictionary.utils.setDbClickListener

class KnowledgeMembersConfigAdapter(
    val isSelectAdapter: Boolean,
    val isEdit: Boolean,
    private val itemClickListener: ItemClickListener<KnowledgeMemberItem>
) : BaseQuickAdapter<KnowledgeMemberItem, QuickViewHolder>() {


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // No view type is consulted, so every row uses the same layout; showing the other layout
        // needs a differently built adapter.
        if (isSelectAdapter) {
            val frameLayoutParent = ItemKnowledgeMembersSelectConfigBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            return ContentViewSelectHolder(frameLayoutParent)
        }
        val frameLayoutParent = ItemKnowledgeMembersConfigBinding.inflate(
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
        } else if (holder is ContentViewSelectHolder) {
            holder.bind(context, position, item)
        }
    }

    inner class ContentViewHolder(private val binding: ItemKnowledgeMembersConfigBinding) :
        QuickViewHolder(binding.root) {

        fun bind(context: Context, position: Int, item: KnowledgeMemberItem?) {
            // A null item binds nothing, so a recycled row keeps whatever it showed before.
            item?.let { data ->
                binding.root.setDbClickListener {
                    // Treats null as unselected: null or false becomes true, and true becomes
                    // false.
                    data.isSelect = data.isSelect != true
                    // Rebinding this row updates cb.isSelected to the new flag; the listener then
                    // receives the member with its flag already toggled.
                    notifyItemChanged(position)
                    itemClickListener.onItemClick(position, data)
                }
                // isEdit shows userName, phone and avatarUrl; otherwise trueName, maskMobile and
                // profilePicture.
                if (isEdit) {
                    binding.tvName.text = data.userName
                    binding.tvNumber.text = data.phone
                    Glide.with(context).load(data.avatarUrl)
                        .into(binding.iv)
                } else {
                    binding.tvName.text = data.trueName
                    binding.tvNumber.text = data.maskMobile
                    Glide.with(context).load(data.profilePicture)
                        .into(binding.iv)
                }

                // Set on every bind so that a recycled row never keeps another member's selection
                // mark.
                binding.cb.isSelected = data.isSelect == true
            }
        }
    }

    inner class ContentViewSelectHolder(private val binding: ItemKnowledgeMembersSelectConfigBinding) :
        QuickViewHolder(binding.root) {

        fun bind(context: Context, position: Int, item: KnowledgeMemberItem?) {
            item?.let { data ->
                if (isEdit) {
                    binding.tvName.text = data.userName
                    binding.tvNumber.text = data.phone
                    Glide.with(context).load(data.avatarUrl)
                        .into(binding.iv)
                } else {
                    binding.tvName.text = data.trueName
                    binding.tvNumber.text = data.maskMobile
                    Glide.with(context).load(data.profilePicture)
                        .into(binding.iv)
                }
                // Only the delete icon is clickable in this layout; the listener gets this row's
                // position and member.
                binding.ivDelete.setDbClickListener {
                    itemClickListener.onItemClick(position, data)
                }

            }
        }
    }


}
