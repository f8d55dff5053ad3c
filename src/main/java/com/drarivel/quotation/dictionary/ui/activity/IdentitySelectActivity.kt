/*
 * Lists the groups the user's account is bound to and lets them pick one to log in with. The group
 * list is requested in onCreate and reaches the adapter through identityGroupLiveData. Picking a
 * group calls chooseGroups, and the login result saves the user, sets things up and either opens
 * the interest menu or closes the screen.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.clickWithLimit
import com.briralin.library.net.BaseClient
import com.drarivel.quotation.dictionary.databinding.ActivitySettingIdentityBinding
import com.drarivel.quotation.dictionary.entity.IdentityItemBean
import com.drarivel.quotation.dictionary.ext.loginInit
import com.drarivel.quotation.dictionary.net.getCommonHttpHeaders
import com.drarivel.quotation.dictionary.net.refreshHttpHeaders
import com.drarivel.quotation.dictionary.ui.adapter.IdentityMenuAdapter
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.vm.LoginModel

/**
 * 描述：选择用户身份
 */

class IdentitySelectActivity : BaseModelActivity<LoginModel, ActivitySettingIdentityBinding>() {
    private lateinit var mGroups : List<IdentityItemBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is sent here, and the groups reach the adapter through the observer in
        // observeModel.
        viewModel.getGroups()
    }
    override fun initView(savedInstanceState: Bundle?) = binding.run {
        // The tip starts with the user's masked phone number from UserCache.
        tvTips.text = "${UserCache.getMaskTel()}已在以下机构绑定了账号，您可以进入以下任意机构。"
        rvMenu.adapter = mAdapter
        rvMenu.layoutManager = LinearLayoutManager(this@IdentitySelectActivity)

        ivBack.clickWithLimit {
            finish()
        }
    }

    /**
     * Created lazily on first use in initView, with an empty list that the group observer fills.
     */
    private val mAdapter: IdentityMenuAdapter by lazy {
        IdentityMenuAdapter(this, mutableListOf()) { item, position, code, itemBinding ->
            if (code == 1006) {
                viewModel.chooseGroups(item.groupId.toString())
            }
        }
    }

    override fun observeModel() {
        viewModel.run {
            identityGroupLiveData.observe(this@IdentitySelectActivity) {
                mGroups = it
                mAdapter.setItems(mGroups)
            }
            loginLiveData.observe(this@IdentitySelectActivity) {
                // The login result is stored before loginInit and the header refresh run.
                UserCache.insertUserData(it)
                loginInit(this@IdentitySelectActivity)

                // Only a screen opened with the extra "source" set to "login" goes on to the
                // interest menu; any other source just closes.
                if (intent.getStringExtra("source") == "login") {
                    // refreshHttpHeaders runs before getCommonHttpHeaders is read, and the result
                    // becomes BaseClient's custom headers.
                    refreshHttpHeaders()
                    BaseClient.setCustomHeaders(getCommonHttpHeaders())

                    // This local intent hides the activity's own intent and passes "login" on as
                    // the source.
                    val intent = Intent(this@IdentitySelectActivity, InterestMenuActivity::class.java)
                    intent.putExtra("source", "login")
                    startActivity(intent, null)
                    finish()
                } else {
                    finish()
                }
            }
        }
    }

    override fun onReceivedStateEvent(type: Int, msg: String) {
    }
}
