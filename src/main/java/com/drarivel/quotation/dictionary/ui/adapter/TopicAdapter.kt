/*
 * Shows hot-topic rows with a title and either an icon or a check mark. The icon drawable is
 * looked up through SkinManager from the item's res and iconName. The item's tag decides which of
 * the two images is visible.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.data.HotTopicBean
import com.drarivel.quotation.dictionary.databinding.ItemHotTopicBinding

class TopicAdapter(
    context: Context,
    mItems: MutableList<HotTopicBean>,
    aOnTypeClickListener: (baseData: HotTopicBean, position: Int, type: Int, binding: ViewBinding) -> Unit
) : BaseAdapter<HotTopicBean>(
    context, mItems, aOnTypeClickListener
){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HotTopicBean, ItemHotTopicBinding> {
        val binding = ItemHotTopicBinding.inflate(inflater, parent, false)
        return TopicHolder(binding)
    }
    class TopicHolder(binding: ItemHotTopicBinding) :  BaseViewHolder<HotTopicBean, ItemHotTopicBinding>(binding) {
        override fun bindData(obj: HotTopicBean, position: Int) {
            val drawable = SkinManager.getAdaptMipmap(obj.res, obj.iconName)
            // Tags 1001 and 1002 show the right-side check mark instead of the icon, and any other
            // tag shows the looked-up drawable. Both branches set both visibilities because
            // holders are reused across rows with different tags.
            if (obj.tag == 1001 || obj.tag == 1002) {
                binding.ivTopicIcon.setVisibility(View.GONE)
                binding.ivRightChoice.setVisibility(View.VISIBLE)
            } else {
                binding.ivTopicIcon.setVisibility(View.VISIBLE)
                binding.ivRightChoice.setVisibility(View.GONE)
                binding.ivTopicIcon.setImageDrawable(drawable)
            }
            binding.tvTopicTitle.setText(obj.msg)
        }
    }
}
