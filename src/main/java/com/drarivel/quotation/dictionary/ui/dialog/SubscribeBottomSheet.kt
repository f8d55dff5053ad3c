/*
 * Lets the user pick themes from a three-column grid and a daily time on a wheel, then sends both
 * through DiscoverModel. The theme list and an "HH:mm" time arrive as arguments and are read in
 * onCreate. onViewCreated runs initView, initData and observeViewModel in that order, because
 * initData fills the adapter that initView creates. When askForSubscribe emits, the listener is
 * told, a toast is shown and the sheet closes. The lifecycle overrides forward their events to the
 * analytics track helper.
 */
package com.drarivel.quotation.dictionary.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.briralin.library.utils.GridSpaceItemDecorationUtil
import com.briralin.library.utils.SkinManager
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivitySubscribeBinding
import com.drarivel.quotation.dictionary.entity.ThemeItem
import com.drarivel.quotation.dictionary.ui.adapter.ThemeAdapter
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.vm.DiscoverModel
import java.io.Serializable

class SubscribeBottomSheet : BottomSheetDialogFragment() {

    /**
     * The host sets this callback through setSubscribeListener. The code here only calls
     * onSubscribe with true, from the askForSubscribe observer.
     */
    interface SubscribeListener {
        fun onSubscribe(subSucess: Boolean)
    }

    private var subscribeListener: SubscribeListener? = null

    fun setSubscribeListener(listener: SubscribeListener) {
        this.subscribeListener = listener
    }

    private lateinit var binding: ActivitySubscribeBinding
    private lateinit var themeAdapter: ThemeAdapter
    private var allThemesList: List<ThemeItem> = emptyList()
    /**
     * Holds the time as "HH:mm". It starts at 08:00, is replaced by the argument in onCreate and
     * by each wheel selection, and is the value sent on subscribe.
     */
    private var subTime: String = "08:00"
    /**
     * True when no themes were passed in. It only chooses which toast appears after a successful
     * subscribe.
     */
    private var isFirst = false

    /**
     * This is a plain instance created on first use, not one obtained from a ViewModelProvider, so
     * each new fragment object gets its own model.
     */
    private val viewModel: DiscoverModel by lazy {
        DiscoverModel()
    }

    companion object {
        private const val ARG_THEMES_LIST = "themes_list"
        private const val ARG_SCHEDULE_TIME = "schedule_time"

        fun newInstance(themesList: List<ThemeItem>, scheduleTime: String): SubscribeBottomSheet {
            return SubscribeBottomSheet().apply {
                arguments = Bundle().apply {
                    // The cast requires the list object to be Serializable at runtime, for example
                    // an ArrayList. Any other list type throws ClassCastException here.
                    putSerializable(ARG_THEMES_LIST, themesList as Serializable)
                    putString(ARG_SCHEDULE_TIME, scheduleTime)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            subTime = it.getString(ARG_SCHEDULE_TIME, "08:00")
            // This is an unchecked cast. A missing or wrongly typed entry falls back to an empty
            // list.
            allThemesList = it.getSerializable(ARG_THEMES_LIST) as? List<ThemeItem> ?: emptyList()
            // For example, an empty list gives isFirst = true, and a list of three themes gives
            // false.
            if (allThemesList.isEmpty()) isFirst = true else isFirst = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivitySubscribeBinding.inflate(inflater, container, false)

        // Clearing the background of the design_bottom_sheet container lets the layout's own
        // background show through.
        dialog?.setOnShowListener {
            val d = it as BottomSheetDialog
            val bottomSheet: View? =
                d.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        observeViewModel()
        FragmentTrackHelper.onFragmentViewCreated(this, view , savedInstanceState)
    }

    private fun observeViewModel() {
        // The observer is tied to viewLifecycleOwner, so it stops with the view. Any emitted value
        // is treated as success.
        viewModel.askForSubscribe.observe(viewLifecycleOwner) {
            subscribeListener?.onSubscribe(true)
            if (isFirst) {
                ToastUtil.showLong("订阅成功")
            } else {
                ToastUtil.showLong("您的需求已收到，我们将于次日为您推送新的AI简报")
            }
            dismiss()
        }
    }

    private fun initView() {
        binding.btnClose.setOnClickListener {
            this@SubscribeBottomSheet.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // With nothing selected, the click only shows a toast. Otherwise it fires two separate
        // requests: the subscription with time and themes, then the theme names as user interests.
        // Only the first request drives the dismiss.
        binding.btnSubscribe.setOnClickListener { view ->
            val selectedThemes = themeAdapter.getSelectedThemes()
            if (selectedThemes.isNotEmpty()) {
                viewModel.getAskForSubscribe(subTime, selectedThemes)
                val themes = ArrayList<String>()
                selectedThemes.forEach {
                    themes.add(it.name)
                }
                viewModel.updateUserInterests(themes)
            } else {
                ToastUtil.showLong("请选择订阅频道")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        themeAdapter = ThemeAdapter()
        binding.rvThemes.layoutManager = GridLayoutManager(context, 3)
        binding.rvThemes.adapter = themeAdapter
        // These values are passed to the decoration as-is, with no dp conversion.
        val spacingInPixels = 18
        val verticalSpacingInPixels = 10
        binding.rvThemes.addItemDecoration(
            GridSpaceItemDecorationUtil(
                verticalSpacingInPixels,
                spacingInPixels,
                true,
                true,
                true
            )
        )

        binding.wheelTime.setCurtainColor(
            SkinManager.getAdaptColor(
                R.color.time_picker_wheel_selected,
                "time_picker_wheel_selected"
            )
        )
        binding.wheelTime.setSelectedTextColor(
            SkinManager.getAdaptColor(
                R.color.time_picker_txt_selected,
                "time_picker_txt_selected"
            )
        )
    }

    private fun initData() {
        if (allThemesList.isNotEmpty()) {
            // With an empty list the adapter is left unfilled, so nothing can be selected and
            // subscribe only shows the toast.
            themeAdapter.submitList(allThemesList)
        }
        binding.tvSelectedTime.text = subTime
        initTimePicker()
    }

    private fun initTimePicker() {
        // "21:30" gives 21 and 30. "abc" or "9" fall back to hour 8 (for "9" the hour is 9) and
        // minute 0.
        val timeParts = subTime.split(":")
        val currentHour = timeParts.getOrNull(0)?.toIntOrNull() ?: 8
        val currentMinute = timeParts.getOrNull(1)?.toIntOrNull() ?: 0

        val target = TimeEntity.target(currentHour, currentMinute, 0)
        binding.wheelTime.setDefaultValue(target)
        binding.wheelTime.setResetWhenLinkage(false)
        binding.wheelTime.setOnTimeSelectedListener { hour, minute, second ->
            val currentTime = String.format("%02d:%02d", hour, minute)
            binding.tvSelectedTime.text = currentTime
            subTime = currentTime
        }
    }

    /**
     * This and the following overrides only forward lifecycle changes to the analytics helper
     * after calling super.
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

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)

        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, visible)
    }
}
