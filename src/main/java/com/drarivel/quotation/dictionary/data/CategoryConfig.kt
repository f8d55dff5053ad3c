package com.drarivel.quotation.dictionary.data

import android.graphics.Color

/**
 * 分类颜色映射配置
 * 根据分类名称提供对应的显示颜色
 */
object CategoryConfig {

    /**
     * 分类配置数据类
     */
    data class Category(
        val name: String,
        val color: Int  // ARGB格式
    )

    /**
     * 所有分类列表
     */
    val ALL_CATEGORIES = listOf(
        Category("综合", Color.parseColor("#666666")),
        Category("时政", Color.parseColor("#EF2F2F")),
        Category("国际", Color.parseColor("#1263FE")),
        Category("金融", Color.parseColor("#FFC832")),
        Category("金融财经", Color.parseColor("#FFC832")),
        Category("社会", Color.parseColor("#31B9FD")),
        Category("体育", Color.parseColor("#FF772F")),
        Category("军事", Color.parseColor("#04A238")),
        Category("文化", Color.parseColor("#7A3BF1")),
        Category("科技", Color.parseColor("#009398")),
        Category("健康", Color.parseColor("#FF8181")),
        Category("教育", Color.parseColor("#E5AB5A")),
        Category("旅游", Color.parseColor("#7ACF54")),
        Category("汽车", Color.parseColor("#7484C1"))
    )

    /**
     * 预定义的分类颜色映射表
     * key: 分类名称, value: ARGB颜色值
     */
    val COLOR_MAP: Map<String, Int> = ALL_CATEGORIES.associate { it.name to it.color }

    /**
     * 根据分类名称获取对应的显示颜色
     *
     * @param categoryName 分类名称
     * @return ARGB颜色值，如果分类不存在则返回默认灰色
     */
    fun getColor(categoryName: String): Int =
        COLOR_MAP[categoryName] ?: Color.GRAY
}
