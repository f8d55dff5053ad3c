package com.drarivel.quotation.dictionary.xunfei.utils

/**
 * 计算音频音量（便捷函数）
 */
fun calculateVolume(buffer: ByteArray, length: Int): Float = AudioUtils.calculateVolume(buffer, length)
