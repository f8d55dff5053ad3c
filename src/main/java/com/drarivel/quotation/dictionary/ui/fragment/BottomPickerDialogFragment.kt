/*
 * Shows a bottom-anchored dialog with up to three scrolling pickers and returns their three
 * current values together when the user confirms. The nested Builder collects the settings and
 * copies them onto a new fragment in show(). onCreateDialog reads those fields to build the
 * dialog, so they must be set before the fragment is shown. Each picker's select listener keeps
 * its current value in a field, and in calendar mode a change to the first or second picker
 * rebuilds the third picker's day list. Lifecycle overrides forward events to FragmentTrackHelper.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.briralin.library.R
import com.briralin.library.ext.clickWithLimit
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.drarivel.quotation.dictionary.databinding.DialogBottomPickerBinding
import com.drarivel.quotation.dictionary.ui.view.DatePickerView
import java.time.YearMonth
import java.util.Calendar

class BottomPickerDialogFragment : BottomSheetDialogFragment() {
    private var mBinding: DialogBottomPickerBinding? = null
    /**
     * Throws if read before onCreateDialog assigns mBinding; nothing here clears it again.
     */
    private val binding get() = mBinding!!

    private var mOnDataSelectedListener: ((String, String, String) -> Unit)? = null
    private var mTitle: String? = null
    /**
     * When this is null or 3, the when block below has no matching branch, so all three pickers
     * stay visible.
     */
    private var mShowPickerNum: Int? = null
    private var mPickerOneDataSource: List<String>? = null
    private var mPickerTwoDataSource: List<String>? = null
    private var mPickerThreeDataSource: List<String>? = null
    private var mSelectedTextColor: Int? = null
    private var mUnselectedTextColor: Int? = null
    private var mIsLoop: Boolean? = null
    /**
     * Starts as false, but the Builder overwrites it with a value that may be null; every check
     * uses == true, so null behaves like false.
     */
    private var mCalendarMode: Boolean? = false

    private var mFirstData: String? = null
    private var mSecondData: String? = null
    private var mThirdData: String? = null

    private lateinit var mNpFirst: DatePickerView
    private lateinit var mNpSecond: DatePickerView
    private lateinit var mNpThird: DatePickerView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mBinding = DialogBottomPickerBinding.inflate(layoutInflater)
        val root = binding.root
        return Dialog(requireActivity(), R.style.we_dialog_default_style).apply {
            setContentView(root)
            val window = this.window
            window?.apply {
                setBackgroundDrawable(null)
                setBackgroundDrawableResource(android.R.color.transparent)
                decorView.setBackgroundColor(Color.TRANSPARENT)
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Height is 40% of the screen height, e.g. 2000 px gives 800 px.
                attributes.height = (resources.displayMetrics.heightPixels * 0.4).toInt()
                attributes.gravity = Gravity.BOTTOM
            }
            // let the dialog window take focus and show the soft input, done after setContentView()
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }.also { dialog ->
            mNpFirst = binding.pickerView1
            mNpSecond = binding.pickerView2
            mNpThird = binding.pickerView3

            // A value of 1 hides the second and third pickers, and 2 hides only the third. Hidden
            // pickers still get data, and their values are still read and passed to the listener.
            when(mShowPickerNum){
                1 -> {
                    mNpSecond.visibility = View.GONE
                    mNpThird.visibility = View.GONE
                }

                2 -> mNpThird.visibility = View.GONE
            }

            mPickerOneDataSource?.let {
                mNpFirst.setData(it)
            }

            mPickerTwoDataSource?.let {
                mNpSecond.setData(it)
            }

            mPickerThreeDataSource?.let {
                mNpThird.setData(it)
            }

            // Each color falls back to the companion defaults when the Builder did not set it.
            mNpFirst.setColors(mUnselectedTextColor ?: DEFAULT_UNSELECTED, mSelectedTextColor?: DEFAULT_SELECTED)
            mNpSecond.setColors(mUnselectedTextColor?: DEFAULT_UNSELECTED, mSelectedTextColor?: DEFAULT_SELECTED)
            mNpThird.setColors(mUnselectedTextColor?: DEFAULT_UNSELECTED, mSelectedTextColor?: DEFAULT_SELECTED)

            mNpFirst.setIsLoop(mIsLoop ?: false)
            mNpSecond.setIsLoop(mIsLoop ?: false)
            mNpThird.setIsLoop(mIsLoop ?: false)

            // Preselects today's year, month and day. Calendar.MONTH counts from zero, so +1 turns
            // January's 0 into "1". The day list is not rebuilt here, so the third picker keeps
            // its supplied source until the first or second picker changes.
            if(mCalendarMode == true){
                mNpFirst.setSelected(Calendar.getInstance().get(Calendar.YEAR).toString())
                mNpSecond.setSelected((Calendar.getInstance().get(Calendar.MONTH) + 1).toString())
                mNpThird.setSelected(Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString())
            }

            // Seeds the fields with the initial selection, so confirming without scrolling returns
            // the values shown.
            mFirstData = mNpFirst.getSelectedItem()
            mSecondData = mNpSecond.getSelectedItem()
            mThirdData = mNpThird.getSelectedItem()

            // In calendar mode, changing the year or month recomputes the number of days in the
            // third picker.
            mNpFirst.setOnSelectListener {
                mFirstData = it
                if(mCalendarMode == true) setDayNum()
            }
            mNpSecond.setOnSelectListener {
                mSecondData = it
                if(mCalendarMode == true) setDayNum()
            }
            mNpThird.setOnSelectListener { mThirdData = it }

            // Shows the default title "请选择" when none was set.
            binding.tvTitle.text = mTitle ?: "请选择"

            binding.tvCancel.clickWithLimit {
                dialog.dismiss()
            }

            // Passes the three values to the listener, with null replaced by an empty string, then
            // dismisses the fragment.
            binding.tvConfirm.clickWithLimit {
                mOnDataSelectedListener?.invoke(mFirstData?: "",
                    mSecondData?: "",
                    mThirdData?: ""
                )
                dismiss()
            }
        }
    }

    /**
     * Builds "1" to "n" for the chosen month, e.g. month "2" in a leap year gives 29 entries and
     * month "4" gives 30. Both fields must be non-null numeric strings, and the month must be 1 to
     * 12; otherwise !!, toInt or YearMonth.of throws.
     */
    private fun setDayNum(){
        val year = mFirstData!!.toInt()
        val month = YearMonth.of(year, mSecondData!!.toInt())
        val days = mutableListOf<String>()
        for (day in 1..month.lengthOfMonth()) days.add(day.toString())
        mNpThird.setData(days)
    }

    /**
     * Holds the settings until show() copies them onto a new fragment.
     */
    class Builder(private val activity: FragmentActivity) {
        private var bTitle: String? = null
        private var bShowPickerNum: Int? = null
        private var bPickerOneDataSource: List<String>? = null
        private var bPickerTwoDataSource: List<String>? = null
        private var bPickerThreeDataSource: List<String>? = null
        private var bSelectedTextColor: Int? = null
        private var bUnselectedTextColor: Int? = null
        private var bIsLoop: Boolean? = null
        private var bCalendarMode: Boolean? = null
        private var bOnDataSelectedListener: ((String, String, String) -> Unit)? = null

        fun setTitle(title: String) = apply { this.bTitle = title }

        // 展示选择器数量(1-3)
        fun setShowPickerNum(num: Int) = apply {
            // Values outside 1..3 are ignored, so the previous setting remains.
            if(num in 1..3) this.bShowPickerNum = num
        }

        fun setCalendarMode(isCalendar: Boolean) = apply { this.bCalendarMode = isCalendar }

        fun setPickerOneDataSource(data: List<String>) = apply { this.bPickerOneDataSource = data }

        fun setPickerTwoDataSource(data: List<String>) = apply { this.bPickerTwoDataSource = data }

        fun setPickerThreeDataSource(data: List<String>) = apply { this.bPickerThreeDataSource = data }

        /**
         * Takes a color int as given.
         */
        fun setUnselectedTextColor(@ColorInt color: Int) = apply { this.bUnselectedTextColor = color }

        /**
         * Unlike the unselected color, this takes a color resource id and resolves it through the
         * activity at call time.
         */
        fun setSelectedTextColor(@ColorRes color: Int) = apply { this.bSelectedTextColor = ContextCompat.getColor(activity, color) }

        fun setIsLoop(isLoop: Boolean) = apply { this.bIsLoop = isLoop }

        fun setSelectedListener(listener: (String, String, String) -> Unit) = apply { this.bOnDataSelectedListener = listener }

        /**
         * Each call creates and shows a new fragment with an empty tag. The settings are passed
         * through plain properties, not fragment arguments.
         */
        fun show(){
            BottomPickerDialogFragment().let {
                it.mTitle = bTitle
                it.mShowPickerNum = bShowPickerNum
                it.mPickerOneDataSource = bPickerOneDataSource
                it.mPickerTwoDataSource = bPickerTwoDataSource
                it.mPickerThreeDataSource = bPickerThreeDataSource
                it.mSelectedTextColor = bSelectedTextColor
                it.mUnselectedTextColor = bUnselectedTextColor
                it.mIsLoop = bIsLoop
                it.mCalendarMode = bCalendarMode
                it.mOnDataSelectedListener = bOnDataSelectedListener
                it.show(activity.supportFragmentManager, "")
            }
        }
    }

    /**
     * This and the following overrides call super first and then report the same event to
     * FragmentTrackHelper.
     */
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
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * As ARGB ints, these are the opaque values 0xFF888888 for unselected text and 0xFF121212
         * for selected text.
         */
        const val DEFAULT_UNSELECTED = -0x777778
        const val DEFAULT_SELECTED = -0xededee
    }

}
