/*
 * Shows a screen of permission rows, each opening an explanatory dialog that leads to the app's
 * system settings page, plus a switch that stores a personal-permission flag in UserCache. The
 * caller passes an int tag through start(). initData stores it in inTag, and onBackPressed
 * compares it with TAG_HOME_LOCATION to decide whether to set a result intent before closing.
 * finish removes the exit animation.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.base.NoViewModel
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivitySettingPermissionBinding
import com.drarivel.quotation.dictionary.ui.fragment.PermissionDialogFragment
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache

class PermissionSettingActivity : BaseModelActivity<NoViewModel, ActivitySettingPermissionBinding>() {

    /**
     * Stays 0 until initData reads the extra; a missing extra also gives 0, which never matches
     * TAG_HOME_LOCATION.
     */
    private var inTag = 0
    companion object {
        const val TAG_HOME_LOCATION = 101
        const val TAG_IN_HOME_LOCATION = "HOME_LOCATION"
        /**
         * Puts inTag under the TAG_IN_HOME_LOCATION key, the same key initData reads back.
         */
        fun start(activity: Activity, inTag: Int) {
            val intent = Intent(activity, PermissionSettingActivity::class.java)
            intent.putExtra(TAG_IN_HOME_LOCATION, inTag)
            activity.startActivity(intent)
        }
    }

    override fun observeModel() {

    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.clickWithLimit {
            onBackPressed()
        }
        binding.clMicrophone.clickWithLimit {
            showPermissionDialog("麦克风权限", "用于使用语音发送功能。")
        }
        binding.clAlbum.clickWithLimit {
            showPermissionDialog("相册权限", "用于上传、下载或发送图片、视频。")
        }
        binding.clCamera.clickWithLimit {
            showPermissionDialog("相机权限", "用于使用拍照发图功能。")
        }
        binding.clNotice.clickWithLimit {
            showPermissionDialog(getString(R.string.str_notification_permission_title), "用于及时收到消息提醒及重要通知。")
        }
        binding.clPosition.clickWithLimit {
            showPermissionDialog("位置权限", "用于获取天气提醒。")
        }

        // The checked state is set before the listener is attached, so the stored value is not
        // written back or toasted on open.
        binding.switchPermission.isChecked = UserCache.getPersonalPermission()
        binding.switchPermission.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                UserCache.setPersonalPermission(true)
                ToastUtil.showLong("权限已打开")
            } else {
                UserCache.setPersonalPermission(false)
                ToastUtil.showLong("权限已关闭")
            }
        }
    }

    override fun initData() {
        inTag = intent.getIntExtra(TAG_IN_HOME_LOCATION, 0)
    }

    /**
     * The show callback receives the dialog, which is dismissed with state loss allowed after the
     * settings page is launched.
     */
    private fun showPermissionDialog(title: String, content: String) {
        PermissionDialogFragment.Builder(this)
            .setTitle(title)
            .setContent(content)
            .show {
                // Open this app's system settings page so the user can change permissions
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package scheme with this app's packageName opens the details page for
                    // this app rather than for another one.
                    data = Uri.fromParts("package", packageName, null)
                }
                startActivity(intent)
                it.dismissAllowingStateLoss()
            }
    }

    override fun onBackPressed() {
        // When opened from the home location entry, ask the caller to refresh
        if (inTag == TAG_HOME_LOCATION) {
            setResult(Activity.RESULT_OK, Intent().putExtra("should_refresh", true))
        }
        super.onBackPressed()
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations removes the transition on every finish call, including the
        // one reached from back press.
        overridePendingTransition(0, 0)
    }

}
