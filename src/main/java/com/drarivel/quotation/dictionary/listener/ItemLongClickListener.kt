/*
 * A long-click callback that passes the item position, the view pressed (which may be null) and
 * the item's data.
 */
package com.drarivel.quotation.dictionary.listener

import android.view.View

/**
 * 使用带有数据的泛型，可以携带更多信息
 */
interface ItemLongClickListener<T> {
    fun onItemLongClick(position: Int, view: View?, data: T)
}
