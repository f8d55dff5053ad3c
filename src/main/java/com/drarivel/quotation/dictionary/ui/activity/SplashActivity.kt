/*
 * Routes the user at launch based on login state. Once LoginModel's token check emits, a logged-in
 * user goes to HomeActivity with the um_payload extra forwarded, and anyone else goes to
 * LoginTelActivity. The splash screen finishes in both cases.
 */
package com.drarivel.quotation.dictionary.ui.activity

import android.content.Intent
import android.os.Bundle
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.put
import com.briralin.library.ext.xloge
import com.briralin.library.utils.PageMapping
import com.drarivel.quotation.dictionary.databinding.ActivitySplashBinding
import com.drarivel.quotation.dictionary.utils.UserCache
import com.drarivel.quotation.dictionary.vm.LoginModel

class SplashActivity:BaseModelActivity<LoginModel, ActivitySplashBinding>() {

    companion object {}

    override fun initView(savedInstanceState: Bundle?) {
        // On each emission of checkToken's LiveData, the observer starts the next screen before
        // finishing this one.
        viewModel.checkToken().observe(this){ isLogin ->
            if (isLogin){
                // The um_payload string from the launching intent is copied onto the HomeActivity
                // intent unchanged.
                val link = intent.getStringExtra("um_payload")
                val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                intent.put("um_payload", link)
                startActivity(intent)
                finish()
                // recordPreviousPage is called after finish(), with this activity passed in.
                PageMapping.recordPreviousPage(this)
            }else{
                startActivity(Intent(this@SplashActivity, LoginTelActivity::class.java))
                finish()
            }
        }
        // Only whether a refresh token exists is logged, never its value
        xloge("refresh token ${if (UserCache.getRefreshToken().isNullOrEmpty()) "absent" else "present"}  ${UserCache.getUserId()}")
    }

    override fun observeModel() {

    }

    override fun onReceivedStateEvent(type: Int, msg: String) {

    }
}
