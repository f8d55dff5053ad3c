/*
 * Fetches the server's latest Android release info and reports or acts on it through LiveData.
 * checkUpdate runs the full flow: its Retrofit callback passes downloadUrl, minVersion and
 * tVersion to showVersionDialog, which either shows a forced or optional update dialog on the top
 * FragmentActivity or calls the cancel lambda, and that lambda posts 2 to preUpdateLiveData.
 * checkIsUpdate is a lighter query that only compares the installed version code with tVersion and
 * posts a Boolean. The skip check and the cancel button share three Kv global keys. The dialog
 * uses the sure button's label as its download/install state, and the DownLoadApkManger listener
 * updates that label.
 */
package com.brilavo.xhsjsj.viewhelper

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.briralin.library.ext.Kv
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.ext.xloge
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.LayoutUpdateDialogBinding
import com.drarivel.quotation.dictionary.utils.DownLoadApkManger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each instance owns its own LiveData, so observers must use the same instance that ran the check.
 */
class UpdateApkHelper {
    /**
     * Receives 1 after the cancel button has stored the skip record, cancelled the download and
     * dismissed the dialog.
     */
    private val onCancelEventLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Backs checkIsUpdate; true only when the server's tVersion is above the installed version
     * code.
     */
    private val updateStateLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Backs checkUpdate; every path in this class posts only the value 2 to it.
     */
    private val preUpdateLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * 检查应用版本更新
     *
     * 功能说明：
     * 1. 异步请求服务器最新版本信息
     * 2. 根据当前应用版本判断是否需要更新
     * 3. 支持强制更新和可选更新两种模式
     * 4. 提供防重复提示机制（通过Kv记录用户已操作过的版本信息）
     * 5. 通过LiveData返回更新状态
     *
     * 业务逻辑：
     * - 当前版本 < 最小支持版本(minVersion) → 强制更新，用户不可取消
     * - 当前版本 < 最新版本(tVersion) → 可选更新
     * - isRecord为true时 → 不重复提示已取消过的版本
     *
     * @param isRecord true：防重复提示； false：不防重复
     * @return LiveData<Int> 更新状态：
     *         - 2：检查结束（无需更新、已取消或请求失败），可继续
     *
     * @see preUpdateLiveData
     */
    fun checkUpdate(isRecord: Boolean): LiveData<Int> {
        // 调用Retrofit API获取服务器版本信息
        UpdateCaller.getApi().checkVersion().enqueue(object : Callback<UpdateApkInfo> {
            /**
             * 网络请求成功回调
             *
             * 处理流程：
             * 1. 检查Response是否成功（HTTP 200-299）
             * 2. 检查body是否包含有效数据
             * 3. 提取版本信息，调用showVersionDialog显示更新对话框
             * 4. 通过preUpdateLiveData通知结果
             */
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<UpdateApkInfo?>, response: Response<UpdateApkInfo?>) {
                // 验证响应状态和数据有效性
                if (response.isSuccessful && response.body() != null) {
                    response.body()?.apply {
                        // 显示版本更新对话框
                        // 参数说明：
                        // - tAndroid.downloadUrl：APK下载地址
                        // - tAndroid.minVersion：最小支持版本号（低于此版本强制更新）
                        // - tAndroid.tVersion：最新版本号
                        // - isRecord：是否防重复提示
                        // - cancel：取消或无需弹窗时的回调lambda
                        tAndroid?.apply {
                            // The lambda runs on a remembered skip, when no update is needed, when
                            // no usable activity exists, or when cancel is tapped. While the
                            // dialog stays open or a download or install proceeds, nothing is
                            // posted.
                            showVersionDialog(downloadUrl, minVersion, tVersion, isRecord) {
                                // 取消更新或无需弹窗时的处理
                                preUpdateLiveData.postValue(2)  // 标记无需更新，继续启动
                            }
                            // Because apply is inline, this returns from onResponse and skips the
                            // fallback post below. A null tAndroid falls through to that post
                            // instead.
                            return
                        }
                    }
                }
                // 无更新信息，直接继续启动
                preUpdateLiveData.postValue(2)
            }

            /**
             * 网络请求失败回调
             *
             * 处理流程：
             * 1. 通过preUpdateLiveData通知继续启动
             * 2. 记录错误日志
             * 3. 避免因网络问题阻止应用启动
             */
            override fun onFailure(call: Call<UpdateApkInfo?>, t: Throwable) {
                // Posting 2 on failure lets the caller carry on exactly as if no update were
                // needed.
                preUpdateLiveData.postValue(2)  // 网络失败，直接继续启动
                xloge("启动页检查更新失败：" + t.message)
            }
        })
        // Returns at once, before the async callback. The value arrives later via postValue, and
        // every call returns the same instance.
        return preUpdateLiveData
    }

    fun checkIsUpdate(): LiveData<Boolean> {
        // setValue runs synchronously, so observers see false until the response arrives. It must
        // be called on the main thread.
        this.updateStateLiveData.setValue(false)

        // Unlike checkUpdate, this ignores minVersion and Kv records and shows no dialog.
        UpdateCaller.getApi().checkVersion().enqueue(object : Callback<UpdateApkInfo?> {
            override fun onResponse(
                call: Call<UpdateApkInfo?>,
                response: Response<UpdateApkInfo?>
            ) {
                var needUpdate = false

                if (response.isSuccessful && response.body() != null) {
                    val info = response.body()
                    val tAndroid = info?.tAndroid
                    val currentVersion = AppUtils.getAppVersionCode()

                    // Example: installed 12, tVersion 15 gives true; installed 15 gives false.
                    if (tAndroid != null && currentVersion < tAndroid.tVersion) {
                        needUpdate = true
                    }
                }

                // Any non-2xx status, null body or null tAndroid leaves needUpdate false.
                updateStateLiveData.postValue(needUpdate)
                val msg = if (needUpdate) "有新版本" else "当前最新"
                xloge("检查更新状态：" + msg)
            }

            override fun onFailure(call: Call<UpdateApkInfo?>, t: Throwable) {
                updateStateLiveData.postValue(false)

                xloge("检查更新失败：" + t.message)
            }
        })

        return updateStateLiveData
    }


    @SuppressLint("SetTextI18n")
    private fun showVersionDialog(downloadUrl: String, minVersion: Int, tVersion: Int, isRecord: Boolean, cancel: () -> Unit) {
        // The installed version code is compared against both server numbers below.
        val currentVersion = AppUtils.getAppVersionCode()

        if (isRecord) {
            // Each default of -1 stands for "no cancel recorded", so the match below fails unless
            // the server itself sends -1.
            val userCurrentVersion = Kv.global().getInt("KEY_CURRENT_VERSION", -1)
            val userTtVersion = Kv.global().getInt("KEY_TARGET_VERSION", -1)
            val userMinVersion = Kv.global().getInt("KEY_MIN_VERSION", -1)

            // All three must match. A new tVersion or minVersion from the server, or an updated
            // app, makes the prompt show again. A forced update is never skipped here, because
            // cancel, which writes this record, is hidden whenever forceUpdate holds for the same
            // triple.
            if (currentVersion == userCurrentVersion
                && tVersion == userTtVersion
                && minVersion == userMinVersion) {
                // 如果是当前用户已经记录点击过取消更新的，则不需要继续提醒
                cancel.invoke()
                return
            }
        }

        //是否需要更新
        if (currentVersion < tVersion) {
            //强制更新
            val forceUpdate = currentVersion < minVersion
            // Example: installed 10, minVersion 12, tVersion 15 gives forced. Installed 13 gives
            // optional, and installed 15 shows no dialog.
            val tip = if (forceUpdate) "当前版本过低，必须更新才能使用！点击下载并安装新版本" else "下载并安装新版本"

            // 获取最顶部的Activity
            val topActivity = ActivityUtils.getTopActivity()
            // Two casts of the top activity: fragmentActivity hosts the dialog, and context is
            // handed to DownLoadApkManger.
            val fragmentActivity = if (topActivity is FragmentActivity) topActivity else null
            val context: Context? = ActivityUtils.getTopActivity() as? FragmentActivity

            // A dialog cannot be attached to a finishing or destroyed activity's window, so those
            // cases fall to the else branch.
            if (fragmentActivity != null && context != null && !fragmentActivity.isFinishing && !fragmentActivity.isDestroyed) {
                // Cancelability is passed as the inverse of forceUpdate.
                WeDialog.custom(fragmentActivity)
                    .setCancelable(!forceUpdate)
                    .layout(R.layout.layout_update_dialog)
                    .show { dialog, view, _ ->
                        val binding = LayoutUpdateDialogBinding.bind(view)
                        //文件名
                        val fileName = "新华语典_" + tVersion + ".apk"
                        //设置提示
                        binding.tvTip.setText(tip)

                        //设置“取消” 按钮
                        binding.tvCancel.clickWithLimit {
                            //记录当前版本和目标版本
                            Kv.global().putInt("KEY_CURRENT_VERSION", currentVersion)
                            // These writes produce the triple that the isRecord check compares on
                            // later launches.
                            Kv.global().putInt("KEY_TARGET_VERSION", tVersion)
                            Kv.global().putInt("KEY_MIN_VERSION", minVersion)

                            //取消下载
                            DownLoadApkManger.getInstance(context).cancelDownload()

                            //dismiss
                            dialog?.dismiss()

                            //执行回调
                            cancel.invoke()

                            //通知取消事件
                            onCancelEventLiveData.postValue(1)
                        }

                        // Hiding cancel in forced mode leaves the sure button as the only action.
                        binding.tvCancel.setVisibility(if (forceUpdate) View.GONE else View.VISIBLE)

                        //已有下载好的安装包则直接显示安装
                        if (DownLoadApkManger.getInstance(fragmentActivity).hasApkFile(fileName)) {
                            // The label text doubles as state: the sure-button handler installs
                            // when it reads "安装" and downloads otherwise. The labels set here and
                            // by the listener therefore decide what a tap does.
                            binding.tvSure.setText("安装")
                            binding.vPbProgress.setVisibility(View.GONE)
                        } else {
                            binding.tvSure.setText("立即更新")
                            binding.vPbProgress.setVisibility(View.VISIBLE)
                        }

                        //下载状态监听
                        DownLoadApkManger.getInstance(context).setOnDownloadListener(object :
                            DownLoadApkManger.OnDownloadListener {
                            // Action codes 1 to 4 are handled; any other value changes nothing.
                            override fun onDownloadStatus(action: Int, percent: Int, max: Int) {
                                when (action) {
                                    1 -> { //开始下载
                                        binding.vPbProgress.setMax(max)
                                        binding.vPbProgress.setProgress(2)
                                        xloge("Handler  max " + max)
                                    }

                                    2 -> {
                                        //下载中
                                        binding.vPbProgress.setProgress(percent)
                                        xloge("Handler  progress " + percent)
                                    }

                                    // Switching the label makes the next sure tap install instead
                                    // of downloading again.
                                    3 -> {
                                        //下载完成

                                        binding.vPbProgress.setProgress(binding.vPbProgress.getMax()) //进度条填满
                                        binding.tvSure.setText("安装") //按钮改为安装
                                        binding.vPbProgress.setVisibility(View.GONE)
                                        xloge("Handler 下载完成" + percent)
                                    }

                                    // Because the label is not "安装", the next sure tap starts the
                                    // download again.
                                    4 -> { //下载失败
                                        binding.vPbProgress.setProgress(0)
                                        binding.tvSure.setText("下载")
                                        binding.vPbProgress.setVisibility(View.VISIBLE)
                                        xloge("Handler 下载失败" + percent)
                                    }
                                }
                            }
                        })

                        //设置 确定按钮
                        binding.tvSure.clickWithLimit {
                            //已下载文件,去安装
                            if (binding.tvSure.getText() == "安装") {
                                // Uses the same fileName that hasApkFile checked, derived from
                                // tVersion.
                                DownLoadApkManger.getInstance(fragmentActivity).installAPK(fileName)
                            } else {
                                // Ensures the progress bar is visible before listener updates
                                // arrive.
                                if (binding.vPbProgress.getVisibility() == View.GONE) {
                                    binding.vPbProgress.setVisibility(View.VISIBLE)
                                }
                                // Progress and the outcome come back through the listener
                                // registered above.
                                DownLoadApkManger.getInstance(fragmentActivity).startDownloadApk(downloadUrl, fileName)
                            }
                        }
                    }
            } else {
                // With no usable activity, cancel lets checkUpdate post 2 so the caller continues.
                xloge("-Activity已销毁，无法显示弹窗")
                cancel.invoke()
            }
        } else {
            // Installed version is already at or above tVersion, so the flow ends without a
            // dialog.
            cancel.invoke()
        }
    }
}
