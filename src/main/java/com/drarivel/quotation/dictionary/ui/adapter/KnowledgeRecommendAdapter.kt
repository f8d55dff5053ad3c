/*
 * Renders recommendation strings as styled text chips. Each bind sets every visual property of the
 * chip in code: margins, padding, text size, color and background. The ItemTextBinding layout
 * supplies only the TextView. No click is wired here, and the optional listener is passed straight
 * to BaseAdapter.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemTextBinding
import com.drarivel.quotation.dictionary.utils.setCornerBackground

class KnowledgeRecommendAdapter (context: Context, mItems: MutableList<String>, onTypeClickListener: Function4<String, Int, Int, ViewBinding, Unit>? = null) : BaseAdapter<String>(context, mItems, onTypeClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String, *> {
        val itemTextBinding = ItemTextBinding.inflate(inflater, parent, false)
        return MyAdapterHolder(itemTextBinding)
    }

    class MyAdapterHolder(binding: ItemTextBinding): BaseViewHolder<String, ItemTextBinding>(binding){
        override fun bindData(obj: String, position: Int) {
            binding.tv.let { tv ->
                val space = tv.context.resources.getDimension(R.dimen.dp_6).toInt()
                val paddingVertical = tv.context.resources.getDimension(R.dimen.dp_7).toInt()
                val paddingHorizontal = tv.context.resources.getDimension(R.dimen.dp_16).toInt()

                // -2 is WRAP_CONTENT for both width and height, so each chip sizes to its text and
                // gets the same gap on all four sides.
                val lp = RecyclerView.LayoutParams(-2, -2).apply {
                    marginStart = space
                    marginEnd = space
                    topMargin = space
                    bottomMargin = space
                }
                tv.layoutParams = lp

                // Horizontal padding uses the 16 dimension and vertical padding the 7 dimension,
                // so chips are wider than they are tall around the text.
                tv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

                // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                tv.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    tv.context.resources.getDimension(R.dimen.sp_18)
                )
                // Color and background are reapplied on every bind, so a recycled chip picks up
                // the values SkinManager currently returns.
                tv.setTextColor(SkinManager.getAdaptColor(R.color.txt_normal, "txt_normal"))
                tv.setCornerBackground(
                    R.color.chat_box_background, R.dimen.dp_100,
                    "chat_box_background"
                )
                binding.tv.text = obj
            }
        }
    }
}
