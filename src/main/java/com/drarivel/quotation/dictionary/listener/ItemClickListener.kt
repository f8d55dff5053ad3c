/*
 * A generic callback that reports a clicked item's position together with its data.
 */
package com.drarivel.quotation.dictionary.listener

/**
 * 定义item点击事件接口
 */
interface ItemClickListener<T> {
    fun onItemClick(position: Int, data: T)
}
