/*
 * Displays picked Image items as thumbnails. Each bound row hands the item's uri to Glide, which
 * loads it asynchronously, center-crops it to the view's bounds and sets it on ivThumbnail.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.drarivel.quotation.dictionary.databinding.ItemThumbnailBinding

class ThumbnailImageAdapter : BaseQuickAdapter<Image, ThumbnailImageAdapter.ViewHolder>() {

    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemThumbnailBinding = ItemThumbnailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context,
        parent: android.view.ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * Glide.with takes the item view's context, so the request follows that context's lifecycle.
     * The holder's own binding is used, so no re-bind is needed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: Image?) {
        // 使用Glide加载缩略图
        Glide.with(holder.itemView.context)
            .load(item?.uri)
            .centerCrop()
            .into(holder.binding.ivThumbnail)

    }
}
