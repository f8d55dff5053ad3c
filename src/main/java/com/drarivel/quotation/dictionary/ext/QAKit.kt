/*
 * Holds helpers for the Q&A screen: building the adapter's item list, three bottom or centre
 * dialogs, clipboard copy, reference lookup and a time-gap check. buildQaList expands each
 * AnsRecord into an ask item and an answer item, and stores the record's docs as a raw JSON
 * string. referenceDialog and getAiDocByIndex parse that string later with Gson into a
 * List<AiDoc>. Each dialog reports its result through a callback and dismisses itself after a
 * confirming click.
 */
package com.drarivel.quotation.dictionary.ext

import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.brilavo.otbox.ext.getGson
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.ext.xlogd
import com.google.gson.reflect.TypeToken
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.DialogModifySessionBinding
import com.drarivel.quotation.dictionary.databinding.LayoutFeedbackBinding
import com.drarivel.quotation.dictionary.databinding.LayoutQaReferenceBinding
import com.drarivel.quotation.dictionary.entity.qa.AiDoc
import com.drarivel.quotation.dictionary.entity.qa.AnsRecord
import com.drarivel.quotation.dictionary.entity.qa.AnswerBean
import com.drarivel.quotation.dictionary.entity.qa.AskBean
import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean
import com.drarivel.quotation.dictionary.ui.adapter.QaReferenceAdapter

/**
 * The input is reversed first, so records [A, B] give [askB, ansB, askA, ansA]. Every pair shares
 * its record's recordId and carries the adapter view type that selects its layout.
 */
fun buildQaList(list: List<AnsRecord>):List<HomeBaseBean>{
    val reversedList = list.reversed()
    val baseList = mutableListOf<HomeBaseBean>()
    reversedList.forEach {
        baseList.add(AskBean().apply {
            recordId = it.recordId
            viewType = HomeAdapter.VIEWTYPE_ASK
            askStr = it.ask
        })
        baseList.add(AnswerBean().apply {
            recordId = it.recordId
            viewType = HomeAdapter.VIEWTYPE_ANSWER
            ansStr = it.ans
            // Null docs are stored as "". referenceDialog and getAiDocByIndex both treat that as
            // having no documents.
            docs = it.docs ?: ""
        })
    }
    return baseList
}

/**
 * "tag_xyqd" maps to 1. "tag_home" and any other tag map to 2.
 */
fun byTagGetType(tag:String) = when(tag){
    "tag_xyqd"->1
    "tag_home"->2
    else->2
}

fun feedbackDialog(context:FragmentActivity,result:(tag:String,desc:String)->Unit){
     WeDialog.custom(context)
        .setCancelableOutSide(true).setWidthRatio(1f).setGravity(Gravity.BOTTOM)
        .layout(R.layout.layout_feedback).show { d, v, b ->
            val binding = LayoutFeedbackBinding.bind(v)
            // These labels are the choices the user can select. Their order here is the order the
            // tag layout receives.
            val tagList = listOf("有害/不安全","信息虚假/事实错误","没有帮助","答非所问","缺乏专业深度","记不住上下文","信源过时","引文不准确","其他")
            binding.tagLayout.setTagList(tagList)
            binding.tvSure.clickWithLimit {
                // The callback gets the selected tags joined by commas, plus the typed text,
                // before the dialog closes.
                result(binding.tagLayout.getSelectedTags().joinToString(","),binding.etMsg.text.toString())
                d.dismiss()
            }
            binding.ivClose.clickWithLimit {
                d.dismiss()
            }
    }
}

fun referenceDialog(context:FragmentActivity,docsStr:String,result:(doc: AiDoc)->Unit){
    WeDialog.custom(context)
        .setCancelableOutSide(true).setWidthRatio(1f).setGravity(Gravity.BOTTOM)
        .layout(R.layout.layout_qa_reference).show { d, v, b ->
            val binding = LayoutQaReferenceBinding.bind(v)
            // An empty string returns before the layout manager is set and before the close button
            // gets its listener.
            if(TextUtils.isEmpty(docsStr)){
                return@show
            }
            // Malformed JSON is logged and becomes null, so the list is left without an adapter.
            val docs: List<AiDoc>? = try {
                getGson().fromJson<List<AiDoc>>(docsStr, object : TypeToken<List<AiDoc>>() {}.type)
            } catch (e: Exception) {
                xlogd("fromjson: json is error " + e.message)
                null
            }
            if(docs != null){
                // Tapping an item passes its AiDoc to result. This handler does not dismiss the
                // dialog.
                binding.rvReference.adapter =  QaReferenceAdapter(context,docs.toMutableList()){doc,_,_,_->
                    result(doc)
                }
            }
            binding.rvReference.layoutManager = LinearLayoutManager(context)
            binding.ivClose.clickWithLimit {
                d.dismiss()
            }
    }
}

/**
 * A null context does nothing. With a context, null or empty text shows a "nothing to copy" toast
 * instead of touching the clipboard.
 */
fun copyText(context:Context?,text:String?){
    if(context == null || text == null || text.isEmpty()){
        if(context != null){
            Toast.makeText(context,"无内容可复制",Toast.LENGTH_SHORT).show()
        }
        return
    }
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // "text" is only the clip's label. The copied content is text.
    val clip = ClipData.newPlainText("text",text)
    clipboard.setPrimaryClip(clip)
    Toast.makeText(context,"已复制",Toast.LENGTH_SHORT).show()
}

/**
 * The entered text is passed on as typed, with no trimming or empty check.
 */
fun sessionReName(context:FragmentActivity,result:(str:String)->Unit){
    WeDialog.custom(context)
        .setCancelableOutSide(true).setWidthRatio(0.8f).setGravity(Gravity.CENTER)
        .layout(R.layout.dialog_modify_session).show { d, v, b ->
            val binding = DialogModifySessionBinding.bind(v)
            binding.tvNegative.clickWithLimit {
                d.dismiss()
            }
            binding.tvPositive.clickWithLimit {
                result(binding.etContent.text.toString())
                d.dismiss()
            }
    }
}

/**
 * A blank string returns null. Parse errors are logged and also give null.
 */
fun getAiDocByIndex(docStr: String, index: Int):AiDoc?{
    if(docStr.isBlank()){
        return null
    }
    return try {
        val docs: List<AiDoc>? = try {
            getGson().fromJson<List<AiDoc>>(docStr, object : TypeToken<List<AiDoc>>() {}.type)
        } catch (e: Exception) {
            xlogd("fromjson: json is error " + e.message)
            null
        }
        // Each doc's index is a string, so index 2 matches "2". The first match wins, and null
        // means no match.
        val doc = docs?.find { it.index == index.toString() }
        return doc
    } catch (e: Exception) {
        null
    }
}

/**
 * The absolute difference makes the argument order irrelevant. A gap of exactly 120000 ms, for
 * example 1000 and 121000, returns false.
 */
fun isOverTwoMinutes(time1: Long, time2: Long): Boolean {
    // 计算时间差的绝对值
    val diff = Math.abs(time1 - time2)
    // 2分钟 = 2 * 60 * 1000 毫秒
    val twoMinutesInMillis = 2 * 60 * 1000
    // 判断时间差是否大于2分钟
    return diff > twoMinutesInMillis
}
