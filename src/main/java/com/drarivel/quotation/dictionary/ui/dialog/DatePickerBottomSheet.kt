/*
 * Shows a bottom sheet with a date wheel limited to the last seven days up to today, and reports
 * the chosen year, month and day to a listener. newInstance stores the starting date in the
 * arguments, onCreate reads it back, and onViewCreated wires the buttons first and then the wheel.
 * The wheel's change listener keeps selectedDate current. Confirm hands that value to the listener
 * before closing, while cancel reports onCancel instead.
 */
package com.drarivel.quotation.dictionary.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.drarivel.quotation.dictionary.databinding.BottomSheetDatePickerBinding
import java.util.Calendar

/**
 * 日期选择器 Bottom Sheet
 */
class DatePickerBottomSheet : BottomSheetDialogFragment() {

    /**
     * Callbacks for the caller; the month is the same 1-based value used to build the DateEntity
     * values in initDatePicker.
     */
    interface DateSelectListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
        fun onCancel()
    }

    companion object {
        private const val ARG_YEAR = "year"
        private const val ARG_MONTH = "month"
        private const val ARG_DAY = "day"

        /**
         * A zero for any part makes that part fall back to today's value in initDatePicker, so
         * newInstance() with no arguments opens on today.
         */
        fun newInstance(year: Int = 0, month: Int = 0, day: Int = 0): DatePickerBottomSheet {
            return DatePickerBottomSheet().apply {
                arguments = Bundle().apply {
                    putInt(ARG_YEAR, year)
                    putInt(ARG_MONTH, month)
                    putInt(ARG_DAY, day)
                }
            }
        }
    }

    private lateinit var binding: BottomSheetDatePickerBinding
    /**
     * Set by the caller after creation and kept only in this field, not in the arguments bundle.
     */
    private var dateSelectListener: DateSelectListener? = null
    private var selectedDate: DateEntity? = null
    
    // 默认值
    private var defaultYear = 0
    private var defaultMonth = 0
    private var defaultDay = 0

    fun setDateSelectListener(listener: DateSelectListener) {
        this.dateSelectListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            defaultYear = args.getInt(ARG_YEAR, 0)
            defaultMonth = args.getInt(ARG_MONTH, 0)
            defaultDay = args.getInt(ARG_DAY, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetDatePickerBinding.inflate(inflater, container, false)
        
        // 设置背景透明
        dialog?.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            bottomSheet?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }
        
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        initView()
        initDatePicker()
    }

    private fun initView() {
        binding.tvCancel.setOnClickListener {
            dateSelectListener?.onCancel()
            dismiss()
        }

        binding.tvConfirm.setOnClickListener {
            // If selectedDate were still null nothing is reported, but the sheet closes anyway.
            selectedDate?.let { date ->
                dateSelectListener?.onDateSelected(date.year, date.month, date.day)
            }
            dismiss()
        }
    }

    private fun initDatePicker() {
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based months passed to the
        // wheel.
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        // 设置日期范围：最近一周
        calendar.add(Calendar.DAY_OF_YEAR, -7)
        // Stepping back by DAY_OF_YEAR rolls over month and year, so from 3 January the start
        // becomes 27 December of the previous year. Today's parts were read before the calendar
        // was moved.
        val startDate = DateEntity.target(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        val endDate = DateEntity.target(currentYear, currentMonth, currentDay)
        
        // 设置选择范围
        binding.wheelDate.setRange(startDate, endDate)
        
        // 设置默认值
        val year = if (defaultYear > 0) defaultYear else currentYear
        // Each part falls back on its own, so year 0 with month 5 and day 10 gives this year,
        // month 5, day 10.
        val month = if (defaultMonth > 0) defaultMonth else currentMonth
        val day = if (defaultDay > 0) defaultDay else currentDay
        
        // Stored before the wheel listener is attached, so this is what confirm sends if the user
        // never scrolls.
        selectedDate = DateEntity.target(year, month, day)
        binding.wheelDate.setDefaultValue(selectedDate)

        // 设置联动复位为false
        binding.wheelDate.setResetWhenLinkage(false)

        // 监听日期变化
        binding.wheelDate.setOnDateSelectedListener { selectedYear, selectedMonth, selectedDay ->
            selectedDate = DateEntity.target(selectedYear, selectedMonth, selectedDay)
        }
    }
}
