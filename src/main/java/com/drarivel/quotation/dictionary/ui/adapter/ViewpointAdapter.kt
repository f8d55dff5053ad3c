/*
 * Binds a list of strings into item_viewpoint rows. Each row gets its text, then a style picked by
 * the inType given at construction. inType 0 gives white text with the transparent point icon, and
 * 1 gives the txt_normal colour with the black point icon. Both colour and icon are requested from
 * SkinManager with the resource id and its name. Each holder inflates its own binding, so
 * onCreateViewHolder only passes the parent.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemViewpointBinding

class ViewpointAdapter(private val inType: Int = 0) :
    BaseQuickAdapter<String, ViewpointAdapter.ViewHolder>() {
    private val chineseNumbers = listOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewpointAdapter.ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        item: String?
    ) {
        holder.binding.textViewpoint.text = item
        // Any inType other than 0 or 1 sets only the text, so the colour and icon stay as the
        // layout or a previous bind left them.
        when (inType) {
            0 -> {
                holder.binding.textViewpoint.setTextColor(
                    SkinManager.getAdaptColor(
                        R.color.white,
                        "white"
                    )
                )
                holder.binding.imgPoint.setImageDrawable(
                    SkinManager.getAdaptMipmap(
                        R.mipmap.icon_point_transparent,
                        "icon_point_transparent"
                    )
                )
            }
            1 -> {
                holder.binding.textViewpoint.setTextColor(
                    SkinManager.getAdaptColor(
                        R.color.txt_normal,
                        "txt_normal"
                    )
                )
                holder.binding.imgPoint.setImageDrawable(
                    SkinManager.getAdaptMipmap(
                        R.mipmap.icon_point_black,
                        "icon_point_black"
                    )
                )
            }
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view to the parent
     * itself.
     */
    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemViewpointBinding =
            ItemViewpointBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
