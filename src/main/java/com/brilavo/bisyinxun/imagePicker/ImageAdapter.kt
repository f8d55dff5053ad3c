package com.brilavo.bisyinxun.imagePicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.bumptech.glide.Glide
import com.drarivel.quotation.dictionary.databinding.ItemImageBinding

/**
 * The picker grid. selectedImages is the caller's list and is changed in place when a check box is
 * tapped, in the order the images were picked; there is no limit on how many. onItemClick gets
 * copies of the grid, the tapped position and copies of the selection, for the preview page.
 */
class ImageAdapter(
    val images: MutableList<Image>,
    private val selectedImages: MutableList<Image>,
    private val onSelectionChanged: () -> Unit,
    private val onItemClick: (images: ArrayList<Image>, position: Int, selectedImages: ArrayList<Image>) -> Unit
) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = images[position]
        Glide.with(holder.itemView.context)
            .load(image.uri)
            .centerCrop()
            .into(holder.binding.ivImage)

        holder.binding.cbSelect.isChecked = image.isSelected
        holder.binding.ivImage.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                onItemClick(ArrayList(images), index, ArrayList(selectedImages))
            }
        }
        holder.binding.cbSelect.setOnClickListener {
            image.isSelected = holder.binding.cbSelect.isChecked
            if (image.isSelected) {
                if (!selectedImages.contains(image)) selectedImages.add(image)
            } else {
                selectedImages.remove(image)
            }
            onSelectionChanged()
        }
    }

    override fun getItemCount(): Int = images.size

    /**
     * Replaces the grid's images; the selection list is left to the caller.
     */
    fun updateImages(newImages: List<Image>) {
        images.clear()
        images.addAll(newImages)
        notifyDataSetChanged()
    }
}
