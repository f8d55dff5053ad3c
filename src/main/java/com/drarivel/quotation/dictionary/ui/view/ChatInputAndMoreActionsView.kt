/*
 * A chat composer built as one ConstraintLayout with a text field and send button, a hold-to-talk
 * area, a camera shortcut and an expandable panel of camera, album and file actions. Pressing the
 * talk area, or long-pressing an empty field while the keyboard is hidden, opens a VoiceInputPopup
 * and then creates and starts a XunfeiVoiceInputManager on a later main-thread turn. Recognition
 * results go to OnChatInputListener unless the finger was released above the view, which cancels
 * the session. Text changes swap the send, voice and camera buttons, and a global layout listener
 * registered while attached infers keyboard visibility from the window's visible frame. Before its
 * callbacks and media buttons do anything, the host must call setOnChatInputListener and
 * setOCRHelper.
 */
package com.drarivel.quotation.dictionary.ui.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.briralin.library.permission.OnPermissionCallback
import com.briralin.library.permission.XXPermissions
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.WidgetChatInputMoreActionsBinding
import com.drarivel.quotation.dictionary.filesPicker.OCRHelper
import com.drarivel.quotation.dictionary.voice.XunfeiVoiceInputManager
import com.drarivel.quotation.dictionary.xunfei.XunfeiAsrManager
import com.drarivel.quotation.dictionary.xunfei.model.AsrResult

/**
 * 聊天输入与更多操作的一体化视图。
 *
 * 负责处理：
 * 1. 语音/文本模式切换及 UI 联动。
 * 2. 语音输入、取消、松开发送等触摸交互。
 * 3. 文本输入、发送、键盘事件处理。
 * 4. “更多操作”面板的展开与收起。
 * 5. 全屏文本输入弹窗交互。
 */
class ChatInputAndMoreActionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 视图绑定
    private lateinit var binding: WidgetChatInputMoreActionsBinding

    // 监听回调
    private var onChatInputListener: OnChatInputListener? = null

    // 状态标记
    private var isVoiceMode = false
    /**
     * Set by cancelVoiceInput and reset when a new popup is shown; the recognition callback reads
     * it at delivery time and drops results while it is true.
     */
    private var isCancelled = false

    // 语音相关
    private var voiceInputManager: XunfeiVoiceInputManager? = null
    /**
     * Holds the current popup, or null. Its identity also guards the deferred manager creation in
     * initVoiceManagerAsync, so a post left over from an ended session does nothing.
     */
    private var voiceInputPopup: VoiceInputPopup? = null

    // OCR 与 振动器
    private var ocrHelper: OCRHelper? = null
    /**
     * Used by vibrate() for short pulses on press and each time the finger crosses the cancel
     * boundary.
     */
    private var vibrator: Vibrator? = null

    // 布局状态
    private var isMoreActionsVisible = false
    /**
     * Set by setAddAndCameraVisible; while true, the text watcher and hideStopButton keep the
     * camera and add buttons hidden even when the field is empty.
     */
    private var isOnlyTextAndTalk = false

    // 键盘监听器
    private lateinit var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Written on every global layout pass; the long-press recording path on the text field only
     * starts while this is false.
     */
    private var isKeyboardVisible = false

    // 权限状态缓存
    private var isRecordingPermissionGranted = false
    private var isVoiceRecording = false

    init {
        // Runs from the Kotlin init block after the property initializers, so binding and
        // listeners exist before the host can call any public setter.
        init(context)
    }

    /**
     * 初始化视图。
     * @param context 上下文环境。
     */
    private fun init(context: Context) {
        // attachToParent is true, so the layout's views become children of this ConstraintLayout
        // itself.
        binding = WidgetChatInputMoreActionsBinding.inflate(LayoutInflater.from(context), this, true)
        // 初始化振动器
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        setupListeners()
        // Only assigns the lateinit listener; onAttachedToWindow reads it, and construction always
        // finishes before attachment.
        setupKeyboardListener()
        // 初始化讯飞语音识别
        XunfeiAsrManager.getInstance().init(context.applicationContext)
    }

    /**
     * 设置所有 UI 组件的点击、触摸和文本变化监听器。
     */
    private fun setupListeners() {
        // 1. 语音按钮：切换语音/文本模式
        binding.btnVoice.setOnClickListener {
            toggleVoiceMode()
        }

        // 2. 相机按钮（快捷入口）：直接打开 OCR 相机
        binding.btnCamera.setOnClickListener {
            // ocrHelper stays null until setOCRHelper is called, so these media buttons do nothing
            // before then or after clearOCRHelper.
            ocrHelper?.openCamera()
        }

        // 3.1 拍照
        binding.llBtnCamera.setOnClickListener {
            ocrHelper?.openCamera()
            // showAddOrClose toggles rather than closes, so from an open panel this collapses it
            // and reports onMediaDialog(false).
            showAddOrClose() // 自动收起面板
        }

        // 3.2 相册
        binding.llBtnAlbum.setOnClickListener {
            ocrHelper?.openAlbum()
            showAddOrClose() // 自动收起面板
        }

        // 3.3 文件
        binding.llBtnFile.setOnClickListener {
            ocrHelper?.openFilePicker()
            showAddOrClose() // 自动收起面板
        }

        // 3.4切换“更多操作”面板
        binding.btnAdd.setOnClickListener {
            showAddOrClose()
        }
        // 3.5 关闭特殊布局
        binding.spImgClose.setOnClickListener {
            hideSpecialLayout()
        }


        // 4. 发送按钮：发送文本消息
        binding.btnSend.setOnClickListener {
            // Whitespace-only input is neither sent nor cleared, and the trimmed text is what gets
            // sent.
            val message = binding.etInput.text.toString().trim()
            if (message.isNotEmpty()) {
                onChatInputListener?.onSendText(message)
                // Clearing fires the text watcher, which hides send and shows the voice and camera
                // buttons again.
                binding.etInput.text.clear()
            }
        }

        // 5. 展开全文按钮：弹出全屏编辑框
        binding.btnAllTxt.setOnClickListener {
            // The dialog is seeded with the field's current text.
            showFullScreenTextInputDialog()
        }

        // 6. 停止应答按钮：中断 AI 回复
        binding.btnStopAns.setOnClickListener {
            // Buttons are restored from the current field text before the listener is told to
            // stop.
            hideStopButton()
            onChatInputListener?.onStopAns()
        }

        // The keyboard's send action repeats the send-button logic. Returning true consumes it;
        // other actions return false and get default handling.
        binding.etInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val message = binding.etInput.text.toString().trim()
                if (message.isNotEmpty()) {
                    onChatInputListener?.onSendText(message)
                    binding.etInput.text.clear()
                }
                true
            } else {
                false
            }
        }

        // 7. 语音输入区域触摸监听：按住说话 逻辑处理
        var shouldInput = true
        // shouldInput persists across the events of one gesture: true means the finger is at or
        // below the talk area's top edge, so release sends; false means above it, so release
        // cancels.
        binding.tvInput.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // If permission is not yet granted, this only requests it and shows no popup,
                    // so the later move and up handling finds a null popup.
                    goRecording(v, event)
                    // 输入提示
                    vibrate()
                    // Reset on each press so a gesture starts in the send state whatever the
                    // previous one ended in.
                    shouldInput = true
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val location = IntArray(2)
                    v.getLocationOnScreen(location)
                    // rawY is in screen coordinates and location[1] is the view's top on screen.
                    // With the top at 1800 px, rawY 1750 gives the cancel state and rawY 1820 the
                    // recording state.
                    if (event.rawY < location[1]) {
                        if (shouldInput) {
                            // Vibrates only on the transition, not on every move event.
                            vibrate()
                            shouldInput = false
                        }
                        // 上滑取消：更新 UI 为取消状态
                        voiceInputPopup?.setInputBgImage(R.mipmap.bg_talk_cancle)
                        voiceInputPopup?.setStripeColor(Color.RED)
                        voiceInputPopup?.setVoiceStatusTextColor(Color.RED)
                        voiceInputPopup?.setVoiceStatusText(
                            context.getString(R.string.str_talk_cancle)
                        )
                    } else {
                        if (!shouldInput) {
                            vibrate()
                            shouldInput = true
                        }
                        // 正常录音状态：更新 UI
                        voiceInputPopup?.setInputBgImage(R.mipmap.bg_talk_input)
                        voiceInputPopup?.setStripeColor(Color.WHITE)
                        voiceInputPopup?.setVoiceStatusTextColor(Color.WHITE)
                        voiceInputPopup?.setVoiceStatusText(context.getString(R.string.str_talk_input))
                    }
                    true
                }
                // CANCEL is handled like UP, so the popup and manager are torn down if a parent
                // takes over the gesture.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 根据松开时所处的状态取消或结束录音
                    if (!shouldInput) {
                        // Cancel sets isCancelled before stopping, so late results from this
                        // session are filtered out.
                        cancelVoiceInput()
                    } else {
                        // This is the release-to-send path: isCancelled stays false, so the result
                        // callback keeps forwarding recognized text.
                        dismissVoiceInputPopup(true)
                    }
                    // Every event is consumed so tvInput receives the whole gesture.
                    true
                }
                else -> true
            }
        }

        // A long press on an empty field with the keyboard hidden starts recording. It uses a
        // synthesized ACTION_DOWN at the view's x and y (parent coordinates) with zero times and
        // meta state.
        binding.etInput.setOnLongClickListener { v ->
            if (!isKeyboardVisible && binding.etInput.text.toString().trim().isEmpty()) {
                goRecording(v, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.x, v.y, 0))
                true
            } else {
                false
            }
        }

        // 8. 文本输入框触摸监听：处理上滑取消语音输入（仅在文本为空时有效）
        var last2 = true
        // Tracks move and up for a recording started by the long press. last2 has the same meaning
        // as shouldInput above. Every branch returns false, so the EditText still gets its normal
        // touch handling.
        binding.etInput.setOnTouchListener { v, event ->
            // 如果输入框有内容，则不处理语音逻辑
            if (binding.etInput.text.toString().trim().isNotEmpty()) return@setOnTouchListener false

            // ACTION_DOWN falls to else, so the long-press listener is the only way this field
            // starts a recording.
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    val location = IntArray(2)
                    v.getLocationOnScreen(location)
                    if (event.rawY < location[1]) {
                        if (last2) {
                            vibrate()
                            last2 = false
                        }
                        // 上滑取消
                        voiceInputPopup?.setInputBgImage(R.mipmap.bg_talk_cancle)
                        voiceInputPopup?.setStripeColor(Color.RED)
                        voiceInputPopup?.setVoiceStatusTextColor(Color.RED)
                        voiceInputPopup?.setVoiceStatusText(
                            context.getString(R.string.str_talk_cancle)
                        )
                    } else {
                        if (!last2) {
                            vibrate()
                            last2 = true
                        }
                        // 正常录音
                        voiceInputPopup?.setInputBgImage(R.mipmap.bg_talk_input)
                        voiceInputPopup?.setStripeColor(Color.WHITE)
                        voiceInputPopup?.setVoiceStatusTextColor(Color.WHITE)
                        voiceInputPopup?.setVoiceStatusText(context.getString(R.string.str_talk_input))
                    }
                    false
                }
                // On an ordinary tap no popup or manager exists, so these calls find null fields
                // and only the false return matters.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!last2) {
                        cancelVoiceInput()
                    } else {
                        dismissVoiceInputPopup(true)
                    }
                    false // 返回 false，否则无法点击弹出键盘
                }
                else -> false
            }
        }

        // 9. 输入框文本变化监听：更新按钮状态（发送/语音/相机）
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimmed, so whitespace-only text counts as empty for the button swap.
                val hasText = s.toString().trim().isNotEmpty()
                if (hasText) {
                    binding.btnVoice.visibility = View.GONE
                    binding.btnCamera.visibility = View.GONE
                    binding.btnSend.visibility = View.VISIBLE
                } else {
                    binding.btnVoice.visibility = View.VISIBLE
                    if (isOnlyTextAndTalk) {
                        binding.btnCamera.visibility = View.GONE
                    } else {
                        binding.btnCamera.visibility = View.VISIBLE
                    }
                    binding.btnSend.visibility = View.GONE
                }
                // Rechecked on every change so the expand button follows the field's line count.
                showAllTxtBtn()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
    显示全屏文本输入框
     */
    private fun showFullScreenTextInputDialog() {
        // The view's context must be an AppCompatActivity itself; unlike getActivity(), this cast
        // does not unwrap ContextWrappers and throws otherwise.
        val activity = context as AppCompatActivity
        val fullScreenDialog = FullScreenTextInputDialogFragment.newInstance(
            binding.etInput.text.toString()
        )

        // 设置还原回调
        fullScreenDialog.setReduceCallback { text ->
            binding.etInput.setText(text)
            // The caret is placed at the end of the returned text.
            binding.etInput.setSelection(text.length)
        }

        // 设置发送回调
        fullScreenDialog.setSendCallback { text ->
            binding.etInput.setText(text)
            binding.etInput.setSelection(text.length)
            // Here text is checked only for emptiness, not trimmed, before it is sent.
            if (text.isNotEmpty()) {
                onChatInputListener?.onSendText(text)

                binding.etInput.text.clear()
            }
        }
        // The tag names the dialog within the activity's supportFragmentManager.
        fullScreenDialog.show(activity.supportFragmentManager, "FullScreenInputDialog")
    }

    /**
     * 切换“更多操作”面板的显示/隐藏状态。
     */
    private fun showAddOrClose() {
        // The flag flips first, and both branches and onMediaDialog then report the new state.
        isMoreActionsVisible = !isMoreActionsVisible
        val closeIcon = SkinManager.getAdaptMipmap(
            R.mipmap.ic_chat_btn_add_close, "ic_chat_btn_add_close"
        )
        val addIcon = SkinManager.getAdaptMipmap(R.mipmap.ic_chat_btn_add, "ic_chat_btn_add")

        if (isMoreActionsVisible) {
            binding.btnAdd.setImageDrawable(closeIcon)
            binding.llMoreActions.visibility = View.VISIBLE
            onChatInputListener?.onMediaDialog(true)
        } else {
            binding.btnAdd.setImageDrawable(addIcon)
            binding.llMoreActions.visibility = View.GONE
            onChatInputListener?.onMediaDialog(false)
        }
    }

    /**
     * 输入达到三行及以上时显示全文按钮
     */
    private fun showAllTxtBtn() {
        // layout is null before the field is first laid out, so the elvis gives 0 and the button
        // stays hidden. Two wrapped lines hide it; three show it.
        val lineCount: Int = binding.etInput.layout?.lineCount ?: 0
        if (lineCount >= 3) {
            binding.btnAllTxt.visibility = View.VISIBLE
        } else {
            binding.btnAllTxt.visibility = View.GONE
        }
    }

    /**
     * 切换语音模式与文本模式的 UI 状态。
     */
    private fun toggleVoiceMode() {
        // The flag flips first; the branches and onVoiceModeChanged report the new mode.
        isVoiceMode = !isVoiceMode
        val pencilIcon = SkinManager.getAdaptMipmap(R.mipmap.ic_chat_btn_write, "ic_chat_btn_write")
        val voiceIcon = SkinManager.getAdaptMipmap(R.mipmap.ic_chat_btn_talk, "ic_chat_btn_talk")

        if (isVoiceMode) {
            binding.etInput.hint = resources.getString(R.string.str_talk_hint2)
            binding.btnVoice.setImageDrawable(pencilIcon)
            // Voice mode hides the field and expand button. Text mode makes tvInput INVISIBLE,
            // which keeps its space, rather than GONE.
            binding.etInput.visibility = View.GONE
            binding.btnAllTxt.visibility = View.GONE
            binding.tvInput.visibility = View.VISIBLE
        } else {
            binding.etInput.hint = resources.getString(R.string.str_talk_hint2)
            binding.btnVoice.setImageDrawable(voiceIcon)
            binding.etInput.visibility = View.VISIBLE
            // Expand-button visibility is recomputed from the current line count, not restored
            // from before.
            showAllTxtBtn()
            binding.tvInput.visibility = View.INVISIBLE
        }

        // The listener is notified only after the UI has changed.
        onChatInputListener?.onVoiceModeChanged(isVoiceMode)
    }
    
    /**
     * 设置聊天输入监听器。
     */
    fun setOnChatInputListener(listener: OnChatInputListener) {
        onChatInputListener = listener
    }
    
    /**
     * 设置 OCR 助手，用于处理拍照、相册等操作。
     */
    fun setOCRHelper(helper: OCRHelper?) {
        // Passing null has the same effect as clearOCRHelper.
        this.ocrHelper = helper
    }

    /**
     * 清除 OCR 助手引用。
     */
    fun clearOCRHelper() {
        this.ocrHelper = null
    }
    
    /**
     * 获取当前是否处于语音模式。
     */
    fun isVoiceMode(): Boolean = isVoiceMode
    
    /**
     * 切换到文本模式（如果当前不是文本模式）。
     */
    fun switchToTextMode() {
        // Only toggles from voice mode, so calling this in text mode never flips into voice mode.
        if (isVoiceMode) {
            toggleVoiceMode()
        }
    }
    
    /**
     * 设置输入框文本内容。
     */
    fun setInputText(text: String) {
        // setText fires the text watcher, so the buttons update; the caret goes to the end.
        binding.etInput.setText(text)
        binding.etInput.setSelection(text.length)
    }
    
    /**
     * 显示停止按钮，隐藏发送、加号和语音按钮（在 AI 回答时使用）。
     */
    fun showStopButton() {
        // INVISIBLE keeps the hidden buttons' layout space, so the row does not shift while the
        // stop button shows. The camera button is left as it is.
        binding.btnStopAns.visibility = View.VISIBLE
        binding.btnSend.visibility = View.INVISIBLE
        binding.btnAdd.visibility = View.INVISIBLE
        binding.btnVoice.visibility = View.INVISIBLE
    }
    
    /**
     * 隐藏停止按钮，恢复显示正常按钮。
     */
    fun hideStopButton() {
        // This checks the raw, untrimmed text, and it is the only place that hides btnAdd because
        // text is present; the text watcher never changes btnAdd.
        if (binding.etInput.text.isNotEmpty()) {
            binding.btnAdd.visibility = View.GONE
            binding.btnSend.visibility = View.VISIBLE
            binding.btnVoice.visibility = View.GONE
        } else {
            binding.btnAdd.visibility = if (isOnlyTextAndTalk) View.GONE else View.VISIBLE
            binding.btnSend.visibility = View.GONE
            binding.btnVoice.visibility = View.VISIBLE
        }
        binding.btnStopAns.visibility = View.GONE
    }

    fun setAddAndCameraVisible(visible: Boolean) {
        // Passing true hides add and camera and turns on the text-and-talk-only mode that the
        // watcher and hideStopButton respect.
        isOnlyTextAndTalk = visible
        binding.btnAdd.visibility = if (visible) View.GONE else View.VISIBLE
        binding.btnCamera.visibility = if (visible) View.GONE else View.VISIBLE
    }

    fun showSpecialLayout() {
        // Only visibility changes; spImgClose calls hideSpecialLayout.
        binding.specialLayout.visibility = View.VISIBLE
    }

    fun hideSpecialLayout() {
        binding.specialLayout.visibility = View.GONE
    }

    /**
     * 检查“更多操作”面板是否可见。
     */
    fun isMoreActionsVisible(): Boolean = isMoreActionsVisible
    
    /**
     * 强制隐藏“更多操作”面板。
     */
    fun hideMoreActions() {
        // Routed through showAddOrClose so the icon and the onMediaDialog(false) callback stay
        // consistent with the flag.
        if (isMoreActionsVisible) {
            showAddOrClose()
        }
    }
    
    /**
     * 为录制语音前的预处理

     */
    private fun goRecording(view: View, event: MotionEvent) {
        // Once granted, the permission is cached and never rechecked for this view's lifetime.
        if (checkRecordingPermission()) {
            showVoiceInputPopupInternal(view, event)
        } else {
            // The current press shows no popup whatever the answer; a later press finds the cached
            // grant and records.
            requestRecordingPermission { granted ->
                if (granted) {
                    isVoiceRecording = true
                }
            }
        }
    }

    /**
     * 内部方法：显示语音输入的 Popup 并初始化语音识别管理器。
     * 此方法假定权限已被授予。

     */
    private fun showVoiceInputPopupInternal(anchorView: View, event: MotionEvent) {
        // 如果已存在 Popup，先销毁
        dismissVoiceInputPopup(false)

        // Reset after tearing down any previous session, so an earlier cancel does not silence
        // this one.
        isCancelled = false

        // 初始化语音 Popup
        voiceInputPopup = VoiceInputPopup(context)

        // 初始化语音识别管理器
        initVoiceManagerAsync()

        // 显示 Popup
        voiceInputPopup?.show(anchorView, event)
    }

    /**
     * 异步初始化讯飞语音听写管理器。
     */
    private fun initVoiceManagerAsync() {
        // The popup is captured before posting. If the gesture ended or another began before the
        // post runs, voiceInputPopup no longer matches and no manager is created.
        val popup = voiceInputPopup
        post {
            if (voiceInputPopup !== popup) return@post
            voiceInputManager = XunfeiVoiceInputManager(
                context,
                { text: AsrResult ->
                    if (!isCancelled) {
                        // isCancelled is read when each result arrives, so a cancel after start
                        // stops all later forwarding.
                        onChatInputListener?.onVoiceInputSecdText(text)
                    }
                },
                { error: String ->

                },
                { state: Boolean ->

                }
            )
            voiceInputManager?.start()
        }
    }

    /**
     * 检查麦克风录音权限是否已经被授予。
     */
    private fun checkRecordingPermission(): Boolean {
        // Only a true value short-circuits; a cached denial is rechecked against the system on the
        // next call.
        if (isRecordingPermissionGranted) {
            isVoiceRecording = true
            return true
        }
        val granted =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        isRecordingPermissionGranted = granted
        return granted
    }

    /**
     * 触发设备振动反馈。
     */
    private fun vibrate() {
        // A 50 ms pulse.
        vibrator?.vibrate(50)

    }
    
    /**
     * 销毁语音输入 Popup 并停止语音识别。
     */
    private fun dismissVoiceInputPopup(keepText: Boolean) {
        // Both fields may already be null; the ?. calls make a repeated call do nothing.
        voiceInputPopup?.dismiss()
        voiceInputPopup = null

        // 停止识别
        voiceInputManager?.stop()
        // Nulling means the next session builds fresh objects and the identity check in
        // initVoiceManagerAsync sees the change.
        voiceInputManager = null
    }

    /**
     * 取消语音输入并销毁 Popup。
     */
    private fun cancelVoiceInput() {
        isCancelled = true

        // 直接取消 ASR，避免发送未完成的结果
        voiceInputManager?.cancel()

        // 销毁 UI
        dismissVoiceInputPopup(true)

    }
    
    /**
     * 请求麦克风录音权限。
     * @param callback 权限请求结果回调。
     */
    private fun requestRecordingPermission(callback: (Boolean) -> Unit) {
        // Requires the view's context to be an Activity itself.
        val activity = context as Activity
        XXPermissions.with(activity).permission(Manifest.permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // all is false when only part of the request was granted; only RECORD_AUDIO is
                    // requested here.
                    if (all) {
                        isRecordingPermissionGranted = true
                        callback(true)
                    } else {
                        callback(false)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // never marks a permanent denial; the denied permissions are passed to
                    // XXPermissions.startPermissionActivity before reporting false.
                    if (never) {
                        XXPermissions.startPermissionActivity(context as Activity, permissions)
                    }
                    callback(false)
                }
            })
    }
    
    /**
     * 设置键盘可见性监听器。
     * 监听屏幕高度变化以判断软键盘是否弹出，并更新对应的 UI 状态。
     */
    private fun setupKeyboardListener() {
        mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // With no Activity behind the context, the listener does nothing.
            val activity = getActivity() ?: return@OnGlobalLayoutListener
            val decorView: View = activity.window.decorView
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val rootViewHeight = decorView.rootView.height
            // With a root height of 2400 px and a visible frame bottom of 1500, 900 is above 360
            // (15%), so the keyboard counts as shown; a 120 px navigation bar stays below the
            // threshold.
            val keypadHeight = rootViewHeight - rect.bottom
            
            // 键盘高度超过屏幕高度的 15% 认为键盘已显示
            val isVisible = keypadHeight > rootViewHeight * 0.15
            isKeyboardVisible = isVisible
            
            // 更新输入框提示语
            if (isVisible) {
                if (binding.etInput.visibility == View.VISIBLE) {
                    // Global layout fires often, so the hint is only assigned when it differs.
                    context.getString(R.string.str_talk_hint2).let { if (binding.etInput.hint != it) binding.etInput.hint = it }
                }
            } else {
                if (binding.etInput.visibility == View.VISIBLE) {
                    context.getString(R.string.str_talk_hint1).let { if (binding.etInput.hint != it) binding.etInput.hint = it }
                    // 如果有选中文本，则不清除焦点
                    if (binding.etInput.hasSelection()) {
                        binding.etInput.clearFocus()
                        binding.etInput.requestFocus()
                    } else {
                        binding.etInput.clearFocus()
                    }
                }
            }
        }
    }

    /**
     * 附着到窗口时添加键盘监听。
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered on the decor view's observer, and onDetachedFromWindow
        // removes it from that same observer.
        getActivity()?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(mGlobalLayoutListener)
    }
    
    /**
     * 从窗口分离时移除键盘监听（防止内存泄漏）。
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getActivity()?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(
            mGlobalLayoutListener
        )
    }
    
    /**
     * 获取当前上下文的 Activity 引用。
     * @return 如果上下文来自 Activity 则返回，否则返回 null。
     */
    private fun getActivity(): Activity? {
        var context = context
        // Walks the baseContext chain until it reaches an Activity; a chain that ends in a
        // non-wrapper, such as a bare base context, returns null.
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

    /**
     * 聊天输入事件监听接口。
     */
    interface OnChatInputListener {
        /** 发送文本消息回调 */
        fun onSendText(text: String)
        /** 语音识别结果回调 */
        fun onVoiceInputSecdText(text: AsrResult)
        /** 停止 AI 应答回调 */
        fun onStopAns()
        /** 语音/文本模式切换回调，参数为当前是否为语音模式 */
        fun onVoiceModeChanged(isVoiceMode: Boolean)
        /** 加号面板开合回调，参数为当前面板是否展开 */
        fun onMediaDialog(isExpand: Boolean)
    }
}
