package com.drarivel.quotation.dictionary.entity

/**
 * One category of review findings: its label and how many findings it holds. customSelect marks
 * the category tab that is shown; it is kept out of the constructor so that equals and hashCode
 * ignore it, because the bean is a map key while the tab adapter flips the flag.
 */
data class ReviewBean(val name: String, val num: Int) {
    var customSelect: Boolean = false

    constructor(label: String, number: Int, selected: Boolean) : this(label, number) {
        customSelect = selected
    }
}

private val LEVEL_TO_LABEL_MAP = mapOf(
    1 to "字词搭配",
    2 to "内容待核查",
    3 to "通用敏感词",
    4 to "名词一致性",
    5 to "领导人排序",
    6 to "敏感人物重名",
    7 to "价值观倾向",
    8 to "涉军敏感词",
    13 to "军队人员信息"
)

/**
 * 将 List<AiCheckUnit> 转换为 Map<ReviewBean, List<AiCheckUnit>>
 * 自动将 Int 类型的 errLevel 映射为对应的 label 描述
 */
fun convertAiCheckUnitsToMap(checkUnits: List<AiCheckUnit>): Map<ReviewBean, List<AiCheckUnit>> {
    // Unmapped levels such as 9 to 12 share one unknown group; groups keep first-appearance order.
    val grouped = checkUnits.groupBy { LEVEL_TO_LABEL_MAP[it.errLevel] ?: "未知错误类型" }

    // 转换为 Map<ReviewBean, List<AiCheckUnit>>
    val mutableMap = mutableMapOf<ReviewBean, List<AiCheckUnit>>()
    // Only the first group is selected; empty input returns an empty map.
    var isFirst = true

    for ((label, units) in grouped) {
        val reviewBean = ReviewBean(
            label = label,
            number = units.size,
            selected = isFirst // 第一个选中
        )
        mutableMap[reviewBean] = units
        isFirst = false
    }
    return mutableMap
}
