/*
 * Turns a press-and-hold on one view into a voice input session. Pressing starts recording behind
 * a popup. Dragging above the view's top edge gives the popup a cancel look. Releasing either
 * sends the recognized text or discards it. videoInput must run first, because it sets the
 * context, views and vibrator that every later step reads. All state sits in this single object,
 * so each new press dismisses any earlier popup and manager. Callers get recognized text only
 * through the listener passed to setOnChatInputListener.
 */
package com.drarivel.quotation.dictionary.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.briralin.library.permission.OnPermissionCallback
import com.briralin.library.permission.XXPermissions
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.ui.view.VoiceInputPopup
import com.drarivel.quotation.dictionary.voice.XunfeiVoiceInputManager

/**
 * The object keeps a Context and views in static fields, and they stay reachable until the next
 * videoInput call replaces them.
 */
@SuppressLint("StaticFieldLeak")
object VideoInputUtil {
    private lateinit var rootView: View
    private lateinit var inputView: View
    private lateinit var context: Context
    private lateinit var vibrator: Vibrator
    private var voiceInputPopup: VoiceInputPopup? = null
    private var voiceInputManager: XunfeiVoiceInputManager? = null
    
    // 语音识别状态
    private var isVoiceRecording = false
    /**
     * Set by cancelVoiceInput and cleared when a new popup opens. The completion callback checks
     * it, so a result that arrives after a cancel is dropped.
     */
    private var isCancelled = false
    private var isRecordingPermissionGranted = false
    private var onChatInputListener: OnChatInputListener? = null

    /**
     * isInputZone lives in this call's closure, so the listener installed here tracks where the
     * finger is across one gesture.
     */
    fun videoInput(context: Context, root: View, entrance: Int) {
        rootView = root
        inputView = root.findViewById<View>(entrance)
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        this.context = context
        var isInputZone = true // 是否在输入区域
        inputView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isInputZone = true // 在输入区域
                    goRecording(v, event) // 语音识别
                    vibrate() // 震动
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // A release above the view cancels and drops the result. A release on or below
                    // it stops recording, which lets the recognizer deliver its text.
                    if (!isInputZone) { // 不在输入区域
                        cancelVoiceInput() // 取消语音识别
                    } else {
                        dismissVoiceInputPopup(true) // 结束语音识别
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    val location = IntArray(2)
                    v.getLocationOnScreen(location)
                    val y = location[1] // 输入区域y坐标
                    // rawY and getLocationOnScreen both use screen coordinates, so anything above
                    // the view's top edge counts as the cancel zone. Vibration fires only when the
                    // finger crosses that edge, not on every move.
                    if (event.rawY < y) { // 在输入区域上方
                        if (isInputZone) vibrate()
                        isInputZone = false // 不在输入区域
                        voiceInputPopup?.apply {
                            setInputBgImage(R.mipmap.bg_talk_cancle)
                            setStripeColor(Color.RED)
                            setVoiceStatusTextColor(Color.RED)
                            setVoiceStatusText(context.getString(R.string.str_talk_cancle))
                        }
                    } else { // 在输入区域
                        if (!isInputZone) vibrate() // 震动
                        isInputZone = true // 在输入区域
                        voiceInputPopup?.apply {
                            setInputBgImage(R.mipmap.bg_talk_input)
                            setStripeColor(Color.WHITE)
                            setVoiceStatusTextColor(Color.WHITE)
                            setVoiceStatusText(context.getString(R.string.str_talk_input))
                        }
                    }
                }
            }
            // Returning true consumes ACTION_DOWN, and that is what makes the view receive the
            // MOVE and UP events that follow.
            true
        }
    }

    /**
     * 设置语音识别监听器
     */
    fun setOnChatInputListener(listener: OnChatInputListener) {
        this.onChatInputListener = listener
    }

    /**
     * 取消语音识别
     */
    private fun cancelVoiceInput() {
        isCancelled = true
        voiceInputManager?.cancel()
        dismissVoiceInputPopup(true)
    }

    /**
     * 震动
     */
    private fun vibrate() {
        vibrator.vibrate(50)
    }

