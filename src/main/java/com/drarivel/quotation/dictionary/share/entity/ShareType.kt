/*
 * The five share actions a displayed option can trigger.
 */
package com.drarivel.quotation.dictionary.share.entity

/**
 * @Description: 分享类型
 */
enum class ShareType {
    WECHAT, WECHAT_CIRCLE, COPY, IMAGE, SAVE_IMAGE
}
