/*
 * Linear layout manager that keeps the default horizontal scrolling check but always refuses
 * vertical scrolling, so its RecyclerView does not scroll vertically by touch.
 */
package com.drarivel.quotation.dictionary.ui.manager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NoScrollLinearLayoutManager(context: Context) : LinearLayoutManager(context){
    override fun canScrollHorizontally(): Boolean {
        return super.canScrollHorizontally()
    }

    //如果你不想在竖向滑动的话
    override fun canScrollVertically(): Boolean {
        return false
    }
}
