/*
 * Shows the incoming OCR strings joined in one editable field. When the action button is tapped,
 * it returns the edited text as a list of non-empty lines under EXTRA_OCR_RESULTS with RESULT_OK.
 * The back button just finishes without setting a result. entryType only picks the button label.
 */
package com.drarivel.quotation.dictionary.filesPicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.briralin.bislibrary.base.BaseModelActivity
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityOcrMergeBinding
import com.drarivel.quotation.dictionary.vm.OcrModel
import java.io.Serializable

/**
 * OCR结果合并页面
 * 显示所有OCR识别结果
 */
class OCRMergeActivity : BaseModelActivity<OcrModel, ActivityOcrMergeBinding>() {

    companion object {
        const val EXTRA_OCR_RESULTS = "extra_ocr_results"
        const val EXTRA_ENTRY_TYPE = "extra_entry_type"

        // 来源类型
        const val ENTRY_TYPE_DEFAULT = 0
        const val ENTRY_TYPE_CHAT = 1
        const val ENTRY_TYPE_CHAT_XY = 2
        const val ENTRY_TYPE_EXAMINE = 3
        const val ENTRY_TYPE_OTHER = 4

        /**
         * Uses the legacy startActivityForResult, so the caller receives the list in
         * onActivityResult under requestCode.
         */
        fun start(activity: Activity, ocrResults: ArrayList<String>, requestCode: Int, entryType: Int = ENTRY_TYPE_DEFAULT) {
            val intent = Intent(activity, OCRMergeActivity::class.java).apply {
                putStringArrayListExtra(EXTRA_OCR_RESULTS, ocrResults)
                putExtra(EXTRA_ENTRY_TYPE, entryType)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
    
    private var entryType: Int = ENTRY_TYPE_DEFAULT

    override fun initView(savedInstanceState: Bundle?) {

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.btnAction.setOnClickListener {
            val text = binding.etAllOcrResults.text.toString().trim()

            // Strips whitespace around line breaks and collapses runs of them, then splits into
            // lines. For example, "a  \n\n  b" becomes "a\nb" and then [a, b]; blank input gives
            // an empty list.
            val formattedResults = text
                .replace(Regex("""\s+\n"""), "\n")
                .replace(Regex("""\n\s+"""), "\n")
                .replace(Regex("""\n+"""), "\n")
                .let { cleanedText ->
                    if (cleanedText.isNotEmpty()) {
                        ArrayList(cleanedText.split("\n"))
                    } else {
                        arrayListOf()
                    }
                }
            
            // 返回合并后的结果
            val resultIntent = Intent().apply {
                // The cast selects putExtra's Serializable overload for the ArrayList.
                putExtra(EXTRA_OCR_RESULTS, formattedResults as Serializable)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun initData() {
        val ocrResults = intent.getStringArrayListExtra(EXTRA_OCR_RESULTS) ?: arrayListOf()
        entryType = intent.getIntExtra(EXTRA_ENTRY_TYPE, ENTRY_TYPE_DEFAULT)
        // Results are separated by a blank line, so [x, y] shows as x, an empty line, then y; the
        // action button later collapses that gap.
        val mergedText = ocrResults.joinToString("\n\n")
        binding.etAllOcrResults.setText(mergedText)
        
        // 根据entryType设置按钮文字
        setButtonTextByEntryType()
    }
    
    /**
     * 根据来源类型设置按钮文字
     */
    private fun setButtonTextByEntryType() {
        // Any value outside 0 to 4 falls back to the merge label.
        val buttonText = when (entryType) {
            ENTRY_TYPE_DEFAULT -> getString(R.string.str_common_hjsy)
            ENTRY_TYPE_CHAT -> getString(R.string.str_common_send)
            ENTRY_TYPE_CHAT_XY -> getString(R.string.str_common_xyqd)
            ENTRY_TYPE_EXAMINE -> getString(R.string.str_common_znsj)
            ENTRY_TYPE_OTHER -> getString(R.string.str_common_confirm)
            else -> getString(R.string.str_common_merge)
        }
        binding.btnAction.text = buttonText
    }

    override fun observeModel() {
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }
}
