package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.utils.PhoneNumberValidatorUtil
import com.drarivel.quotation.dictionary.R
import com.drarivel.quotation.dictionary.databinding.ActivityLoginTelBinding
import com.drarivel.quotation.dictionary.ext.protocolSpan
import com.drarivel.quotation.dictionary.ext.selectProtocal
import com.drarivel.quotation.dictionary.utils.ToastUtil
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.vm.LoginModel

/**
 * 手机号登录：输入手机号并同意协议后进入验证码页面；也可切换到本机号码一键登录
 */
class LoginTelActivity : BaseModelActivity<LoginModel, ActivityLoginTelBinding>() {

    private var isAgree = false

    override fun initView(savedInstanceState: Bundle?) {
        binding.etTel.setText(UserCache.getTel())
        binding.tvProtocol.text = protocolSpan(this)
        binding.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        binding.rlProtocol.clickWithLimit { setAgree(!isAgree) }
        binding.tvGoCode.clickWithLimit { goCode() }
        binding.tvSwitch.clickWithLimit {
            startActivity(Intent(this, LoginSimActivity::class.java))
            finish()
        }
        setAgree(false)
    }

    private fun setAgree(agree: Boolean) {
        isAgree = agree
        binding.ivProtocol.setImageResource(if (agree) R.drawable.ic_protocol_select else R.drawable.ic_protocol_unselect)
    }

    private fun goCode() {
        val tel = binding.etTel.text.toString().replace(Regex("\\s+"), "")
        if (!PhoneNumberValidatorUtil.isValidPhoneNumber(tel)) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        if (!isAgree) {
            // 未勾选协议时先弹出协议说明，同意后继续
            selectProtocal(this) {
                setAgree(true)
                goCode()
            }
            return
        }
        UserCache.setTel(tel)
        startActivity(Intent(this, VerificationCodeActivity::class.java).putExtra(UserCache.KEY_TEL, tel))
    }

    override fun observeModel() {
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }
}
