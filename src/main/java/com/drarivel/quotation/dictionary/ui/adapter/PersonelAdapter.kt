/*
 * Shows personnel news rows, each with a title and the host of its source link. InnerHolder binds
 * each PersonnelDynamic and forwards taps to the adapter's type-click listener with the row
 * binding. getMainDomain turns the stored source_url into the short host text.
 */
package com.drarivel.quotation.dictionary.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.briralin.library.base.BaseAdapter
import com.briralin.library.base.BaseViewHolder
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.databinding.ItemPersionelRvItemBinding
import com.drarivel.quotation.dictionary.entity.PersonnelDynamic
import java.net.URL

class PersonelAdapter (
    context: Context,
    mItems: MutableList<PersonnelDynamic>,
    aOnTypeClickListener: Function4<PersonnelDynamic, Int, Int, ViewBinding, Unit>
) : BaseAdapter<PersonnelDynamic>(context, mItems, aOnTypeClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PersonnelDynamic, *> {
        val itemPersionelRvItemBinding = ItemPersionelRvItemBinding.inflate(inflater, parent, false)

        return InnerHolder(itemPersionelRvItemBinding)
    }

    /**
     * A constant view type keeps every row on the single InnerHolder layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class InnerHolder(itemPersionelRvItemBinding: ItemPersionelRvItemBinding) : BaseViewHolder<PersonnelDynamic, ItemPersionelRvItemBinding>(itemPersionelRvItemBinding) {
        override fun bindData(obj: PersonnelDynamic, position: Int) {
            binding.tvContent.text = obj.title
            // A missing or unparsable source_url still yields text: empty, or the raw string.
            binding.tvWeb.text = getMainDomain(obj.source_url)
            binding.root.clickWithLimit {
                // CLICK_PERSONEL_ITEM is passed as the type argument, which the listener can use to tell this
                // click apart from others.
                mOnTypeClickListener?.invoke(obj, position, HomeAdapter.CLICK_PERSONEL_ITEM, binding)
            }
        }
    }

    /**
     * Returns "" for null or blank input. A URL with a scheme, host and port yields only the host,
     * without the port. A string with no scheme makes the URL constructor throw, so it comes back
     * unchanged.
     */
    fun getMainDomain(urlStr: String?): String {
        if (urlStr.isNullOrBlank()) return ""
        return try {
            val url = URL(urlStr)
            url.host // 返回主机名
        } catch (e: Exception) {
            urlStr // 如果解析失败，直接返回原始字符串
        }
    }
}
