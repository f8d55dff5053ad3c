/*
 * Shows a list of ReferenceInfo items in a bottom sheet, with a fixed header, an item count and a
 * close button. The list comes only through the constructor. onViewCreated hands it to a
 * ReferenceAdapter. Tapping an item opens its url in an H5 web page through H5WebLauncher, or
 * shows a toast when the url is empty. Nothing is saved into a Bundle, so a sheet rebuilt by the
 * system closes itself in onCreate. The lifecycle overrides and the close click also report to the
 * FragmentTrackHelper and SensorsDataAutoTrackHelper tracking calls.
 */
package com.drarivel.quotation.dictionary.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.databinding.BottomSheetReferenceListBinding
import com.drarivel.quotation.dictionary.entity.ReferenceInfo
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.ui.adapter.ReferenceAdapter
import com.drarivel.quotation.dictionary.utils.ToastUtil

/**
 * 参考来源底部弹窗
 */
class ReferenceBottomSheetDialog(
    private val title: String,
    private val references: List<ReferenceInfo>
) : BottomSheetDialogFragment() {

    /** The system makes a fragment again through this constructor. */
    constructor() : this("", emptyList())

    /**
     * Set in onCreateView, so it may only be read from onViewCreated onward.
     */
    private lateinit var binding: BottomSheetReferenceListBinding
    private lateinit var adapter: ReferenceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system makes again after a turn or a restore has lost what it was given,
        // so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "ReferenceBottomSheetDialog"

        /**
         * Passes the values straight to the constructor rather than into fragment arguments, so
         * they live only as long as this instance does.
         */
        fun newInstance(title: String, references: List<ReferenceInfo>): ReferenceBottomSheetDialog {
            return ReferenceBottomSheetDialog(title, references)
        }
    }

    /**
     * The show listener runs later, when the dialog appears. It casts to BottomSheetDialog and
     * looks up the Material container by design_bottom_sheet, so that container's background is
     * cleared.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetReferenceListBinding.inflate(inflater, container, false)
        // 让底部弹窗的背景透明
        dialog?.setOnShowListener { dialog ->
            val view = (dialog as com.google.android.material.bottomsheet.BottomSheetDialog).findViewById<android.view.View>(com.google.android.material.R.id.design_bottom_sheet)
            view?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置标题
        binding.tvTitle.text = "参考来源"
        // Example: three references give "(3)"; an empty list gives "(0)" and an empty
        // RecyclerView.
        binding.tvCount.text = "(${references.size})"

        // 关闭按钮
        binding.ivClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 初始化列表
        adapter = ReferenceAdapter()
        binding.rvReferences.layoutManager = LinearLayoutManager(requireContext())
        binding.rvReferences.adapter = adapter

        // 设置数据
        adapter.submitList(references)

        // 点击参考来源项跳转到H5页面
        adapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.getItem(position).url.isNotEmpty()) {
                // The url is read again from the adapter by position. An empty url takes the toast
                // branch instead, so no page is launched.
                H5WebLauncher.with(requireContext())
                    .title("参考来源")
                    .url(adapter.getItem(position).url)
                    .showTitleBar(true)
                    .launch()
            } else {
                // 如果没有URL，显示提示信息
                ToastUtil.showLong("暂无详情")
            }
        }
        // Reports the created view to the tracker only after the list and its listeners are ready.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * The suppression covers the deprecated setUserVisibleHint override. Like the other overrides,
     * it calls super before reporting to FragmentTrackHelper.
     */
    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
