package com.brilavo.bisyinxun.imagePicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.brilavo.bisyinxun.imagePicker.entity.Album
import com.bumptech.glide.Glide
import com.drarivel.quotation.dictionary.databinding.SpinnerDropdownItemAlbumBinding
import com.drarivel.quotation.dictionary.databinding.SpinnerItemAlbumBinding

/**
 * Spinner adapter of the albums. The list is the caller's own and is read on every call, so after
 * changing it the caller calls notifyDataSetChanged. The closed spinner shows the album name with
 * an arrow; the open list also shows each album's cover and image count.
 */
class AlbumAdapter(
    context: Context,
    private val albums: List<Album>
) : BaseAdapter() {

    private val inflater = LayoutInflater.from(context)

    override fun getCount(): Int = albums.size

    override fun getItem(position: Int): Album = albums[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = convertView?.let { SpinnerItemAlbumBinding.bind(it) }
            ?: SpinnerItemAlbumBinding.inflate(inflater, parent, false)
        binding.tvAlbumName.text = albums[position].name
        return binding.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = convertView?.let { SpinnerDropdownItemAlbumBinding.bind(it) }
            ?: SpinnerDropdownItemAlbumBinding.inflate(inflater, parent, false)
        val album = albums[position]
        binding.tvAlbumName.text = album.name
        binding.tvAlbumCount.text = album.count.toString()
        Glide.with(parent.context)
            .load(album.coverUri)
            .centerCrop()
            .into(binding.ivAlbumCover)
        return binding.root
    }
}
