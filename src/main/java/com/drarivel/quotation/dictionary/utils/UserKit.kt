/*
 * Logs out by finishing every activity through ActivityUtils, starting LoginTelActivity, then
 * clearing UserCache. A null activity makes the call do nothing.
 */
package com.drarivel.quotation.dictionary.utils

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.drarivel.quotation.dictionary.ui.activity.LoginTelActivity

fun logout(context: AppCompatActivity?) {
    context?.let {
        ActivityUtils.finishAllActivities()
        val intent = Intent(context, LoginTelActivity::class.java)
        it.startActivity(intent)
        UserCache.clearUserInfo()
    }
}
