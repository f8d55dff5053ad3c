/*
 * A frame over a SmartRecyclerView that holds a go-to-bottom button and a progress indicator.
 * addBottomViewListener links it to one list and adapter. From then on, layout callbacks, scroll
 * changes and adapter data changes all call checkBottomView. That check runs on the list's message
 * queue and sets this view to VISIBLE or GONE. setLoading toggles only the indicator inside the
 * frame, so the spinner is seen only while the frame itself is visible.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.briralin.library.base.BaseAdapter
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean
import com.drarivel.quotation.dictionary.utils.setDbClickListener

/**
 * 列表底部视图组件
 *
 * 功能特性：
 * - 列表可见且距底部超过一定偏移时显示，否则隐藏
 * - 双击"前往底部"按钮强制滚动到底部
 * - 可配置的加载状态显示
 *
 * @param context 上下文
 * @param attrs 属性集合
 */
class RecyclerLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    //强制到底部按钮
    private var ivAnswerForceBottom: ImageView? = null

    // 加载指示器
    private var circularProgressIndicator: CircularProgressIndicator? = null

    //视图添加滚动监听
    private var recyclerView: SmartRecyclerView? = null

    /**
     * If the layout lacks either id, that field stays null and the ?. calls on it do nothing.
     */
    init {
        // 加载布局
        inflate(context, R.layout.view_recycler_loading, this)
        // 绑定控件
        circularProgressIndicator = findViewById(R.id.progress_answer)
        ivAnswerForceBottom = findViewById(R.id.iv_answer_force_bottom)

        //默认隐藏
        visibility = GONE
    }

    fun getIvAnswerForceBottom(): ImageView? {
        return ivAnswerForceBottom
    }

    /**
     * Replacing the button after addBottomViewListener leaves the double-click handler on the
     * earlier button.
     */
    fun setIvAnswerForceBottom(ivAnswerForceBottom: ImageView?) {
        this.ivAnswerForceBottom = ivAnswerForceBottom
    }

    fun getRecyclerView(): SmartRecyclerView? {
        return recyclerView
    }

    fun setRecyclerView(recyclerView: SmartRecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun getCircularProgressIndicator(): CircularProgressIndicator? {
        return circularProgressIndicator
    }

    fun setCircularProgressIndicator(circularProgressIndicator: CircularProgressIndicator?) {
        this.circularProgressIndicator = circularProgressIndicator
    }

    /**
     * Each call registers one more data observer on the adapter, so a second call doubles the
     * delayed checks per change.
     */
    fun addBottomViewListener(recyclerView: SmartRecyclerView, adapter: BaseAdapter<HomeBaseBean>) {
        this.recyclerView = recyclerView
        recyclerView.setOnLayoutListener(object : SmartRecyclerView.OnLayoutListener {
            override fun layout() {
                checkBottomView()
            }
        })
        recyclerView.setOnScrollChangeListener { _, _, _, _, _ ->
            checkBottomView()
        }
        // A double-click, not a single tap, scrolls the list to its bottom and then calls
        // setTop(false).
        ivAnswerForceBottom?.setDbClickListener {
            recyclerView.forceScrollToBottom()
            recyclerView.setTop(false)
        }
        // Inserts, removals, changes and full refreshes recheck after 500 ms rather than at once;
        // moves are not observed.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                checkBottomView(500)
            }

            override fun onChanged() {
                super.onChanged()
                checkBottomView(500)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                checkBottomView(500)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                checkBottomView(500)
            }
        })
    }

    /**
     * The field is read once, so the posted check uses the list known at call time; with no list,
     * nothing is posted and visibility stays unchanged.
     */
    fun checkBottomView(delayMillis: Long? = null) {
        val recyclerView = this.recyclerView
        recyclerView?.postDelayed({
            // A list that is not VISIBLE always hides this view, whatever isBottomOffset(150)
            // returns.
            if (recyclerView.visibility == View.VISIBLE && recyclerView.isBottomOffset(150)) {
                // Brought above its siblings once, when it shows (bringToFront asks for a layout).
                if (visibility != View.VISIBLE) bringToFront()
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }, delayMillis ?: 0L)
    }

    /**
     * Replaces all four paddings: left, top and right become 0, and only the bottom takes the
     * given pixels.
     */
    fun setPadding(mflAnswerForceBottomPadding: Int) {
        setPadding(0, 0, 0, mflAnswerForceBottomPadding)
    }


    fun setLoading(isLoading: Boolean) {
        circularProgressIndicator?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
