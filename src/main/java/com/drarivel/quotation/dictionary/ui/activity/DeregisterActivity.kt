/*
 * Runs account deregistration: the user requests an SMS code, types it and confirms in a dialog,
 * after which the view model deletes the account using that code. The outcomes come back through
 * two LiveData flags that toast the result. On a successful deletion logout is called. The header
 * shows the personal name or the group name, depending on the user type.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.os.Bundle
import com.brilavo.wedialog.dialogs.CustomDialog
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.clickWithLimit
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivitySettingDeregisterBinding
import com.drarivel.quotation.dictionary.databinding.DialogDeleteAccountTipsBinding
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.utils.logout
import com.drarivel.quotation.dictionary.vm.SettingModel

class DeregisterActivity : BaseModelActivity<SettingModel, ActivitySettingDeregisterBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        binding.tvContent.text = getTipText()
        // Personal users see their own name, and all other users see the group name.
        binding.tvName.text = if (UserCache.isPersonalUser()) UserCache.getName() else UserCache.getGroupName()
        binding.ivBack.clickWithLimit {
            finish()
        }
        binding.tvGetCode.clickWithLimit {
            viewModel.getTelCode()
        }
        binding.tvSubmit.clickWithLimit {
            // Only emptiness is checked here; the format of the code is left to deleteAccount.
            if (binding.tvInputCode.text.isEmpty()) {
                ToastUtil.show("请输入验证码")
                return@clickWithLimit
            } else {
                // The dialog can be cancelled by tapping outside, and deletion starts only from
                // tvEdit.
                CustomDialog.Builder(this).setCancelable(true)
                    .layout(R.layout.dialog_delete_account_tips)
                    .show { df, view, _ ->
                        val mDiaBind = DialogDeleteAccountTipsBinding.bind(view)
                        mDiaBind.tvCancel.clickWithLimit {
                            df.dismiss()
                        }
                        mDiaBind.tvEdit.clickWithLimit {
                            // The code is read at confirm time and the dialog closes at once; the
                            // result arrives later through loginOffLiveData.
                            viewModel.deleteAccount(binding.tvInputCode.text.toString())
                            df.dismiss()
                        }
                    }
            }
        }
    }

    override fun observeModel() {
        // True or false here reflects whether getTelCode succeeded.
        viewModel.codeLiveData.observe(this) {
            if (it) {
                ToastUtil.show("获取验证码成功")
            } else {
                ToastUtil.show("获取验证码失败，请稍后重试")
            }
        }
        viewModel.loginOffLiveData.observe(this) {
            if (it) {
                ToastUtil.show("注销成功")
                // logout runs only on success; after a failure the user stays on this screen and
                // can retry.
                logout(this)
            } else {
                ToastUtil.show("注销失败，请稍后重试")
            }
        }
    }

    private fun getTipText(): String {
        // The masked phone number from UserCache is placed in the middle of the tip sentence.
        return "点击获取验证码，将给您账号预留的手机号${UserCache.getMaskTel()}发送一条验证码短信，请注意查收。"
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }


}
