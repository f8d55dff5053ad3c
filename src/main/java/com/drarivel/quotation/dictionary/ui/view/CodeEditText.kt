package com.drarivel.quotation.dictionary.ui.view

import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.autofill.AutofillValue
import androidx.appcompat.widget.AppCompatEditText

/**
 * 验证码的单个格子：只放一位数字；粘贴或自动填充整段验证码时，不写入本格，而是把整段交给 setOnCodeFilled 的回调
 */
class CodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var onCodeFilled: ((String) -> Unit)? = null

    fun setOnCodeFilled(listener: (String) -> Unit) {
        onCodeFilled = listener
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            val clipboard = context.getSystemService(ClipboardManager::class.java)
            val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)
            if (text != null && text.length > 1) {
                onCodeFilled?.invoke(text.toString().trim())
                return true
            }
        }
        return super.onTextContextMenuItem(id)
    }

    override fun autofill(value: AutofillValue) {
        if (value.isText && value.textValue.length > 1) {
            onCodeFilled?.invoke(value.textValue.toString().trim())
            return
        }
        super.autofill(value)
    }
}
