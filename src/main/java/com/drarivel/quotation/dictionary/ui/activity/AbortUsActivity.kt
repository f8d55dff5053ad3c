/*
 * Drives the about screen: it shows the installed version name, watches whether an update exists
 * and routes taps to going back, checking for updates and the version history. The update flag
 * arrives through LiveData and is cached in isUpdate. Both the tip visibility and the check-update
 * tap read that flag.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.AppUtils
import com.brilavo.xhsjsj.viewhelper.UpdateApkHelper
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityAbortUsBinding
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.vm.SettingModel

class AbortUsActivity : BaseModelActivity<SettingModel, ActivityAbortUsBinding>() {

    /**
     * Stays false until the LiveData first emits, so a tap before then shows the already-latest
     * toast.
     */
    var isUpdate: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        UpdateApkHelper().checkIsUpdate().observe(this, Observer {
            isUpdate = it
            setCheckUpdateText(isUpdate)
        })

        binding.ivBack.clickWithLimit {
            finish()
        }

        binding.tvCheckUpdate.clickWithLimit {
            if (isUpdate) {
                // A fresh UpdateApkHelper is created for each call, separate from the one being
                // observed.
                UpdateApkHelper().checkUpdate(false)
            } else {
                ToastUtil.showLong("已经是最新版本了")
            }
        }
        binding.tvVersion.text = getString(R.string.app_version, AppUtils.getAppVersionName())

        binding.tvVerInfo.clickWithLimit {
            startActivity(Intent(this, VersionUpdateActivity::class.java), null)
        }
    }


    override fun observeModel() {
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }

    /**
     * The tip is GONE rather than hidden when there is no update, so it takes no layout space.
     */
    fun setCheckUpdateText(isUpdate: Boolean) {
        binding.tvTip.visibility = if (isUpdate) View.VISIBLE else View.GONE
    }
}
