/*
 * Renders today's recommended cards with a title, a shortened timestamp and an article count, and
 * opens an AISpeedReadBottomSheetDialog for a card when its row is tapped. formatTime reshapes the
 * stored time string for display and falls back to the raw string when it cannot parse it. The
 * divider under a row is hidden only at the last position in items.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.databinding.ItemTodayRecommendBinding
import com.drarivel.quotation.dictionary.entity.RecommendCardBean
import com.drarivel.quotation.dictionary.ui.dialog.AISpeedReadBottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Locale

class TodayRecommendAdapter : BaseQuickAdapter<RecommendCardBean, TodayRecommendAdapter.ViewHolder>() {

    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemTodayRecommendBinding = ItemTodayRecommendBinding.inflate(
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

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: RecommendCardBean?) {
        val binding = ItemTodayRecommendBinding.bind(holder.itemView)

        // 设置卡片数据
        binding.textTitle.text = item?.title
        // A null item or missing time is passed as an empty string, which fails to parse and is
        // shown as is.
        binding.textTime.text = formatTime(item?.createTime ?: "")
        binding.textReferCount.text = "聚合${item?.referCount}篇文章"

        // 最后一个不显示分割线
        if (position == items.size - 1) {
            binding.btLine.visibility = View.GONE
        } else {
            binding.btLine.visibility = View.VISIBLE
        }

        // 设置点击事件 - 显示AISpeedReadBottomSheetDialog
        holder.binding.root.setOnClickListener { view ->
            item?.let { recommendCard ->
                // 创建并显示对话框
                val dialog = AISpeedReadBottomSheetDialog.newInstance(recommendCard)
                // The dialog is built from the bound card and shown through the hosting activity's
                // support fragment manager under a fixed tag.
                dialog.show((holder.itemView.context as FragmentActivity).supportFragmentManager, "AISpeedReadBottomSheetDialog")
            }
            // Tracking runs on every tap, even when item is null and no dialog opens.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 格式化时间显示
     */
    private fun formatTime(timeString: String): String {
        // Parses with yyyy-MM-dd HH:mm:ss and re-formats as MM-dd HH:mm, so the year and seconds
        // are dropped. New formatters are built on each call, using the default locale.
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
            val date = inputFormat.parse(timeString)
            // A null parse result falls back to the input string.
            date?.let { outputFormat.format(it) } ?: timeString
        } catch (e: Exception) {
            // Any parse failure, such as a string of a different shape, returns the input
            // unchanged.
            timeString
        }
    }
}
