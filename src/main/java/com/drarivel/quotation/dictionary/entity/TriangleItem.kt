package com.drarivel.quotation.dictionary.entity

/**
 * 三角区域选择模型
 */
class TriangleItem(val text: String, var isSelected : Boolean = false)
