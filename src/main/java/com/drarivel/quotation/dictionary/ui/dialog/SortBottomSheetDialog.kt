/*
 * Lets the user pick one of four sort options in a bottom sheet and reports the choice as an Int
 * code. The current code comes in through the constructor and is highlighted when the view is
 * built. A tap on an option stores its code, updates the highlight, calls the listener set by
 * setOnSortChangeListener and closes the sheet. Neither the code nor the listener is saved, so a
 * sheet rebuilt by the system closes itself in onCreate.
 */
package com.drarivel.quotation.dictionary.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarivel.quotation.dictionary.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.databinding.DialogSortBinding

/**
 * 排序选择Bottom Sheet Dialog
 */
class SortBottomSheetDialog(
    private var currentSortType: Int
) : BottomSheetDialogFragment() {

    /** The system makes a fragment again through this constructor. */
    constructor() : this(0)

    /**
     * Set in onCreateView. The click handlers and style helpers all read it, so they depend on the
     * view existing.
     */
    private lateinit var binding: DialogSortBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system makes again after a turn or a restore has lost what it was given,
        // so it closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * Null until setOnSortChangeListener is called. A tap with no listener still updates the
     * highlight and closes the sheet.
     */
    private var onSortChangeListener: ((Int) -> Unit)? = null

    /**
     * Only the latest listener is kept, and it must be set before the user taps an option in order
     * to receive the code.
     */
    fun setOnSortChangeListener(listener: (Int) -> Unit) {
        this.onSortChangeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogSortBinding.inflate(inflater, container, false)

        // 让底部弹窗的背景透明
        dialog?.setOnShowListener { dialog ->
            val view = (dialog as com.google.android.material.bottomsheet.BottomSheetDialog).findViewById<android.view.View>(com.google.android.material.R.id.design_bottom_sheet)
            view?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListeners()
        // Highlights the option for the code given at construction. The 0 from the no-argument
        // constructor matches no branch, so nothing is highlighted.
        updateSelectedStyle()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initListeners() {
        // Each option maps to a fixed code: tvDefault 1, tvSimilarityHigh 2, tvDateNew 4,
        // tvDateOld 5. These codes must match the when in updateSelectedStyle.
        binding.tvDefault.setOnClickListener {
            selectSortType(1)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvSimilarityHigh.setOnClickListener {
            selectSortType(2)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvDateNew.setOnClickListener {
            selectSortType(4)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvDateOld.setOnClickListener {
            selectSortType(5)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The listener is called before dismiss, so it runs while the sheet is still attached.
     */
    private fun selectSortType(sortType: Int) {
        currentSortType = sortType

        updateSelectedStyle()
        onSortChangeListener?.invoke(sortType)
        dismiss()
    }

    /**
     * Resetting first leaves at most one option selected. Example: code 4 resets all four options,
     * then gives tvDateNew the selected background. A code such as 3 leaves all four unselected.
     */
    private fun updateSelectedStyle() {
        resetAllStyles()

        when (currentSortType) {
            1 -> setSelectedStyle(binding.tvDefault)
            2 -> setSelectedStyle(binding.tvSimilarityHigh)
            4 -> setSelectedStyle(binding.tvDateNew)
            5 -> setSelectedStyle(binding.tvDateOld)
        }
    }

    private fun resetAllStyles() {
        val sortViews = arrayOf(
            binding.tvDefault,
            binding.tvSimilarityHigh,
            binding.tvDateNew,
            binding.tvDateOld
        )

        // Each background is fetched through SkinManager.getAdaptDrawable, given both the drawable
        // id and its resource name.
        sortViews.forEach { textView ->
            textView.setBackgroundDrawable(
                com.briralin.library.utils.SkinManager.getAdaptDrawable(R.drawable.bg_sort_unselected, "bg_sort_unselected")
            )
        }
    }

    private fun setSelectedStyle(textView: TextView) {
        textView.setBackgroundDrawable(
            com.briralin.library.utils.SkinManager.getAdaptDrawable(R.drawable.bg_sort_selected, "bg_sort_selected")
        )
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

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
