/*
 * Shows one RecommendCardBean in a bottom sheet: its title, summary and list of key points, a
 * close button, and a button that opens a web page for the card. The bean comes in through the
 * constructor, and newInstance only wraps that call. onCreateView inflates the binding and clears
 * the sheet container's background once the dialog shows. onViewCreated then fills the views from
 * the bean, so it depends on the binding already being set.
 */
package com.drarivel.quotation.dictionary.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.BottomSheetAiSpeedReadBinding
import com.drarivel.quotation.dictionary.entity.RecommendCardBean
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.ui.adapter.ViewpointAdapter
import com.drarivel.quotation.dictionary.ui.manager.NoScrollLinearLayoutManager
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UrlUtils

class AISpeedReadBottomSheetDialog(private val cardBean: RecommendCardBean) : BottomSheetDialogFragment() {

    /** The system makes a fragment again through this constructor. */
    constructor() : this(RecommendCardBean(referCount = 0, references = emptyList()))

    companion object {
        const val TAG = "AISpeedReadBottomSheetDialog"

        fun newInstance(cardBean: RecommendCardBean): AISpeedReadBottomSheetDialog {
            return AISpeedReadBottomSheetDialog(cardBean)
        }
    }

    private lateinit var binding: BottomSheetAiSpeedReadBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system makes again after a turn or a restore has lost what it was given,
        // so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lateinit binding is assigned here, and onViewCreated and setupViewpointList read it,
        // so both must run after this point.
        binding = BottomSheetAiSpeedReadBinding.inflate(inflater, container, false)
        
        // 设置对话框背景透明
        dialog?.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            // The listener fires when the dialog shows, after the Material sheet container exists,
            // and design_bottom_sheet is the id of that container.
            val bottomSheet = bottomSheetDialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        }
        
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 关闭按钮点击事件
        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // 设置文章标题和内容
        binding.tvArticleTitle.text = cardBean.title
        binding.tvArticleContent.text = cardBean.summary
        
        // 初始化观点列表
        setupViewpointList()

        // 了解背景与下文按钮点击事件
        binding.btnUnderstandContext.setOnClickListener {
            // Building the URL needs both simiId and fromCollection to be non-empty; if either one
            // is empty, a long toast is shown and no page opens.
            if (cardBean.simiId.length > 0 && cardBean.fromCollection.length > 0) {
                // The launched page receives the whole card bean through data(), not just the URL.
                H5WebLauncher.with(requireContext())
                    .title(requireContext().getString(R.string.str_common_course))
                    .url(UrlUtils.buildHotClueUrl(cardBean.simiId, cardBean.fromCollection))
                    .showTitleBar(true)
                    .shareable(true)
                    .inType(2)
                    .data(cardBean)
                    .launch()
            } else {
                ToastUtil.showLong("暂无详情")
            }

        }
    }
    
    /**
     * 设置观点列表
     */
    private fun setupViewpointList() {
        val adapter = ViewpointAdapter(1)
        binding.recyclerViewpoints.layoutManager = NoScrollLinearLayoutManager(requireContext())
        binding.recyclerViewpoints.adapter = adapter
        // submitList hands the card's keyPoints to the adapter, and this runs once per view
        // creation from onViewCreated.
        adapter.submitList(cardBean.keyPoints)
    }
}
