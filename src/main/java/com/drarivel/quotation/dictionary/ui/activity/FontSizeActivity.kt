/*
 * Lets the user pick a font scale on a slider and save it. Slider changes only update mScale;
 * nothing is written to FontSizeManager until tvSave is tapped, which then shows a toast and
 * closes the screen. Leaving through the back button discards the choice.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.font.FontSizeManager
import com.drarivel.quotation.dictionary.databinding.ActivitySettingFontBinding
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.vm.SettingModel

/**
 * 字号界面
 */
class FontSizeActivity : BaseModelActivity<SettingModel, ActivitySettingFontBinding>() {

    /**
     * Seeded with the stored scale, so saving without moving the slider writes the current value
     * back.
     */
    private var mScale: Float = FontSizeManager.getCurrentFontSizeSale()

    override fun initView(savedInstanceState: Bundle?) {

        binding.ivBack.clickWithLimit {
            finish()
        }

        binding.fontSlider.setOnFontScaleChanged { scale -> mScale = scale }

        binding.tvSave.clickWithLimit {
            FontSizeManager.saveFontSizeScale(mScale)
            ToastUtil.show("字号修改成功")
            finish()
        }

        binding.fontSlider.setCurrentScale(FontSizeManager.getCurrentFontSizeSale())
    }


    override fun observeModel() {

    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }
}
