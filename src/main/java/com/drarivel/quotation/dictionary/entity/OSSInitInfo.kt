package com.drarivel.quotation.dictionary.entity

/**
 * OSS 客户端初始化信息
 */
data class OSSInitInfo(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val expiration: String,
    val endpoint: String,
    val bucket: String,
    val region: String,
    val uploadPath: String,
    val uploadUrl: String,
    val itemId: String,
    val contentType: String,
    var fileUri : String,
    var fileName : String,
)
