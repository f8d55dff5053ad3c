/*
 * Drives a six-box SMS code login. On start it requests a code for the phone number from the
 * intent, shows the number masked, and runs a 60-second resend countdown on a main-thread Handler.
 * Each box holds one digit: typing moves focus forward, and delete on an empty box moves focus
 * back. Filling the last box while all six are non-empty submits the joined code through
 * LoginModel.codeLogin. A code reported by any box through setOnCodeFilled is spread across the
 * boxes with staggered posts, while isAutoFilling suppresses the per-box listeners. A login result
 * caches the user, refreshes request headers, registers the device and routes to identity
 * selection or home.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.KeyboardUtils
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.ext.setTextColorRes
import com.briralin.library.ext.xloge
import com.briralin.library.net.BaseClient
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityVerificationCodeBinding
import com.drarivel.quotation.dictionary.entity.CodeRes
import com.drarivel.quotation.dictionary.ext.loginInit
import com.drarivel.quotation.dictionary.ext.maskPhoneNumber
import com.drarivel.quotation.dictionary.net.getCommonHttpHeaders
import com.drarivel.quotation.dictionary.net.refreshHttpHeaders
import com.drarivel.quotation.dictionary.ui.view.CodeEditText
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.vm.LoginModel

/**
 * 验证码页面
 * 核心需求：
 * 1. 点击任意验证码格子，仅全选不删除，支持删除和手动修改
 * 2. 支持自动填充六位验证码（前6个格子）
 */
class VerificationCodeActivity : BaseModelActivity<LoginModel, ActivityVerificationCodeBinding>() {

    // 页面参数
    private val tel: String by lazy { intent.getStringExtra("KEY_TEL") ?: "186****3333" }

    // 获取所有验证码EditText（直接按顺序：etCode1 → etCode2 → ... → etCode6）
    private val codeEditTexts: Array<CodeEditText>  by lazy {
                // Array order is the digit position, and the focus jumps, the joining in
                // getFullVerifyCode and the autofill loop all index into it.
                arrayOf(
                    binding.etCode1,
                    binding.etCode2,
                    binding.etCode3,
                    binding.etCode4,
                    binding.etCode5,
                    binding.etCode6
                )
    }

    // 倒计时相关
    private val COUNT_DOWN_TIME = 60
    /**
     * Holds the number to show next, and the runnable decrements it after each display. It equals
     * COUNT_DOWN_TIME only before the first tick or after the countdown has finished and reset it,
     * which is the state the resend click checks for.
     */
    private var remainingSeconds = COUNT_DOWN_TIME
    /**
     * The countdown and the autofill steps both post to this one handler, so clearing it in
     * onDestroy stops both.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 自动填充锁：防止自动填充期间触发焦点跳转逻辑（避免重复验证）
    private var isAutoFilling = false

    // 倒计时逻辑
    private val countDownRunnable = object : Runnable {
        override fun run() {
            // Ticks once per second, showing 60s, 59s down to 1s. On the 61st run the value is 0,
            // so it restores the resend label and resets the counter to 60 without posting again.
            if (remainingSeconds > 0) {
                binding.tvRetry.text = "${remainingSeconds}s后重新发送"
                binding.tvRetry.setTextColorRes(R.color.txt_gray_66)
                binding.tvRetry.isClickable = false
                remainingSeconds--
                handler.postDelayed(this, 1000)
            } else {
                binding.tvRetry.text = "重新发送"
                binding.tvRetry.setTextColorRes(R.color.txt_blue_normal)
                binding.tvRetry.isClickable = true
                remainingSeconds = COUNT_DOWN_TIME
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The focus request below is delayed by 200 ms so that the box is laid out before the soft
        // keyboard is requested for it.
        viewModel.getTelCode(tel)
        binding.tvTel.text = maskPhoneNumber(tel)
        startCountDown()
        initAllCodeEditTexts() // 初始化所有验证码格子
        // 初始聚焦到第一个格子（etCode1）
        binding.etCode1.postDelayed({
            binding.etCode1.requestFocus()
            KeyboardUtils.showSoftInput(binding.etCode1)
        }, 200)
    }

    /**
     * 初始化所有EditText（点击全选、输入限制、重新发送）
     */
    private fun initAllCodeEditTexts() {
        // 遍历初始化每个格子
        codeEditTexts.forEach { editText ->
            // 监听自定义组件的验证码填充回调
            editText.setOnCodeFilled { code ->
                if (isAutoFilling.not()) {
                    xloge("flag--开始填充验证码：" + code)
                    autoFillCodeFromFirstEditText(code)
                }

            }

            // 1. 过滤器：仅允许输入1位（限制输入长度，核心防护）
            editText.filters = arrayOf(InputFilter.LengthFilter(1))
            // 2. 数字键盘：仅允许输入数字（纯数字验证码）
            editText.imeOptions = EditorInfo.IME_ACTION_NONE
            // setRawInputType only chooses the numeric soft keyboard.
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER)

            // 3. 点击自动全选文字（方便直接覆盖输入）
            editText.setOnClickListener {
                // Selecting the existing digit lets the next keystroke replace it, which the
                // one-character length filter would otherwise refuse.
                editText.selectAll() // 点击时自动全选当前文字
            }

        }

        // 4. 初始化所有EditText的监听逻辑
        initCodeInputInteractiveLogic()

