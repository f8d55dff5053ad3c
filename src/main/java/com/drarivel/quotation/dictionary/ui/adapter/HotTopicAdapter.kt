/*
 * Renders hot-topic cards from HotTopicBean items in one of two looks, chosen by the item's tag.
 * Items with tag 1001 show a title with a right arrow and switch to a highlighted card when
 * mIsSelect is set. All other items show an icon and a title on a plain card. Icons and colours
 * come from SkinManager using the bean's own res and iconName, while the selected look uses fixed
 * app resources.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.data.HotTopicBean
import com.drarivel.quotation.dictionary.databinding.ItemHotTopicBinding

class HotTopicAdapter : BaseQuickAdapter<HotTopicBean, HotTopicAdapter.ViewHolder>() {

    class ViewHolder(parent: ViewGroup,
        val binding: ItemHotTopicBinding = ItemHotTopicBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: HotTopicBean?) {
        // A null item leaves the recycled view as it was.
        if (item != null) {
            val drawable = SkinManager.getAdaptMipmap(item.res,item.iconName)
            val ivRightResId = SkinManager.getAdaptMipmap(R.mipmap.icon_little_gray_right,
                "icon_little_gray_right")
            val colorWhite = SkinManager.getAdaptColor(R.color.white, "tab_hot_topic")
            val colorTxtNormal = SkinManager.getAdaptColor(R.color.txt_normal, "txt_normal")
            // Both branches set visibility, text colour and card colour, so a recycled card never
            // mixes the two looks.
            when (item.tag == 1001) {
                true -> {
                    // The icon is set here but then hidden in this branch.
                    holder.binding.ivTopicIcon.setImageDrawable(drawable)
                    holder.binding.tvTopicTitle.text = item.msg
                    holder.binding.ivTopicIcon.visibility = View.GONE
                    holder.binding.ivRightChoice.visibility = View.VISIBLE
                    // The selected look reads resources directly instead of through SkinManager,
                    // so it stays the same under any skin.
                    if (item.mIsSelect) {
                        holder.binding.tvTopicTitle.setTextColor(
                            context.resources.getColor(R.color.white)
                        )
                        holder.binding.ivRightChoice.setImageResource(R.mipmap.icon_little_white_right)
                        holder.binding.root.setCardBackgroundColor(context.resources.getColor(R.color.txt_blue_normal))
                    } else {
                        // The unselected look restores the skinned arrow and colours, undoing an
                        // earlier selected bind on a recycled card.
                        holder.binding.tvTopicTitle.setTextColor(colorTxtNormal)
                        holder.binding.ivRightChoice.setImageDrawable(ivRightResId)
                        holder.binding.root.setCardBackgroundColor(colorWhite)
                    }
                }

                // Ordinary topics never show the arrow or the selected colours, whatever value
                // mIsSelect holds.
                false -> {
                    holder.binding.ivTopicIcon.setImageDrawable(drawable)
                    holder.binding.tvTopicTitle.text = item.msg
                    holder.binding.ivTopicIcon.visibility = View.VISIBLE
                    holder.binding.ivRightChoice.visibility = View.GONE
                    holder.binding.tvTopicTitle.setTextColor(colorTxtNormal)
                    holder.binding.root.setCardBackgroundColor(colorWhite)
                }
            }
        }
    }
}
