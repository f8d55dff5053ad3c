/*
 * Stores a Day or Night choice as JSON in the default MMKV instance and applies it as AppCompat's
 * default night mode. setBaseMode saves first and then applies, and getBaseMode falls back to Day
 * when nothing readable is stored.
 */
package com.briralin.library.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import com.brilavo.otbox.ext.getGson
import com.brilavo.otbox.ext.putObj
import com.briralin.library.ext.xlogd
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

//主题工具类

object ThemeManageUtil {
    private const val BASE_MODE_KEY = "base_mode"

    enum class BaseMode {
        Day, Night
    }

    /**
     * The lazy delegate means MMKV is first touched on the first read or write, and MMKV must be
     * initialized by then.
     */
    private val kv by lazy {
        MMKV.defaultMMKV()
    }

    fun getBaseMode(context: Context): BaseMode {
        val json = kv.decodeString(BASE_MODE_KEY)
        // 读取以 JSON 保存的模式，解析失败时为 null
        val mode: BaseMode? = if (!TextUtils.isEmpty(json)) {
            try {
                getGson().fromJson<BaseMode>(json, object : TypeToken<BaseMode>() {}.type)
            } catch (e: Exception) {
                xlogd("fromjson: json is error " + e.message)
                null
            }
        } else {
            null
        }
        // For example, a missing key and malformed JSON both give Day.
        return mode ?: BaseMode.Day
    }

    fun setBaseMode(context: Context, mode: BaseMode) {
        kv.putObj(BASE_MODE_KEY, mode)
        // Only an Activity context triggers the apply step; any other context just saves the mode.
        applyMode(context as? Activity)
    }

    fun applyMode(context: Activity?) {
        context ?: return
        // setDefaultNightMode is process-wide, so it affects every AppCompat activity, not just
        // the one passed in.
        AppCompatDelegate.setDefaultNightMode(
            when (getBaseMode(context)) {
                BaseMode.Day -> AppCompatDelegate.MODE_NIGHT_NO
                BaseMode.Night -> AppCompatDelegate.MODE_NIGHT_YES
            }
        )
    }
}
