/*
 * Shows a bottom-sheet date wheel for picking a year and month, and reports the choice through a
 * listener when the user confirms. newInstance stores the starting year and month in the fragment
 * arguments. onCreate reads them into selectedYear and selectedMonth, and initDatePicker seeds the
 * wheel from those fields and overwrites them whenever the wheel moves. The confirm button hands
 * the current pair to the listener and dismisses, while the close button dismisses without a
 * callback. The lifecycle overrides call super and then forward visibility, pause and resume
 * events to the analytics tracking helper.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.briralin.library.utils.SkinManager
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.databinding.ViewSelectMonthBinding

/**
 * 底部弹窗月份选择器
 */
class MonthSelectBottomSheet : BottomSheetDialogFragment() {

    // 选择监听
    private var monthSelectListener: MonthSelectListener? = null

    // viewbinding
    private lateinit var binding: ViewSelectMonthBinding

    // 选中年份
    private var selectedYear = 2024

    // 选中月份
    private var selectedMonth = 1

    companion object {

        // 选中年份参数
        private const val ARG_SELECTED_YEAR = "selected_year"

        // 选中月份参数
        private const val ARG_SELECTED_MONTH = "selected_month"

        /**
         * 获得实例
         *
         * @param selectedYear 年份
         * @param selectedMonth 月份
         * @return dialog实例
         */
        fun newInstance(selectedYear: Int, selectedMonth: Int): MonthSelectBottomSheet {
            // The values travel in the arguments bundle rather than through a constructor, so
            // onCreate can read them back when the system recreates the fragment.
            val dialog = MonthSelectBottomSheet()
            val args = Bundle()
            args.putInt(ARG_SELECTED_YEAR, selectedYear)
            args.putInt(ARG_SELECTED_MONTH, selectedMonth)
            dialog.arguments = args
            return dialog
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is assigned in onCreateView, which runs before onViewCreated, so the lateinit
        // field is ready by this point.
        binding.btnClose.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnConfirm.setOnClickListener {
            // Reports whatever the wheel last set, or the starting values if the user never
            // scrolled; with no listener set, the click only dismisses.
            monthSelectListener?.onMonthSelected(selectedYear, selectedMonth)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // 初始化datepicker
        initDatePicker()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 设置月份选择监听
     */
    fun setMonthSelectListener(listener: MonthSelectListener) {
        monthSelectListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Missing keys fall back to 2024 and 1, the same values the fields start with.
            selectedYear = getInt(ARG_SELECTED_YEAR, 2024)
            selectedMonth = getInt(ARG_SELECTED_MONTH, 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ViewSelectMonthBinding.inflate(inflater, container, false)
        // For a DialogFragment the dialog already exists when onCreateView runs; once it is shown,
        // the Material sheet container's background is cleared so only the inflated layout's own
        // background is visible.
        dialog?.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet: View? =
                bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        }
        return binding.root
    }

    private fun initDatePicker() {
        val today: DateEntity = DateEntity.today()
        // The selectable range runs from 1 January 2016 up to today's date, so no future month can
        // be picked.
        val startDate = DateEntity.target(2016, 1, 1)
        val endDate = DateEntity.target(today.year, today.month, today.day)
        binding.wheelDate.setRange(startDate, endDate)
        // The wheel starts on day 1 of the given month; for example newInstance(2023, 5) opens on
        // 2023-05-01.
        val selectedDate = DateEntity.target(selectedYear, selectedMonth, 1)
        binding.wheelDate.setDefaultValue(selectedDate)
        // The day argument is dropped; scrolling to 2024-03-17 leaves selectedYear 2024 and
        // selectedMonth 3 for the confirm button.
        binding.wheelDate.setOnDateSelectedListener { year, month, day ->
            selectedYear = year
            selectedMonth = month
        }
        // The selected-item colour comes from SkinManager, which is given both the colour resource
        // id and its name.
        binding.wheelDate.setSelectedTextColor(
            SkinManager.getAdaptColor(
                com.drarivel.quotation.dictionary.R.color.time_picker_txt_selected,
                "time_picker_txt_selected"
            )
        )
    }

    // 月份选择接口
    fun interface MonthSelectListener {
        /**
         * Declared as a fun interface, so callers can pass a lambda to setMonthSelectListener.
         */
        fun onMonthSelected(year: Int, month: Int)
    }
}
