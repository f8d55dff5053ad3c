/*
 * Shows a history list that mixes date headers with session rows, choosing the row type from the
 * ListItem subclass at each position. The select flag switches the list between two click
 * behaviours. In normal mode, a tap on a session goes to the click listener passed to BaseAdapter,
 * with CLICK_SESSION. In select mode, a tap flips that session's select flag, redraws the row and
 * calls callBackCheck. Checkbox visibility is set only during binding, so changing select has no
 * effect on screen until the rows are rebound.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.databinding.ItemHistoryDateBinding
import com.drarivel.quotation.dictionary.databinding.ItemSessionBinding
import com.drarivel.quotation.dictionary.entity.qa.ListItem

/**
 * @Describe : 会话列表适配器
 **/
class SessionAdapter(context: Context,mItems: MutableList<ListItem>,aOnTypeClickListener:(t: ListItem, position: Int, viewType: Int, viewbind: ViewBinding) -> Unit)
    : BaseAdapter<ListItem>(context,mItems,aOnTypeClickListener) {
    var select=false
    /**
     * Invoked after every toggle in select mode, so the host can re-read which sessions are
     * selected.
     */
    var callBackCheck:(()->Unit)?=null
    companion object {
        const val TYPE_DATE = 1001
        const val TYPE_SESSION = 1002
        /**
         * Passed to the listener in its viewType argument, as an action code rather than a layout
         * type.
         */
        const val CLICK_SESSION=2001
    }

    override fun getItemViewType(position: Int): Int {
        // As an expression with no else branch, this when compiles only because these two cases
        // cover every ListItem subtype.
        return when (mItems[position]) {
            is ListItem.DateHeader -> TYPE_DATE
            is ListItem.SessionItem -> TYPE_SESSION
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ListItem, *> {
        // Any view type other than TYPE_DATE gets a session row.
        return if (viewType == TYPE_DATE) {
            val binding = ItemHistoryDateBinding.inflate(inflater, parent, false)
            HistoryDateHolder(binding)
        } else {
            val binding = ItemSessionBinding.inflate(inflater, parent, false)
            SessionHolder(binding)
        }


    }
    inner class HistoryDateHolder(binding: ItemHistoryDateBinding) :
        BaseViewHolder<ListItem, ItemHistoryDateBinding>(binding) {

        override fun bindData(obj: ListItem, position: Int) {
            // The cast relies on getItemViewType having created this holder only for DateHeader
            // positions.
            val date = mItems[position] as ListItem.DateHeader
            binding.tvDate.text = date.dateText
        }
    }
    inner class SessionHolder(binding: ItemSessionBinding) :
        BaseViewHolder<ListItem, ItemSessionBinding>(binding) {

        override fun bindData(obj: ListItem, position: Int) {
            var item =mItems[position] as ListItem.SessionItem
            binding.tvSession.text =item.data.title
            binding.root.clickWithLimit {
                if(select){
                    // A null select counts as false, so the first tap sets it to true.
                    item.data.select = !(item.data.select?:false)
                    // Rebinding this row applies the new flag to the checkbox's isSelected state.
                    notifyItemChanged(position)
                  callBackCheck?.invoke()
                }else
                mOnTypeClickListener?.invoke(item,position, CLICK_SESSION,binding)
            }
            binding.cb.isSelected=item.data.select?:false
            binding.cb.visibility=if(select)View.VISIBLE else View.GONE
        }
    }

}
