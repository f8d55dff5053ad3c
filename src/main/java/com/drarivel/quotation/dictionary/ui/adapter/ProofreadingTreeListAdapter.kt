/*
 * Shows each search hit as a row holding the matched sentence, either a book source and section or
 * a headline, a match score and a date. setRawText stores the user's own text, and the compare
 * button reads it when clicked, so it must be set before anyone taps compare. The source, headline
 * and copy views all call goWeb, which opens a web page built from the hit's doc_id and the hit's
 * plain text. Every bind sets both branches' visibility and listeners again, because RecyclerView
 * reuses rows.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemProofreadingListBinding
import com.drarivel.quotation.dictionary.entity.HitDetail
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.ui.view.selecttext.CenterImageSpan
import com.drarivel.quotation.dictionary.utils.CompareDialog
import com.drarivel.quotation.dictionary.utils.convertDecimalToPercent
import com.drarivel.quotation.dictionary.utils.extractFontContent
import com.drarivel.quotation.dictionary.utils.fromHtml
import com.drarivel.quotation.dictionary.utils.replaceGreenColor
import com.drarivel.quotation.dictionary.utils.UrlUtils

/**
 * @description proofreadingTreeList
 */
class ProofreadingTreeListAdapter :
    BaseQuickAdapter<HitDetail, ProofreadingTreeListAdapter.ViewHolder>() {

    private var full_hit_flag: Boolean = false
    /**
     * Text compared against each row's formated_recall_sent in CompareDialog; the click lambda
     * reads this field when tapped, so a later setRawText call also affects rows already bound.
     */
    private var raw_text = ""

    fun setRawText(text: String, fullHitFlag: Boolean) {
        this.raw_text = text
        this.full_hit_flag = fullHitFlag
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: HitDetail?) {
        item?.let {
            // The visible sentence keeps its full markup, only passed through replaceGreenColor.
            holder.binding.tvReCall.text =
                fromHtml(replaceGreenColor(item.formated_recall_sent))
            // For the web link, the sentence first goes through extractFontContent;
            // uHtml.toString() later drops the spans, leaving plain text for the URL.
            val html: String =
                replaceGreenColor(extractFontContent(item.formated_recall_sent))
            val uHtml: Spanned =
                fromHtml(html)
            val publish_detail = item.publish_detail
            // The book layout is used only when source and section are both non-empty; if either
            // is missing, the headline layout is shown.
            if (!TextUtils.isEmpty(publish_detail.source) && !TextUtils.isEmpty(
                    publish_detail.section
                )
            ) {
                holder.binding.tvHeadLine.visibility = View.GONE
                holder.binding.llPdf.visibility = View.VISIBLE
                // The two leading spaces leave room for the icon: the span covers index 0 only, so
                // the second space stays as a gap before the source name.
                val spannableString = SpannableString("  " + publish_detail.source)
                val drawable = ContextCompat.getDrawable(context, R.mipmap.icon_proo_book)!!
                // The drawable needs bounds before the span can draw it, so it is drawn at its own
                // intrinsic size.
                drawable.setBounds(
                    0,
                    0,
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight
                )
                val imageSpan = CenterImageSpan(drawable)
                spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.binding.pdfTitle.text = spannableString
                holder.binding.foreignPdfTitle.text = publish_detail.section
                holder.binding.llPdf.setOnClickListener {
                    goWeb(context, item.doc_id, uHtml.toString())
                }
            } else {
                holder.binding.tvHeadLine.text = item.headline
                holder.binding.tvHeadLine.setOnClickListener {
                    goWeb(context, item.doc_id, uHtml.toString())
                }
                holder.binding.tvHeadLine.visibility = View.VISIBLE
                holder.binding.llPdf.visibility = View.GONE
            }
            holder.binding.tvCp.visibility = View.VISIBLE
            holder.binding.tvCp.setOnClickListener {
                goWeb(context, item.doc_id, uHtml.toString())
            }

            // The compare button is hidden only when the formatted score text equals "100%"
            // exactly; any other text shows it.
            val degree = convertDecimalToPercent(item.score)
            holder.binding.tvDegree.text = degree
            if (degree.equals("100%")){
                holder.binding.tvCompare.visibility = View.GONE
            }else{
                //非完全匹配时开放比对
                holder.binding.tvCompare.visibility = View.VISIBLE
                holder.binding.tvCompare.setOnClickListener {
                    // The adapter's context must be a FragmentActivity, or this cast fails when
                    // the button is tapped.
                    CompareDialog(context as FragmentActivity, raw_text ,item.formated_recall_sent) { }
                }
            }

            // Date priority: pressDate with the publish suffix, else issueDateTime cut by
            // formatDate, else cleared so a reused row shows no stale date.
            if (!TextUtils.isEmpty(publish_detail.pressDate)) {
                holder.binding.tvTime.text = item.publish_detail.pressDate + " 出版"
            } else if (!TextUtils.isEmpty(item.issueDateTime)) {
                val date: String = formatDate(item.issueDateTime)
                holder.binding.tvTime.text = date
            } else {
                holder.binding.tvTime.text = ""
            }
        }
    }

    private fun goWeb(context: Context, id: String, goTxt: String) {
        // Nothing opens when the plain text is empty.
        if(goTxt.isNotEmpty()&&goTxt.length>0){
            H5WebLauncher.with(context)
                .title(context.getString(R.string.str_common_reference_source))
                .url(UrlUtils.buildProofreadingUrl("9",id,goTxt))
                .showTitleBar(true)
                .launch()
        }

    }

    /**
     * Keeps the first ten characters, so a value such as "yyyy-MM-ddTHH:mm:ss" becomes
     * "yyyy-MM-dd"; the input must hold at least ten characters.
     */
    fun formatDate(dateTime: String): String {
        val datePart = dateTime.substring(0, 10)
        return datePart
    }


    /**
     * The binding is inflated against the parent without attaching it, so RecyclerView can attach
     * the row itself; the default argument lets onCreateViewHolder pass only the parent.
     */
    class ViewHolder(
        parent: ViewGroup,
        val binding: ItemProofreadingListBinding = ItemProofreadingListBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    ) :
        RecyclerView.ViewHolder(binding.getRoot())
}
