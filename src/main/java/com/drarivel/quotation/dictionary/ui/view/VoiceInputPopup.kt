/*
 * Manages one full-width voice input popup at a time. show() closes any open popup, inflates
 * popup_voice_input, starts the waveform animation and places the popup above the anchor. The
 * setters change the waveform color, background image and status text of the views from the latest
 * show(), and they do nothing before the first show. dismiss() is the single teardown path: it
 * cancels the waveform, clears the references and calls the dismiss listener only if a popup was
 * open.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import com.drarivel.quotation.dictionary.R

/**
 * 语音输入弹窗管理类
 */
class VoiceInputPopup(private val context: Context) {

    /**
     * Non-null only between show() and dismiss(); isShowing and the window's own dismiss callback
     * both check it.
     */
    private var popupWindow: PopupWindow? = null
    private var waveformView: WaveformView? = null
    private var imgInputBg: ImageView? = null
    private var tvVoiceStatus: TextView? = null
    private var onDismissListener: (() -> Unit)? = null

    /**
     * 显示弹窗
     * @param anchorView 锚点View（用于定位弹窗位置）
     * @param event 触摸事件
     */
    fun show(anchorView: View, event: MotionEvent) {
        // dismiss() invokes onDismissListener only when a popup was open.
        dismiss() // 先关闭已有弹窗

        val layout = LayoutInflater.from(context).inflate(R.layout.popup_voice_input, null)
        
        // 设置弹窗宽度为屏幕宽度
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenWidth = windowManager.defaultDisplay.width
        // The last argument makes the popup focusable, so it receives key events such as back.
        popupWindow = PopupWindow(
            layout,
            screenWidth,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            // A transparent background so only the inflated layout is visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // When the window is dismissed by the system, the reference check routes it through
            // dismiss() for cleanup and the listener. A programmatic dismiss() has already cleared
            // popupWindow, and a window replaced by a later show() no longer matches, so neither
            // case runs the cleanup again.
            setOnDismissListener { if (popupWindow === this@apply) this@VoiceInputPopup.dismiss() }
        }

        // 防止点击外部关闭
        popupWindow?.isOutsideTouchable = false

        // 初始化视图组件
        waveformView = layout.findViewById(R.id.waveformView)
        imgInputBg = layout.findViewById(R.id.imgInputBg)
        tvVoiceStatus = layout.findViewById(R.id.tvVoiceStatus)

        // 默认启动波形动画
        waveformView?.start()

        // 定位弹窗
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        // Places the popup's top 100 px above the anchor's top in screen coordinates, at the left
        // screen edge.
        val popupY = location[1] - 100

        popupWindow?.showAtLocation(
            anchorView,
            Gravity.NO_GRAVITY,
            0,
            popupY
        )
    }

    /**
     * 设置波纹颜色
     */
    fun setStripeColor(@ColorInt color: Int) {
        waveformView?.setStripeColor(color)
    }

    /**
     * 设置输入区域背景图
     */
    fun setInputBgImage(@DrawableRes imageRes: Int) {
        imgInputBg?.setImageResource(imageRes)
    }

    /**
     * 设置语音状态提示文字
     */
    fun setVoiceStatusText(text: String) {
        tvVoiceStatus?.text = text
    }

    /**
     * 设置语音状态文字颜色
     */
    fun setVoiceStatusTextColor(@ColorInt color: Int) {
        tvVoiceStatus?.setTextColor(color)
    }

    /**
     * 关闭弹窗
     */
    fun dismiss() {
        waveformView?.cancel()
        waveformView = null
        val window = popupWindow
        // The field is cleared before window.dismiss(), so the callback set in show() sees a
        // mismatch and returns, and the cleanup and listener run only once.
        popupWindow = null
        window?.dismiss()
        if (window != null) onDismissListener?.invoke()
    }

    /**
     * 设置弹窗关闭监听
     */
    fun setOnDismissListener(listener: () -> Unit) {
        this.onDismissListener = listener
    }

    /**
     * 检查弹窗是否显示
     */
    fun isShowing(): Boolean {
        // False before show() and after dismiss(), since the field is null then.
        return popupWindow?.isShowing ?: false
    }
}
