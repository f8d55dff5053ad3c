/*
 * Kotlin extensions for Views and TextViews: click listeners that drop taps arriving too soon
 * after the last accepted one while still reporting every tap to the analytics tracker, color
 * helpers that resolve color resources through ContextCompat, and a posted routine that tries to
 * open the text selection menu.
 */
package com.briralin.library.ext

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 限制View点击间隔
 */
fun View.clickWithLimit(block: (v: View) -> Unit) {
    val click = object : View.OnClickListener {
        var last = 0L
        override fun onClick(v: View) {
            // last starts at 0, so the first tap always passes, and it only updates on accepted
            // taps. For example, taps at 0 ms and 300 ms run block once, and a tap at 600 ms runs
            // it again.
            if (System.currentTimeMillis() - last > 500) {
                block(v)
                last = System.currentTimeMillis()
            }
            // Tracking runs for ignored taps too.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
    this.setOnClickListener(click)
}

/**
 * Same as above with a caller-chosen interval. The comparison is strict, so a tap exactly
 * intervalMill after the last accepted one is dropped.
 */
fun View.clickWithLimit(intervalMill: Int, block: (v: View) -> Unit) {
    val click = object : View.OnClickListener {
        var last = 0L
        override fun onClick(v: View) {
            if (System.currentTimeMillis() - last > intervalMill) {
                block(v)
                last = System.currentTimeMillis()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
    this.setOnClickListener(click)
}

fun View.setBgColor(@ColorRes colorResId: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorResId))
}

/**
 * TextView 设置颜色
 */
fun TextView.setTextColorRes(@ColorRes id: Int) =
    setTextColor(ContextCompat.getColor(context, id))

/**
 * 获取 Color（替代 getColor 方法）
 */
fun Context.getColorRes(@ColorRes id: Int) = ContextCompat.getColor(this, id)


/**
 * 显示系统级的文本选择弹窗（复制/全选/剪切等），样式与长按文本一致。
 * 通过强制触发 TextView 的长按选择流程，调用出系统默认的文本操作菜单。
 *
 * 注意：
 * 1. 该方法依赖 TextView 的可获取焦点状态，会自动开启（有副作用）。
 * 2. 底层通过反射强制触发长按默认逻辑，反射失败时退回普通长按。
 */
fun TextView.showSystemSelectionPopup() {
    // The body runs later on the UI thread through the view's post.
    post {
        try {
            // 1. 确保 TextView 处于可获取焦点的状态（弹窗与焦点强相关）
            this.isFocusable = true
            this.isFocusableInTouchMode = true
            this.requestFocus()

            // 2. 反射调用 TextView 的默认长按处理逻辑（核心：强制触发系统长按事件）

                // 2.1 反射调用 selectAll 全选文本，再触发长按选择模式
                val selectAllMethod =
                    TextView::class.java.getMethod("selectAll")
                selectAllMethod.isAccessible = true
                selectAllMethod.invoke(this)

                // Any exception from either lookup or invoke, including a method that cannot be
                // found, lands in the catch and falls back to performLongClick.
                val startSelectionMethod = TextView::class.java.getMethod("startActionModeByLongClick")
                startSelectionMethod.isAccessible = true
                startSelectionMethod.invoke(this)


        } catch (e: Exception) {
            // 反射失败时，作为最后兜底：直接触发 TextView 的常规长按事件
            this.performLongClick()
        }
    }
}
