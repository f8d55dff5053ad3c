/*
 * Provides a reusable text-entry bottom sheet whose title, buttons, hint, length limit and footer
 * are filled in after construction by one of the setKnowledge methods. The init block builds a
 * full-width sheet pinned to the bottom and wires the buttons: left only closes, and right
 * validates the text and passes it to onResult. Two flags chosen by the setup methods change that
 * flow. isEmptyError decides whether blank input is refused, and isDismissNormal decides whether
 * the sheet closes before onResult runs. The folder, rename and link setups leave onResult unset,
 * so their callers must assign it before the right button is tapped.
 */
package com.drarivel.quotation.dictionary.ui.dialog

import android.content.Context
import android.text.InputFilter
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.DialogEditBottomBinding
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.setString
import com.drarivel.quotation.dictionary.utils.setTopCornerBackground

class EditBottomDialog(context: Context) :
    BottomSheetDialog(context, R.style.Theme_TransparentDialog_SoftInputMode) {

    private val binding: DialogEditBottomBinding
    /**
     * When true, blank or whitespace-only input shows the hint as a toast and nothing is returned;
     * only the description setup turns it off.
     */
    private var isEmptyError = true
    /**
     * When false, the sheet stays open after confirm and the result handler must close it; only
     * the link setup turns it off.
     */
    private var isDismissNormal = true

    fun setKnowledgeCreateName(textView: TextView) {
        // Writes the confirmed text straight back into the TextView the editor was opened from.
        onResult = {
            textView.text = it
        }
        binding.tvLeft.setString(R.string.cancel)
        binding.tvRight.setString(R.string.confirm)
        binding.tvTitle.setString(R.string.knowledge_base_title_name)
        binding.etContent.hint = textView.hint
        binding.etContent.setText(textView.text)
        // Assigning filters replaces any existing ones; the 20 matches the limit shown in the
        // footer.
        binding.etContent.filters = arrayOf(InputFilter.LengthFilter(20))
        binding.tvBottom.text = context.getString(R.string.knowledge_base_name_max, 20)
        binding.tvBottom.setPadding(
            0,
            context.resources.getDimension(R.dimen.dp_20).toInt(),
            0,
            context.resources.getDimension(R.dimen.dp_25).toInt()
        )
    }

    fun setKnowledgeCreateDec(textView: TextView) {
        onResult = {
            textView.text = it
        }
        // A description may be left empty, unlike the names.
        isEmptyError = false
        binding.tvLeft.setString(R.string.cancel)
        binding.tvRight.setString(R.string.confirm)
        binding.tvTitle.setString(R.string.knowledge_base_dec)
        binding.etContent.hint = textView.hint
        binding.etContent.setText(textView.text)
        // Multi-line with at least five rows, capped at 50 characters.
        binding.etContent.minLines = 5
        binding.etContent.isSingleLine = false
        binding.etContent.filters = arrayOf(InputFilter.LengthFilter(50))
        binding.tvBottom.text = context.getString(R.string.knowledge_base_dec_max, 50)
        binding.tvBottom.setPadding(
            0,
            context.resources.getDimension(R.dimen.dp_20).toInt(),
            0,
            context.resources.getDimension(R.dimen.dp_25).toInt()
        )
    }

    /**
     * Leaves onResult unset, so the caller must assign it.
     */
    fun setKnowledgeCreateFolder() {
        binding.tvLeft.setString(R.string.cancel)
        binding.tvRight.setString(R.string.create)
        binding.tvTitle.setString(R.string.new_folder)
        binding.etContent.hint = getString(R.string.knowledge_base_name_hit_short)
        binding.etContent.filters = arrayOf(InputFilter.LengthFilter(20))
        binding.tvBottom.text = context.getString(R.string.knowledge_base_name_max, 20)
        binding.tvBottom.setPadding(
            0,
            context.resources.getDimension(R.dimen.dp_20).toInt(),
            0,
            context.resources.getDimension(R.dimen.dp_25).toInt()
        )
    }

    /**
     * A null name leaves the field empty, and onResult is again left to the caller.
     */
    fun setKnowledgeRename(name: String?) {
        binding.tvLeft.setString(R.string.cancel)
        binding.tvRight.setString(R.string.save)
        binding.tvTitle.setString(R.string.rename)
        binding.etContent.hint = getString(R.string.knowledge_base_name_hit_short)
        binding.etContent.setText(name)
        binding.etContent.filters = arrayOf(InputFilter.LengthFilter(20))
        binding.tvBottom.text = context.getString(R.string.knowledge_base_name_max, 20)
        binding.tvBottom.setPadding(
            0,
            context.resources.getDimension(R.dimen.dp_20).toInt(),
            0,
            context.resources.getDimension(R.dimen.dp_25).toInt()
        )
    }

    /**
     * No length filter is set in this mode, and the footer shows hint text rather than a character
     * limit.
     */
    fun setKnowledgeCreateLink() {
        isDismissNormal = false
        binding.tvLeft.setString(R.string.cancel)
        binding.tvRight.setString(R.string.create)
        binding.tvTitle.setString(R.string.new_link)
        binding.etContent.hint = getString(R.string.knowledge_base_link_hit_short)
        binding.tvBottom.text = getString(R.string.knowledge_base_link_hit)
        binding.etContent.minLines = 5
        binding.etContent.isSingleLine = false
        binding.tvBottom.setPadding(
            0,
            context.resources.getDimension(R.dimen.dp_12).toInt(),
            0,
            context.resources.getDimension(R.dimen.dp_12).toInt()
        )
    }

    init {
        binding = DialogEditBottomBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.apply {
            val layoutParams = attributes
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)

            // Also sets the width in the window attributes to the screen width in pixels.
            layoutParams?.let {
                it.width = context.resources.displayMetrics.widthPixels
            }
        }

        binding.root.setTopCornerBackground(R.color.white, R.dimen.dp_16, "white")

        binding.tvLeft.setOnClickListener {
            dismiss()
        }

        binding.tvRight.setOnClickListener {
            // For example, three spaces trim to empty, so with isEmptyError set the hint is
            // toasted and the sheet stays open.
            if (isEmptyError && binding.etContent.text.trim().isEmpty()) {
                ToastUtil.show(binding.etContent.hint)
                return@setOnClickListener
            }
            // Dismiss is requested before onResult, so the handler runs after the close has
            // already started.
            if (isDismissNormal) {
                dismiss()
            }
            onResult.invoke(binding.etContent.text.toString())
        }
    }

    /**
     * Must be assigned before the right button is tapped; an unassigned value throws at that
     * click.
     */
    lateinit var onResult: (String) -> Unit

    override fun show() {
        super.show()
        // Focus goes to the field only after the sheet has been shown.
        binding.etContent.requestFocus()
    }

    fun getString(@StringRes stringId: Int): String = context.getString(stringId)
}
