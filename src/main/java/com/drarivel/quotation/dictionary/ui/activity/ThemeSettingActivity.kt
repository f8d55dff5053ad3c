/*
 * Lists two skin models in a vertical list and switches the app skin when a theme row is tapped.
 * The adapter is built lazily from getThemesList, which marks the entry whose mode matches
 * SkinManager's current model as selected. Tapping a row of view type 1000 first registers a
 * SkinManager change listener and then asks SkinManager to switch to that row's mode. The listener
 * marks the row selected on success, or shows a toast saying the theme resource was not found.
 * onSkinChange then sets the status bar text colour for the new model.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.entity.SkinChangeEvent
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.SkinManager
import com.drarivel.quotation.dictionary.databinding.ActivitySettingThemeBinding
import com.drarivel.quotation.dictionary.databinding.ItemThemeMenuBinding
import com.drarivel.quotation.dictionary.entity.ThemeItemBean
import com.drarivel.quotation.dictionary.ui.adapter.ThemesMenuAdapter
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.vm.SettingModel
import unnamed.StatusBarUtils

class ThemeSettingActivity : BaseModelActivity<SettingModel, ActivitySettingThemeBinding>() {

    // 主题列表适配器，延迟初始化
    internal val mAdapter: ThemesMenuAdapter by lazy {
        ThemesMenuAdapter(
                this, getThemesList(),
                aOnTypeClickListener = { themeItemBean, position, viewType, viewBinding ->
                    if (viewType == 1000) {
                        // The listener is set before changeSkinModel so that it receives the
                        // result of this particular change.
                        SkinManager.setSkinChangeListener {
                            if (it) {
                                // The adapter passes the row binding as a general type, so it is
                                // cast to ItemThemeMenuBinding for setViewSelected.
                                mAdapter.setViewSelected(position, viewBinding as ItemThemeMenuBinding)
                                ToastUtil.show("主题更换成功")
                            } else ToastUtil.show("未找到主题资源")
                        }
                        SkinManager.changeSkinModel(themeItemBean.mode)
                    }
                }
        )
    }

    override fun onSkinChange(event: SkinChangeEvent) {
        super.onSkinChange(event)
        // Passes false for any non-default model and true for the default one, so the status bar
        // text follows every skin change, including those started from this list.
        if (!SkinManager.isDefaultModel()) {
            StatusBarUtils.setStatusBarTextColor(window, false)
        } else {
            StatusBarUtils.setStatusBarTextColor(window, true)
        }
    }

    override fun observeModel() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.rvThemes.adapter = mAdapter
        binding.rvThemes.layoutManager = LinearLayoutManager(this)
        /*返回键*/
        binding.ivBack.clickWithLimit { finish() }
    }

    /**
     * The selected flags are computed only once, when the lazy adapter is first created. Later
     * switches update the rows through setViewSelected instead.
     */
    private fun getThemesList(): MutableList<ThemeItemBean> = mutableListOf(
            ThemeItemBean("经典模式", "DEFAULT_MODEL", SkinManager.getSkinModel() == "DEFAULT_MODEL"),
            ThemeItemBean("深色模式", "DEEP_MODEL", SkinManager.getSkinModel() == "DEEP_MODEL")
    )

    override fun onReceivedStateEvent(type: Int, msg: String) {}

}
