package com.drarivel.quotation.dictionary.ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.R

/**
 * Full-screen editor for a long question. It opens with the text of the small input box; the
 * reduce button, the back key and a tap outside give the text back through the reduce callback,
 * the send button gives it to the send callback. Either way the dialog then closes.
 *
 * The text travels in the arguments and survives a recreation; the callbacks are plain fields and
 * do not.
 */
class FullScreenTextInputDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_TEXT = "text"

        fun newInstance(text: String): FullScreenTextInputDialogFragment {
            return FullScreenTextInputDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_TEXT, text) }
            }
        }
    }

    private var reduceCallback: ((String) -> Unit)? = null
    private var sendCallback: ((String) -> Unit)? = null
    private var etFullText: EditText? = null

    fun setReduceCallback(callback: (String) -> Unit) {
        reduceCallback = callback
    }

    fun setSendCallback(callback: (String) -> Unit) {
        sendCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_TransparentDialog_SoftInputMode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_full_screen_text_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editText = view.findViewById<EditText>(R.id.etFullText)
        etFullText = editText
        if (savedInstanceState == null) {
            val text = arguments?.getString(ARG_TEXT).orEmpty()
            editText.setText(text)
            editText.setSelection(text.length)
        }
        editText.requestFocus()
        view.findViewById<View>(R.id.imgBtnReduce).clickWithLimit {
            reduceCallback?.invoke(currentText())
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.imgBtnConfirm).clickWithLimit {
            sendCallback?.invoke(currentText())
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        reduceCallback?.invoke(currentText())
    }

    override fun onDestroyView() {
        etFullText = null
        super.onDestroyView()
    }

    private fun currentText(): String = etFullText?.text?.toString().orEmpty()
}
