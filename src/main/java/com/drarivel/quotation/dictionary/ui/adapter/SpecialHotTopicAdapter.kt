/*
 * A BaseQuickAdapter of hot-topic cards in which at most one card is highlighted. selectedPosition
 * holds the highlighted index and can change in two ways: the host calls setSelectedPosition, or
 * the user taps a card. A tap records the new index, redraws every card and then passes the tapped
 * topic and its index to the registered listener. onBindViewHolder compares each position with
 * selectedPosition. The matching card gets fixed white and blue colours, and the others get
 * colours resolved through SkinManager, so both states stay readable under the current skin.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.data.HotTopicBean
import com.drarivel.quotation.dictionary.databinding.ItemSpecialHotTopicBinding

/**
 * @ClassName   SpecialHotTopicAdapter
 * @Description 专题活动热门话题
 */
class SpecialHotTopicAdapter :
    BaseQuickAdapter<HotTopicBean, SpecialHotTopicAdapter.ViewHolder>() {

    /**
     * Optional, so a tap updates the highlight even when no listener is registered.
     */
    private var onItemClickListener: ((topic: HotTopicBean, position: Int) -> Unit)? = null

    //当前选中的item
    private var selectedPosition = RecyclerView.NO_POSITION


    //设置item的点击事件
    fun setOnItemClickListener(listener: (topic: HotTopicBean, position: Int) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * The adapter does not know which card was highlighted before, so it redraws all of them.
     * Passing RecyclerView.NO_POSITION leaves no card highlighted.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged() // 数据集发生变化后，需要更新 Adapter 中的数据
    }

    /**
     * The click listener is attached once, when the holder is created, and reads the holder's
     * position only at tap time, so it stays correct after the view is recycled.
     */
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val holder = ViewHolder(parent)
        holder.itemView.setOnClickListener {
            val adapterPosition = holder.adapterPosition
            // Taps on a holder that has no adapter position, for example during removal, are
            // ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // getItem returns the HotTopicBean at that index, or null, in which case the tap
                // does nothing.
                val position = getItem(adapterPosition)
                if (position != null) {
                    selectedPosition = adapterPosition
                    // The highlight is updated before the listener runs, so the tapped card is
                    // already marked when the callback fires.
                    notifyDataSetChanged() //来通知 Adapter 更新 RecyclerView 中的数据
                    this.onItemClickListener?.invoke(position, adapterPosition)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: HotTopicBean?) {
        // A null item leaves the holder's views unchanged.
        item?.let {
            val drawableIcon = SkinManager.getAdaptMipmap(item.res, item.iconName)
            // The three colours are resolved through SkinManager from a resource id and a resource
            // name, and they are used only for cards that are not highlighted.
            val color_item_stroke = SkinManager.getAdaptColor(
                R.color.tab_hot_topic,   "tab_hot_topic"
            )
            val color_item_title_blue = SkinManager.getAdaptColor(
                R.color.txt_normal,  "txt_normal"
            )
            val color_item_txt = SkinManager.getAdaptColor(
                R.color.navigate_bar_icon_color,
                "navigate_bar_icon_color"
            )

            holder.binding.ivTopicIcon.setImageDrawable(drawableIcon)
            holder.binding.tvTopicTitle.text = item.msg
            // For example, with selectedPosition 2, only the card bound at position 2 gets the
            // white tint, the blue_500 background and the white title.
            if (position == selectedPosition) {
                holder.binding.ivTopicIcon.imageTintList=
                    ColorStateList.valueOf(context.getColor(R.color.txt_white))
                holder.binding.root.setCardBackgroundColor(
                    holder.itemView.context.resources.getColor(
                        R.color.blue_500, null
                    )
                )
                holder.binding.tvTopicTitle.setTextColor(
                    holder.itemView.context.resources.getColor(
                        R.color.white,
                        null
                    )
                )
            } else {
                holder.binding.ivTopicIcon.imageTintList=ColorStateList.valueOf(color_item_txt)
                holder.binding.root.setCardBackgroundColor(color_item_stroke)
                holder.binding.tvTopicTitle.setTextColor(color_item_title_blue)
            }
        }
    }


    /**
     * The binding is inflated against the parent without being attached, and the item view is the
     * binding's root, which is a card view because it accepts setCardBackgroundColor.
     */
    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemSpecialHotTopicBinding = ItemSpecialHotTopicBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) :
        RecyclerView.ViewHolder(binding.root)

}
