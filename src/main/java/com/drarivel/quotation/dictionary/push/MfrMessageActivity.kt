/*
 * Handles notification taps that arrive through vendor channels. UmengNotifyClick turns the
 * message extras into a JSON payload string while LoginModel checks the login token. Whichever of
 * the two finishes second passes the payload to HomeActivity and finishes this screen. A failed
 * token check opens LoginTelActivity instead. The payload field is the state shared by the click
 * callback and the LiveData observer.
 */
package com.drarivel.quotation.dictionary.push

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.briralin.bislibrary.base.BaseModelActivity
import com.briralin.library.ext.put
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage
import com.drarivel.quotation.dictionary.databinding.ActivitySplashBinding
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.LoginTelActivity
import com.drarivel.quotation.dictionary.vm.LoginModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class MfrMessageActivity : BaseModelActivity<LoginModel,ActivitySplashBinding>() {

    val TAG = "YDPush"

    var payload:String? = null
    override fun onReceivedStateEvent(type: Int, msg: String) {

    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug("MfrMessageActivity  onCreate: ")
        // Passes the launching intent to the click helper, whose onMessage sets the payload.
        mNotificationClick.onCreate(this, intent)
        // The token result and onMessage can arrive in either order, so each path jumps only once
        // the other has completed. The check runs only while observed.
        viewModel.checkToken().observe(this) {}
    }

    override fun observeModel() {
        viewModel.checkTokenLiveData.observe(this,{
            if(it){
                // With a valid token but no payload yet, nothing happens here, and onMessage does
                // the jump later.
                if(payload !=null && payload!!.isNotEmpty()){
                    parsePushContentAndJump()
                }
            }else{
                startActivity( Intent(this, LoginTelActivity::class.java))
                finish()
            }
        })
    }

    private val mNotificationClick: UmengNotifyClick = object : UmengNotifyClick() {
        override fun onMessage(msg: UMessage) {
            payload = parseMessageContent(msg)
            logDebug("msg: $payload")
            lifecycleScope.launch(Dispatchers.Main) {
               // Jumps only after the token check has succeeded. isFinishing skips the jump once
               // the activity has already finished.
               if(viewModel.checkTokenLiveData.value == true && !isFinishing){
                   parsePushContentAndJump()
               }
            }
        }
    }

    private fun logDebug(message: String) {
    }


    fun parsePushContentAndJump(){

        startActivity(Intent(this,HomeActivity::class.java).apply {
            // Uses the same extra key that AppPushIntentProvider uses for SplashActivity.
            put(PushConstants.YM_PUSH_EXTRA,payload)
        })
        finish()

    }

    /**
     * Forwards intents delivered to a running instance, so a later tap is also parsed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mNotificationClick.onNewIntent(intent)
    }

    private fun parseMessageContent(message: UMessage): String {
        val custom = message.extra
        // Serializes the extras map into a JSON object string, so a map with key k and value v
        // becomes {"k":"v"}.
        return JSONObject(custom).toString()
    }

}
