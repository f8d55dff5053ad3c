/*
 * Shows a list of DateItem in a seven-column grid and forwards taps to a Callback set by the host.
 * newInstance copies the list into the arguments, and initView reads it back. The adapter's click
 * and position lambdas look up callback each time they fire. onAdapterCreated is called once, in
 * initView, so the host gets the adapter only if setCallback was called before that.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.briralin.bislibrary.base.NoViewModel
import com.briralin.library.base.BaseModelFragment
import com.drarivel.quotation.dictionary.databinding.FragmentDateBinding
import com.drarivel.quotation.dictionary.entity.DateItem
import com.drarivel.quotation.dictionary.ui.adapter.DateAdapter
import java.util.ArrayList

class DateFragment : BaseModelFragment<NoViewModel, FragmentDateBinding>() {

    private lateinit var dateList: List<DateItem>

    companion object {
        fun newInstance(list: List<DateItem>): DateFragment {
            val fragment = DateFragment()
            val args = Bundle().apply {
                // The list is copied into an ArrayList because putSerializable needs a
                // Serializable value.
                putSerializable("dateList", ArrayList(list))
            }
            fragment.arguments = args
            return fragment
        }
    }

    interface Callback {
        fun onDateClick(item: DateItem)         // 点击日期回调
        fun onPositionSelected(position: Int)   // 设置选中位置回调
        fun onAdapterCreated(adapter: DateAdapter) // Adapter 创建完成回调
    }

    private var callback: Callback? = null

    fun setCallback(listener: Callback?) {
        callback = listener
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The as? cast yields null when the key is missing or holds another type, and that falls
        // back to an empty list.
        dateList = (arguments?.getSerializable("dateList") as? List<DateItem>) ?: emptyList()

        binding.recyclerviewDate.layoutManager = GridLayoutManager(context, 7)

        // The lambdas read callback when they fire, so a later setCallback still gets date clicks
        // and position changes.
        val adapter = DateAdapter(
            { item ->
                callback?.onDateClick(item)
            },
            { position ->
                callback?.onPositionSelected(position)
            }
        )

        binding.recyclerviewDate.adapter = adapter
        adapter.submitList(dateList)

        callback?.onAdapterCreated(adapter)
    }

    override fun observeModel() {}

    override fun onReceivedStateEvent(type: Int, msg: String) {}
}