        //点击重试 60秒重试
        binding.tvRetry.clickWithLimit {
            // Only the idle state passes this check. While the countdown runs the value is below
            // 60 (for example 42 after 18 ticks), so the user gets a toast instead.
            if (remainingSeconds == COUNT_DOWN_TIME) {
                startCountDown()
                viewModel.getTelCode(tel)
            } else {
                ToastUtil.showLong("请不要频繁获取验证码")
            }
        }
    }

    private fun initCodeInputInteractiveLogic() {
        // 遍历所有格子，统一初始化交互逻辑
        codeEditTexts.forEachIndexed { index, editText ->
            // 监听输入变化
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The autofill loop sets the texts in code and submits on its own, so this
                    // watcher must neither move focus nor submit a second time.
                    if (isAutoFilling) return // 自动填充期间不触发焦点跳转
                    val input = s?.toString() ?: ""

                    // 输入数字后，跳转到下一个格子
                    if (input.isNotEmpty()) {
                        // Any non-empty text moves focus forward, and the next box's digit is
                        // selected so it can be overwritten.
                        if (index < codeEditTexts.size - 1) {
                            codeEditTexts[index + 1].apply {
                                requestFocus()
                                selectAll() // 下一个格子自动全选文字
                            }
                        }
                        // Submission waits for the last box and a full join. With the boxes
                        // holding 1, 2, empty, 4, 5, 6 the join has only 5 characters, so no login
                        // is sent.
                        if (index == codeEditTexts.size - 1) {
                            val fullCode = getFullVerifyCode()
                            if (fullCode.length == codeEditTexts.size) {
                                KeyboardUtils.hideSoftInput(editText)
                                viewModel.codeLogin(tel, fullCode)
                            }
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, cts: Int) {}
            })

            // 监听删除键：当前格子删除完后，跳转到上一个格子
            editText.setOnKeyListener { _, keyCode, event ->
                if (isAutoFilling) return@setOnKeyListener false // 自动填充期间不响应删除键
                // Only the key-down half of delete is handled, so one tap moves focus once.
                if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN) {
                    // A non-empty box is left to the default delete. Only an already empty box
                    // hands focus back, selecting the previous digit so that the next delete
                    // removes it.
                    if (editText.text.isNullOrEmpty() && index > 0) {
                        codeEditTexts[index - 1].apply {
                            requestFocus()
                            selectAll() // 上一个格子自动全选文字
                        }
                        return@setOnKeyListener true // 拦截默认删除行为
                    }
                }
                // Returning false leaves every other key to default handling.
                false
            }
        }
    }

    /**
     * 获取完整的验证码（拼接6个格子）
     */
    private fun getFullVerifyCode(): String {
        // Empty boxes add nothing to the join, so its length equals the number of boxes holding a
        // digit.
        return codeEditTexts.joinToString("") { it.text.toString() }
    }

    /**
     * 从第一个格子开始自动填充验证码
     * @param code 完整的验证码字符串
     */
    private fun autoFillCodeFromFirstEditText(code: String) {
        // Anything other than exactly six digits is rejected before any box is touched.
        if (code.length != 6 || !code.all { it.isDigit() }) {
            ToastUtil.show("无有效6位验证码")
            return
        }

        // 确认无异常字符后锁定自动填充，填充前先清空所有格子
        isAutoFilling = true
        // The boxes are cleared while the lock is set, so these empty texts trigger no focus
        // moves.
        codeEditTexts.forEach { it.setText("") }

        // 逐个填充6位验证码
        for (i in code.indices) {
            // Digits land 30 ms apart, with box 0 at 0 ms and box 5 at 150 ms.
            handler.postDelayed({
                if (i < codeEditTexts.size) {
                    codeEditTexts[i].setText(code[i].toString())
                    // 最后一个格子填充后自动登录并解锁
                    if (i == 5) {
                        KeyboardUtils.hideSoftInput(codeEditTexts[i])
                        viewModel.codeLogin(tel, code)
                        isAutoFilling = false
                        ToastUtil.show("验证码填充完成")
                    }
                }
            }, i * 30L)
        }
    }

    /**
     * 重置倒计时
     */
    private fun startCountDown() {
        // Removing pending ticks first keeps a restart from running two countdown chains at once.
        handler.removeCallbacks(countDownRunnable)
        remainingSeconds = COUNT_DOWN_TIME
        handler.post(countDownRunnable)
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {}

    override fun observeModel() {
        // A successful code request only shows a toast, and the response is not read.
        viewModel.codeLiveData.observe(this) { res: CodeRes ->
            ToastUtil.show("获取验证码成功")
        }
        viewModel.loginLiveData.observe(this) { userData ->
            UserCache.insertUserData(userData)
            // 登录成功后
            loginInit(this@VerificationCodeActivity)
            // ✅ 登录成功后刷新并初始化网络请求库
            refreshHttpHeaders()

            //进入前先设置好Header
            BaseClient.setCustomHeaders(getCommonHttpHeaders())

            // Headers are refreshed and handed to BaseClient before this call, so device
            // registration goes out with the logged-in user's headers.
            viewModel.registerDeviceAsync(this, userData.userId)

            // First-time users go to identity selection with source set to "login", and everyone
            // else goes to home. This screen finishes in both cases.
            if (userData.isFirstLogin) {
                Intent(this, IdentitySelectActivity::class.java).apply {
                    putExtra("source", "login")
                    startActivity(this, null)
                }

                finish()
                return@observe
            }
            startActivity(Intent(this@VerificationCodeActivity, HomeActivity::class.java), null)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理资源：移除回调和所有消息，防止内存泄漏
        handler.removeCallbacks(countDownRunnable)
        // Passing null removes every pending post on this handler, including autofill steps that
        // have not run yet.
        handler.removeCallbacksAndMessages(null)
    }

}
