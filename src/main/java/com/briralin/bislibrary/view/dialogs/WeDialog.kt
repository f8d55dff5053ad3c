/*
 * Shows the library's dialogs through CustomDialog: a loading dialog, a normal dialog and a
 * custom-layout dialog. At most one loading dialog is tracked in loadingDialog, and loading
 * dismisses it before it shows a new one. NormalBuilder wraps a CustomDialog.Builder with a fixed
 * layout. It keeps title and msg until show, then binds them into the inflated view and wires both
 * buttons.
 */
package com.briralin.bislibrary.view.dialogs

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.brilavo.wedialog.dialogs.CustomDialog
import com.brilavo.wedialog.dialogs.LoadingDialog
import com.briralin.library.R
import com.briralin.library.databinding.WeDialogNormalBinding

/**
 * 弹窗入口：加载中弹窗、标题 + 内容 + 取消/确定的普通弹窗、自定义布局弹窗
 */
object WeDialog {

    /** 加载中弹窗的配置，LoadingDialog 读取 */
    class WeConfig {
        var mCancelableOutSide = false
        var mCancelable = true
        var mWidthRatio = 0.4f
        var mDimCount = 0.3f
    }

    val weConfig = WeConfig()

    /**
     * Set by loading and cleared by dismiss, so a second loading call does not leave the first
     * dialog on screen.
     */
    private var loadingDialog: LoadingDialog? = null

    fun loading(activity: FragmentActivity, msg: String) {
        dismiss()
        loadingDialog = LoadingDialog.create(msg).also { it.show(activity.supportFragmentManager, "WeDialogLoading") }
    }

    fun dismiss() {
        val dialog = loadingDialog ?: return
        // The field is cleared before the dialog is dismissed, so a repeated dismiss returns at
        // the null check.
        loadingDialog = null
        // Either check lets a dialog that has been handed to a fragment manager be dismissed.
        // dismissAllowingStateLoss does not throw after the activity has saved its state.
        if (dialog.isAdded || dialog.fragmentManager != null) dialog.dismissAllowingStateLoss()
    }

    fun normal(activity: FragmentActivity) = NormalBuilder(activity)

    fun custom(activity: FragmentActivity) = CustomDialog.Builder(activity)

    /** 普通弹窗：取消按钮关闭弹窗，确定按钮把弹窗交给回调 */
    class NormalBuilder(activity: FragmentActivity) {
        private val builder = CustomDialog.Builder(activity).layout(R.layout.we_dialog_normal)
        private var title: CharSequence = ""
        private var msg: CharSequence = ""

        fun setCancelableOutSide(cancelable: Boolean) = apply { builder.setCancelableOutSide(cancelable) }
        fun setWidthRatio(ratio: Float) = apply { builder.setWidthRatio(ratio) }
        fun setTitle(title: String) = apply { this.title = title }
        fun setMsg(msg: CharSequence) = apply { this.msg = msg }

        // onConfirm receives the dialog and has to dismiss it itself, because the positive button
        // only calls onConfirm.
        fun show(onConfirm: (DialogFragment) -> Unit) = show("", onConfirm)

        /** confirmText 为空时使用布局中的确定按钮文字 */
        fun show(confirmText: String, onConfirm: (DialogFragment) -> Unit) {
            // title and msg are read only when the view is built, so setters called before show
            // take effect; an empty title or message hides its TextView.
            builder.show { dialog, view, _: Bundle? ->
                val binding = WeDialogNormalBinding.bind(view)
                binding.weTvTitle.text = title
                binding.weTvTitle.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
                binding.weTvText.text = msg
                // LinkMovementMethod makes clickable spans in msg (for example, a SpannableString
                // with links) respond to taps.
                binding.weTvText.movementMethod = LinkMovementMethod.getInstance()
                binding.weTvText.visibility = if (msg.isEmpty()) View.GONE else View.VISIBLE
                binding.weBtnNegative.setOnClickListener { dialog.dismiss() }
                if (confirmText.isNotEmpty()) binding.weBtnPositive.text = confirmText
                binding.weBtnPositive.setOnClickListener { onConfirm(dialog) }
            }
        }
    }
}
