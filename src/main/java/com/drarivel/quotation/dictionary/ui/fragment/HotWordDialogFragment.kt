/*
 * Shows a recommendation card as a bottom sheet with its title, summary text and a list of
 * reference sources. The Builder puts the card into a new instance before show(), and
 * onViewCreated fills the views from it. Taps on a source open its url in the web page launcher.
 * Long-pressing the summary opens a popup to copy, speak or select text. That popup reaches the
 * text-selection helper through the summary view's tag, which onViewCreated sets earlier.
 * Lifecycle overrides pass visibility events to FragmentTrackHelper.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilavo.wedialog.dialogs.CustomPopupWindow
import com.briralin.library.audio.TtsManager
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.LinearSpaceItemDecorationUtil
import com.briralin.library.utils.SkinManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.DialogHomeOptionBinding
import com.drarivel.quotation.dictionary.databinding.DialogHotWordBinding
import com.drarivel.quotation.dictionary.entity.HotWordsReference
import com.drarivel.quotation.dictionary.entity.RecommendCardBean
import com.drarivel.quotation.dictionary.ext.copyText
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.ui.adapter.HotWordsSourceAdapter
import com.drarivel.quotation.dictionary.ui.view.selecttext.SelectTextHelper
import com.drarivel.quotation.dictionary.utils.ToastUtil

class HotWordDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set only in onCreateView, so reading binding before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: DialogHotWordBinding
    private val binding get() = mBinding

    /**
     * Filled by Builder.show() before the fragment is shown; while it is null, onViewCreated skips
     * all content setup and only wires the back button.
     */
    private var mCardBean: RecommendCardBean? = null
    /**
     * Built once, on first access in onViewCreated, from the list as it is then. The click handler
     * reads mSourceList again and indexes it by position, and only item type 1004 reacts.
     */
    private val mAdapter: HotWordsSourceAdapter by lazy {
        HotWordsSourceAdapter(requireContext(), mSourceList.toMutableList()
        ) { _, position, itemType, _ ->
            if (itemType == 1004) {
                val list = mSourceList
                // An empty url shows a long toast instead of opening an empty page.
                if (list[position].url.isNotEmpty()) {
                    H5WebLauncher.with(requireContext())
                        .title(requireContext().getString(R.string.str_common_reference_source))
                        .url(list[position].url)
                        .showTitleBar(true)
                        .launch()
                } else {
                    ToastUtil.showLong("暂无详情")
                }
            }
        }
    }
    /**
     * Recomputed on every read: it copies url, website, fromInfo, title and pubtime of each card
     * reference into a new HotWordsReference. It returns an empty list when there is no card or no
     * references.
     */
    private val mSourceList: List<HotWordsReference>
        get() {
            return (mCardBean?.references ?: return emptyList()).map {
                HotWordsReference(it.url, it.website, it.fromInfo, it.title, it.pubtime)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DialogHotWordBinding.inflate(inflater, container, false)
        // The dialog already exists when onCreateView runs, so the listener can be attached here.
        // Making the sheet container transparent lets the inflated layout's own background show.
        dialog?.setOnShowListener {
            val bottomSheet =
                (it as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCardBean?.apply {
            binding.apply {
                tvContent.text = SpannableStringBuilder(summary)
                tvContentTitle.text = title

                // The two rows are exclusive: a card with isShowVein shows the llSure action row,
                // otherwise the source list row.
                if (isShowVein) {
                    llSource.visibility = View.GONE
                    llSure.visibility = View.VISIBLE
                } else {
                    llSource.visibility = View.VISIBLE
                    llSure.visibility = View.GONE
                }
                rvSource.adapter = mAdapter
                rvSource.layoutManager = LinearLayoutManager(context)
                val itemDecoration =
                    LinearSpaceItemDecorationUtil(5, 0, false, false)
                // Adding a decoration only when none exists stops the spacing from stacking if the
                // view is created again on the same RecyclerView.
                if (binding.rvSource.itemDecorationCount == 0) {
                    binding.rvSource.addItemDecoration(itemDecoration)
                }
            }
            // The helper is built only for a non-empty summary. Without it the tag stays unset and
            // the popup's select option does nothing.
            if (!TextUtils.isEmpty(mCardBean?.summary)) {
                /* 长按文本 */
                val builder = SelectTextHelper.Builder(
                    binding.tvContent,
                    object : SelectTextHelper.ReadClickListener {
                        override fun clicked(selected: String) {
                            // A tap on the selected text speaks just that selection, under the
                            // card's simiId.
                            TtsManager.speak(selected, simiId)
                        }

                        override fun longClick(x: Int, y: Int) {
                            showMorePopWindow(x, y)
                        }

                    }
                )
                // The built helper is kept on the text view so showMorePopWindow can find it
                // again.
                binding.tvContent.tag = builder.build()
            }

            // Without a simiUrl, llSure gets no click handler. With one, it opens a shareable page
            // and passes this card as data.
            if (!TextUtils.isEmpty(mCardBean?.simiUrl)) {
                binding.llSure.clickWithLimit {
                    H5WebLauncher.with(requireContext())
                        .title(requireContext().getString(R.string.str_common_course))
                        .url(simiUrl)
                        .shareable(true)
                        .inType(2)
                        .data(this@apply)
                        .launch()
                }
            }
        }
        binding.ivBack.clickWithLimit {
            dismiss()
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /***
     * 长按出现更多弹窗
     */
    fun showMorePopWindow(x: Int, y: Int) {
        // Anchored to the dialog root and shown at the long-press coordinates given by
        // SelectTextHelper.
        CustomPopupWindow.with(
            binding.root,
            DialogHomeOptionBinding::inflate,
        ) { viewBinding ->
            viewBinding.apply {
                tvCopy.clickWithLimit {
                    // Copies the whole summary, not the current selection, and leaves the popup
                    // open.
                    copyText(this@HotWordDialogFragment.context, mCardBean?.summary ?: "")
                }
                tvSpeak.clickWithLimit {
                    // Works as a toggle: if TTS is already playing this card's simiId it stops,
                    // otherwise it speaks the full summary.
                    if (TtsManager.isCurrentPlayId(mCardBean?.simiId ?: "")) {
                        TtsManager.stop()
                    } else {
                        TtsManager.speak(mCardBean?.summary ?: "", mCardBean?.simiId)
                    }
                    this@with.dismiss()
                }
                tvSelectTxt.clickWithLimit {
                    ((binding.tvContent.tag) as? SelectTextHelper)?.let {
                        it.showSelectView()
                    }
                    this@with.dismiss()
                }

                // The icon shows the playback state at the moment the popup opens; it does not
                // change while the popup stays up.
                val drawableSpeak: Drawable? =
                    (if (TtsManager.isCurrentPlayId(mCardBean?.simiId ?: "")) {
                        SkinManager.getAdaptMipmap(
                            R.mipmap.ic_audio_playing,
                            "ic_audio_playing"
                        )
                    } else {
                        SkinManager.getAdaptMipmap(R.mipmap.ic_home_speaker, "ic_home_speaker")
                    })?.apply {
                        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    }
                tvSpeak.setCompoundDrawables(drawableSpeak, null, null, null)
                // The shared option layout also has share, delete and add-knowledge rows and their
                // dividers, which are hidden for this dialog.
                tvShare.visibility = View.GONE
                tvDelete.visibility = View.GONE
                tvAddKnowledge.visibility = View.GONE
                lineShare.visibility = View.GONE
                lineDelete.visibility = View.GONE
                vSpeakLine.visibility = View.GONE
            }
        }.show(x, y)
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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Creates a new fragment on each show() call, so calling it twice shows two dialogs.
     */
    class Builder(private val activity: FragmentActivity) {
        private var bCardBean: RecommendCardBean? = null

        fun setCardBean(cardBean: RecommendCardBean) = apply {
            bCardBean = cardBean
        }

        fun show() {
            HotWordDialogFragment().apply {
                // The card goes straight into the field, not into arguments.
                mCardBean = bCardBean
            }.show(activity.supportFragmentManager, "")
        }
    }
}
