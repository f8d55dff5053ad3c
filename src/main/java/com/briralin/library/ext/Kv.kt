/*
 * Keeps one shared multi-process MMKV store plus a normal and a secure store per user, named after
 * the logged-in id. initUserStorage swaps the user pair and records the id globally so
 * autoRestoreLoginUser can reopen it on the next start. While no user is set, userNormal and
 * userSecure fall back to the global store. SecureStorageWrapper stores every value as a string
 * passed through SecureKeyManager.
 */
package com.briralin.library.ext

import com.brilavo.otbox.ext.getGson
import com.briralin.library.utils.SecureKeyManager
import com.tencent.mmkv.MMKV

object Kv {

    /**
     * Both user stores are null while logged out; initUserStorage sets and clears them together.
     */
    private var userNormalMMKV: MMKV? = null
    private var userSecureMMKV: MMKV? = null

    /**
     * Trimmed id of the open user stores, compared by initUserStorage to skip reopening the same
     * user; null means none.
     */
    private var currentUserId: String? = null
    private const val KEY_CUR_LOGIN_USER_ID = "cur_login_user_id"

    private val globalMMKV: MMKV by lazy {
        //共享存储
        MMKV.mmkvWithID(
            "global_storage",
            MMKV.MULTI_PROCESS_MODE
        )
    }

    fun global(): MMKV = globalMMKV

    /**
     * 初始化用户专属存储（登录后调用）
     */
    fun initUserStorage(userId: String?) {
        // 统一处理空格和空字符串
        val trimmedUserId = userId?.trim()

        // 用户ID没变化，直接返回
        if (currentUserId == trimmedUserId) return

        // 关闭旧的用户MMKV
        userNormalMMKV?.close()
        // The old pair is closed before the references are replaced. A repeat call with the same
        // trimmed id, e.g. " u1 " after "u1", returns earlier and keeps them open.
        userSecureMMKV?.close()

        // 1. 更新用户ID
        currentUserId = trimmedUserId

        // 2. 清空旧的用户实例（让getter方法感知到已清空）
        userNormalMMKV = null
        // A blank id such as "  " trims to "", which differs from null, so it becomes current but
        // opens no stores and takes the logout branch.
        userSecureMMKV = null
        // 3. 如果是登录（非空空字符串）才创建新实例
        if (!trimmedUserId.isNullOrEmpty()) {
            // 全局存储：记录登录用户ID
            globalMMKV.encode(KEY_CUR_LOGIN_USER_ID, trimmedUserId)

            // 创建新用户专属实例（多进程模式）
            userNormalMMKV = MMKV.mmkvWithID(
                "user_normal_$trimmedUserId",
                MMKV.MULTI_PROCESS_MODE
            )
            // For id u1 the stores are user_normal_u1 and user_secure_u1, so each user's data
            // stays separate and reappears when that id logs in again.
            userSecureMMKV = MMKV.mmkvWithID(
                "user_secure_$trimmedUserId",
                MMKV.MULTI_PROCESS_MODE
            )
        } else {
            // 退出登录：清空全局记录
            globalMMKV.remove(KEY_CUR_LOGIN_USER_ID)
            // 此时所有user存储getter都会降级到globalMMKV，无需额外处理
        }
    }

    /**
     * 自动恢复上次登录的用户状态（App启动时调用）
     */
    fun autoRestoreLoginUser() {
        // 从全局存储中读取上次登录的用户ID
        val lastLoginUserId = globalMMKV.decodeString(KEY_CUR_LOGIN_USER_ID, "")
        // An empty or missing record leaves the global fallback in place.
        if (!lastLoginUserId.isNullOrEmpty()) {
            initUserStorage(lastLoginUserId)
        }
    }

    /**
     * 获取当前登录用户的「普通存储」
     *
     * 特性：
     *   - 无用户时（如登录界面），透明降级到全局存储，不崩溃
     *   - 有用户时，返回该用户的专属存储
     */
    fun userNormal(): MMKV = userNormalMMKV ?: globalMMKV

    /**
     * 获取当前登录用户的「加密存储」
     *
     * 特性：与userNormal()一致的降级逻辑，安全且不会NPE
     */
    fun userSecure() = SecureStorageWrapper(userSecureMMKV ?: globalMMKV)

