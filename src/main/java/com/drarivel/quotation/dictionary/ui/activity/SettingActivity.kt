/*
 * Shows the settings page by filling in the user's name, group, avatar and total cache size, and
 * wiring each row to open another screen, open a web page, log out or clear the cache. Logout goes
 * through the view model: taps call viewModel.logout(), and the local logout(...) helper runs only
 * when logoutLiveData emits or a state event arrives. Each onResume asks the view model for review
 * status, and observeModel shows or hides the review badge from the result. Cache size is summed
 * recursively over the internal and external cache directories and recomputed after cleaning.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.clickWithLimit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.drarivel.quotation.dictionary.databinding.ActivitySettingBinding
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebLauncher
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.utils.formatFileSize
import com.drarivel.quotation.dictionary.utils.logout
import com.drarivel.quotation.dictionary.vm.SettingModel

import java.io.File

/**
 * viewModel and binding come from BaseModelActivity, typed here by SettingModel and
 * ActivitySettingBinding.
 */
class SettingActivity : BaseModelActivity<SettingModel, ActivitySettingBinding>(){




    /**
     * 页面初始化
     * @param savedInstanceState Bundle?
     */
    override fun initView(savedInstanceState: Bundle?) {
        //返回按钮
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvLogout.clickWithLimit{
            viewModel.logout()
        }

        binding.tvName.text = UserCache.getTrueName()
        binding.tvCompany.text = UserCache.getGroupName()
        // The cache label is computed here and again only after cleaning, not in onResume.
        binding.tvCache.text = getAppCache()

        initSettingItems()


    }

    override fun onResume() {
        super.onResume()
        // Runs each time the page returns to the foreground, including coming back from screens
        // opened here, so the review badge and avatar are reloaded.
        viewModel.getInfoStatus()
        Glide.with(this).load(UserCache.getProfilePicture()).into(binding.ivMineHead)
    }

    /**
     * 观察对象viewModel
     */
    override fun observeModel() {
        with(viewModel) {
            // Any emission triggers logout; the emitted value itself is ignored.
            logoutLiveData.observe(this@SettingActivity) {
                logout(this@SettingActivity)
            }

            infoReviewStatusLiveData.observe(this@SettingActivity) {
                // A null reviewStatus leaves the badge as it was; 0 shows it and any other value
                // hides it.
                if (it.avatar.reviewStatus != null) {
                    if (it.avatar.reviewStatus == 0) {
                        binding.tvReviewStatus.visibility = View.VISIBLE
                    } else {
                        binding.tvReviewStatus.visibility = View.GONE
                    }

                }
            }
        }
    }


    /**
     * 收到状态事件时退出登录
     */
    override fun onReceivedStateEvent(type: Int, msg: String) {
        // Every state event logs out, whatever its type or msg.
        logout(this)
    }



    /**
     * 初始化设置列表
     */
    private fun initSettingItems() {
        // 使用 SensorsDataAutoTrackHelper 跟踪点击
        binding.tvSwitchCompany.setOnClickListener { view ->
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding.tvLogout.setOnClickListener { view ->
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }


        /**
         * 个人资料
         */
        binding.rlHead.clickWithLimit{
            startActivity(Intent(this, PersonalInfoActivity::class.java))
        }
        /**
         * 意见反馈
         */
        binding.rlFeedback.clickWithLimit{
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        /**
         * 主题切换
         */
        binding.rlSkin.clickWithLimit{
            startActivity(Intent(this, ThemeSettingActivity::class.java))
        }
        /**
         * 文字大小
         */
        binding.rlTextSize.clickWithLimit{
            startActivity(Intent(this, FontSizeActivity::class.java))
        }

        /**
         * 关于我们
         */
        binding.rlAbortUs.clickWithLimit{
            startActivity(Intent(this, AbortUsActivity::class.java))
        }
        /**
         * 隐私协议
         */
        binding.rlPrivacy.clickWithLimit{
            H5WebLauncher.with(this)
                .url("https://www.dictionary-app.example/h5/privacy.html")
                .title("隐私协议")
                .launch()
        }
        /**
         * 权限设置
         */
        binding.rlPermission.clickWithLimit{
            startActivity(Intent(this, PermissionSettingActivity::class.java))
        }
        /**
         * 账号注销
         */
        binding.tvLogout.clickWithLimit{
            viewModel.logout()
        }
        /**
         * 切换单位
         */
        binding.tvSwitchCompany.clickWithLimit{
            startActivity(Intent(this, IdentitySelectActivity::class.java))
        }

        /**
         * 清理缓存
         */
        binding.rlCleanCache.clickWithLimit{
            // 清理缓存
            cacheDir?.listFiles()?.forEach { file ->
                file.deleteRecursively()
            }
            // Nested cache folders are removed with their contents; anything that cannot be
            // removed still counts toward the size shown afterwards.
            externalCacheDir?.listFiles()?.forEach { file ->
                file.deleteRecursively()
            }

            // 提示用户
            ToastUtil.showLong("缓存清理完毕")
             // Deletion and this re-scan both run inside the click handler, so the label updates
             // before it returns.
             binding.tvCache.text = getAppCache()
        }


        /**
         * 用户协议
         */
        binding.tlUserContract.clickWithLimit{
            H5WebLauncher.with(this)
                .url("https://www.dictionary-app.example/h5/agreement.html")
                .title("用户协议")
                .launch()
        }



    }



    /**
     * @return String
     */
    private fun getAppCache(): String {
        // 获取应用的缓存目录
        val cacheDir = cacheDir
        // The internal cacheDir is scanned directly, and a listing that fails counts as 0 inside
        // getDirectorySize.
        val cacheSize = getDirectorySize(cacheDir)

        // 获取应用的外部缓存目录
        val externalCacheDir = externalCacheDir
        // externalCacheDir can be null when external storage is unavailable; that case counts as 0
        // bytes.
        val externalCacheSize = externalCacheDir?.let { getDirectorySize(it) } ?: 0

        // 计算总缓存大小
        val totalCacheSize = cacheSize + externalCacheSize

        // 返回格式化后的缓存大小
        return formatFileSize(totalCacheSize)
    }

    /**
     * @param directory File
     * @return Long
     */
    private fun getDirectorySize(directory: File): Long {
        var size: Long = 0
        // listFiles() returns null for a non-directory or on an I/O error, so such a path adds
        // nothing instead of failing.
        val files = directory.listFiles() ?: return 0
        for (file in files) {
            // Subdirectories recurse and files add their length; for a directory holding a
            // 100-byte file and a subfolder with a 50-byte file, this returns 100 + 50 = 150.
            size += if (file.isDirectory) {
                getDirectorySize(file)
            } else {
                file.length()
            }
        }
        // Directory entries themselves add no size, only the files beneath them.
        return size
    }


}
