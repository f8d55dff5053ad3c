/*
 * Shows feedback pictures, loading each bean's image uri with Glide or showing a placeholder when
 * there is none. Taps and long presses go to the BaseAdapter listener with the bean, its position,
 * one of the two click codes below and the row binding.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemFeedbackPictureBinding
import com.drarivel.quotation.dictionary.entity.FeedbackPictureBean

class FeedbackPictureAdapter(
    context: Context,
    mItems: MutableList<FeedbackPictureBean>,
    aOnTypeClickListener: (FeedbackPictureBean, Int, Int, Any?) -> Unit
) : BaseAdapter<FeedbackPictureBean>(context, mItems, aOnTypeClickListener) {


    /**
     * Passed as the third listener argument so that one callback can tell a tap from a long press.
     */
    companion object {
        const val CLICK_PICTURE = 1005
        const val CLICK_LONG = 1006
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<FeedbackPictureBean, ItemFeedbackPictureBinding> {
        val binding = ItemFeedbackPictureBinding.inflate(inflater, parent, false)
        return InnerHolder(binding)
    }

    /**
     * Every row uses the single holder type.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class InnerHolder(binding: ItemFeedbackPictureBinding) :
        BaseViewHolder<FeedbackPictureBean, ItemFeedbackPictureBinding>(binding) {
        override fun bindData(obj: FeedbackPictureBean, position: Int) {
            if (obj.image?.uri != null) {
                Glide.with(context).load(obj.image?.uri).into(binding.ivImage)
                // Returning true consumes the long press, so it is not also handled as a tap.
                binding.ivImage.setOnLongClickListener {
                    mOnTypeClickListener?.invoke(obj, position, CLICK_LONG, binding)
                    true
                }
            } else {
                binding.ivImage.setImageResource(R.mipmap.ic_picture)
                // Cleared here because a recycled view would otherwise keep the listener of an
                // earlier row that had an image.
                binding.ivImage.setOnLongClickListener(null)
            }
            // The tap is wired for placeholders too, so an empty slot still reports CLICK_PICTURE.
            binding.ivImage.clickWithLimit {
                mOnTypeClickListener?.invoke(obj, position, CLICK_PICTURE, binding)
            }
        }
    }
}
