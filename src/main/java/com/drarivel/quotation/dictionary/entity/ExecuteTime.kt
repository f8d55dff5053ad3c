/*
 * Timing breakdown in milliseconds for one image run: total time, local processing time and OCR
 * request time.
 */
package com.drarivel.quotation.dictionary.entity

data class ExecuteTime(
    val totalElapsedMs: Long,         // 总耗时(ms)
    val localProcessElapsedMs: Long,  // 图片传入到处理图片完成(ms)
    val ocrRequestElapsedMs: Long,    // 处理图片完成到返回ocr结果(ms)
)
