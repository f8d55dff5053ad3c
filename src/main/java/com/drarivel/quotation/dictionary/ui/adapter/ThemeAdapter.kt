/*
 * Shows theme items as toggleable chips and keeps the selection in the ThemeItem objects
 * themselves. Each bound row sets the name and styles it from the item's isSelected flag. It also
 * gets a click listener that flips that flag on the item and restyles the row. getSelectedThemes
 * later reads the same flags across all items, so the adapter holds no selection state of its own.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.briralin.library.utils.SkinManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemThemeBinding
import com.drarivel.quotation.dictionary.entity.ThemeItem

class ThemeAdapter : BaseQuickAdapter<ThemeItem, ThemeAdapter.ViewHolder>() {

    /**
     * The holder inflates its own ItemThemeBinding from the parent's context when no binding is
     * passed, without attaching it to the parent.
     */
    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemThemeBinding = ItemThemeBinding.inflate(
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

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: ThemeItem?) {
        val binding = ItemThemeBinding.bind(holder.itemView)

        // A null item leaves the row's previous text, style and click listener in place.
        item?.let {
            binding.tvThemeName.text = it.name

            // 更新UI显示
            updateUI(binding, it.isSelected)

            // 设置点击事件
            binding.root.setOnClickListener { view ->
                it.isSelected = !it.isSelected
                updateUI(binding, it.isSelected)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    /**
     * Selected rows get the bg_theme_selected drawable with txt_blue_normal text. Unselected rows
     * get bg_theme_unselected with txt_normal text. All four are resolved through SkinManager on
     * every call.
     */
    private fun updateUI(binding: ItemThemeBinding, isSelected: Boolean) {
        val normalColor = SkinManager.getAdaptColor(R.color.txt_blue_normal, "txt_blue_normal")
        val selectedColor = SkinManager.getAdaptColor(R.color.txt_normal, "txt_normal")
        val unSelectedColor =
            SkinManager.getAdaptDrawable(R.drawable.bg_theme_selected, "bg_theme_selected")
        val selectedBackground =
            SkinManager.getAdaptDrawable(R.drawable.bg_theme_unselected, "bg_theme_unselected")

        if (isSelected) {
            binding.tvThemeName.background = unSelectedColor
            binding.tvThemeName.setTextColor(normalColor)
        } else {
            binding.tvThemeName.background = selectedBackground
            binding.tvThemeName.setTextColor(selectedColor)
        }
    }

    // 获取所有选中的主题
    fun getSelectedThemes(): List<ThemeItem> {
        val selectedThemes = mutableListOf<ThemeItem>()
        // Walks positions 0 until getItemCount() and keeps, in order, the items whose flag is
        // true. An empty adapter gives an empty list.
        for (i in 0 until getItemCount()) {
            val item = getItemOrNull(i)
            if (item?.isSelected == true) {
                selectedThemes.add(item)
            }
        }
        return selectedThemes
    }
}
