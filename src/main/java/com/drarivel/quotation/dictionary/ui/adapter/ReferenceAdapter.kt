/*
 * Lists reference entries, showing each title and a source line made of the origin text and a
 * reformatted publish time. BaseQuickAdapter calls onCreateViewHolder, whose ViewHolder inflates
 * its own binding by default. It then calls onBindViewHolder, which passes the time through
 * formatDate.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.databinding.ItemReferenceBinding
import com.drarivel.quotation.dictionary.entity.ReferenceInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class ReferenceAdapter : BaseQuickAdapter<ReferenceInfo, ReferenceAdapter.ViewHolder>() {

    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemReferenceBinding = ItemReferenceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: ReferenceInfo?) {
        // A null item is skipped, so a recycled row keeps whatever it last showed.
        item?.let {
            holder.binding.tvTitle.text = item.title
            holder.binding.tvSource.text = "${item.fromInfo} ${formatDate(item.pubtime)}"
        }
    }

    fun formatDate(dateStr: String): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val format1 = SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5", Locale.getDefault())
        // Input that does not match the pattern is returned unchanged rather than throwing, so the
        // source line still shows the raw time.
        val date = try { format.parse(dateStr) } catch (e: ParseException) { null } ?: return dateStr
        return format1.format(date)
    }

}
