/*
 * Shows a full-width sheet anchored to the bottom of the screen, where the user picks subscription
 * themes from a three-column grid and a time from a wheel picker. initView sizes and places the
 * window, inflates the binding and wires up the buttons. initData then builds the theme adapter
 * and the time picker on that binding. The subscribe handler reads the adapter's selection when
 * tapped, and the time listener keeps subTime and the on-screen label in step. A touch outside the
 * window, or the close button, finishes the activity.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.utils.GridSpaceItemDecorationUtil
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.drarivel.quotation.dictionary.databinding.ActivitySubscribeBinding
import com.drarivel.quotation.dictionary.ui.adapter.ThemeAdapter
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.vm.DiscoverModel

class SubscribeActivity : BaseModelActivity<DiscoverModel, ActivitySubscribeBinding>() {

    private lateinit var themeAdapter: ThemeAdapter
    /**
     * Selected time as zero-padded HH:mm, starting at 08:00 to match the picker default set in
     * initTimePicker.
     */
    private var subTime = "08:00"

    override fun initView(savedInstanceState: Bundle?) {
        val window = window
        val windowParams = window.attributes
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.BOTTOM
        // The changed width, height and gravity take effect only once the attributes are assigned
        // back to the window.
        window.attributes = windowParams
        // 接收窗口外的触摸事件，用于点击外部关闭
        window.setFlags(
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        )
        binding = ActivitySubscribeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 设置关闭按钮点击事件
        binding.btnClose.setOnClickListener {
            finish()
        }
        // 设置订阅按钮点击事件
        binding.btnSubscribe.setOnClickListener {
            // The selection is read from the adapter at tap time rather than cached, so it
            // reflects the latest checks in the grid.
            val selectedThemes = themeAdapter.getSelectedThemes()
            if (selectedThemes.isEmpty()) {
                // 提示用户选择订阅频道
                ToastUtil.showLong("请选择订阅频道")
            }
        }
    }

    override fun initData() {
        themeAdapter = ThemeAdapter()
        binding.rvThemes.adapter = themeAdapter
        // initData relies on binding already being inflated in initView, since it configures the
        // RecyclerView and the wheel through it.
        binding.rvThemes.layoutManager = GridLayoutManager(this, 3)
        binding.rvThemes.addItemDecoration(
                GridSpaceItemDecorationUtil(10, 18, true, true, true)
        )
        initTimePicker()
    }

    override fun observeModel() {

    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }

    private fun initTimePicker() {
        //初始化数据
        binding.wheelTime.setDefaultValue(TimeEntity.target(8, 0, 0))
        binding.wheelTime.setResetWhenLinkage(false)
        //设置监听
        binding.wheelTime.setOnTimeSelectedListener { hour, minute, second ->
            val time = String.format("%02d:%02d", hour, minute)
            // Seconds are dropped and both fields are zero-padded, so hour 9 and minute 5 give
            // 09:05, shown in the label and kept in subTime.
            binding.tvSelectedTime.text = time
            subTime = time
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // ACTION_OUTSIDE is delivered because FLAG_WATCH_OUTSIDE_TOUCH was set in initView, and
        // any other event falls through to the default handling.
        if (event != null && event.action == MotionEvent.ACTION_OUTSIDE) {
            finish()
            return true
        }
        return super.onTouchEvent(event)
    }


}
