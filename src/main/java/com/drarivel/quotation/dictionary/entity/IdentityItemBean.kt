package com.drarivel.quotation.dictionary.entity

//我的身份数据实体类
data class IdentityItemBean(
    var logo: String,
    val groupId: String,
    val groupName: String
)
