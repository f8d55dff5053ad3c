/*
 * Displays PDF pages that are already rendered as bitmaps in a RecyclerView, with one row per page
 * showing a caption and the image. Callers replace the whole list through setPages or empty it
 * with clear. Both methods redraw every row, and onBindViewHolder reads the internal list by
 * position.
 */
package com.drarivel.quotation.dictionary.filesPicker

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarivel.quotation.dictionary.R

class PdfPageAdapter : RecyclerView.Adapter<PdfPageAdapter.PdfPageViewHolder>() {

    /**
     * Adapter-owned list. setPages copies the given elements into it, so later changes to the
     * caller's list are not shown.
     */
    private val pages = mutableListOf<PdfPage>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfPageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pdf_page, parent, false)
        return PdfPageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PdfPageViewHolder, position: Int) {
        val page = pages[position]
        // pageNumber is zero-based, so page 0 is labelled 第 1 页.
        holder.tvPageNumber.text = "第 ${page.pageNumber + 1} 页"
        holder.ivPage.setImageBitmap(page.bitmap)
    }

    override fun getItemCount(): Int = pages.size

    fun setPages(newPages: List<PdfPage>) {
        pages.clear()
        pages.addAll(newPages)
        notifyDataSetChanged()
    }

    fun clear() {
        pages.clear()
        notifyDataSetChanged()
    }

    data class PdfPage(
        val pageNumber: Int,
        val bitmap: Bitmap
    )

    inner class PdfPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPageNumber: TextView = itemView.findViewById(R.id.tv_page_number)
        val ivPage: ImageView = itemView.findViewById(R.id.iv_page)
    }
}
