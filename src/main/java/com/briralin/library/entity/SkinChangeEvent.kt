package com.briralin.library.entity

/**
 * 换肤事件，model 为新的皮肤模式（SkinManager.DEFAULT / DEEP / RED）
 */
data class SkinChangeEvent(val model: String)