    /**
     * 退出登录并清空当前用户的所有数据
     *
     * 注意：调用后，userNormal()和userSecure()会自动降级到全局存储
     */
    fun logoutAndClearUserData() {
        // 1. 清空当前用户存储（如果有）
        userNormalMMKV?.clear()
        // Clearing runs while the user stores are still open; initUserStorage(null) then closes
        // and drops them, or returns at once if no user was set.
        userSecureMMKV?.clear()

        // 2. 清除全局登录标记
        globalMMKV.remove(KEY_CUR_LOGIN_USER_ID)

        // 3. 重置内部状态（getter自动降级到globalMMKV）
        initUserStorage(null)
    }

    fun release() {
        globalMMKV.close()
        userNormalMMKV?.close()
        userSecureMMKV?.close()
    }


    /**
     * Stores everything as a string; typed getters parse it back and return the default when
     * parsing fails, e.g. a stored "abc" read by getInt(key, 7) gives 7.
     */
    class SecureStorageWrapper(private val mmkv: MMKV) {

        // ---------- 字符串 ----------
        fun putString(key: String, value: String) {
            val cipher = SecureKeyManager.encrypt(value.toByteArray())
            if (cipher != null) {
                mmkv.encode(key, cipher)
            } else {
                mmkv.encode(key, value)  // 加密失败时存明文
            }
        }

        fun getString(key: String, defaultValue: String = ""): String {
            // An encrypted entry is read as bytes; if the bytes are missing or fail to decrypt,
            // the same key is read as a plain string.
            val cipher = mmkv.decodeBytes(key, null)
            return if (cipher != null) {
                val plain = SecureKeyManager.decrypt(cipher)
                if (plain != null) String(plain) else mmkv.decodeString(key, defaultValue) ?: defaultValue
            } else {
                mmkv.decodeString(key, defaultValue) ?: defaultValue
            }
        }

        // ---------- Boolean ----------
        fun putBoolean(key: String, value: Boolean) {
            putString(key, value.toString())
        }

        fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
            // Any stored text other than "true", ignoring case, reads as false.
            return getString(key, defaultValue.toString()).toBoolean()
        }

        // ---------- Int ----------
        fun putInt(key: String, value: Int) {
            putString(key, value.toString())
        }

        fun getInt(key: String, defaultValue: Int = 0): Int {
            return getString(key, defaultValue.toString()).toIntOrNull() ?: defaultValue
        }

        // ---------- Long ----------
        fun putLong(key: String, value: Long) {
            putString(key, value.toString())
        }

        fun getLong(key: String, defaultValue: Long = 0L): Long {
            return getString(key, defaultValue.toString()).toLongOrNull() ?: defaultValue
        }

        // ---------- Float ----------
        fun putFloat(key: String, value: Float) {
            putString(key, value.toString())
        }

        fun getFloat(key: String, defaultValue: Float = 0f): Float {
            return getString(key, defaultValue.toString()).toFloatOrNull() ?: defaultValue
        }

        // ---------- Double ----------
        fun putDouble(key: String, value: Double) {
            putString(key, value.toString())
        }

        fun getDouble(key: String, defaultValue: Double = 0.0): Double {
            return getString(key, defaultValue.toString()).toDoubleOrNull() ?: defaultValue
        }

        // ---------- 对象（使用 Gson 序列化）----------
        fun <T> putObj(key: String, obj: T) {
            try {
                val json = getGson().toJson(obj)
                putString(key, json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        inline fun <reified T> getObj(key: String, defaultValue: T? = null): T? {
            return try {
                val json = getString(key)
                // An absent key yields the empty default from getString, so defaultValue is
                // returned without parsing; Gson or decode failures also return it.
                if (json.isEmpty()) defaultValue
                else getGson().fromJson<T>(json, T::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            }
        }

        // ---------- 删除 / 清空 / 包含 ----------
        fun remove(key: String) = mmkv.remove(key)
        fun clear() = mmkv.clear()
        fun contains(key: String) = mmkv.contains(key)
    }


}
