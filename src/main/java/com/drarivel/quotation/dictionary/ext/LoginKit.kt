/*
 * Builds the consent pieces of the login flow: a confirmation dialog, text with clickable
 * agreement links, and phone-number masking. selectProtocal puts the text from dialogProtocolSpan
 * into the dialog and runs its callback only from the dialog's button handler. protocolSpan and
 * dialogProtocolSpan share one pattern: each finds fixed bracketed phrases in a string resource
 * and turns them into blue, non-underlined links that open pages through H5WebLauncher. They
 * differ in the resource they read and in the phrases they link, three in the first and two in the
 * second.
 */
package com.drarivel.quotation.dictionary.ext

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.briralin.bislibrary.view.dialogs.WeDialog
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher

/**
 * sucess is called only inside the callback given to show, and it runs before that callback
 * dismisses the dialog.
 */
fun selectProtocal(context: FragmentActivity, sucess: ()->Unit){
    WeDialog.normal(context)
        .setCancelableOutSide(true)
        .setWidthRatio(0.8f).setTitle("用户协议和隐私政策说明")
        .setMsg(dialogProtocolSpan(context))
        .show("") {d->
            sucess()
            d.dismiss()
        }
}

/**
 * Only 11-character strings are masked. An empty string or any other length comes back unchanged.
 */
fun maskPhoneNumber(phone: String): String {
    if(phone.isEmpty()){
        return phone
    }
    if(phone.length != 11) {
        return phone
    }
    // Replaces indices 3 to 6, so "13812345678" becomes "138****5678".
    return StringBuilder(phone).replace(3,7,"****").toString()
}

/**
 * Links are placed by searching the resource text, so a phrase missing from the translated string
 * is skipped without error.
 */
fun protocolSpan(context: Activity):SpannableString {
    val text = context.resources.getString(R.string.login_protocol)
    val ss = SpannableString(text)
    mapOf(
        "《用户协议》" to View.OnClickListener {
            H5WebLauncher.with(context).url("https://www.app-vendor.example/h5/agreement.html").title("用户协议").launch()
        },
        "《隐私政策》" to View.OnClickListener {
            H5WebLauncher.with(context).url("https://www.app-vendor.example/h5/privacy.html").title("隐私协议").launch()
        },
        "《中国移动认证服务条款》" to View.OnClickListener {
            H5WebLauncher.with(context).url("https://wap.cmpassport.com/resources/html/contract.html").title("中国移动认证服务条款").launch()
        }
    ).forEach { (subStr, clickListener) ->
        val start = text.indexOf(subStr)
        // indexOf finds only the first occurrence, so a repeated phrase is linked once. end is
        // used only after the check below.
        val end = start + subStr.length

        if (start != -1) { // 确保子字符串存在
            // Taps reach onClick only when the TextView showing this text has a link movement
            // method set.
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickListener.onClick(widget)
                }

                // super applies the default link colour and underline first, and the two lines
                // after it override both.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.txt_blue_normal) // 设置字体颜色
                    ds.isUnderlineText = false // 不显示下划线
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    return ss
}

/**
 * Same approach as protocolSpan, but it reads the dialog resource and links only the agreement and
 * privacy phrases.
 */
fun dialogProtocolSpan(context: Activity):SpannableString {
    val text = context.resources.getString(R.string.dialog_login_protocol)
    val ss = SpannableString(text)
    mapOf(
        "《用户协议》" to View.OnClickListener {
            H5WebLauncher.with(context).url("https://www.app-vendor.example/h5/agreement.html").title("用户协议").launch()
        },
        "《隐私政策》" to View.OnClickListener {
            H5WebLauncher.with(context).url("https://www.app-vendor.example/h5/privacy.html").title("隐私协议").launch()
        }
    ).forEach { (subStr, clickListener) ->
        val start = text.indexOf(subStr)
        val end = start + subStr.length

        if (start != -1) { // 确保子字符串存在
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickListener.onClick(widget)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.txt_blue_normal) // 设置字体颜色
                    ds.isUnderlineText = false // 不显示下划线
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    return ss
}
