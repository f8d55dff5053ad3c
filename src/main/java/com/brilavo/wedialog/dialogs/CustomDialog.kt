/*
 * Shows a dialog fragment whose layout, width ratio, gravity and cancel behaviour are set on the
 * fragment's fields through Builder before show; once the view is inflated, the show callback gets
 * the fragment, its root view and its arguments to bind. The settings are plain fields, not saved
 * state, so a fragment the system recreates has layoutId 0 and dismisses itself.
 */
package com.brilavo.wedialog.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.briralin.library.R

/**
 * 自定义布局弹窗：由 Builder 指定布局、宽度比例、位置和可取消性，show 时把弹窗、根 View 和参数交给调用方绑定
 */
class CustomDialog : DialogFragment() {

    private var layoutId = 0
    private var widthRatio = 0.8f
    private var gravity = Gravity.CENTER
    private var cancelableOutSide = false
    private var onShow: ((DialogFragment, View, Bundle?) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.we_dialog_default_style)
        dialog.setCanceledOnTouchOutside(cancelableOutSide)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 重建后不再持有布局和回调，直接关闭
        if (layoutId == 0) {
            dismissAllowingStateLoss()
            return null
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builder sets no arguments, so the Bundle handed to the callback is null unless arguments
        // were put on the fragment some other way.
        onShow?.invoke(this, view, arguments)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is a fraction of the screen width: with ratio 0.8 on a 1080-pixel-wide
            // display the window is 864 pixels wide, and its height wraps the content.
            setLayout((resources.displayMetrics.widthPixels * widthRatio).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(gravity)
        }
    }

    class Builder(private val activity: FragmentActivity) {
        private val dialog = CustomDialog()

        fun layout(@LayoutRes layoutId: Int) = apply { dialog.layoutId = layoutId }
        fun setWidthRatio(ratio: Float) = apply { dialog.widthRatio = ratio }
        fun setGravity(gravity: Int) = apply { dialog.gravity = gravity }
        /**
         * isCancelable governs back-key dismissal; a touch outside is governed separately by
         * cancelableOutSide, which onCreateDialog applies.
         */
        fun setCancelable(cancelable: Boolean) = apply { dialog.isCancelable = cancelable }
        fun setCancelableOutSide(cancelable: Boolean) = apply { dialog.cancelableOutSide = cancelable }

        fun show(onShow: (DialogFragment, View, Bundle?) -> Unit): CustomDialog {
            dialog.onShow = onShow
            dialog.show(activity.supportFragmentManager, "CustomDialog")
            return dialog
        }
    }
}
