/*
 * Shows a row of date cells in a RecyclerView, where each DateItem is either a day cell or a
 * trailing "more" cell. Binding picks the text, icon visibility, colours and background from the
 * item's isMore, isGenerated and isSelected flags, and fetches colours and backgrounds through
 * SkinManager on every bind. A tap first forwards the item to onDateClickListener. For day cells
 * only, it then marks the item selected, redraws that row and reports the position to
 * onPositionSelected. clearSelection and findPositionByReportDateTime scan the current items so a
 * caller can reset the highlight or find a cell.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.briralin.library.utils.SkinManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemDateBinding
import com.drarivel.quotation.dictionary.entity.DateItem

/**
 * onDateClickListener receives every tapped item, including the more cell, while
 * onPositionSelected only receives positions of day cells.
 */
class DateAdapter(
    private val onDateClickListener: (DateItem) -> Unit,
    private val onPositionSelected: (Int) -> Unit
) : BaseQuickAdapter<DateItem, DateAdapter.ViewHolder>() {

    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemDateBinding = ItemDateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Only day cells are unselected, so a more cell whose isSelected is true keeps it. Each
     * changed row is redrawn on its own, and unchanged rows are not rebound.
     */
    fun clearSelection() {
        for (i in 0 until itemCount) {
            getItemOrNull(i)?.let {
                if (it.isSelected && !it.isMore) {
                    it.isSelected = false
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * A linear scan that returns the first match, so with duplicate reportDateTime values the
     * lowest index wins. It returns -1 when nothing matches, which includes an empty list.
     */
    fun findPositionByReportDateTime(reportDateTime: String): Int {
        for (i in 0 until itemCount) {
            getItemOrNull(i)?.let {
                if (it.reportDateTime == reportDateTime) {
                    return i
                }
            }
        }
        return -1
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: DateItem?) {
        val blueTxtSet: Int = SkinManager.getAdaptColor(R.color.txt_blue_normal, "txt_ai_color")
        val grayTxtSet: Int = SkinManager.getAdaptColor(R.color.txt_gray_66, "txt_day_color")
        val normalBgSet: Drawable? =
            SkinManager.getAdaptDrawable(R.drawable.bg_date_normal, "bg_date_normal")
        val selectedBgSet: Drawable? =
            SkinManager.getAdaptDrawable(R.drawable.bg_date_selected, "bg_date_selected")

        // The more cell hides the day number and shows the icon instead, with a fixed label in the
        // accent colour.
        if (item != null && item.isMore) {
            holder.binding.tvDay.visibility = View.GONE
            holder.binding.imgShowMore.visibility = View.VISIBLE
            holder.binding.tvWeekday.text = "更多"
            holder.binding.tvWeekday.setTextColor(blueTxtSet)
        } else {
            holder.binding.tvDay.visibility = View.VISIBLE
            holder.binding.imgShowMore.visibility = View.GONE
            // A day of -1 is a marker value and is shown as a fixed one-character label instead of
            // a number.
            holder.binding.tvDay.text = if (item?.day == -1) "今" else item?.day.toString()
            holder.binding.tvWeekday.text = item?.weekday
            // Generated items use the accent colour on both texts, and all others use the gray
            // one.
            if (item != null && item.isGenerated) {
                holder.binding.tvDay.setTextColor(blueTxtSet)
                holder.binding.tvWeekday.setTextColor(blueTxtSet)
            } else {
                holder.binding.tvDay.setTextColor(grayTxtSet)
                holder.binding.tvWeekday.setTextColor(grayTxtSet)
            }
        }
        // The background is set in both branches so a recycled view never keeps the highlight of a
        // previous item.
        if (item != null && item.isSelected) {
            holder.binding.root.background = selectedBgSet
        } else {
            holder.binding.root.background = normalBgSet
        }
        holder.binding.root.setOnClickListener { view ->
            item?.let {
                onDateClickListener(it)
                // The more cell only triggers the click callback and is never marked selected.
                // Selecting here does not unselect other cells, so a caller that wants a single
                // highlight calls clearSelection first.
                if (!it.isMore) {
                    item.isSelected = true
                    notifyItemChanged(position)
                    onPositionSelected(position)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
