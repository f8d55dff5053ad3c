/*
 * Feeds full-size image previews into a RecyclerView-backed pager, one PhotoView per item, and
 * Glide loads each image's uri into it. The list is fixed when the adapter is constructed. No
 * method replaces it, so the item count and positions stay as given.
 */
package com.drarivel.quotation.dictionary.filesPicker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.github.chrisbanes.photoview.PhotoView
import com.drarivel.quotation.dictionary.R

class PreviewPagerAdapter(private val images: ArrayList<Image>) :
    RecyclerView.Adapter<PreviewPagerAdapter.PreviewViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_preview_image, parent, false)
        return PreviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        val image = images[position]
        // The image is loaded without the centerCrop used for the grid thumbnails.
        Glide.with(holder.itemView.context)
            .load(image.uri)
            .into(holder.photoView)
    }

    override fun getItemCount(): Int = images.size

    class PreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoView: PhotoView = itemView.findViewById(R.id.iv_zoomable)
    }
}
