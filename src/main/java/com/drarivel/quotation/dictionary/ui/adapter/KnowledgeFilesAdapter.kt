/*
 * Lists knowledge-base files and folders below a summary header row. submitList counts the files
 * and sums their known sizes before it hands the list to the base adapter, and the header reads
 * those totals when bound. Position 0 is always the header, so item rows are shifted by one when
 * their item is looked up. Content rows show a name, a time, a size or a parsing notice, and an
 * icon, and they forward clicks and long presses to the two listeners.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemKnowledgeFilesBinding
import com.drarivel.quotation.dictionary.databinding.ItemKnowledgeFilesHeadBinding
import com.drarivel.quotation.dictionary.entity.KnowLedgeFileItem
import com.drarivel.quotation.dictionary.listener.ItemClickListener
import com.drarivel.quotation.dictionary.listener.ItemLongClickListener
import com.drarivel.quotation.dictionary.utils.formatFileSize
import com.drarivel.quotation.dictionary.utils.getFileCoverByName
import com.drarivel.quotation.dictionary.utils.setDbClickListener

class KnowledgeFilesAdapter(
    private val itemClickListener: ItemClickListener<KnowLedgeFileItem>,
    private val itemLongClickListener: ItemLongClickListener<KnowLedgeFileItem>,
) : BaseQuickAdapter<KnowLedgeFileItem, QuickViewHolder>() {

    companion object {
        /**
         * These are the view types returned by getItemViewType, and only position 0 uses HEADER.
         */
        private const val HEADER = 0
        private const val CONTENT = 1
    }

    /**
     * Written only in submitList and read by the header.
     */
    private var filesCount = 0
    private var sizeTotal = 0L

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return if (viewType == HEADER) {
            val binding =
                ItemKnowledgeFilesHeadBinding.inflate(LayoutInflater.from(context), parent, false)
            HeadViewHolder(binding)
        } else {
            val binding =
                ItemKnowledgeFilesBinding.inflate(LayoutInflater.from(context), parent, false)
            ContentViewHolder(binding)
        }
    }

    // One extra row for the header
    override fun getItemCount(items: List<KnowLedgeFileItem>): Int {
        // An empty list still yields one row, the header.
        return items.size + 1
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: KnowLedgeFileItem?) {
        if (holder is HeadViewHolder) {
            holder.bind(this)
        } else if (holder is ContentViewHolder) {
            // Row 1 maps to item 0, and the !! throws if getItem returns null for that index.
            holder.bind(context, getItem(position - 1)!!)
        }
    }

    override fun submitList(list: List<KnowLedgeFileItem>?, commitCallback: Runnable?) {
        if (list != null) {
            // Null sizes add nothing, so for sizes 100, null and 200 the total is 300 and
            // filesCount is 3. A null list leaves both totals as they were.
            filesCount = list.size
            sizeTotal = 0
            list.forEach {
                val size = it.size
                if (size != null) {
                    sizeTotal += size
                }
            }
        }
        // The totals are set before the base adapter takes the list, so the header reads current
        // values when it is bound.
        super.submitList(list, commitCallback)
    }

    override fun getItemViewType(position: Int, list: List<KnowLedgeFileItem>): Int {
        return if (position == 0) HEADER else CONTENT
    }


    inner class HeadViewHolder(private val binding: ItemKnowledgeFilesHeadBinding) :
        QuickViewHolder(binding.root) {
        fun bind(adapter: KnowledgeFilesAdapter) {
            // INVISIBLE, unlike GONE, keeps the header's space in the layout when there are no
            // items.
            if (adapter.items.isEmpty()) {
                binding.tvHead.visibility = View.INVISIBLE
                return
            }
            binding.tvHead.visibility = View.VISIBLE
            // Shows the file count, the str_files_count text and sizeTotal as formatted by
            // formatFileSize.
            binding.tvHead.text =
                "$filesCount ${context.getString(R.string.str_files_count)} ${formatFileSize(sizeTotal)}"
        }
    }

    inner class ContentViewHolder(private val binding: ItemKnowledgeFilesBinding) :
        QuickViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(context: Context, item: KnowLedgeFileItem) {
            binding.tvTitle.text = item.name
            binding.tvTime.text = item.getTime()
            val size = item.size
            if (size != null) {
                binding.tvSize.text = (formatFileSize(size))
            } else {
                binding.tvSize.text = ""
            }
            // Rows are recycled, so the parsing and size views are reset to their defaults before
            // the folder and status checks. Without this reset, a row reused from a parsing item
            // would keep the parsing notice.
            binding.llParsing.visibility = View.GONE
            binding.flSize.visibility = View.VISIBLE
            if (item.isFolder()) {
                binding.tvSize.visibility = View.GONE
            } else {
                binding.tvSize.visibility = View.VISIBLE
                // Only fileStatus 1 swaps the size frame for the parsing label, and any other
                // value keeps the defaults.
                when (item.fileStatus) {
                    1 -> {
                        binding.llParsing.visibility = View.VISIBLE
                        binding.flSize.visibility = View.GONE
                        binding.tvFileStatus.text =
                            ContextCompat.getString(context, R.string.knowledge_base_link_parsing)

                    }
                }

            }

            if (item.isFolder()) {
                Glide.with(context).load(R.mipmap.ic_files_dictionary).into(binding.iv)
            } else {
                // A file with a null name loads no cover.
                item.name?.let { name ->
                    Glide.with(context).load(name.getFileCoverByName()).into(binding.iv)
                }
            }

            binding.root.setDbClickListener {
                // The listener always gets 0 as the position, not the row index.
                itemClickListener.onItemClick(0, item)
            }
            binding.root.setOnLongClickListener {

                itemLongClickListener.onItemLongClick(0, binding.viewShowHelper, item)
                // Returning true consumes the long press.
                return@setOnLongClickListener true
            }
        }
    }
}
