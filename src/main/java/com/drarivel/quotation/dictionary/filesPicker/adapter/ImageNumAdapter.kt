/*
 * Shows a grid of Glide-loaded thumbnails, each with a checkbox, and keeps the caller's
 * selectedImages list at no more than imageNumLimit entries. Checking or unchecking a box updates
 * both the image's isSelected flag and selectedImages, then calls onselectClick. Tapping a picture
 * passes its position to onImageClick, together with copies of the full and selected lists.
 * updateImages refills the same images list object the caller supplied.
 */
package com.drarivel.quotation.dictionary.filesPicker.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.drarivel.quotation.dictionary.R

class ImageNumAdapter(
    val images: MutableList<Image>,
    private val selectedImages: MutableList<Image>,
    private val imageNumLimit: Int,
    private val onselectClick: () -> Unit,
    private val onImageClick: (images: ArrayList<Image>, position: Int, selectedImages: ArrayList<Image>) -> Unit
) : RecyclerView.Adapter<ImageNumAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = images[position]

        Glide.with(holder.itemView.context)
            .load(image.uri)
            .centerCrop()
            .into(holder.iv_image)

        // The checkbox state is taken from the image's own flag, so recycled rows show each
        // image's current selection.
        holder.cb_select.isChecked = image.isSelected
        holder.iv_image.setOnClickListener {
            // The lists are copied, so changes made to the passed lists do not reach the adapter's
            // lists.
            onImageClick(
                ArrayList(images),
                position,
                ArrayList(selectedImages)
            )
        }

        holder.cb_select.setOnClickListener{
            if (it is CheckBox) {
                image.isSelected = it.isChecked
                if (it.isChecked) {
                    if (!selectedImages.contains(image)) {
                        // At the limit: drop the oldest selection to make room
                        if (selectedImages.size >= imageNumLimit) {
                            // The loop variable shadows the tapped image. This loop clears the
                            // flag on the entry whose id matches the oldest selection and redraws
                            // only that row. For example, with a limit of 3 and A, B, C selected,
                            // checking D unchecks A and leaves B, C, D.
                            for(image in images){
                                if(image.id == selectedImages[0].id){
                                    image.isSelected = false
                                    notifyItemChanged(images.indexOf(image))
                                }
                            }
                            selectedImages.removeAt(0)
                        }
                        selectedImages.add(image)
                    }
                } else {
                    selectedImages.remove(image)
                }
                onselectClick.invoke()
            }
        }
    }


    override fun getItemCount(): Int = images.size

    fun updateImages(newImages: List<Image>) {
        images.clear()
        images.addAll(newImages)
        notifyDataSetChanged()
    }


    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_image: ImageView = itemView.findViewById(R.id.iv_image)
        val cb_select: CheckBox = itemView.findViewById(R.id.cb_select)
    }
}
