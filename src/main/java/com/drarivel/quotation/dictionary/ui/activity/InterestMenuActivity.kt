/*
 * Lets the user pick interest themes from a flexbox list and save them. initView starts the theme
 * request and wires up the buttons. observeModel fills the adapter when themes arrive,
 * preselecting any names held in UserCache. On submit, the selected names filter mSubscribeList
 * into a subscription request and are also saved as the user's interests. The screen closes only
 * after the user info update reports success, and the "source" extra sets the button text, the
 * skip option and whether HomeActivity opens after saving.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.LinearSpaceItemDecorationUtil
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.drarivel.quotation.dictionary.databinding.ActivitySettingInterestBinding
import com.drarivel.quotation.dictionary.entity.ThemeItem
import com.drarivel.quotation.dictionary.ui.adapter.InterestMenuAdapter
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.vm.SettingModel

/**
 * 设置感兴趣的菜单
 */
class InterestMenuActivity : BaseModelActivity<SettingModel, ActivitySettingInterestBinding>() {

    /**
     * Set from the "source" extra. Only the value "login" changes the button text, shows skip and
     * opens HomeActivity after a successful save.
     */
    private var mSource = ""
    private var mSubscribeList = listOf<ThemeItem>()
    /**
     * Sent as the time with every subscription request. Nothing here changes it.
     */
    private var subTime = "08:00"
    private val mAdapter: InterestMenuAdapter by lazy {
        // Flag 1002 from the adapter carries the new selection count in the position argument. For
        // example, picking a third item shows 已选择3项. Other flags are ignored.
        InterestMenuAdapter(this, mutableListOf()) { obj, position, flag, b ->
            when (flag) {
                // 选中数量变化
                1002 -> {
                    binding.tvSelectedNum.text = "已选择" + position + "项"
                }
                else -> {}
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel.getAllSubscribeThemes()

        val flexLayoutManager = FlexboxLayoutManager(binding.root.context)
        flexLayoutManager.flexDirection = FlexDirection.ROW
        flexLayoutManager.flexWrap = FlexWrap.WRAP // 流式布局（自动换行）
        flexLayoutManager.justifyContent = JustifyContent.FLEX_START // 主轴上的对齐方式
        flexLayoutManager.alignItems = AlignItems.FLEX_START

        binding.rvMenu.adapter = mAdapter
        binding.rvMenu.layoutManager = flexLayoutManager
        LinearSpaceItemDecorationUtil(6, 10, topLineVisible = false, bottomLineVisible = false).apply {
            // Adds the spacing only if the list has no decoration yet, so the spacing is not
            // applied twice.
            if (binding.rvMenu.itemDecorationCount == 0)
                binding.rvMenu.addItemDecoration(this)
        }

        binding.ivBack.clickWithLimit {
            finish()
        }

        mSource = intent.getStringExtra("source") ?: ""

        binding.tvSkip.clickWithLimit {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }

        if (mSource == "login") {
            binding.tvSubmit.text = "开启"
            binding.tvSkip.visibility = View.VISIBLE
        } else {
            binding.tvSubmit.text = "保存"
        }

        binding.tvSubmit.clickWithLimit {
            val select = ArrayList<String?>()
            mAdapter.getSelectedItems().forEach { item ->
                select.add(item.name)
            }

            val subscribeList = ArrayList<ThemeItem>()
            mSubscribeList.forEach {
                // Matches by name, so every theme whose name was selected is kept, including
                // themes that share the same name.
                if (select.contains(it.name)) {
                    subscribeList.add(it)
                }
            }

            // 保存当前订阅主题列表
            viewModel.getAskForSubscribe(subTime, subscribeList)
            // 保存用户感兴趣
            viewModel.updateUserInfo(null, null, null, null, select, null, null)
        }
    }

    override fun observeModel() {

        // 保存用户 基本信息
        viewModel.userInfoUpdateLiveData.observe(this) { res ->
            if (res) {
                ToastUtil.showLong("保存成功")

                if (mSource == "login") {
                    startActivity(Intent(this, HomeActivity::class.java))
                }

                finish()
            }
        }

        viewModel.allSubscribeThemes.observe(this) { res ->
            if (res.isNotEmpty()) {
                mSubscribeList = res

                val userInterests = UserCache.getInterests()
                for (item in mSubscribeList) {
                    // Only marks matches. A theme that is already selected stays selected even if
                    // its name is not in the cached interests.
                    if (userInterests.contains(item.name)) {
                        item.isSelected = true
                    }
                }

                mAdapter.setItems(mSubscribeList)

                binding.tvSelectedNum.text = "已选择" + mAdapter.getSelectedItems().size + "项"
            }
        }

    }

    override fun onReceivedStateEvent(type: Int, msg: String) {}


}
