/*
 * Shows a centered permission-tip dialog with a title, content text and two buttons, and is
 * created through a nested Builder. The Builder collects the title and content, creates the
 * fragment, copies them into its private fields, wraps the yes handler in a ListenerHolder and
 * shows it under an empty tag. onCreateDialog inflates the binding, sizes and styles the window,
 * wires both buttons to the holder and fills in the text. onDestroyView drops the binding again.
 * The lifecycle overrides report to the analytics tracking helper.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.briralin.bislibrary.view.dialogs.listener.ListenerHolder
import com.briralin.library.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.databinding.DialogPermissionTipBinding

class PermissionDialogFragment : DialogFragment() {

    /**
     * setTitle and setContent return the Builder through apply, so calls can be chained before
     * show.
     */
    class Builder(private val activity: FragmentActivity) {


        private var bTitle: String? = null


        private var bContent: String? = null


        fun setTitle(title: String) = apply { this.bTitle = title }


        fun setContent(content: String) = apply { this.bContent = content }

        fun show(yesHandler: ((DialogFragment) -> Unit)) {
            // The nested Builder can assign the fragment's private fields directly, because Kotlin
            // lets a nested class reach the private members of its outer class.
            PermissionDialogFragment().also {
                it.mTitle = bTitle
                it.mContent = bContent
            }.apply {
                mListenerHolder = ListenerHolder(yesHandler, mOnNoHandler)
            }.show(activity.supportFragmentManager, "")
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private var mBinding: DialogPermissionTipBinding? = null
    /**
     * Reading binding after onDestroyView has cleared mBinding throws, so it may only be used
     * while the dialog's view exists.
     */
    private val binding get() = mBinding!!

    private var mTitle: String? = null

    private var mContent: String? = null

    // 按钮点击事件监听器
    private var mListenerHolder: ListenerHolder? = null

    private var mOnNoHandler: ((DialogFragment) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is inflated here rather than in onCreateView, because its root becomes the
        // whole content view of the dialog built below.
        mBinding = DialogPermissionTipBinding.inflate(layoutInflater)
        val layout = binding.root
        val dialog = Dialog(requireActivity(), R.style.we_dialog_default_style)
        dialog.setContentView(layout)
        dialog.window?.also {
            it.setBackgroundDrawable(null)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            // The width is three quarters of the screen width, for example 810 px on a 1080 px
            // wide display, and the window is centered.
            it.attributes.width = (resources.displayMetrics.widthPixels * 0.75).toInt()
            it.attributes.gravity = Gravity.CENTER
        }
        // Clearing these flags lets the window take focus and work with the input method, and the
        // soft input mode asks for the keyboard to be shown.
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        binding.tvNegative.setOnClickListener {
            // The negative button first dismisses, allowing state loss so that it still works
            // after state is saved, and then calls the holder's no handler with this fragment.
            dismissAllowingStateLoss()
            this.mListenerHolder?.aNoHandler?.invoke(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvPositive.setOnClickListener {
            // The positive button does not dismiss; closing is left to the yes handler, which
            // receives this fragment.
            this.mListenerHolder?.aYesHandler?.invoke(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // 设置值
        mTitle?.also {
            binding.tvTitle.text = it
        }
        mContent?.also {
            binding.tvContent.text = it
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }
}
