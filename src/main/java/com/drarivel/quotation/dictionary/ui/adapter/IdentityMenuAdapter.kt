/*
 * Lists the identities a user can switch between, showing each one's logo, a display label and the
 * cached user name. The name is read from UserCache on every bind, and the entry named 个人账号 is
 * relabelled as that user's team. Taps go to the BaseAdapter listener with CLICK_GROUP.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.databinding.ItemIdentityBinding
import com.drarivel.quotation.dictionary.entity.IdentityItemBean
import com.drarivel.quotation.dictionary.utils.UserCache

class IdentityMenuAdapter(
    context: Context,
    mItems: MutableList<IdentityItemBean>,
    aOnTypeClickListener: (t: IdentityItemBean, pos: Int, typeItem: Int, binding: ViewBinding) -> Unit
) : BaseAdapter<IdentityItemBean>(context, mItems, aOnTypeClickListener) {

    companion object {
        const val CLICK_GROUP = 1006 // 点击身份

    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<IdentityItemBean, ItemIdentityBinding> {
        val binding = ItemIdentityBinding.inflate(inflater, parent, false)
        return InnerHolder(binding)
    }

    inner class InnerHolder(binding: ItemIdentityBinding) :
        BaseViewHolder<IdentityItemBean, ItemIdentityBinding>(binding) {

        override fun bindData(obj: IdentityItemBean, position: Int) {
            val name = UserCache.getName()
            // Without a logo, the pending Glide request is cleared and the drawable is emptied, so
            // a recycled row does not keep the previous identity's image.
            if (obj.logo != null){
                Glide.with(binding.root.context).load(obj.logo).into(binding.ivImage)
            } else {
                Glide.with(binding.root.context).clear(binding.ivImage)
                binding.ivImage.setImageDrawable(null)
            }
            if (obj.groupName == "个人账号"){
                // Example: with a cached name of Ann the label becomes Ann的团队; every other group
                // shows its groupName unchanged.
                binding.tvIdentity.text = "$name" + "的团队"
            }else{
                binding.tvIdentity.text = obj.groupName
            }
            binding.tvUserName.text = name

            binding.root.clickWithLimit {
                mOnTypeClickListener?.invoke(obj, position, CLICK_GROUP, binding)
            }
        }

    }
}
