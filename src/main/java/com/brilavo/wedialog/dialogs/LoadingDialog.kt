/*
 * Shows a loading message in a DialogFragment built from a library layout and styled from the
 * shared WeDialog.weConfig. create stores the message in a field, and onSaveInstanceState writes
 * it to the bundle. After recreation, onCreateDialog reads it back, then builds, shows and styles
 * an AlertDialog. show still works after state is saved, and detaching calls WeDialog.dismiss().
 */
package com.brilavo.wedialog.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.briralin.library.R

class LoadingDialog : DialogFragment() {
    /**
     * Set by create, not through fragment arguments, so it survives recreation only through the
     * saved-state bundle.
     */
    private lateinit var text: String
    /**
     * Bundle key under which text is saved and restored.
     */
    private val MSG = "loading msg"

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(MSG, text)
    }

    companion object {

        fun create(text: String): LoadingDialog {
            val dialog = LoadingDialog()
            dialog.text = text
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mContext = activity
        // Without a live activity the default dialog is returned, with none of the loading layout
        // or styling.
        if (mContext == null || mContext.isFinishing) return super.onCreateDialog(savedInstanceState)
        if (savedInstanceState != null) {
            // A missing key restores an empty string, which hides the message view below.
            text = savedInstanceState.getString(MSG, "")
        }

        val builder = AlertDialog.Builder(mContext, R.style.we_dialog_default_style)
        val layoutInflater = LayoutInflater.from(mContext)
        val view = layoutInflater.inflate(R.layout.we_dialog_loading, null)
        val tvLoading = view.findViewById<TextView>(R.id.we_tv_loading_msg)
        if (TextUtils.isEmpty(text)) {
            tvLoading.visibility = View.GONE
        } else {
            tvLoading.visibility = View.VISIBLE
            tvLoading.text = text
        }
        val dialog = builder.create()
        // AlertDialog sets up its window when shown, so the window is styled after this call and
        // setContentView then replaces the dialog's content with the loading view.
        dialog.show()
        val window = dialog.window
        dialog.setCanceledOnTouchOutside(WeDialog.weConfig.mCancelableOutSide);
        setCancelable(WeDialog.weConfig.mCancelable);
        val lp = window!!.attributes
        window.decorView.setBackgroundColor(Color.TRANSPARENT);
        // Width is a fraction of screen width: 1080 px with a ratio of 0.8 gives 864 px.
        lp.width = (mContext.resources.displayMetrics.widthPixels * WeDialog.weConfig.mWidthRatio).toInt()
        window.setAttributes(lp)
        window.setDimAmount(WeDialog.weConfig.mDimCount)
        window.setBackgroundDrawable(null)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(view)
        // Clearing these flags lets the dialog window take input-method focus, so the visible
        // soft-input mode can apply.
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog.window!!
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }
    //  Falls back to a state-loss commit if the regular show fails.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            val transaction = manager.beginTransaction()
            // The fallback adds this fragment under the same tag and commits even if state was
            // already saved.
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Runs on every detach, including when the host activity is destroyed for recreation, not
        // only when the dialog is closed.
        WeDialog.dismiss()
    }
}
