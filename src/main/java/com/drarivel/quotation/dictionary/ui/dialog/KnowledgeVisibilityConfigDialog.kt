/*
 * Shows a full-width bottom sheet with two choices and reports the tapped one to the callback as a
 * number: tv1 gives 1 and tv2 gives 2. All wiring happens in init, so nothing needs configuring
 * after construction.
 */
package com.drarivel.quotation.dictionary.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.DialogKnowledgeVisibilityConfigBinding
import com.drarivel.quotation.dictionary.utils.setDbClickListener
import com.drarivel.quotation.dictionary.utils.setTopCornerBackground

class KnowledgeVisibilityConfigDialog(context: Context, callback: (visibility: Int) -> Unit) :
    BottomSheetDialog(context, R.style.Theme_TransparentDialog) {

    private val binding: DialogKnowledgeVisibilityConfigBinding

    init {
        binding = DialogKnowledgeVisibilityConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.apply {
            val layoutParams = attributes
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)

            layoutParams?.let {
                it.width = context.resources.displayMetrics.widthPixels
            }
        }

        binding.root.setTopCornerBackground(R.color.white, R.dimen.dp_16, "white")

        binding.tv1.setDbClickListener {
            // The callback runs before dismiss, so it runs while the dialog is still open.
            callback.invoke(1)
            dismiss()
        }

        binding.tv2.setDbClickListener {
            callback.invoke(2)
            dismiss()
        }
    }

}
