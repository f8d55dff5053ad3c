/*
 * Lists AI proofreading results, one AiCheckUnit per row. Each row shows the error message and a
 * coloured HTML line with the wrong word and, when there is one, its first suggested replacement.
 * The Replace and Ignore buttons report to the click listener with CLICK_REPLACE or CLICK_IGNORE,
 * and the listener decides what happens to the text.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.databinding.ItemSmartReviewContentBinding
import com.drarivel.quotation.dictionary.entity.AiCheckUnit

/**
 * @Describe : 智能审校内容
 **/
class SmartReviewContentAdapter(context: Context,mItems:MutableList<AiCheckUnit>,aOnTypeClickListener:(t: AiCheckUnit, position: Int, viewType: Int, viewbind: ViewBinding) -> Unit):
    BaseAdapter<AiCheckUnit>(context,mItems,aOnTypeClickListener) {
    companion object {
        const val CLICK_IGNORE=1002
        const val CLICK_REPLACE=1001
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AiCheckUnit, *> {
        val binding=ItemSmartReviewContentBinding.inflate(inflater, parent, false)
        return InnerHolder(binding)
    }
    inner class InnerHolder(binding:ItemSmartReviewContentBinding): BaseViewHolder<AiCheckUnit, ItemSmartReviewContentBinding>(binding){
        override fun bindData(obj: AiCheckUnit, position: Int) {
            binding.tvType.text=obj.errMsg
            // Only the first suggestion is used. A null or empty corWord list yields an empty
            // string.
            val str = if (obj.corWord != null && obj.corWord.isNotEmpty()) {
                obj.corWord[0]
            } else {
                ""
            }
            // The Replace button is shown only when there is a word to substitute.
            if(str.isNullOrEmpty()){
                binding.tvReplace.visibility= View.GONE
            }else{
                binding.tvReplace.visibility= View.VISIBLE
                binding.tvReplace.clickWithLimit{
                    mOnTypeClickListener!!.invoke(obj,position, CLICK_REPLACE,binding)
                }
            }
            // The colour of the connecting phrase follows the skin, with dark text in the default
            // mode and white text otherwise.
            var font3C3C3C =if(SkinManager.isDefaultModel()){
                "#3D3D3D"
            }else{
                "#FFFFFF"
            }
            // Without a suggestion, only the error word is shown. With one, the line reads
            // "errWord 建议替换成 suggestion", meaning "suggest replacing with".
            var html=if(str.isNullOrEmpty()){
                "<font color='#FF6A00'>${obj.errWord}</font>"
            }else{
                "<font color='#FF6A00'>${obj.errWord}</font><font color='${font3C3C3C}'> 建议替换成 </font><font color='#2C5BFF'> ${str}</font>"
            }
            // fromHtml turns the font tags into coloured spans on the TextView.
            binding.tvContent.text= Html.fromHtml(html)
            // Ignore is offered on every row, whether or not there is a suggestion.
            binding.tvIgnore.clickWithLimit{
                mOnTypeClickListener!!.invoke(obj,position, CLICK_IGNORE,binding)
            }

        }
    }

}