// ==================== 语音识别相关方法 ====================

    /**
     * 检查录音权限是否已授予
     *
     * @return true 表示权限已授予，可以直接开始录音
     */
    private fun checkRecordingPermission(): Boolean {
        if (isRecordingPermissionGranted) {
            isVoiceRecording = true
            return true
        }

        val hasPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        isRecordingPermissionGranted = hasPermission
        return hasPermission
    }
    
    /**
     * 开始录音流程
     * 如果权限未授予，则先请求录音权限
     */
    private fun goRecording(view: View, event: MotionEvent) {
        // Without permission, a press only asks for it. A grant updates the flags but shows no
        // popup, so recording starts on a later press, once the cached grant lets the check pass.
        if (!checkRecordingPermission()) {
            requestRecordingPermission { granted ->
                if (granted) {
                    isVoiceRecording = true
                }
            }
        } else {
            showVoiceInputPopupInternal(view, event)
        }
    }

    /**
     * 请求录音权限
     */
    private fun requestRecordingPermission(callback: (Boolean) -> Unit) {
        // The context is cast to Activity, so videoInput must have been given an Activity context
        // for this request to run.
        XXPermissions.with(context as Activity?)
            .permission(Manifest.permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String?>, all: Boolean) {
                    if (all) {
                        isRecordingPermissionGranted = true
                        callback(true)
                    } else {
                        callback(false)
                    }
                }

                override fun onDenied(permissions: MutableList<String?>, never: Boolean) {
                    // When the denial is permanent, the denied permissions go to
                    // XXPermissions.startPermissionActivity before false is reported.
                    if (never) {
                        XXPermissions.startPermissionActivity(
                            context as Activity?,
                            permissions
                        )
                    }
                    callback(false)
                }
            })
    }

    /**
     * 显示语音输入弹窗内部实现
     */
    private fun showVoiceInputPopupInternal(view: View, event: MotionEvent) {
        // Dismissing first stops any manager left over from an earlier press. Clearing isCancelled
        // lets this session's result be delivered.
        dismissVoiceInputPopup(false)
        isCancelled = false
        voiceInputPopup = VoiceInputPopup(context)
        initVoiceManagerAsync(view)
        voiceInputPopup?.show(view, event)
    }

    /**
     * 初始化语音识别管理器（异步）
     *
     * 通过 view.post 延后到主线程消息队列中执行
     */
    private fun initVoiceManagerAsync(view: View) {
        // The popup instance marks this session. A release before the posted block runs nulls the
        // field, and a newer press replaces it. Either way the block sees a mismatch and starts no
        // manager.
        val session = voiceInputPopup
        view.post {
            // Skip if the session was dismissed or replaced before this ran.
            if (session == null || session !== voiceInputPopup) return@post
            voiceInputManager = XunfeiVoiceInputManager(
                context,
                onVoiceInputComplete = {
                    if (!isCancelled && !it.isEmpty()) {
                        onChatInputListener?.onVoiceInputSecdText(it.resultText)
                    }
                },
                onVoiceInputError = {
                    // 识别错误时不做处理
                },
                onConnectionStateChanged = { isUserCancelled ->

                }
            )
            voiceInputManager?.start()
        }
    }

    /**
     * 关闭语音识别弹窗并停止识别
     * @param isManualDismiss 是否手动关闭
     */
    private fun dismissVoiceInputPopup(isManualDismiss: Boolean) {
        voiceInputPopup?.dismiss()
        voiceInputPopup = null
        // Nulling voiceInputPopup first also makes a still-pending initVoiceManagerAsync block
        // return without creating a manager.
        voiceInputManager?.stop()
        voiceInputManager = null
    }


    /**
     * 聊天输入监听
     *
     */
    interface OnChatInputListener {
        /**
         * 语音到文字的接口
         *
         * @param text 识别出的文字
         */
        fun onVoiceInputSecdText(text: String)
    }

}
