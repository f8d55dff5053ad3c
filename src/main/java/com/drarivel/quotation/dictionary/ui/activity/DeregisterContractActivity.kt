/*
 * Shows a fixed account-deregistration notice and only lets the user continue once the ivSure
 * toggle is selected. That view's selected state is the confirmation checkbox, and tapping tvNext
 * reads it. Confirmed users whom UserCache reports as group managers get a tips dialog instead of
 * moving on. Other confirmed users go on to DeregisterActivity.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.os.Bundle
import com.brilavo.wedialog.dialogs.CustomDialog
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.bislibrary.base.NoViewModel
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivitySettingDeregisterContractBinding
import com.drarivel.quotation.dictionary.databinding.DialogLoginOffTipsBinding
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache

/**
 * 注销合约
 */
class DeregisterContractActivity :
    BaseModelActivity<NoViewModel, ActivitySettingDeregisterContractBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.clickWithLimit {
            finish()
        }
        binding.tvContent.text = getContract()

        // Each tap flips the view's selected state, and tvNext reads that flag directly, so no
        // separate boolean is kept and the box starts unticked on each launch.
        binding.ivSure.clickWithLimit {
            it.isSelected = !it.isSelected
        }

        binding.tvNext.clickWithLimit {
            if (binding.ivSure.isSelected) {
                // Group managers are stopped here: the dialog's only wired button dismisses it, so
                // they never reach DeregisterActivity from this screen.
                if (UserCache.getIsGroupManager()) {
                    CustomDialog.Builder(this)
                        .setCancelable(true)
                        .layout(R.layout.dialog_login_off_tips)
                        .show { df, dialogView, bundle ->
                            val binding = DialogLoginOffTipsBinding.bind(dialogView)

                            binding.tvEdit.clickWithLimit {
                                df.dismiss()
                            }
                        }
                } else {
                    // This screen is not finished, so backing out of DeregisterActivity returns
                    // here.
                    startActivity(Intent(this, DeregisterActivity::class.java))
                }
            } else {
                // Without the tick the user stays on this screen and only sees a long toast.
                ToastUtil.showLong("请勾选确认信息")
            }
        }
    }


    override fun observeModel() {

    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }


    /**
     * Builds the notice as one string joined from fixed lines with newline separators; it takes no
     * input and returns the same text on each call.
     */
    private fun getContract(): String {
        return "为保证您的账号安全和用户权益，在您进行账号注销申请前，请仔细阅读以下提示：\n" +
                "1. xxxxxxxxxxxxxxxxxxxxxxxxxx\n" +
                "2. xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx\n" +
                "3. xxxxxxxxxxxxxxxxxx\n" +
                "4.注销为当前账号\n" +
                "重要提醒\n" +
                "注销新华语典账号是不可恢复的操作，请自行备份您在新华语典上的相关信息和数据，申请注销之前，请确认与账号相关的所有服务均已妥善处理。\n" +
                "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx。\n" +
                "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx。"
    }
}
