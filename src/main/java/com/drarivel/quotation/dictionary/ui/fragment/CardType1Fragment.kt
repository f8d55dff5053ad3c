/*
 * Renders one recommendation card from a RecommendCardItem that newInstance parcels into the
 * arguments. It picks a background and title image by the item's index and shows the title, a
 * summary with an icon in front, the reference count and a key-point list. Taps on the title, the
 * summary or any key point go through goWeb, which opens a web page for the item. The share button
 * calls getShareContent, which starts loading and asks DiscoverModel for share data. That data
 * comes back through shareData in observeModel and opens a ShareDialog, while onReceivedStateEvent
 * ends the loading on error.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import com.briralin.library.base.BaseModelFragment
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.FragmentCardType1Binding
import com.drarivel.quotation.dictionary.entity.RecommendCardBean
import com.drarivel.quotation.dictionary.entity.RecommendCardItem
import com.drarivel.quotation.dictionary.entity.ShareDataResponse
import com.drarivel.quotation.dictionary.share.entity.ShareContent
import com.drarivel.quotation.dictionary.share.ui.ShareDialog
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.ui.adapter.ViewpointAdapter
import com.drarivel.quotation.dictionary.ui.manager.NoScrollLinearLayoutManager
import com.drarivel.quotation.dictionary.ui.view.selecttext.CenterImageSpan
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UrlUtils
import com.drarivel.quotation.dictionary.vm.DiscoverModel

class CardType1Fragment : BaseModelFragment<DiscoverModel, FragmentCardType1Binding>() {

    /**
     * Filled from the arguments in initView; if it stays null, nothing is rendered and no
     * listeners are attached.
     */
    private var cardItem: RecommendCardItem? = null
    /**
     * One-based template number sent with the share request, so whichOne 4 gives 5; it stays 0
     * when whichOne is outside 0..19.
     */
    private var templateId = 0

    companion object {
        /**
         * 类型一：推荐卡片
         */
        @JvmStatic
        fun newInstance(cardItem: RecommendCardItem) = CardType1Fragment().apply {
            // The key "cardItem" must match the key that initView reads back.
            arguments = Bundle().apply {
                putParcelable("cardItem", cardItem)
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // 获取传递的参数数据
        arguments?.let {
            cardItem = it.getParcelable("cardItem")
        }
        // 根据传递进来的数据渲染ui
        cardItem?.let {
            // Only indices 0..19 pick resources, and names use the raw zero-based index, so
            // whichOne 3 looks up mipmap card_bg3 and drawable card_title3.
            if (it.whichOne in 0..19) {
                templateId = it.whichOne + 1

                val backgroundId = "card_bg${it.whichOne}"
                // getIdentifier returns 0 when no resource has that name, and the check then
                // leaves the layout's own background in place.
                val bgResId = resources.getIdentifier(backgroundId, "mipmap", requireContext().packageName)
                if (bgResId != 0) {
                    binding.clRecommend.setBackgroundResource(bgResId)
                }

                val titleDrawable = "card_title${it.whichOne}"
                val drawableId = resources.getIdentifier(titleDrawable, "drawable", requireContext().packageName)
                if (drawableId != 0) {
                    binding.imgRecommendTitle.setBackgroundResource(drawableId)
                }
            }

            if (it.title.isNotEmpty()) {
                binding.textRecommendTitle.text = it.title
            }

            if (it.summary.isNotEmpty()) {
                // Two leading spaces: the span below replaces index 0 with the icon, and the
                // second space separates the icon from the text.
                val content = "  ${it.summary}"
                val spannableString = SpannableString(content)
                val drawable = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_ai_read)
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val imageSpan = CenterImageSpan(drawable)
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.textRecommendContent.text = spannableString
                // Summaries longer than 150 characters hide the key-point list, so a 151-character
                // summary hides it even when keyPoints is non-empty.
                if (it.summary.length > 150) {
                    binding.recyclerRecommendViewpoint.visibility = View.GONE
                } else {
                    binding.recyclerRecommendViewpoint.visibility = View.VISIBLE
                }
            } else {
                // With an empty summary, the key-point list's visibility is decided only by
                // keyPoints further down.
                binding.textRecommendContent.visibility = View.GONE
            }

            // A zero count leaves the layout's default text in place.
            if (it.referCount != 0) {
                val referCount: Int = it.referCount
                binding.textReferCount.text = "聚合 $referCount 篇文章"
            }

            val recycleView = binding.recyclerRecommendViewpoint
            recycleView.layoutManager = NoScrollLinearLayoutManager(requireContext())
            val adapter = ViewpointAdapter()
            recycleView.adapter = adapter
            // The 150-character rule is applied again here, so both visibility settings agree;
            // with no key points, the list is hidden whatever the summary length.
            if (it.keyPoints.isNotEmpty()) {
                adapter.submitList(it.keyPoints)
                recycleView.visibility = if (it.summary.length > 150) View.GONE else View.VISIBLE
            }else{
                recycleView.visibility = View.GONE
            }

            // All three click targets pass the same item's simiId and fromCollection, so they open
            // the same page.
            binding.textRecommendTitle.setOnClickListener { _ ->
                goWeb(it.simiId, it.fromCollection)
            }
            binding.textRecommendContent.setOnClickListener { _ ->
                goWeb(it.simiId, it.fromCollection)
            }

            adapter.setOnItemClickListener { _, _, _ ->
                goWeb(it.simiId, it.fromCollection)
            }

            binding.imgBtnShare.setOnClickListener {
                getShareContent()
            }
        }
    }

    override fun observeModel() {
        val shareData = viewModel.shareData
        // The fragment is the lifecycle owner; every emission stops loading, including null, but
        // only non-null data opens the dialog.
        shareData.observe(this) {
            stopLoading()
            if (it != null) {
                shareContent(it)
            }
        }
    }

    /**
     * This error path also ends the loading that getShareContent started.
     */
    override fun onReceivedStateEvent(type: Int, msg: String) {
        stopLoading()
        ToastUtil.showLong("数据错误码${type} errorMsg：$msg")
    }

    private fun goWeb(id: String, fromCollection: String) {
        // Both values must be non-empty, or a "no detail" toast is shown instead.
        if (id.isNotEmpty() && fromCollection.isNotEmpty()) {
            // The remaining RecommendCardBean constructor arguments are filled with empty strings,
            // an empty list, 0 and false, and the bean goes to the web launcher along with the
            // built URL.
            cardItem?.let { item ->
                val bean = RecommendCardBean(
                    item.simiId,
                    item.simiUrl,
                    item.title,
                    item.summary,
                    item.referCount,
                    "",
                    emptyList(),
                    "",
                    0,
                    false,
                    item.keyPoints,
                    item.fromCollection,
                    false
                )
                H5WebLauncher.with(requireContext())
                    .title(requireContext().getString(R.string.str_common_course))
                    .url(UrlUtils.buildHotClueUrl(id, fromCollection))
                    .showTitleBar(true)
                    .shareable(true)
                    .inType(2)
                    .data(bean)
                    .launch()
            }
        } else {
            ToastUtil.showLong("暂无详情")
        }

    }


    private fun getShareContent() {
        cardItem?.let {
            // Loading starts here and is stopped either in observeModel or in
            // onReceivedStateEvent.
            startLoading("加载中")
            // The result arrives later through viewModel.shareData, which observeModel watches.
            viewModel.getShareContent("interestCard", true, it, templateId)
        }
    }

    private fun shareContent(shareDataResponse: ShareDataResponse) {
        val shareId = shareDataResponse.shareId
        // A null shareUrl becomes an empty string before it is handed to the image callback.
        val shareUrl = shareDataResponse.shareUrl ?: ""
        val shareH5 = shareDataResponse.shareH5
        // Each method answers the dialog through its callback. Image sharing gets shareUrl, and
        // copy gets shareH5. App sharing gets shareH5 with the card title, or the default
        // recommendation title when cardItem is null, plus a fixed description.
        val listener = object : ShareRecyclerView.ItemClickListener {
            override fun clickImage(callback: ShareRecyclerView.ImageCallback) {
                callback.onResult(shareUrl)
            }

            override fun clickShareApp(callback: ShareRecyclerView.ShareAppCallback) {
                callback.onResult(
                    ShareContent(
                        shareH5,
                        cardItem?.title ?: requireContext().getString(R.string.str_today_recommend),
                        getString(R.string.share_description_interest_card)
                    )
                )
            }

            override fun clickCopy(callback: ShareRecyclerView.CopyCallback) {
                callback.onResult(shareH5)
            }
        }
        // A new dialog is built for each non-null emission.
        val dialog = ShareDialog(requireContext(), listener)
        dialog.show()
    }

}
