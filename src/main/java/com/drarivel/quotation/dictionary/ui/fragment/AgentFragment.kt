/*
 * Shows a list of agent functions from AgentDataProvider and a weather header fed by the
 * activity-scoped HomeModel. Tapping a list item opens a feature screen or a web page, chosen by
 * the item's tag. initView wires the list. initData collects weather while the view is at least
 * STARTED and wires the no-weather placeholder to permission settings in HomeActivity.
 */
package com.drarivel.quotation.dictionary.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.briralin.bislibrary.base.NoViewModel
import com.briralin.library.base.BaseModelFragment
import com.briralin.library.utils.LinearSpaceItemDecorationUtil
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.data.AgentDataProvider
import com.drarivel.quotation.dictionary.databinding.FragmentAgentBinding
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.SmartReviewActivity
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.ui.adapter.AgentAdapter
import com.drarivel.quotation.dictionary.vm.HomeModel
import kotlinx.coroutines.launch
import unnamed.StatusBarUtils

class AgentFragment : BaseModelFragment<NoViewModel, FragmentAgentBinding>() {

    companion object {

        @JvmStatic
        fun newInstance(): AgentFragment = AgentFragment()
    }

    private val homeViewModel: HomeModel by activityViewModels()

    private val mAdapter: AgentAdapter by lazy {
        // Built on first use with a mutable copy of the provider's list. The click callback reads
        // only obj.tag: 2001 opens SmartReviewActivity, 2002 launches the in-app web page, and any
        // other tag is ignored.
        AgentAdapter(requireContext(), AgentDataProvider.agentFunctionList.toMutableList()) { obj, position, flag, bind ->
            when (obj.tag) {
                2001 -> startActivity(Intent(requireContext(), SmartReviewActivity::class.java))
                2002 -> H5WebLauncher.with(requireContext()).url("https://dictionary-app.example/h5/miaobi").title(getString(R.string.str_common_xhmb)).launch()
                else -> {}
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        StatusBarUtils.setViewHeightAsStatusBar(binding.viewTopBar)
        binding.rvAgent.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAgent.adapter = mAdapter
        val util = LinearSpaceItemDecorationUtil(5, 0, false, false)
        // Adds the spacing decoration only when none is attached, so running initView again on the
        // same list does not stack extra spacing.
        if (binding.rvAgent.itemDecorationCount == 0) {
            binding.rvAgent.addItemDecoration(util)
        }
    }

    override fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted when it
            // comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeViewModel.weatherLiveData.collect {
                    // At least one live entry shows the first entry's city, temperature and icon.
                    // An empty list hides both and shows the placeholder instead.
                    if (it.lives.isNotEmpty()) {
                        it.lives.firstOrNull().let { bean ->
                            binding.tvWeather.text = "${bean?.city}  ${bean?.temperature}℃ "
                        }
                        Glide.with(requireContext()).load(it.weather_icon).into(binding.imgWeather)
                        binding.tvWeather.visibility = View.VISIBLE
                        binding.imgWeather.visibility = View.VISIBLE
                        binding.tvNoWeather.visibility = View.GONE
                    } else {
                        binding.tvWeather.visibility = View.GONE
                        binding.imgWeather.visibility = View.GONE
                        binding.tvNoWeather.visibility = View.VISIBLE
                    }

                }
            }
        }
        // Works only when the host is a HomeActivity; elsewhere the safe cast yields null and the
        // tap does nothing.
        binding.tvNoWeather.setOnClickListener {
            (activity as? HomeActivity)?.launchActivityPermissionSetting()
        }
    }

    override fun observeModel() {

    }

    override fun onResume() {
        super.onResume()
        // Rebinds all rows each time the fragment resumes.
        mAdapter.notifyDataSetChanged()
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }
}
