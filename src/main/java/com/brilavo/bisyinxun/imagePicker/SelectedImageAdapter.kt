package com.brilavo.bisyinxun.imagePicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.bumptech.glide.Glide
import com.drarivel.quotation.dictionary.databinding.ItemSelectedImageBinding

/**
 * The strip of selected images under the grid. It shows the caller's list as it is and never
 * changes it: the close icon hands the image to onItemRemoved, and a tap hands copies of the
 * selection and the tapped position to onItemClick, for a preview of the selection alone.
 */
class SelectedImageAdapter(
    private val selectedImages: MutableList<Image>,
    private val onItemRemoved: (image: Image) -> Unit,
    private val onItemClick: (images: ArrayList<Image>, position: Int, selectedImages: ArrayList<Image>) -> Unit
) : RecyclerView.Adapter<SelectedImageAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemSelectedImageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemSelectedImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = selectedImages[position]
        Glide.with(holder.itemView.context)
            .load(image.uri)
            .centerCrop()
            .into(holder.binding.ivImage)
        holder.binding.ivClose.setOnClickListener { onItemRemoved(image) }
        holder.binding.ivImage.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                onItemClick(ArrayList(selectedImages), index, ArrayList(selectedImages))
            }
        }
    }

    override fun getItemCount(): Int = selectedImages.size
}
