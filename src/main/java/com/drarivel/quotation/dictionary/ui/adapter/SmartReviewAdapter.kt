/*
 * Shows ReviewBean entries as a single-layout list of "name num" tags, where exactly one tag at a
 * time is drawn as selected. setHData replaces the whole list, sets the customSelect flags by
 * index and then redraws everything. bindData reads the flag back to set the selected state and
 * text colour.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ItemSmartRefreshTypeBinding
import com.drarivel.quotation.dictionary.entity.ReviewBean

/**
 * @Describe : 智能审校弹框刷新适配器
 **/
class SmartReviewAdapter(context: Context, mItems: MutableList<ReviewBean>,aOnTypeClickListener: (t: ReviewBean?, position: Int, viewType: Int,viewbind: ViewBinding?) -> Unit)
    : BaseAdapter<ReviewBean>(context,mItems,aOnTypeClickListener)  {

    companion object {
        const val TYPE_REFRESH=1001
    }
    override fun getItemViewType(position: Int): Int {
        // Every row uses the same layout, so the view type is always 0.
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ReviewBean, *> {
        val binding=ItemSmartRefreshTypeBinding.inflate(inflater, parent, false)
        return InnerHolder(binding)
    }
    /**
     * For example, with 4 items and pos 2, only item 2 gets customSelect true. If pos is outside
     * the list's indices, no item is selected.
     */
    fun setHData(list:MutableList<ReviewBean>,pos:Int){
        for (i in list.indices) {
            list[i].customSelect=i==pos
        }
        mItems.clear()
        mItems.addAll(list)
        // A full refresh is needed because the previously selected row also changes.
        notifyDataSetChanged()
    }
    inner class InnerHolder(binding:ItemSmartRefreshTypeBinding): BaseViewHolder<ReviewBean, ItemSmartRefreshTypeBinding>(binding) {
      override   fun bindData(obj: ReviewBean, position: Int){
          binding as ItemSmartRefreshTypeBinding
            // With name "A" and num 3, the tag reads "A 3".
            binding.tvTag.text=obj.name+" "+obj.num
            binding.tvTag.isSelected=obj.customSelect==true
            // The selected tag uses white text, and every other tag uses the dark text colour.
            if(obj.customSelect){
                binding.tvTag.setTextColor(context.getColor(R.color.white))
            }else{
                binding.tvTag.setTextColor(context.getColor(R.color.txt_black_3D3D3D))
            }
        }
    }

}
