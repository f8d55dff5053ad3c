/*
 * A chat input bar, built as a CardView, that switches between typed text and hold-to-talk voice
 * input. The hold-to-talk label, and the text field when it is empty, open a VoiceInputPopup on
 * touch. A posted task then starts an XunfeiVoiceInputManager. While the finger moves, the code
 * tracks whether it has slid above the view, and on release it either cancels or finishes. The
 * flags isVoiceRecording and isCancelled, plus the current popup and manager pair, are shared by
 * every path, and dismissVoiceInputPopup tears the pair down. Button actions and recognition
 * results go out through OnChatInputListener, which every call reaches null-safely.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.briralin.library.permission.OnPermissionCallback
import com.briralin.library.permission.XXPermissions
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.WidgetChatInputBinding
import com.drarivel.quotation.dictionary.voice.XunfeiVoiceInputManager
import com.drarivel.quotation.dictionary.xunfei.model.AsrResult

/**
 * 聊天输入区域
 * 提供文本输入、语音模式切换、按住说话、发送按钮等完整交互
 */
class ChatInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Assigned in init() by inflating the layout into this card; it must exist before
     * setupListeners runs, because every listener reads it.
     */
    private lateinit var binding: WidgetChatInputBinding

    /** 当前是否为语音输入模式 */
    private var isVoiceMode = false

    /** 当前是否正在录音 */
    private var isVoiceRecording = false

    /** 震动器 */
    private lateinit var vibrator: Vibrator

    /** 录音权限是否已获取 */
    private var isRecordingPermissionGranted = false

    /** 输入事件监听 */
    interface OnChatInputListener {
        /** 发送文本 */
        fun onSendText(text: String)

        /** 相机点击 */
        fun onCameraClick()

        /** 更多（添加）点击 */
        fun onAddClick()

        /** 语音输入结果（最终结果） */
        fun onVoiceInputSecdText(text: String)

        /** 语音/文本模式切换回调 */
        fun onVoiceModeChanged(isVoiceMode: Boolean)
    }

    /**
     * Stays null until setOnChatInputListener is called, and events raised before then are
     * dropped.
     */
    private var onChatInputListener: OnChatInputListener? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        binding = WidgetChatInputBinding.inflate(LayoutInflater.from(context), this, true)
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Runs last because the listeners it installs use both binding and vibrator.
        setupListeners()
    }

    /** 语音输入弹窗 */
    private var voiceInputPopup: VoiceInputPopup? = null

    /** 科大讯飞语音识别管理器 */
    private var voiceInputManager: XunfeiVoiceInputManager? = null

    /** 软键盘是否弹出 */
    private var isKeyboardVisible: Boolean = false

    private fun setupListeners() {
        // 模式切换按钮（文本模式 <-> 语音模式）
        binding.btnVoice.setOnClickListener {
            toggleVoiceMode()
        }

        // 相机按钮
        binding.btnCamera.setOnClickListener {
            onChatInputListener?.onCameraClick()
        }

        // 添加按钮
        binding.btnAdd.setOnClickListener {
            onChatInputListener?.onAddClick()
        }

        // 发送按钮
        binding.btnSend.setOnClickListener {
            // Input that is blank after trimming is ignored and left in the field. Clearing after
            // a send fires the TextWatcher, which swaps the send button back to the voice button.
            val text = binding.etInput.text.toString().trim()
            if (text.isNotEmpty()) {
                onChatInputListener?.onSendText(text)
                binding.etInput.text.clear()
            }
        }

        // 软键盘发送键
        binding.etInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val text = binding.etInput.text.toString().trim()
                if (text.isNotEmpty()) {
                    onChatInputListener?.onSendText(text)
                    binding.etInput.text.clear()
                }
                // The send action is consumed even when nothing is sent, so the keyboard gets no
                // default handling for it. Every other action id returns false.
                true
            } else {
                false
            }
        }

        // 按住说话
        binding.tvInput.setOnTouchListener(object : OnTouchListener {
            // Kept per listener instance; true while the finger is at or below the top edge of the
            // label.
            private var isInTvArea = true

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        goRecording(v, event)
                        vibrate()
                        isInTvArea = true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val location = IntArray(2)
                        v.getLocationOnScreen(location)
                        // Compares screen coordinates. For example, with the view's top at y=1800,
                        // a finger at rawY=1750 is in the cancel zone. Vibration fires only when
                        // the finger crosses the edge, so each crossing gives one pulse.
                        if (event.rawY < location[1]) {
                            // 向上滑动，切换到取消区域
                            if (isInTvArea) {
                                vibrate()
                                isInTvArea = false
                            }
                            voiceInputPopup?.apply {
                                setInputBgImage(R.mipmap.bg_talk_cancle)
                                setStripeColor(Color.RED)
                                setVoiceStatusTextColor(Color.RED)
                                setVoiceStatusText(this@ChatInputView.context.getString(R.string.str_talk_cancle))
                            }
                        } else {
                            if (!isInTvArea) {
                                vibrate()
                                isInTvArea = true
                            }
                            voiceInputPopup?.apply {
                                setInputBgImage(R.mipmap.bg_talk_input)
                                setStripeColor(Color.WHITE)
                                setVoiceStatusTextColor(Color.WHITE)
                                setVoiceStatusText(this@ChatInputView.context.getString(R.string.str_talk_input))
                            }
                        }
                    }

                    // Releasing in the cancel zone discards results; releasing over the label ends
                    // the recording normally.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (!isInTvArea) {
                            cancelVoiceInput()
                        } else {
                            dismissVoiceInputPopup(true)
                        }
                    }
                }
                // Always consumes the event, so the label receives the rest of the gesture.
                return true
            }
        })

        // 输入框为空且软键盘未弹出时，长按输入框开始语音输入
        binding.etInput.setOnLongClickListener {
            val inputText = binding.etInput.text?.toString()?.trim().orEmpty()
            // isKeyboardVisible is only as current as the host's calls to setKeyboardVisible.
            if (!isKeyboardVisible && inputText.isEmpty()) {
                // 模拟触摸事件，启动录音
                val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, it.x, it.y, 0)
                goRecording(it, event)
                true
            } else {
                false
            }
        }

        // 输入框为空时处理长按录音的上滑取消与松开结束
        binding.etInput.setOnTouchListener(object : OnTouchListener {
            private var isInEtArea = true

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val input = binding.etInput.text.toString().trim()
                // Typed text disables this monitor entirely, so dragging over text never touches
                // the popup.
                if (input.isNotEmpty()) return false

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isInEtArea = true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val location = IntArray(2)
                        v.getLocationOnScreen(location)
                        if (event.rawY < location[1]) {
                            if (isInEtArea) {
                                vibrate()
                                isInEtArea = false
                            }
                            voiceInputPopup?.apply {
                                setInputBgImage(R.mipmap.bg_talk_cancle)
                                setStripeColor(Color.RED)
                                setVoiceStatusTextColor(Color.RED)
                                setVoiceStatusText(this@ChatInputView.context.getString(R.string.str_talk_cancle))
                            }
                        } else {
                            if (!isInEtArea) {
                                vibrate()
                                isInEtArea = true
                            }
                            voiceInputPopup?.apply {
                                setInputBgImage(R.mipmap.bg_talk_input)
                                setStripeColor(Color.WHITE)
                                setVoiceStatusTextColor(Color.WHITE)
                                setVoiceStatusText(this@ChatInputView.context.getString(R.string.str_talk_input))
                            }
                        }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (!isInEtArea) {
                            cancelVoiceInput()
                        } else {
                            dismissVoiceInputPopup(true)
                        }
                    }
                }
                // Always returns false, so the EditText still gets every event for its own
                // handling, including the long-press detection above.
                return false
            }
        })

        // 监听输入变化（显示/隐藏发送/语音按钮）
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Whitespace-only text counts as empty and keeps the voice button showing.
                val hasText = s.toString().trim().isNotEmpty()
                if (hasText) {
                    binding.btnVoice.visibility = GONE
                    binding.btnSend.visibility = VISIBLE
                } else {
                    binding.btnVoice.visibility = VISIBLE
                    binding.btnSend.visibility = GONE
                }
                // 同时判断是否显示全屏编辑按钮
                showAllTxtBtn()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /** 显示或隐藏全屏编辑按钮 */
    private fun showAllTxtBtn() {
        // The layout is null before the first layout pass, so the line count falls back to 0 and
        // the button stays hidden. Three or more lines show it.
        val lineCount = binding.etInput.layout?.lineCount ?: 0
        if (lineCount >= 3) {
            binding.btnAllTxt.visibility = VISIBLE
        } else {
            binding.btnAllTxt.visibility = GONE
        }
    }

    /** 切换语音/文本模式 */
    private fun toggleVoiceMode() {
        // Voice mode hides the field and the full-text button. Text mode makes the label
        // INVISIBLE, which keeps its layout space, and re-checks the line count. The listener is
        // told only after the views are updated.
        isVoiceMode = !isVoiceMode
        if (isVoiceMode) {
            // 切换到语音模式
            binding.etInput.hint = resources.getString(R.string.str_talk_hint2)
            binding.btnVoice.setImageResource(R.mipmap.ic_chat_btn_write)
            binding.etInput.visibility = GONE
            binding.btnAllTxt.visibility = GONE
            binding.tvInput.visibility = VISIBLE
        } else {
            // 切换到文本模式
            binding.etInput.hint = resources.getString(R.string.str_talk_hint2)
            binding.btnVoice.setImageResource(R.mipmap.ic_chat_btn_talk)
            binding.etInput.visibility = VISIBLE
            showAllTxtBtn()
            binding.tvInput.visibility = INVISIBLE
        }
        onChatInputListener?.onVoiceModeChanged(isVoiceMode)
    }

    /** 设置输入监听 */
    fun setOnChatInputListener(listener: OnChatInputListener) {
        this.onChatInputListener = listener
    }

    /** 设置输入框文字 */
    fun setInputText(text: String) {
        binding.etInput.setText(text)
        // Moves the cursor to the end. setText also fires the TextWatcher, so the button
        // visibility follows the new text.
        binding.etInput.setSelection(text.length)
    }

    /** 键盘显示状态变化时调用 */
    fun setKeyboardVisible(visible: Boolean) {
        isKeyboardVisible = visible
    }

    /**
     * 开始按住说话
     */
    private fun goRecording(view: View, event: MotionEvent) {
        // Without permission, the request is made and this gesture shows no popup. A grant only
        // sets isVoiceRecording, so the user has to press again to record.
        if (!checkRecordingPermission()) {
            requestRecordingPermission { granted ->
                if (granted) {
                    isVoiceRecording = true
                }
            }
            return
        }
        showVoiceInputPopupInternal(view, event)
    }

    /**
     * 显示语音输入弹窗（内部方法）
     */
    private fun showVoiceInputPopupInternal(view: View, event: MotionEvent) {
        // Tears down any earlier popup and manager with isEndSpeak=false, so no empty result is
        // sent for them. isCancelled is reset so the new session's results get through.
        dismissVoiceInputPopup(false)

        isCancelled = false
        voiceInputPopup = VoiceInputPopup(context)

        // 延迟创建 voiceInputManager
        initVoiceManagerAsync()

        voiceInputPopup?.show(view, event)
    }

    /**
     * 通过 post 延后初始化语音管理器
     */
    private fun initVoiceManagerAsync() {
        // Captures this session's popup. If it is dismissed (reference nulled) or replaced before
        // the posted block runs, the identity check skips starting a manager.
        val session = voiceInputPopup
        post {
            // Skip if the session was dismissed or replaced before this ran.
            if (session == null || session !== voiceInputPopup) return@post
            // Results are dropped once cancelVoiceInput has set isCancelled.
            val onResult: (AsrResult) -> Unit = { asrResult: AsrResult ->
                if (!isCancelled) {
                    onChatInputListener?.onVoiceInputSecdText(asrResult.resultText)
                }
            }
            val onError: (String) -> Unit = { error: String ->
                // 错误回调
            }
            val onVoiceRecording: (Boolean) -> Unit = { isRecording: Boolean ->
                // 录音状态回调
            }
            // Started right after construction. The reference is kept so dismissVoiceInputPopup
            // and cancelVoiceInput can stop or cancel it.
            voiceInputManager = XunfeiVoiceInputManager(
                context,
                onResult,
                onError,
                onVoiceRecording
            ).also { it.start() }
        }
    }

    /**
     * Set only by cancelVoiceInput and cleared at the start of each session in
     * showVoiceInputPopupInternal.
     */
    private var isCancelled = false

    /**
     * 检查录音权限
     */
    private fun checkRecordingPermission(): Boolean {
        // Once a grant is cached, the system is not asked again. A cached hit also marks recording
        // as active, which arms the empty-string callback in dismissVoiceInputPopup.
        if (isRecordingPermissionGranted) {
            isVoiceRecording = true
            return true
        }
        isRecordingPermissionGranted =
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        return isRecordingPermissionGranted
    }

    /**
     * 请求录音权限
     */
    private fun requestRecordingPermission(callback: (Boolean) -> Unit) {
        // Requires that the view's context is an Activity; any other context makes the cast throw.
        XXPermissions.with(context as Activity)
            .permission(android.Manifest.permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // A partial grant is reported as false and leaves the cached flag unset.
                    if (allGranted) {
                        isRecordingPermissionGranted = true
                        callback(true)
                    } else {
                        callback(false)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        // When the user has chosen not to be asked again, the denied permissions
                        // are passed to XXPermissions.startPermissionActivity. The callback still
                        // receives false.
                        XXPermissions.startPermissionActivity(context as Activity, permissions)
                    }
                    callback(false)
                }
            })
    }

    /**
     * 震动反馈
     */
    private fun vibrate() {
        // A single 50 ms pulse, using the one-argument vibrate call, which takes milliseconds.
        vibrator.vibrate(50)
    }

    /**
     * 关闭语音输入相关弹窗
     */
    private fun dismissVoiceInputPopup(isEndSpeak: Boolean) {
        voiceInputPopup?.dismiss()
        voiceInputPopup = null
        // The empty string goes out only when isEndSpeak is true and a recording was marked
        // active. Clearing the flag limits it to once per recording.
        if (isVoiceRecording && isEndSpeak) {
            onChatInputListener?.onVoiceInputSecdText("")
            isVoiceRecording = false
        }
        voiceInputManager?.stop()
        // Nulled so a later stop or cancel does not reach a manager that has already stopped.
        voiceInputManager = null
    }

    /**
     * 取消语音输入并关闭弹窗
     */
    private fun cancelVoiceInput() {
        // Set before cancel() and the teardown, so any result arriving during them is filtered out
        // by onResult. The teardown still sends the empty string if a recording was active.
        isCancelled = true
        voiceInputManager?.cancel()
        dismissVoiceInputPopup(true)
    }
}
