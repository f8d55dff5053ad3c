package com.drarivel.quotation.dictionary.entity

//我的偏好标签和覆盖研究方向实体类
data class InterestItemBean(
    val name: String,
    val icon: Int,
    var mIsSelected: Boolean = false
)
