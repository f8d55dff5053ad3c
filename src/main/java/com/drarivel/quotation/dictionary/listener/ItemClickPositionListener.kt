package com.drarivel.quotation.dictionary.listener

/**
 * Variant for when only the clicked index is needed.
 */
interface ItemClickPositionListener {
    /**
     * 当item被点击时的回调方法。
     * @param position 被点击的item的位置。
     */
    fun onItemClick(position: Int)
}
